/*
 * A plain stand-in for the Google Mobile Ads AdRequest, written for this project (the ad service
 * is not rebuilt here). It is not the library's code.
 */
package com.google.android.gms.ads;

/**
 * An ad request. It carries nothing; the error codes are the ones AdListener.onAdFailedToLoad
 * may be given.
 */
public final class AdRequest {
	public static final int ERROR_CODE_INTERNAL_ERROR = 0;
	public static final int ERROR_CODE_INVALID_REQUEST = 1;
	public static final int ERROR_CODE_NETWORK_ERROR = 2;
	public static final int ERROR_CODE_NO_FILL = 3;

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
