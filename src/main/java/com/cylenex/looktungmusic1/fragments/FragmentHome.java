/*
 * Builds the home screen: a toolbar, a vertical list of twenty bundled songs shown through
 * AdapterItemNormal, and an update banner. onCreateView fills the list, seeds the shared play
 * queue in Constants once, and installs a tap handler. onViewCreated then loads the interstitial
 * ad and starts the version check. A tap passes two counters kept in Constants: adsCount decides
 * whether an ad shows first, then rateCount in PlayItemSong decides whether a rate dialog shows
 * first. Each route ends by copying the list into Constants.arrayList_play, setting playPos and
 * starting PlayerService with ACTION_FIRST.
 */
package com.cylenex.looktungmusic1.fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.looktungmusic1.MainActivity;
import com.cylenex.looktungmusic1.R;
import com.cylenex.looktungmusic1.SettingActivity;
import com.cylenex.looktungmusic1.adapters.AdapterItemNormal;
import com.cylenex.looktungmusic1.models.ItemSong;
import com.cylenex.looktungmusic1.services.PlayerService;
import com.cylenex.looktungmusic1.utils.Constants;
import com.cylenex.looktungmusic1.utils.RecyclerItemClickListener;
import com.cylenex.looktungmusic1.utils.VersionChecker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

public class FragmentHome extends Fragment {

    View rootView;
    RecyclerView rvSong;
    /**
     * Refilled with the same twenty entries on each onCreateView, given to the adapter, and copied
     * into the shared queue on every play.
     */
    private ArrayList<ItemSong> arrayList_downloaded = new ArrayList<>();

    /**
     * Assigned in onViewCreated, which runs after onCreateView returns and before any tap can
     * reach the handler that reads it.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Shown or hidden only by the version check result; its button opens the app's store page.
     */
    LinearLayout update_layout;
    Button update_btn;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Registers the fragment for menu callbacks, which onOptionsItemSelected relies on to
        // receive the settings item.
        setHasOptionsMenu(true);

        // Makes this toolbar the activity's action bar with the built-in title hidden, so only the
        // toolbar_title view shows a name. The casts require the host to be an AppCompatActivity.
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView header=toolbar.findViewById(R.id.toolbar_title);
        header.setText(getResources().getString(R.string.toolbar_app_name));

