/*
 * A plain stand-in for the Facebook SDK 3 Request, written for this project (the sign-in service
 * is not rebuilt here). It is not the library's code.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

/**
 * A post to the user's feed. Nothing is sent anywhere: executeAsync completes the request without
 * error and calls the callback on the main thread.
 */
public class Request {

	/**
	 * Told when a request has completed.
	 */
	public interface Callback {
		void onCompleted(Response response);
	}

	private final Callback callback;

	private Request(Callback callback) {
		this.callback = callback;
	}

	public static Request newStatusUpdateRequest(Session session, String message, Callback callback) {
		return new Request(callback);
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (callback != null) {
					callback.onCompleted(new Response());
				}
			}
		});
	}
}
