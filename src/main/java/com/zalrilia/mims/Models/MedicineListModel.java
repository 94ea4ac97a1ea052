/*
 * Wraps the stock-detail response so Gson can map its top-level "List" array into MedicineModel
 * objects.
 */
package com.zalrilia.mims.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MedicineListModel {
    @SerializedName("List")
    @Expose
    private List<MedicineModel> List;

    public List<MedicineModel> getList() {
        return List;
    }

    public void setList(List<MedicineModel> list) {
        List = list;
    }
}
