/*
 * A plain stand-in for the Google Mobile Ads AdListener, written for this project (the ad service
 * is not rebuilt here). It is not the library's code.
 */
package com.google.android.gms.ads;

/**
 * Callbacks of an AdView. Every one does nothing unless overridden.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdLeftApplication() {
	}

	public void onAdClosed() {
	}
}
