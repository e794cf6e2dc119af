/*
 * A plain stand-in for the Google Mobile Ads InterstitialAd, written for this project (the ad
 * service is not rebuilt here). It is not the library's code.
 */
package com.google.android.gms.ads;

/**
 * Only the type: the game declares a field of it and never creates one.
 */
public final class InterstitialAd {
}