        rvSong=rootView.findViewById(R.id.rv_downloaded);
        rvSong.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));

        DividerItemDecoration dividerItemDecoration_group = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration_group.setDrawable(getContext().getResources().getDrawable(R.drawable.line_divider));
        rvSong.addItemDecoration(dividerItemDecoration_group);

        // Stops the list from taking part in nested scrolling with a scrolling parent.
        rvSong.setNestedScrollingEnabled(false);
        rvSong.setItemAnimator(new DefaultItemAnimator());

        // Add Item Song to Play; a view rebuilt on the same fragment starts from an empty list.
        arrayList_downloaded.clear();
        // Each entry holds a title, an asset URI under musix/, the shared album art and a duration
        // in mm:ss form. List index is the play position, so index 0 is song1 and index 19 is
        // song20.
        arrayList_downloaded.add(new ItemSong("\u0e01\u0e2d\u0e14\u0e40\u0e2a\u0e32\u0e40\u0e16\u0e35\u0e22\u0e07","asset:///musix/song1.ogg",R.drawable.album_art,"03:47"));
        arrayList_downloaded.add(new ItemSong("\u0e02\u0e2d\u0e1a\u0e43\u0e08\u0e40\u0e14\u0e49\u0e2d","asset:///musix/song2.ogg",R.drawable.album_art,"04:40"));
        arrayList_downloaded.add(new ItemSong("\u0e04\u0e19\u0e21\u0e35\u0e04\u0e39\u0e48\u0e17\u0e35\u0e48\u0e2d\u0e22\u0e39\u0e48\u0e04\u0e19\u0e40\u0e14\u0e35\u0e22\u0e27","asset:///musix/song3.ogg",R.drawable.album_art,"04:49"));
        arrayList_downloaded.add(new ItemSong("\u0e41\u0e04\u0e48\u0e04\u0e19\u0e04\u0e38\u0e22","asset:///musix/song4.ogg",R.drawable.album_art,"04:56"));
        arrayList_downloaded.add(new ItemSong("\u0e07\u0e32\u0e19\u0e41\u0e15\u0e48\u0e07\u0e04\u0e19\u0e08\u0e19","asset:///musix/song5.ogg",R.drawable.album_art,"03:55"));
        arrayList_downloaded.add(new ItemSong("\u0e15\u0e31\u0e27\u0e25\u0e30\u0e04\u0e23\u0e25\u0e31\u0e1a","asset:///musix/song6.ogg",R.drawable.album_art,"05:26"));
        arrayList_downloaded.add(new ItemSong("\u0e19\u0e01\u0e41\u0e15\u0e14\u0e41\u0e15\u0e49","asset:///musix/song7.ogg",R.drawable.album_art,"05:15"));
        arrayList_downloaded.add(new ItemSong("\u0e40\u0e1b\u0e47\u0e19\u0e2b\u0e22\u0e31\u0e07\u0e22\u0e31\u0e07\u0e2e\u0e31\u0e01\u0e2d\u0e22\u0e39\u0e48","asset:///musix/song8.ogg",R.drawable.album_art,"05:02"));
        arrayList_downloaded.add(new ItemSong("\u0e1c\u0e39\u0e49\u0e15\u0e34\u0e14\u0e15\u0e32\u0e21","asset:///musix/song9.ogg",R.drawable.album_art,"04:06"));
        arrayList_downloaded.add(new ItemSong("\u0e1e\u0e37\u0e49\u0e19\u0e17\u0e35\u0e48\u0e17\u0e31\u0e1a\u0e0b\u0e49\u0e2d\u0e19","asset:///musix/song10.ogg",R.drawable.album_art,"04:07"));
        arrayList_downloaded.add(new ItemSong("\u0e23\u0e30\u0e40\u0e1a\u0e34\u0e14\u0e40\u0e27\u0e25\u0e32","asset:///musix/song11.ogg",R.drawable.album_art,"04:40"));
        arrayList_downloaded.add(new ItemSong("\u0e23\u0e31\u0e01\u0e1c\u0e34\u0e14\u0e40\u0e27\u0e25\u0e32","asset:///musix/song12.ogg",R.drawable.album_art,"04:30"));
        arrayList_downloaded.add(new ItemSong("\u0e27\u0e34\u0e18\u0e35\u0e1a\u0e2d\u0e01\u0e40\u0e25\u0e34\u0e01","asset:///musix/song13.ogg",R.drawable.album_art,"04:25"));
        arrayList_downloaded.add(new ItemSong("\u0e2a\u0e31\u0e07\u0e2b\u0e32\u0e23\u0e2b\u0e21\u0e39\u0e48","asset:///musix/song14.ogg",R.drawable.album_art,"05:42"));
        arrayList_downloaded.add(new ItemSong("\u0e2a\u0e31\u0e0d\u0e0d\u0e32\u0e19\u0e49\u0e33\u0e15\u0e32\u0e41\u0e21\u0e48","asset:///musix/song15.ogg",R.drawable.album_art,"04:13"));
        arrayList_downloaded.add(new ItemSong("\u0e2a\u0e34\u0e21\u0e32\u0e2e\u0e31\u0e01\u0e2b\u0e22\u0e31\u0e07\u0e15\u0e2d\u0e19\u0e19\u0e35\u0e49","asset:///musix/song16.ogg",R.drawable.album_art,"04:46"));
        arrayList_downloaded.add(new ItemSong("\u0e2d\u0e22\u0e39\u0e48\u0e1a\u0e48\u0e44\u0e14\u0e49","asset:///musix/song17.ogg",R.drawable.album_art,"04:39"));
        arrayList_downloaded.add(new ItemSong("\u0e2d\u0e22\u0e39\u0e48\u0e1c\u0e39\u0e49\u0e40\u0e14\u0e35\u0e22\u0e27\u0e43\u0e2b\u0e49\u0e0a\u0e34\u0e19","asset:///musix/song18.ogg",R.drawable.album_art,"04:26"));
        arrayList_downloaded.add(new ItemSong("\u0e2d\u0e49\u0e32\u0e22\u0e40\u0e01\u0e48\u0e07\u0e01\u0e30\u0e14\u0e49\u0e2d","asset:///musix/song19.ogg",R.drawable.album_art,"04:57"));
        arrayList_downloaded.add(new ItemSong("\u0e2e\u0e31\u0e01\u0e2a\u0e38\u0e14\u0e17\u0e49\u0e32\u0e22 (\u0e19\u0e01\u0e41\u0e15\u0e14\u0e41\u0e15\u0e492)","asset:///musix/song20.ogg",R.drawable.album_art,"04:20"));

        // The list always holds twenty entries at this point, so this branch always runs.
        if (arrayList_downloaded.size() > 0) {
            rvSong.setVisibility(View.VISIBLE);
            rvSong.setAdapter(new AdapterItemNormal(getActivity(), arrayList_downloaded,FragmentHome.this));
            // Seeds the shared play queue only once: when the fragment's view is rebuilt,
            // Constants.arrayList_play is already full and the current track is left alone.
            if (arrayList_downloaded.size() > 0 && Constants.arrayList_play.size() == 0) {
                Constants.isAppFirst = false;
                Constants.arrayList_play.addAll(arrayList_downloaded);
                ((MainActivity) getActivity()).changeText(arrayList_downloaded.get(0).getName(), 1, arrayList_downloaded.size(), arrayList_downloaded.get(0).getDuration(), arrayList_downloaded.get(0).getThumb(),"home");
                Constants.context = getActivity();
            }
        }

        // RecyclerItemClickListener reports the tapped row's position from touch events; the
        // adapter's own click listener is never set here, so this is the only tap path.
        rvSong.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Every adsShow-th tap shows an ad. adsCount counts up from its start value by one
                // per tap without an ad; after an ad try it resets to 1. For example, if it starts
                // at 1 and adsShow is 3, taps 1 and 2 play directly and tap 3 tries the ad.
                if(Constants.adsCount==Constants.adsShow){
                    // The counter resets before the ad shows, so counting toward the next ad
                    // starts from 1 no matter how the ad ends.
                    if (mInterstitialAd.isLoaded()) {
                        Constants.adsCount = 1;
                        mInterstitialAd.show();

                        // Playback for this tap waits for onAdClosed, and the listener is replaced
                        // on every ad tap. The next ad load also starts there, so a later ad tap
                        // can find an ad ready.
                        mInterstitialAd.setAdListener(new AdListener() {

                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                mInterstitialAd.loadAd(new AdRequest.Builder().build());// Load next Ad

                                // position is final so this callback, which runs after the ad
                                // closes, still plays the row that was tapped.
                                PlayItemSong(position, arrayList_downloaded);
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                // Only the next ad's load can fail here: the tapped song already
                                // played when this ad closed.
                                mInterstitialAd.loadAd(new AdRequest.Builder().build());// Load next Ad
                            }
                        });
                    } else {
                        // If no ad is ready, the cycle still counts as used: the counter resets
                        // and the song plays at once.
                        Constants.adsCount = 1;

                        PlayItemSong(position, arrayList_downloaded);

                    }
                }else {
                    // Only equality with adsShow triggers an ad, so adsCount must reach it exactly
                    // by these single steps.
                    Constants.adsCount ++;
                    PlayItemSong(position, arrayList_downloaded);
                }
            }
        }));

        // Looked up here because onViewCreated, which runs next, wires update_btn, and the version
        // callback toggles update_layout.
        update_layout=rootView.findViewById(R.id.update_layout);
        update_btn=rootView.findViewById(R.id.btn_update);

        return rootView;
    }

    /**
     * Second gate after the ad gate. When rateCount equals rateShow, the rate dialog takes over
     * and its buttons start playback; otherwise the counter grows and playback starts now.
     * Example: with rateCount 4 and rateShow 5, this tap plays and raises the counter to 5, so the
     * next play request opens the dialog.
     */
    private void PlayItemSong(int playPos,ArrayList<ItemSong> arrayListSong){
        if(Constants.rateCount ==Constants.rateShow){
            ShowDialogRate(playPos,arrayListSong);
        }else {
            Constants.rateCount ++;
            // getActivity() is null once the fragment is detached, for example by the time
            // onAdClosed runs. In that case nothing plays, although rateCount has already grown.
            if (getActivity() != null) {
                // The queue is replaced, not appended, and playPos indexes into it. The intent
                // carries only the action, so the queue and index are set in Constants before
                // startService.
                Constants.arrayList_play.clear();
                Constants.arrayList_play.addAll(arrayListSong);
                Constants.playPos=playPos;
                Constants.context = getActivity();
                Intent intent = new Intent(getActivity(), PlayerService.class);
                intent.setAction(PlayerService.ACTION_FIRST);
                getActivity().startService(intent);
            }
        }
    }

    /**
     * Both buttons dismiss the dialog, raise rateCount and start the chosen song the same way
     * PlayItemSong does; the right button also opens the app's store page.
     */
    private void ShowDialogRate(final int position, final ArrayList<ItemSong> arrayList_latest) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate_app);
        // Not cancelable, so back or a tap outside cannot close it; the song plays only after a
        // button press.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btnLeft = dialog.findViewById(R.id.button_left);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Moving rateCount past rateShow stops the equality test in PlayItemSong from
                // matching, so the dialog does not return unless rateCount is set back to
                // rateShow.
                Constants.rateCount ++;

                if (getActivity() != null) {
                    Constants.arrayList_play.clear();
                    Constants.arrayList_play.addAll(arrayList_latest);
                    Constants.playPos=position;
                    Constants.context = getActivity();
                    Intent intent = new Intent(getActivity(), PlayerService.class);
                    intent.setAction(PlayerService.ACTION_FIRST);
                    getActivity().startService(intent);
                }
            }
        });
        Button btnRight = dialog.findViewById(R.id.button_right);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Constants.rateCount ++;

                if (getActivity() != null) {
                    Constants.arrayList_play.clear();
                    Constants.arrayList_play.addAll(arrayList_latest);
                    Constants.playPos=position;
                    Constants.context = getActivity();
                    Intent intent = new Intent(getActivity(), PlayerService.class);
                    intent.setAction(PlayerService.ACTION_FIRST);
                    getActivity().startService(intent);


                    // The market: URI opens the store app; if no activity handles it,
                    // ActivityNotFoundException falls back to the same page over http. Playback
                    // has already started before the store opens.
                    String app_package = getActivity().getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_package)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app_package)));
                    }
                }
            }
        });

        // Copying the window's current attributes first keeps every other setting. The dialog then
        // spans the screen width and wraps its height, and the transparent background lets the
        // layout's own shape show.
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The completion callback is empty, and the ad load below does not wait for initialization
        // to finish.
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_id));
        // The first ad load starts here; later loads come from the ad listener after each ad
        // closes or fails.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        update_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same store-app-then-http fallback as the rate dialog's right button, skipped
                // when the fragment is detached.
                if(getActivity()!=null){
                    String app_package = getActivity().getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_package)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app_package)));
                    }
                }
            }
        });

        // The version lookup runs in the background; its result sets the banner on the UI thread.
        new VersionChecker() {
            @Override
            protected void onPostExecute(String latestVersion) {
                // The lookup may finish after the fragment has left its activity; in that case the
                // result is dropped.
                if (getActivity() == null) {
                    return;
                }
                try {
                    PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                    String version = pInfo.versionName;
                    Log.d("version","version app : "+version+" version store : "+latestVersion);
                    if(latestVersion!=null && !latestVersion.isEmpty()){
                        // Any string difference counts, so a store version older than the
                        // installed one also shows the banner. Example: store "1.3" against app
                        // "1.2" shows it, "1.2" against "1.2" hides it, and a null or empty result
                        // hides it.
                        if(!latestVersion.equals(version)){
                            update_layout.setVisibility(View.VISIBLE);
                        }else {
                            update_layout.setVisibility(View.GONE);
                        }
                    }else {
                        update_layout.setVisibility(View.GONE);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // The exception is only logged, so the banner keeps the visibility its layout
                    // gives it.
                    e.printStackTrace();
                }
            }
        }.execute();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens settings only when the activity is present, but consumes the item either way;
        // other items go to the default handling.
        if (item.getItemId() == R.id.menu_setting) {
            if (getActivity() != null) {
                Intent i=new Intent(getActivity(),SettingActivity.class);
                getActivity().startActivity(i);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tries the store app through market: and, if no app takes that URI, the http store page.
     */
    private void gotoApp(String app_package) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_package)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app_package)));
        }
    }
}
