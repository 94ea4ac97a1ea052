/*
 * Carries one stock record in two directions: Gson writes it as the JSON body of the SaveStockIn
 * call and reads it back as each entry of MedicineListModel's List. Only @Expose fields take part,
 * and @SerializedName pins each JSON key. Unset fields stay null and are left out of written JSON,
 * and keys missing from a response leave the matching field null.
 */
package com.zalrilia.mims.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Differs from MedicineM only in holding Batch as a String instead of a nested object, so the two
 * classes expect different JSON shapes under Batch.
 */
public class MedicineModel {
    /**
     * DeptId, MedicineId and SourceId are nested medicine objects, each read and written as a JSON
     * object.
     */
    @SerializedName("DeptId")
    @Expose
    private medicine DeptId;
    public medicine getDeptId() {
        return DeptId;
    }

    public void setDeptId(medicine deptId) {
        DeptId = deptId;
    }
    @SerializedName("Batch")
    @Expose
    private String Batch;

    public String getBatch() {
        return Batch;
    }

    public void setBatch(String batch) {
        Batch = batch;
    }

    @SerializedName("Comments")
    @Expose
    private String Comments;
    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    @SerializedName("FKMedID")
    @Expose
    private String FKMedID;
    public String getFKMedID() {
        return FKMedID;
    }

    public void setFKMedID(String FKMedID) {
        this.FKMedID = FKMedID;
    }

    @SerializedName("Id")
    @Expose
    private String Id;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    @SerializedName("MedicineName")
    @Expose
    private String MedicineName;

    public String getMedicineName() {
        return MedicineName;
    }

    public void setMedicineName(String medicineName) {
        MedicineName = medicineName;
    }

    @SerializedName("QTY")
    @Expose
    private Integer QTY;

    public Integer getQTY() {
        return QTY;
    }

    public void setQTY(Integer QTY) {
        this.QTY = QTY;
    }

    /**
     * QTY and Quantity are independent keys; a response fills whichever one the server sends, and
     * neither setter touches the other.
     */
    @SerializedName("Quantity")
    @Expose
    private Integer Quantity;

    public Integer getQuantity() {
        return Quantity;
    }

    public void setQuantity(Integer quantity) {
        Quantity = quantity;
    }
    @SerializedName("MedicineId")
    @Expose
    private medicine MedicineId;

    public medicine getMedicineId() {
        return MedicineId;
    }

    public void setMedicineId(medicine medicineId) {
        MedicineId = medicineId;
    }
    /**
     * Boxed, so a response without RemainingQty yields null instead of zero; a caller that unboxes
     * it must check for null first.
     */
    @SerializedName("RemainingQty")
    @Expose
    private Integer RemainingQty;
    public Integer getRemainingQty() {
        return RemainingQty;
    }

    public void setRemainingQty(Integer remainingQty) {
        RemainingQty = remainingQty;
    }

    @SerializedName("SourceId")
    @Expose
    private medicine SourceId;

    public medicine getSourceId() {
        return SourceId;
    }

    public void setSourceId(medicine sourceId) {
        SourceId = sourceId;
    }
    @SerializedName("LastIn")
    @Expose
    private String LastIn;

    public String getLastIn() {
        return LastIn;
    }

    public void setLastIn(String lastIn) {
        LastIn = lastIn;
    }
    @SerializedName("Category")
    @Expose
    private String Category;

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }
    /**
     * Dates stay as Strings, so whatever format the server uses passes through unchanged and any
     * parsing is left to the caller.
     */
    @SerializedName("ManufacturingDate")
    @Expose
    private String ManufacturingDate;
    public String getManufacturingDate() {
        return ManufacturingDate;
    }

    public void setManufacturingDate(String manufacturingDate) {
        ManufacturingDate = manufacturingDate;
    }

    @SerializedName("ExpiryDate")
    @Expose
    private String ExpiryDate;
    public String getExpiryDate() {
        return ExpiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        ExpiryDate = expiryDate;
    }

    /**
     * The JSON key is spelled exactly RecevingDate; the annotation, not the getter name, decides
     * which key is read and written.
     */
    @SerializedName("RecevingDate")
    @Expose
    private String RecevingDate;
    public String getRecevingDate() {
        return RecevingDate;
    }

    public void setRecevingDate(String recevingDate) {
        RecevingDate = recevingDate;
    }

    @SerializedName("StockEntryDate")
    @Expose
    private String StockEntryDate;
    public String getStockEntryDate() {
        return StockEntryDate;
    }

    public void setStockEntryDate(String stockEntryDate) {
        StockEntryDate = stockEntryDate;
    }
}
