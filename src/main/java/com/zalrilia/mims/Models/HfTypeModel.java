/*
 * A Code and Name pair read by Gson from each entry of the getHfType list; absent keys stay null.
 */
package com.zalrilia.mims.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HfTypeModel {
    @SerializedName("Code")
    @Expose
    private String Code;
    @SerializedName("Name")
    @Expose
    private String Name;

    public String getCode() {
        return Code;
    }

    public String getName() {
        return Name;
    }
}
