/*
 * Listens for ad events and logs each one. On load, it makes SplashActivity's button and ad view
 * visible. On failure, it translates the error code into a short message before logging.
 */
package com.renmelix;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Toasty extends AdListener {

    public Context mContext;
    public static InterstitialAd interstitial;
    public static AdRequest adRequest;

    public Toasty(Context context) {
        mContext = context;
    }

    @Override
    public void onAdLoaded()
    {
        Log.d("Morgan", " Ad loaded");
        // View changes are posted to SplashActivity's UI thread, since Android views may only be
        // changed there.
        Runnable r = new Runnable()
        {
            @Override
            public void run()
            {
                SplashActivity.getInstance().myButton.setVisibility(View.VISIBLE);
                SplashActivity.getInstance().mAdView.setVisibility(View.VISIBLE);
            }
        };
        SplashActivity.getInstance().runOnUiThread(r);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Codes outside the four listed ones log an empty message.
        String message = "";
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                message = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                message = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                message = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                message = "No fill";
                break;
            default:
                break;
        }
        Log.d("Morgan ", message);
    }

    @Override
    public void onAdOpened() {
        Log.d("Morgan", " ad opened");
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdClosed() {
        Log.d("Morgan", " ad closed");
    }
}
