/*
 * Exercises the medicine screen end to end: log in as the facility user, proceed from the
 * dashboard, then check the listed medicines, a facility without medicines, the search box, and
 * the stock-in and stock-out dialogs. open waits until rows are laid out or the activity is
 * finishing, so both outcomes can be checked after it returns. Saved stock is checked by opening a
 * fresh screen with the same intent, which loads from the server again. Its quantities are
 * compared with those read before the save.
 */
package com.zalrilia.mims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrilia.mims.Api.HttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * row() searches only laid-out child views, so the tall screen set by the qualifier lets all four
 * rows be found.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class mSelectionTest {
    @Before
    public void startServer() throws Exception {
        StandIn.start();
    }

    /** The facility user's medicines, reached through login and the dashboard. */
    private static mSelection openOwnFacility() throws Exception {
        dashboardActivity dashboard = StandIn.dashboard("hfstore", "store123");
        dashboard.findViewById(R.id.proceed).performClick();
        // This user has no choice to make, so proceed starts mSelection at once.
        return open(shadowOf(dashboard).getNextStartedActivity());
    }

    private static mSelection open(Intent intent) throws Exception {
        mSelection activity = Robolectric.buildActivity(mSelection.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // && binds tighter than ||: the wait ends when the activity is finishing, or when some row
        // is laid out with no layout pending.
        StandIn.waitFor(() -> activity.isFinishing() || list.getChildCount() > 0 && !list.isLayoutRequested());
        return activity;
    }

    private static mAdapter.MyViewHolder row(mSelection activity, String name) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // A holder is found only if its row is on screen; a missing name fails the test with that
        // name.
        for (int i = 0; i < list.getChildCount(); i++) {
            mAdapter.MyViewHolder holder = (mAdapter.MyViewHolder) list.getChildViewHolder(list.getChildAt(i));
            if (holder.MedicineName.getText().toString().equals(name)) {
                return holder;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    private static void type(Dialog dialog, int field, String text) {
        EditText edit = dialog.findViewById(field);
        // Focuses the field before typing into it, as a user would.
        edit.requestFocus();
        edit.setText(text);
    }

    /** Opens a date picker of the stock-in dialog and sets the date it offers. */
    private static void pickDate(Dialog stockIn, int button) {
        stockIn.findViewById(button).performClick();
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(1).performClick();
    }

    private static void save(Dialog dialog) throws Exception {
        // Counting toasts first lets the wait end on any new toast, since success and refusal both
        // end in one.
        int toasts = ShadowToast.shownToastCount();
        dialog.findViewById(R.id.Save).performClick();
        StandIn.waitFor(() -> ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void listsTheFacilityMedicines() throws Exception {
        mSelection activity = openOwnFacility();
        assertEquals("RHC Riverside", ((TextView) activity.findViewById(R.id.Title)).getText().toString());
        // Facility 3 has four medicines on the server.
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        mAdapter.MyViewHolder ors = row(activity, "Oral Rehydration Salts");
        assertEquals("120", ors.QtyIn.getText().toString());
        assertEquals("120", ors.RemainingQty.getText().toString());
        assertEquals("Electrolyte", ors.LastReceived.getText().toString());
        assertEquals("05-10-2026 11:00 AM", ors.LastUpdate.getText().toString());
        assertEquals(View.VISIBLE, ors.StockIn.getVisibility());
    }

    @Test
    public void facilityWithoutMedicinesIsToastedAndClosed() throws Exception {
        dashboardActivity dashboard = StandIn.dashboard("dho", "district123");
        // Facility 2 of this district and type has no medicines, so the screen toasts and
        // finishes; open returns because isFinishing holds.
        StandIn.chooseFacility(dashboard, 2, 1, 2);
        dashboard.findViewById(R.id.proceed).performClick();
        mSelection activity = open(shadowOf(dashboard).getNextStartedActivity());
        assertEquals("No Medicine Found!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchKeepsCaseInsensitiveNamePrefixes() throws Exception {
        mSelection activity = openOwnFacility();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The SearchView lives in the toolbar's menu item.
        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // Case is ignored: iBU keeps only Ibuprofen 400mg.
        search.setQuery("iBU", false);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1 && !list.isLayoutRequested());
        row(activity, "Ibuprofen 400mg");
        // 500mg appears inside Paracetamol 500mg but not at its start, so no row stays: matching
        // is by prefix.
        search.setQuery("500mg", false);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 0);
        search.setQuery("", false);
        // An empty query restores all four rows.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 4);
    }

    @Test
    public void stockInChecksEachFieldThenAddsTheBatch() throws Exception {
        mSelection activity = openOwnFacility();
        // The sources list arrives by its own request, and the dialog's source spinner needs it
        // loaded.
        StandIn.waitFor(() -> activity.SourceList != null);
        int received = Integer.parseInt(row(activity, "Amoxicillin 250mg").QtyIn.getText().toString());
        row(activity, "Amoxicillin 250mg").StockIn.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A Spinner reports only changes of position, so moving to 1 and back makes position 0,
        // meaning no source, a real selection.
        StandIn.select(dialog.findViewById(R.id.sourceSpinner), 1);
        StandIn.select(dialog.findViewById(R.id.sourceSpinner), 0);
        dialog.findViewById(R.id.Save).performClick();
        // One Save click with every field empty toasts each missing field; showedToast checks each
        // message in turn.
        for (String missing : new String[]{"Please enter batch!", "Please enter quantity!", "Please select select!",
                "Please select mfg date!", "Please select exp date!", "Please select receiving date!"}) {
            assertTrue(missing, ShadowToast.showedToast(missing));
        }

        StandIn.select(dialog.findViewById(R.id.sourceSpinner), 1);
        type(dialog, R.id.Batch, "AMX-2612");
        type(dialog, R.id.Quantity, "40");
        pickDate(dialog, R.id.mfgDate);
        pickDate(dialog, R.id.expDate);
        pickDate(dialog, R.id.ReceivingDate);
        save(dialog);
        assertEquals("Record Saved Successfully!", ShadowToast.getTextOfLatestToast());

        mSelection reloaded = open(activity.getIntent());
        // The received quantity grows by exactly the 40 saved: if it read 200 before, the new
        // screen shows 240.
        assertEquals(String.valueOf(received + 40), row(reloaded, "Amoxicillin 250mg").QtyIn.getText().toString());
    }

    @Test
    public void stockOutTakesFromTheBatchAndRefusesMoreThanItHolds() throws Exception {
        mSelection activity = openOwnFacility();
        int remaining = Integer.parseInt(row(activity, "Paracetamol 500mg").RemainingQty.getText().toString());
        row(activity, "Paracetamol 500mg").StockOut.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        StandIn.select(dialog.findViewById(R.id.ToSpinner), 1);
        // The same move to 1 and back leaves no department chosen.
        StandIn.select(dialog.findViewById(R.id.ToSpinner), 0);
        dialog.findViewById(R.id.Save).performClick();
        // Only the department message is checked, as the latest toast.
        assertEquals("Please select dep.!", ShadowToast.getTextOfLatestToast());

        StandIn.select(dialog.findViewById(R.id.ToSpinner), 1);
        StandIn.select(dialog.findViewById(R.id.BatchSpinner), 1);
        // More than the batch holds is refused with a message built from the remaining quantity
        // read above: with 300 remaining it reads Batch PCM-2611 holds 300, cannot allocate
        // 100000.
        type(dialog, R.id.Quantity, "100000");
        save(dialog);
        assertEquals("Batch PCM-2611 holds " + remaining + ", cannot allocate 100000", ShadowToast.getTextOfLatestToast());

        // The dialog stays open after the refusal, so the same fields are filled again.
        type(dialog, R.id.Quantity, "25");
        type(dialog, R.id.remarks, "Ward round");
        save(dialog);
        assertEquals("Record Saved Successfully!", ShadowToast.getTextOfLatestToast());
        mSelection reloaded = open(activity.getIntent());
        // Remaining falls by exactly 25, for example from 300 to 275.
        assertEquals(String.valueOf(remaining - 25), row(reloaded, "Paracetamol 500mg").RemainingQty.getText().toString());
    }

    @Test
    public void appVersionComesFromTheServer() throws Exception {
        // execute runs the call on the test thread, so no looper wait is needed.
        assertEquals("1.4.2", HttpClient.getHttpService().getAppVersion().execute().body().getMessage());
    }
}
