package com.cylenex.looktungmusic1.utils;

import android.os.AsyncTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.io.IOException;

/**
 * Reads the version that the store details page at Constants.storeUrl lists; null when the page
 * can't be had or lists none.
 */
public class VersionChecker extends AsyncTask<Void, Void, String> {

    @Override
    protected String doInBackground(Void... params) {
        try {
            // Waits up to 5000 ms. It runs on the AsyncTask worker, not on the main thread.
            Element version = Jsoup.connect(Constants.storeUrl).timeout(5000).get()
                    .selectFirst("[itemprop=softwareVersion]");
            // Only the element's own text counts, trimmed: " 1.1 " gives "1.1".
            return version == null ? null : version.ownText().trim();
        } catch (IOException e) {
            // A 404 or a refused connection is an IOException too, so it also gives null.
            return null;
        }
    }
}
