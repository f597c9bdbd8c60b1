/*
 * Shows a rate-the-app dialog from a host activity after enough launches. It keeps its state in
 * the private "app_rater" preferences: a launch counter, the first-launch time and a flag that
 * turns the prompt off. Each call to showUnobtrusiveRateDialog increments the counter and builds
 * the dialog once both thresholds are met. The three buttons write through the editor captured
 * from that call. Rate and never clear the flag for good, later resets the counter and start time,
 * and every choice finishes the activity.
 */
package com.zalnelor.steps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

/**
 * Asks the user to rate the app once enough launches have passed
 */
public class AppRater {
	/**
	 * Days after the first recorded launch before the prompt may appear; at 0 the time test passes
	 * for any stored launch time at or before now.
	 */
	private final static int DAYS_UNTIL_PROMPT = 0;// Min number of days
	/**
	 * The counter is incremented before this is checked, so with 2 the second call is the first
	 * one that can show the dialog.
	 */
	private final static int LAUNCHES_UNTIL_PROMPT = 2;// Min number of launches

	/**
	 * Returns true only when the dialog was built and shown on this call, and false when the flag
	 * is off or a threshold is not yet met.
	 */
	public static boolean showUnobtrusiveRateDialog(final Activity mContext) {
		final SharedPreferences prefs = mContext.getSharedPreferences("app_rater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("showAppRater", true)) {
			final SharedPreferences.Editor editor = prefs.edit();

			// Increment launch counter
			long launch_count = prefs.getLong("launchCount", 0) + 1;
			editor.putLong("launchCount", launch_count);

			// Get date of first launch
			Long date_firstLaunch = prefs.getLong("firstLaunchMillis", 0);
			// Zero means no first launch is stored yet, so the current time is recorded once and
			// kept on later launches.
			if (date_firstLaunch == 0) {
				date_firstLaunch = System.currentTimeMillis();
				editor.putLong("firstLaunchMillis", date_firstLaunch);
			}
			// Committing here keeps the new count even on the calls that return false.
			editor.commit();

			// Wait at least n days before opening
			if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
				// Days become milliseconds through 24*60*60*1000; for example, 3 days gives
				// 259200000 ms after the first launch.
				if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
					// Set Strings
					String title = String.format(mContext.getResources().getString(R.string.app_rater_title), mContext
							.getResources().getString(R.string.app_name));
					String message = String.format(Locale.getDefault(),
							mContext.getResources().getString(R.string.app_rater_message), mContext.getResources()
									.getString(R.string.app_name));
					String rate = mContext.getResources().getString(R.string.rate_now);
					String never = mContext.getResources().getString(R.string.never);
					String later = mContext.getResources().getString(R.string.later);

					new AlertDialog.Builder(mContext).setMessage(message).setTitle(title).setIcon(mContext.getApplicationInfo().icon)
							.setCancelable(true)
							.setPositiveButton(rate, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									if (editor != null) {
										editor.putBoolean("showAppRater", false);
										editor.commit();
									}

									/* Open the app store page for the app */
									try {
										// The native store link is tried first, with the package
										// name appended. The web link is used only when the native
										// one is empty, and for the Opera store it is opened
										// without the package name.
										if (!TextUtils.isEmpty(Market.getAppStoreURI(Market.CURRENT_APP_STORE))) {
											// Open the application's page in the app store using the app package name
											mContext.startActivity(new Intent(
													Intent.ACTION_VIEW,
													Uri.parse(Market.getAppStoreURI(Market.CURRENT_APP_STORE) + mContext.getPackageName())));
										} else if (!TextUtils.isEmpty(Market.getWebAppStoreURI(Market.CURRENT_APP_STORE))) {
											// No application ID, open the web page
											mContext.startActivity(new Intent(
													Intent.ACTION_VIEW,
													Uri.parse(Market.getWebAppStoreURI(Market.CURRENT_APP_STORE)
															+ ((Market.CURRENT_APP_STORE == Market.AppStore.OPERA) ? "" : mContext
																	.getPackageName()))));
										}
									} catch (ActivityNotFoundException anfe) {
										// Market isn't installed, open the web page instead
										Log.w("showRateDialog", "Android Market is not installed");

										// This is the same web fallback, used when no activity can
										// handle the store link; if the web link is empty, nothing
										// is opened.
										if (!TextUtils.isEmpty(Market.getWebAppStoreURI(Market.CURRENT_APP_STORE))) {
											mContext.startActivity(new Intent(
													Intent.ACTION_VIEW,
													Uri.parse(Market.getWebAppStoreURI(Market.CURRENT_APP_STORE)
															+ ((Market.CURRENT_APP_STORE == Market.AppStore.OPERA) ? "" : mContext
																	.getPackageName()))));
										}
									}

									dialog.dismiss();
									// Every button closes the dialog and then finishes the hosting
									// activity, whatever the choice.
									mContext.finish();
								}
							}).setNeutralButton(later, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									if (editor != null) {
										editor.putBoolean("showAppRater", true);
										// Later restarts the cycle with a count of 0 and a fresh
										// first-launch time, so with a threshold of 2 the prompt
										// returns on the second call after this.
										editor.putLong("launchCount", 0);
										editor.putLong("firstLaunchMillis", System.currentTimeMillis());
										editor.commit();
									}

									dialog.dismiss();
									mContext.finish();
								}
							}).setNegativeButton(never, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									if (editor != null) {
										// Never, like rate, clears the flag, so all later calls
										// return false at once without counting.
										editor.putBoolean("showAppRater", false);
										editor.commit();
									}

									dialog.dismiss();
									mContext.finish();
								}
							}).create().show();
					editor.putLong("launchCount", launch_count);
					editor.commit();

					return true;
				}
			}
		}
		return false;
	}

}
