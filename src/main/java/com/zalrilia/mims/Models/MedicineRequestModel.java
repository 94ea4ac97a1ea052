/*
 * Builds the JSON body for the GetStockDetailGrouped call from GeoLvlCode, HfId, HfType and Query,
 * plus PageSize and Skip. Java fields use camelCase names but go out under PascalCase keys set by
 * @SerializedName, and only @Expose fields are sent.
 */
package com.zalrilia.mims.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MedicineRequestModel {
    @SerializedName("GeoLvlCode")
    @Expose
    private String geoLvlCode;
    @SerializedName("HfId")
    @Expose
    private Integer hfId;
    @SerializedName("HfType")
    @Expose
    private String hfType;
    /**
     * Boxed Integers that are never set stay null and are omitted from the JSON rather than sent
     * as zero.
     */
    @SerializedName("PageSize")
    @Expose
    private Integer pageSize;
    @SerializedName("Query")
    @Expose
    private String query;
    @SerializedName("Skip")
    @Expose
    private Integer skip;

    public String getGeoLvlCode() {
        return geoLvlCode;
    }

    public void setGeoLvlCode(String geoLvlCode) {
        this.geoLvlCode = geoLvlCode;
    }

    public Integer getHfId() {
        return hfId;
    }

    public void setHfId(Integer hfId) {
        this.hfId = hfId;
    }

    public String getHfType() {
        return hfType;
    }

    public void setHfType(String hfType) {
        this.hfType = hfType;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public Integer getSkip() {
        return skip;
    }

    public void setSkip(Integer skip) {
        this.skip = skip;
    }
}
