/*
 * A plain stand-in for the Facebook SDK 3 LoginButton, written for this project (the sign-in
 * service is not rebuilt here). It is not the library's code.
 */
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;

/**
 * A button that signs in (opens the active session at once) or signs out, and reads "Log in" or
 * "Log out" to match the active session. The text is brought up to date when the button is
 * clicked and whenever it is shown again.
 */
public class LoginButton extends Button {

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		updateText();
	}

	@Override
	public boolean performClick() {
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			session.closeAndClearTokenInformation();
		} else {
			Session.openActiveSession(getContext(), true, null);
		}
		updateText();
		return super.performClick();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (visibility == View.VISIBLE) {
			updateText();
		}
	}

	private void updateText() {
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			setText("Log out");
		} else {
			setText("Log in");
		}
	}
}
