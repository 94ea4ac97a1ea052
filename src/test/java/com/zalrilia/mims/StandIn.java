package com.zalrilia.mims;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import inventory.InventoryServer;
import org.robolectric.Robolectric;

/** Starts the stand-in server once per run, points the app at it, and waits for its answers. */
final class StandIn {
    private static HttpServer server;

    static void start() throws IOException {
        if (server == null) {
            server = InventoryServer.start(0);
            System.setProperty("mims.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
    }

    /** Runs the main looper, where the app's callbacks arrive, until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer in time");
            }
            Thread.sleep(10);
        }
    }

    /** Picks an entry once the spinner shows its list, as a user does. */
    static void select(Spinner spinner, int position) throws InterruptedException {
        waitFor(() -> spinner.getAdapter() != null && !spinner.isLayoutRequested());
        spinner.setSelection(position);
        waitFor(() -> !spinner.isLayoutRequested());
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
