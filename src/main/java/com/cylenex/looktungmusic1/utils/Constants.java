package com.cylenex.looktungmusic1.utils;

import android.content.Context;

import com.cylenex.looktungmusic1.models.ItemSong;

import java.util.ArrayList;

/**
 * Process-wide mutable state shared by the home screen, PlayerService and the tests, which reset
 * it on each launch.
 */
public class Constants {

    // The play queue and the position in it that PlayerService plays on ACTION_FIRST.
    public static ArrayList<ItemSong> arrayList_play = new ArrayList<>();
    /**
     * Counts from 0; the bar shows it plus 1.
     */
    public static int playPos = 0;
    // The MainActivity whose now-playing bar PlayerService updates.
    public static Context context;
    public static boolean isAppFirst = true;

    // Taps and plays are counted from 1: the adsShow-th tap shows an ad, the rateShow-th play
    // asks for a rating.
    public static int adsCount = 1;
    public static int adsShow = 3;
    public static int rateCount = 1;
    public static int rateShow = 5;

    // The store details page that VersionChecker reads the latest version from.
    public static String storeUrl = "https://play.google.com/store/apps/details?id=com.cylenex.looktungmusic1";
}
