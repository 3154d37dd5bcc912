/*
 * Checks the update banner against a local StoreStandIn server on a loopback port. A listed "1.1"
 * shows update_layout, whose button opens the store, while "1.0" or an unreachable store keeps it
 * hidden. The lookup runs as an AsyncTask, so each test calls AppHost.awaitTasks to let it finish
 * and post its result to the main thread before checking the banner.
 */
package com.cylenex.looktungmusic1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import store.StoreStandIn;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Test
    public void newerStoreVersionShowsTheBannerThatOpensTheStore() throws Exception {
        // Port 0 lets the system pick a free port; detailsUrl then reads the port it got.
        StoreStandIn store = new StoreStandIn(AppHost.PACKAGE, "1.1", 0);
        try {
            // The lookup waits behind a held task; the screen comes up without it.
            CountDownLatch hold = new CountDownLatch(1);
            // SERIAL_EXECUTOR runs one task at a time, so the check queued by launch can't begin
            // until this one ends. The wait is capped at 10 seconds so that the executor is never
            // held for good.
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    hold.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
            Activity activity = AppHost.launch(store.detailsUrl(AppHost.PACKAGE));
            assertEquals(View.GONE, activity.findViewById(R.id.update_layout).getVisibility());
            // Only now can the queued check run.
            hold.countDown();
            AppHost.awaitTasks();

            assertEquals(View.VISIBLE, activity.findViewById(R.id.update_layout).getVisibility());
            activity.findViewById(R.id.btn_update).performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals("market://details?id=" + AppHost.PACKAGE, opened.getDataString());
        } finally {
            // Stopped in finally so that the port is freed even when an assertion fails.
            store.stop();
        }
    }

    @Test
    public void sameVersionOrNoStoreHidesTheBanner() throws Exception {
        StoreStandIn store = new StoreStandIn(AppHost.PACKAGE, "1.0", 0);
        String url = store.detailsUrl(AppHost.PACKAGE);
        try {
            Activity activity = AppHost.launch(url);
            AppHost.awaitTasks();
            assertEquals(View.GONE, activity.findViewById(R.id.update_layout).getVisibility());
        } finally {
            store.stop();
        }

        // This launch reuses the URL after the server has stopped, so the connection fails and the
        // banner stays hidden. The time bound shows that it fails at once rather than hanging.
        long start = System.currentTimeMillis();
        Activity activity = AppHost.launch(url);
        AppHost.awaitTasks();
        assertEquals(View.GONE, activity.findViewById(R.id.update_layout).getVisibility());
        assertTrue(System.currentTimeMillis() - start < 10000);
    }
}
