/*
 * Wraps one private preferences file named mims. SaveCredentials writes all eight values in a
 * single edit. Logout clears the whole file, after which every getter returns null, as it does for
 * any key never saved.
 */
package com.zalrilia.mims;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user's credentials, kept until logout.
 */
public class SharedPref {
    private final SharedPreferences prefs;

    public SharedPref(Context context) {
        prefs = context.getSharedPreferences("mims", Context.MODE_PRIVATE);
    }

    public void SaveCredentials(String token, String username, String password, String id, String role,
                                String locationId, String firstName, String lastName) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new values.
        prefs.edit()
                .putString("token", token)
                .putString("username", username)
                .putString("password", password)
                .putString("id", id)
                .putString("role", role)
                .putString("locationId", locationId)
                .putString("firstName", firstName)
                .putString("lastName", lastName)
                .apply();
    }

    public String GetToken() {
        return prefs.getString("token", null);
    }

    public String GetFirstName() {
        return prefs.getString("firstName", null);
    }

    public String GetLoggedInRole() {
        return prefs.getString("role", null);
    }

    public String GetLocationID() {
        return prefs.getString("locationId", null);
    }

    public void Logout() {
        prefs.edit().clear().apply();
    }
}
