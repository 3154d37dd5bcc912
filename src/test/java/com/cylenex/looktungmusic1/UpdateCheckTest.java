package com.cylenex.looktungmusic1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import store.StoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Test
    public void newerStoreVersionShowsTheBannerThatOpensTheStore() throws Exception {
        StoreStandIn store = new StoreStandIn(AppHost.PACKAGE, "1.1", 0);
        try {
            Activity activity = AppHost.launch(store.detailsUrl(AppHost.PACKAGE));

            assertEquals(View.VISIBLE, activity.findViewById(R.id.update_layout).getVisibility());
            activity.findViewById(R.id.btn_update).performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals("market://details?id=" + AppHost.PACKAGE, opened.getDataString());
        } finally {
            store.stop();
        }
    }

    @Test
    public void sameVersionOrNoStoreHidesTheBanner() throws Exception {
        StoreStandIn store = new StoreStandIn(AppHost.PACKAGE, "1.0", 0);
        String url = store.detailsUrl(AppHost.PACKAGE);
        try {
            Activity activity = AppHost.launch(url);
            assertEquals(View.GONE, activity.findViewById(R.id.update_layout).getVisibility());
        } finally {
            store.stop();
        }

        long start = System.currentTimeMillis();
        Activity activity = AppHost.launch(url);
        assertEquals(View.GONE, activity.findViewById(R.id.update_layout).getVisibility());
        assertTrue(System.currentTimeMillis() - start < 10000);
    }
}
