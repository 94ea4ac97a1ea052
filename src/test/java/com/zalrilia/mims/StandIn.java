package com.zalrilia.mims;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import com.zalrilia.mims.Api.HttpClient;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import inventory.InventoryServer;
import okhttp3.OkHttpClient;
import org.robolectric.Robolectric;
import retrofit2.Retrofit;

/** Starts the stand-in server once per run, points the app at it, and waits for its answers. */
final class StandIn {
    private static HttpServer server;

    static void start() throws IOException {
        if (server == null) {
            server = InventoryServer.start(0);
            System.setProperty("mims.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
    }

    /**
     * Runs the main looper, where the app's callbacks arrive, until done holds and no call to the
     * server is under way: a spinner may ask again for what it just loaded.
     */
    static void waitFor(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        int quietRounds = 0;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            quietRounds = callsUnderWay() == 0 ? quietRounds + 1 : 0;
            if (quietRounds >= 2 && done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer in time");
            }
            Thread.sleep(10);
        }
    }

    private static int callsUnderWay() throws Exception {
        Field client = HttpClient.class.getDeclaredField("client");
        client.setAccessible(true);
        Retrofit retrofit = (Retrofit) client.get(null);
        return retrofit == null ? 0 : ((OkHttpClient) retrofit.callFactory()).dispatcher().runningCallsCount();
    }

    /** Picks an entry once the spinner shows its list, as a user does. */
    static void select(Spinner spinner, int position) throws Exception {
        waitFor(() -> spinner.getAdapter() != null && !spinner.isLayoutRequested());
        spinner.setSelection(position);
        waitFor(() -> !spinner.isLayoutRequested());
    }

    /** Logs in and opens the dashboard that the login screen starts. */
    static dashboardActivity dashboard(String username, String password) throws Exception {
        return Robolectric.buildActivity(dashboardActivity.class, login(username, password)).setup().get();
    }

    /** Picks district, facility type and facility on the dashboard, each list as it loads. */
    static void chooseFacility(dashboardActivity dashboard, int district, int type, int facility) throws Exception {
        select(dashboard.findViewById(R.id.district), district);
        waitFor(() -> dashboard.findViewById(R.id.HealthFacilityTypeLayout).getVisibility() == View.VISIBLE);
        select(dashboard.findViewById(R.id.HealthFacilityType), type);
        waitFor(() -> dashboard.findViewById(R.id.HealthFacilityLayout).getVisibility() == View.VISIBLE);
        select(dashboard.findViewById(R.id.HealthFacility), facility);
    }

    static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    /** Logs in on the login screen and returns the intent of the screen that it opens. */
    static Intent login(String username, String password) throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.input_email)).setText(username);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }
}
