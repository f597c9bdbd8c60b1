// Stand-in for the Google Mobile Ads interstitial, which is not served here: only declared.
package com.google.android.gms.ads;

/**
 * No loadAd or show, unlike the real class.
 */
public class InterstitialAd {
}
