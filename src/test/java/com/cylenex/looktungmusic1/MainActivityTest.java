/*
 * Launches the app through its launcher intent, with no store to reach, and checks the home
 * screen. The tests check the toolbar title, the 20-row song list, the now-playing bar showing the
 * first song before any tap, and that the settings menu item opens SettingActivity. Each test
 * starts from AppHost.launch, which resets the shared Constants, so one test's queue and counters
 * don't carry into the next.
 */
package com.cylenex.looktungmusic1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.looktungmusic1.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The first song's title, as both the list row and the now-playing bar show it.
     */
    static final String SONG_1 = "\u0e01\u0e2d\u0e14\u0e40\u0e2a\u0e32\u0e40\u0e16\u0e35\u0e22\u0e07";

    @Test
    public void launcherShowsTheSongsAndTheFirstInTheNowPlayingBar() throws Exception {
        MainActivity activity = AppHost.launch(AppHost.NO_STORE);

        assertEquals(activity.getString(R.string.toolbar_app_name), AppHost.text(activity, R.id.toolbar_title));
        RecyclerView list = activity.findViewById(R.id.rv_downloaded);
        // Launch emptied Constants.arrayList_play, so the 20 queued songs checked below were added
        // by the home screen while building this list.
        assertEquals(20, list.getAdapter().getItemCount());
        TextView firstTitle = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTitle);
        assertEquals(SONG_1, firstTitle.getText().toString());
        assertEquals(SONG_1, AppHost.text(activity, R.id.tv_now_name));
        // The bar prints the position counted from 1, so the first song of 20 reads "1/20".
        assertEquals("1/20", AppHost.text(activity, R.id.tv_now_position));
        assertEquals("03:47", AppHost.text(activity, R.id.tv_now_duration));
        assertEquals(20, Constants.arrayList_play.size());

        // A view rebuilt on the same fragment lists the 20 songs once.
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment home = fragments.findFragmentById(R.id.fragment_container);
        // Detaching and then attaching rebuilds the fragment's view on the same fragment; if the
        // songs were added again, the list would count 40.
        fragments.beginTransaction().detach(home).commitNow();
        fragments.beginTransaction().attach(home).commitNow();
        list = activity.findViewById(R.id.rv_downloaded);
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void settingsMenuItemOpensSettingActivity() throws Exception {
        MainActivity activity = AppHost.launch(AppHost.NO_STORE);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);

        // Runs the item through the toolbar's menu as a tap would; true means something handled
        // it.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_setting, 0));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        // Builds the started intent into a real SettingActivity, and then checks that its
        // content's top view is the "Settings" text.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started).setup().get();
        ViewGroup content = settings.findViewById(android.R.id.content);
        assertEquals("Settings", ((TextView) content.getChildAt(0)).getText().toString());
    }
}
