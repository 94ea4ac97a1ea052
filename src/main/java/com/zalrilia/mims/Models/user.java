package com.zalrilia.mims.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user object held as a string in LoginResponse.User. HfmisCode is the user's facility Id.
 */
public class user {
    @SerializedName("RoleName")
    @Expose
    private String RoleName;
    @SerializedName("HfmisCode")
    @Expose
    private String HfmisCode;
    @SerializedName("HFName")
    @Expose
    private String HFName;

    public String getRoleName() {
        return RoleName;
    }

    public String getHfmisCode() {
        return HfmisCode;
    }

    public String getHFName() {
        return HFName;
    }
}
