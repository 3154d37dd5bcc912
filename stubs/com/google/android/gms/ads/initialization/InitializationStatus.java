// Stand-in for Google's Mobile Ads SDK, which no registry here serves: holds no status.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
