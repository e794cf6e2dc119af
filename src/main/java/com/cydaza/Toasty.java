/*
 * Listens for events from the splash activity's ad banner. On a successful load it makes the ad
 * view and the dismiss button visible, on the UI thread, through the activity singleton. The other
 * events are only logged, and load failures are given a readable reason.
 */
package com.cydaza;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Toasty extends AdListener
{
 
    public static AdRequest adRequest;
    public static InterstitialAd interstitial;
    public Context mContext;
 
    public Toasty(Context context)
    {
        mContext = context;
    }
 
    @Override
    public void onAdLoaded()
    {
        Log.d("AdDebug", " Ad loaded");
        
        Runnable r = new Runnable()
		{
			 public void run()
			 {		         
				 // Relies on SplashActivity.getInstance having been set in onCreate.
				 SplashActivity.getInstance().myButton.setVisibility(View.VISIBLE);
				 SplashActivity.getInstance().mAdView.setVisibility(View.VISIBLE);
			 }
		}; 
		SplashActivity.getInstance().runOnUiThread(r);
    }
 
    @Override
    public void onAdFailedToLoad(int errorCode)
    {
        String message = "";
        // An error code that matches none of these cases logs an empty message.
        switch (errorCode)
        {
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
        }
        
        Log.d("AdDebug ", message );
    }
 
    @Override
    public void onAdOpened()
    {
        Log.d("AdDebug", " ad opened");
    }
 
    @Override
    public void onAdClosed()
    {
        Log.d("AdDebug", " ad closed");
    }
 
    @Override
    public void onAdLeftApplication()
    {
    }
}
