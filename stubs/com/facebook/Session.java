/*
 * A plain stand-in for the Facebook SDK 3 Session, written for this project (the sign-in service
 * is not rebuilt here). It is not the library's code.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * A sign-in session. There is no server and no sign-in screen here: opening a session signs in at
 * once.
 */
public class Session {

	/**
	 * Told when a session has been opened.
	 */
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session activeSession = null;

	private SessionState state = SessionState.CREATED;

	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * Opens the active session (creating and setting one if there is none) at once and then calls
	 * the callback, if any, with the opened session.
	 */
	public static Session openActiveSession(Context context, boolean allowLoginUI, StatusCallback callback) {
		Session session = activeSession;
		if (session == null) {
			session = new Session(context);
			setActiveSession(session);
		}
		session.state = SessionState.OPENED;
		if (callback != null) {
			callback.call(session, session.state, null);
		}
		return session;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	/**
	 * Signs out.
	 */
	public void closeAndClearTokenInformation() {
		state = SessionState.CLOSED;
	}

	/**
	 * No sign-in screen is ever started here, so no result belongs to the session.
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
