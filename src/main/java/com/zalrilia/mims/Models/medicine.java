package com.zalrilia.mims.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A reference sent as an object with only its id set.
 */
public class medicine {
    @SerializedName("Id")
    @Expose
    private String Id;

    public void setId(String id) {
        Id = id;
    }
}
