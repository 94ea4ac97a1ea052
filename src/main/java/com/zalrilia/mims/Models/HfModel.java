/*
 * A row of the getHf facility list, read by Gson from the Id and FullName keys; an absent key
 * leaves its field null.
 */
package com.zalrilia.mims.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HfModel {
    @SerializedName("Id")
    @Expose
    private Integer Id;
    @SerializedName("FullName")
    @Expose
    private String FullName;

    public Integer getId() {
        return Id;
    }

    public String getFullName() {
        return FullName;
    }
}
