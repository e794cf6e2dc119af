/*
 * A plain stand-in for the Google Mobile Ads AdView, written for this project (the ad service is
 * not rebuilt here). It is not the library's code.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A view that shows nothing until loadAd. Then it draws a grey placeholder box with the word "Ad",
 * of the ad size in dp and centred in the view, and tells its listener that the ad has loaded.
 */
public class AdView extends View {
	private AdSize adSize;
	private AdListener adListener;
	private boolean loaded = false;

	private final Paint boxPaint = new Paint();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public AdView(Context context) {
		super(context);
		boxPaint.setColor(Color.GRAY);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(32 * context.getResources().getDisplayMetrics().density);
	}

	public void setAdUnitId(String adUnitId) {
		// no ad server here to ask
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
		requestLayout();
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * There is no ad server here: every request loads the placeholder at once.
	 */
	public void loadAd(AdRequest request) {
		loaded = true;
		requestLayout();
		invalidate();
		if (adListener != null) {
			adListener.onAdLoaded();
		}
	}

	private int adWidthPx() {
		if (!loaded || adSize == null) {
			return 0;
		}
		return Math.round(adSize.getWidth() * getResources().getDisplayMetrics().density);
	}

	private int adHeightPx() {
		if (!loaded || adSize == null) {
			return 0;
		}
		return Math.round(adSize.getHeight() * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(adWidthPx(), widthMeasureSpec),
				resolveSize(adHeightPx(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = adWidthPx();
		int h = adHeightPx();
		if (w == 0 || h == 0) {
			return;
		}
		float left = (getWidth() - w) / 2f;
		float top = (getHeight() - h) / 2f;
		canvas.drawRect(left, top, left + w, top + h, boxPaint);
		float textY = top + h / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
		canvas.drawText("Ad", left + w / 2f, textY, textPaint);
	}
}
