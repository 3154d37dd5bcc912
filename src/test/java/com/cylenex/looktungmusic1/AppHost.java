package com.cylenex.looktungmusic1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.looktungmusic1.utils.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.FutureTask;

/** Starts the app as its launcher does, on fresh Constants, and taps its rows. */
final class AppHost {

    static final String PACKAGE = "com.cylenex.looktungmusic1";
    // Nothing listens on port 1 of this machine: no store for the update check.
    static final String NO_STORE = "http://127.0.0.1:1/store/apps/details?id=" + PACKAGE;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Constants are static, so values left by an earlier test could carry over; they are reset
     * before the activity starts.
     */
    static MainActivity launch(String storeUrl) throws ClassNotFoundException {
        Constants.arrayList_play.clear();
        Constants.playPos = 0;
        Constants.adsCount = 1;
        Constants.rateCount = 1;
        Constants.storeUrl = storeUrl;
        // The host's part: Robolectric's MediaPlayer plays only sources it is told about, and a
        // source read from an asset is known by its offset in the APK.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        DataSource.setFileDescriptorTransform((fd, offset) -> "offset " + offset);
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(PACKAGE);
        // The launcher intent's class is used, so a change to the manifest's launcher is exercised
        // too; the cast below needs it to be a MainActivity.
        Class<? extends Activity> start = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start, launcher).setup().get();
        // Runs the work that was posted to the main looper during setup before the test looks at
        // the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return (MainActivity) activity;
    }

    // Waits for the AsyncTasks started so far, then runs their results on the main thread.
    static void awaitTasks() throws Exception {
        FutureTask<Void> done = new FutureTask<>(() -> null);
        // SERIAL_EXECUTOR runs one task at a time in order, so done finishes only after every task
        // queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        done.get();
        // Delivers the onPostExecute results, which are posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_downloaded);
        // The row must be laid out; findViewHolderForAdapterPosition gives null for a row off
        // screen.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = (row.getLeft() + row.getRight()) / 2f;
        float y = (row.getTop() + row.getBottom()) / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at one spot and time count as a single tap for
        // RecyclerItemClickListener.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
