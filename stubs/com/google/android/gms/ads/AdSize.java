/*
 * A plain stand-in for the Google Mobile Ads AdSize, written for this project (the ad service is
 * not rebuilt here). It is not the library's code.
 */
package com.google.android.gms.ads;

/**
 * Width and height of an ad in dp.
 */
public final class AdSize {
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
