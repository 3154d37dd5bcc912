/*
 * Taps rows on the home list and checks what each tap sets off. The checks cover the PlayerService
 * intent with ACTION_FIRST, the queue position, the asset the service plays, the now-playing bar,
 * the ad on every third tap and the rating dialog on the fifth play. Launch doesn't run services,
 * so a test builds PlayerService by hand from a started intent to watch it play. started() counts
 * every service start so far, which tells a tap that played from one that an ad or dialog held
 * back.
 */
package com.cylenex.looktungmusic1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.cylenex.looktungmusic1.services.PlayerService;
import com.cylenex.looktungmusic1.utils.Constants;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    static final String SONG_5 = "\u0e07\u0e32\u0e19\u0e41\u0e15\u0e48\u0e07\u0e04\u0e19\u0e08\u0e19";

    private static Intent nextService() {
        return shadowOf(AppHost.app()).getNextStartedService();
    }

    private static int started() {
        return shadowOf(AppHost.app()).getAllStartedServices().size();
    }

    /**
     * Reads the service's private player and checks that it is playing. Its source must match the
     * asset's offset in the APK, since AppHost's descriptor transform names any source read from
     * an asset by that offset.
     */
    private static void assertPlays(ServiceController<PlayerService> service, String asset) throws IOException {
        MediaPlayer player = ReflectionHelpers.getField(service.get(), "mediaPlayer");
        assertTrue(player.isPlaying());
        long offset = AppHost.app().getAssets().openFd(asset).getStartOffset();
        assertEquals(DataSource.toDataSource(null, offset, 0), shadowOf(player).getDataSource());
    }

    @Test
    public void tappedSongPlaysAndReplacesTheOneBefore() throws Exception {
        MainActivity activity = AppHost.launch(AppHost.NO_STORE);

        // Row 4 is the fifth song, so playPos becomes 4 and the bar reads "5/20", the service
        // showing position plus one.
        AppHost.tap(activity, 4);
        Intent first = nextService();
        assertEquals(PlayerService.ACTION_FIRST, first.getAction());
        assertEquals(4, Constants.playPos);
        ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class, first).create().startCommand(0, 1);
        assertPlays(service, "musix/song5.ogg");
        assertEquals(SONG_5, AppHost.text(activity, R.id.tv_now_name));
        assertEquals("5/20", AppHost.text(activity, R.id.tv_now_position));
        assertEquals("03:55", AppHost.text(activity, R.id.tv_now_duration));
        // Kept so that, after the next start, the test can check this player was let go.
        MediaPlayer firstPlayer = ReflectionHelpers.getField(service.get(), "mediaPlayer");

        AppHost.tap(activity, 1);
        service.withIntent(nextService()).startCommand(0, 2);
        // END is the state after release(), so playSong released the first player before making
        // the second.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(firstPlayer).getState());
        assertPlays(service, "musix/song2.ogg");
        assertEquals("2/20", AppHost.text(activity, R.id.tv_now_position));
    }

    @Test
    public void everyThirdTapShowsAnAdAndPlaysWhenItCloses() throws Exception {
        MainActivity activity = AppHost.launch(AppHost.NO_STORE);

        // adsCount starts at 1 and adsShow is 3, so the first two taps play at once: two starts.
        AppHost.tap(activity, 0);
        assertEquals(0, Constants.playPos);
        AppHost.tap(activity, 1);
        assertEquals(1, Constants.playPos);
        assertEquals(2, started());

        // The third tap reaches adsShow: an ad shows instead, nothing starts, and adsCount goes
        // back to 1.
        AppHost.tap(activity, 2);
        assertEquals(2, started());
        assertEquals(1, Constants.adsCount);

        // The ad is still up: with none ready, the next ad tap plays at once.
        Constants.adsCount = Constants.adsShow;
        // playPos 5 and adsCount 1 show that this tap took the ad branch yet played row 5 itself.
        AppHost.tap(activity, 5);
        assertEquals(5, Constants.playPos);
        assertEquals(1, Constants.adsCount);

        // Running the main looper delivers the posted onAdClosed, which plays row 2, the tap the
        // ad held back. That is the fourth start, and playPos goes back to 2.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, started());
        assertEquals(2, Constants.playPos);
        InterstitialAd nextAd = ReflectionHelpers.getField(
                activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container), "mInterstitialAd");
        // Closing the ad also loaded the next one.
        assertTrue(nextAd.isLoaded());
        // That load failing later, say offline, plays nothing again.
        AdListener listener = ReflectionHelpers.getField(nextAd, "adListener");
        listener.onAdFailedToLoad(3);
        shadowOf(Looper.getMainLooper()).idle();
        // Still four starts and no dialog: the failure callback neither replays the held row nor
        // shows anything.
        assertEquals(4, started());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void fifthPlayAsksForARatingAndBothButtonsPlay() throws Exception {
        MainActivity activity = AppHost.launch(AppHost.NO_STORE);
        // Taps rows 0 to 3, idling after each so that the ad on the third tap closes and plays;
        // this makes four plays in all.
        for (int row = 0; row < 4; row++) {
            AppHost.tap(activity, row);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, started());

        // The fifth play asks for a rating first: the dialog is up and nothing has started yet.
        AppHost.tap(activity, 4);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(4, started());
        // button_left closes the dialog and plays row 4 without opening the store.
        dialog.findViewById(R.id.button_left).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(5, started());
        assertEquals(4, Constants.playPos);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Setting rateCount to rateShow makes this tap ask again without four more plays.
        Constants.rateCount = Constants.rateShow;
        AppHost.tap(activity, 3);
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_right).performClick();
        assertEquals(6, started());
        assertEquals(3, Constants.playPos);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + AppHost.PACKAGE, store.getDataString());
    }
}
