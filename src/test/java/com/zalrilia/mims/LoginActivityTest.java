/*
 * Checks the login screen under Robolectric: validation before any request, a login that saves the
 * user and opens the dashboard, a refused password, the offline dialog and the exit dialog.
 * Requests go to the server that StandIn starts, and StandIn.waitFor runs the main looper until
 * the answers have been delivered.
 */
package com.zalrilia.mims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Before
    public void startServer() throws Exception {
        StandIn.start();
    }

    @Test
    public void emptyFieldsSetBothErrorsAndSendNothing() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // Both fields are checked in the same click, so each gets its own error; no dialog is
        // shown and the button stays enabled for another try.
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("Enter a username", ((EditText) activity.findViewById(R.id.input_email)).getError().toString());
        assertEquals("Please enter password", ((EditText) activity.findViewById(R.id.input_password)).getError().toString());
        assertTrue(activity.findViewById(R.id.btn_login).isEnabled());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void goodCredentialsAreSavedAndOpenTheDashboard() throws Exception {
        Intent next = StandIn.login("hfstore", "store123");
        assertEquals(dashboardActivity.class.getName(), next.getComponent().getClassName());
        // The dialog shown while the request ran is closed once the answer arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        SharedPref saved = new SharedPref(RuntimeEnvironment.getApplication());
        // The saved first name is the facility name, which facilityUserGoesToOwnFacility later
        // expects as the title.
        assertEquals("HF", saved.GetLoggedInRole());
        assertEquals("3", saved.GetLocationID());
        assertEquals("RHC Riverside", saved.GetFirstName());
    }

    @Test
    public void wrongPasswordIsToasted() throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.input_email)).setText("hfstore");
        ((EditText) activity.findViewById(R.id.input_password)).setText("wrong");
        activity.findViewById(R.id.btn_login).performClick();
        // The toast follows the server's answer, so the looper runs until one appears; no screen
        // is started.
        StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Username or password is incorrect!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noNetworkShowsTheDialogThatClosesTheApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Clears the active network and sends the connectivity broadcast, so AppController's
        // receiver sets hasinternetAccess to false before the screen is built.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.input_email)).setText("hfstore");
        ((EditText) activity.findViewById(R.id.input_password)).setText("store123");
        // With text in both fields, the click gets past validation to the network check, which
        // shows the dialog.
        activity.findViewById(R.id.btn_login).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No internet access, Please try again later!", StandIn.title(dialog));
        // Its positive button finishes the activity, and no screen follows.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(activity::isFinishing);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // Back does not leave at once; it asks first.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Exit Application?", StandIn.title(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(activity::isFinishing);
    }
}
