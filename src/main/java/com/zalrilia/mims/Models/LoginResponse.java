/*
 * Gson fills the four mapped keys when ServerCalls.LogIn gets a 2xx answer and ignores any other
 * keys.
 */
package com.zalrilia.mims.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The token endpoint's answer. User is a JSON string that holds a user object.
 */
public class LoginResponse {
    /**
     * The Java name differs from the JSON key, so SerializedName carries the mapping.
     */
    @SerializedName("access_token")
    @Expose
    private String accessToken;
    @SerializedName("Id")
    @Expose
    private String Id;
    @SerializedName("LastName")
    @Expose
    private String LastName;
    /**
     * Gson reads this value as plain text; turning it into a user takes a second parse.
     */
    @SerializedName("User")
    @Expose
    private String User;

    public String getAccessToken() {
        return accessToken;
    }

    public String getId() {
        return Id;
    }

    public String getLastName() {
        return LastName;
    }

    public String getUser() {
        return User;
    }
}
