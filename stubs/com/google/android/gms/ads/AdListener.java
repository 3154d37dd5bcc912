// Stand-in for Google's Mobile Ads SDK, which no registry here serves: the callbacks that
// FragmentHome overrides, doing nothing by themselves.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
