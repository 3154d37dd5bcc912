/*
 * Plays one song of the shared queue when started with ACTION_FIRST. onStartCommand takes the song
 * at Constants.playPos in Constants.arrayList_play, and playSong opens its asset in a fresh
 * MediaPlayer, then fills MainActivity's now-playing bar through Constants.context. The queue, the
 * position and the activity must all be set in Constants before the start. One player is kept
 * between starts, so each start stops and releases the one before, and onDestroy releases the
 * last.
 */
package com.cylenex.looktungmusic1.services;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import com.cylenex.looktungmusic1.MainActivity;
import com.cylenex.looktungmusic1.models.ItemSong;
import com.cylenex.looktungmusic1.utils.Constants;

import java.io.IOException;

public class PlayerService extends Service {

    public static final String ACTION_FIRST = "com.cylenex.looktungmusic1.action.ACTION_FIRST";

    private MediaPlayer mediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one with any other action, plays nothing.
        if (intent != null && ACTION_FIRST.equals(intent.getAction())) {
            playSong(Constants.arrayList_play.get(Constants.playPos));
        }
        return START_NOT_STICKY;
    }

    // Plays the song's asset, stopping the one before, and shows it in the now-playing bar.
    private void playSong(ItemSong song) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try (AssetFileDescriptor afd = getAssets().openFd(song.getUrl().replace("asset:///", ""))) {
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            Log.e("PlayerService", "cannot play " + song.getUrl(), e);
            return;
        }
        ((MainActivity) Constants.context).changeText(song.getName(), Constants.playPos + 1,
                Constants.arrayList_play.size(), song.getDuration(), song.getThumb(), "home");
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }
}
