package com.zalrilia.mims;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Test
    public void emptyLoginSetsBothErrors() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("Enter a username", activity.edtuserid.getError().toString());
        assertEquals("Please enter password", activity.edtpass.getError().toString());
    }
}
