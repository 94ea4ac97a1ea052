/*
 * Drives the dashboard under Robolectric against the server that StandIn starts, with each test
 * first logging in through the login screen. The district user (dho) must pick a district, a
 * facility type and a facility, each list loading after the choice before it. Proceeding then
 * stores the choice in AppController's static fields and opens mSelection. The facility user
 * (hfstore) sees no choice and proceeds to its own facility. Logout and back each ask through a
 * dialog first.
 */
package com.zalrilia.mims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    @Before
    public void startServer() throws Exception {
        // Starts the server and sets its address only on the first call in a run; later calls do
        // nothing.
        StandIn.start();
    }

    @Test
    public void districtUserPicksDistrictTypeAndFacility() throws Exception {
        dashboardActivity activity = StandIn.dashboard("dho", "district123");
        StandIn.waitFor(() -> activity.findViewById(R.id.districtLayout).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.proceed).performClick();
        // One click with nothing chosen raises all three toasts, one per empty choice, and opens
        // no screen.
        assertTrue(ShadowToast.showedToast("Please select district"));
        assertTrue(ShadowToast.showedToast("Please select health facility type"));
        assertTrue(ShadowToast.showedToast("Please select health facility"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Positions count from the top, with 0 meaning no choice: district 2, type 1 and facility
        // 1 lead to code D02, type BHU, facility Id 2 and the title BHU Riverside East checked
        // below.
        StandIn.chooseFacility(activity, 2, 1, 1);
        activity.findViewById(R.id.proceed).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(mSelection.class.getName(), next.getComponent().getClassName());
        assertEquals("D02", AppController.GeoLvlCode);
        assertEquals("BHU", AppController.HfType);
        // The facility Id is kept as text.
        assertEquals("2", AppController.HFID);
        assertEquals("BHU Riverside East", AppController.title);
    }

    @Test
    public void facilityChoiceFollowsTheFacilityList() throws Exception {
        dashboardActivity activity = StandIn.dashboard("dho", "district123");
        StandIn.chooseFacility(activity, 2, 1, 1);
        // Moving the facility back to position 0 undoes the pick, so proceeding is refused again.
        StandIn.select(activity.findViewById(R.id.HealthFacility), 0);
        activity.findViewById(R.id.proceed).performClick();
        assertTrue(ShadowToast.showedToast("Please select health facility"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Northfield has no rural health centre, but it has a basic health unit to pick.
        StandIn.select(activity.findViewById(R.id.district), 1);
        // Type 2 gives an empty facility list in this district; the checks below show that the
        // list comes back once type 1 is picked.
        StandIn.select(activity.findViewById(R.id.HealthFacilityType), 2);
        StandIn.select(activity.findViewById(R.id.HealthFacilityType), 1);
        StandIn.waitFor(() -> activity.findViewById(R.id.HealthFacilityLayout).getVisibility() == View.VISIBLE);
        // isShown also needs every parent view to be visible, so it checks more than the layout
        // alone.
        assertTrue(activity.findViewById(R.id.HealthFacility).isShown());
    }

    @Test
    public void facilityUserGoesToOwnFacility() throws Exception {
        dashboardActivity activity = StandIn.dashboard("hfstore", "store123");
        // The district choice stays hidden for this role from the start.
        assertEquals(View.GONE, activity.findViewById(R.id.districtLayout).getVisibility());
        activity.findViewById(R.id.proceed).performClick();
        assertEquals(mSelection.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Facility Id and title come from the saved login: the same 3 and RHC Riverside that
        // LoginActivityTest checks.
        assertEquals("3", AppController.HFID);
        assertEquals("RHC Riverside", AppController.title);
    }

    @Test
    public void logoutClearsCredentialsAndOpensLogin() throws Exception {
        dashboardActivity activity = StandIn.dashboard("hfstore", "store123");
        activity.findViewById(R.id.btn_logout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Logout?", StandIn.title(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peek leaves the intent in place for the get below; the login screen starts only after
        // the dialog's handler has run.
        StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Logout cleared the preferences, so the saved role reads back null.
        assertNull(new SharedPref(RuntimeEnvironment.getApplication()).GetLoggedInRole());
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        dashboardActivity activity = StandIn.dashboard("hfstore", "store123");
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Exit Application?", StandIn.title(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(activity::isFinishing);
    }
}
