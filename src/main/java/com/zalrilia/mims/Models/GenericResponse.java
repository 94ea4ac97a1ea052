/*
 * Gson fills Message from the JSON key of the same name; the version call returns the app version
 * there.
 */
package com.zalrilia.mims.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer of api/Common/Version.
 */
public class GenericResponse {
    @SerializedName("Message")
    @Expose
    private String Message;

    public String getMessage() {
        return Message;
    }
}
