package com.renmelix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the player to rate the game. Launches and the first launch time are kept in the private
 * preferences "apprater". Once the launch count reaches launchesBeforePrompt and daysBeforePrompt
 * days have passed since the first launch, every launch shows the prompt until the player picks
 * Rate Now or Never.
 */
public class AppRater {
	private static final String PREFS_NAME = "apprater";
	private static final String KEY_LAUNCH_COUNT = "launch_count";
	private static final String KEY_FIRST_LAUNCH = "date_firstlaunch";
	private static final String KEY_DONT_SHOW_AGAIN = "dontshowagain";

	private Context mContext;
	private int daysBeforePrompt;
	private int launchesBeforePrompt;

	private String title;
	private String message;
	private String rateNow;
	private String later;
	private String never;

	public AppRater(Context context) {
		mContext = context;
	}

	public void setDaysBeforePrompt(int days) {
		daysBeforePrompt = days;
	}

	public void setLaunchesBeforePrompt(int launches) {
		launchesBeforePrompt = launches;
	}

	public void setPhrases(String title, String message, String rateNow, String later, String never) {
		this.title = title;
		this.message = message;
		this.rateNow = rateNow;
		this.later = later;
		this.never = never;
	}

	/**
	 * Counts this launch. Once the player has stopped the prompts, nothing is counted any more.
	 */
	public void show() {
		SharedPreferences prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (prefs.getBoolean(KEY_DONT_SHOW_AGAIN, false)) {
			return;
		}

		SharedPreferences.Editor editor = prefs.edit();

		long launchCount = prefs.getLong(KEY_LAUNCH_COUNT, 0) + 1;
		editor.putLong(KEY_LAUNCH_COUNT, launchCount);

		long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, 0);
		if (firstLaunch == 0) {
			firstLaunch = System.currentTimeMillis();
			editor.putLong(KEY_FIRST_LAUNCH, firstLaunch);
		}
		editor.commit();

		if (launchCount >= launchesBeforePrompt
				&& System.currentTimeMillis() >= firstLaunch + daysBeforePrompt * 24L * 60 * 60 * 1000) {
			showRateDialog();
		}
	}

	private void stopPrompts() {
		SharedPreferences.Editor editor = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putBoolean(KEY_DONT_SHOW_AGAIN, true);
		editor.commit();
	}

	private void showRateDialog() {
		AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle(title).setMessage(message)

				.setPositiveButton(rateNow, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						stopPrompts();
						mContext.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + mContext.getPackageName())));
					}
				})

				// Later only closes the dialog; the next launch asks again.
				.setNeutralButton(later, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
					}
				})

				.setNegativeButton(never, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						stopPrompts();
					}
				})

				.create();

		dialog.show();
	}
}
