/*
 * Keeps the player's record and mute flag in memory and persists them to the private
 * "settings.dat" SharedPreferences file. The setters only change fields, so callers must call
 * save() to store them. load() fills the fields from storage, defaulting to 0 and false.
 */
package com.zalnelor.steps;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {

	public boolean isFirstStart() {
		return firstStart;
	}

	boolean firstStart;
	private int record;
	private boolean mute;
	private Context ctx;

	public Settings(Context ctx) {

		this.ctx = ctx;
	}

	public int getRecord() {
		return record;
	}

	public void setRecord(int record) {
		this.record = record;
	}
	public boolean getMute() {
		return mute;
	}

	public void setMute(boolean mute) {
		this.mute = mute;
	}

	public void save() {
		// firstStart is recomputed on both save and load, and is true exactly when no record above
		// 0 exists.
		firstStart = record == 0;
		SharedPreferences settings = ctx.getSharedPreferences("settings.dat",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("record", record);

		editor.putBoolean("mute", mute);
		// commit() writes synchronously before returning.
		editor.commit();
	}

	public void load() {
		SharedPreferences settings = ctx.getSharedPreferences("settings.dat",
				Context.MODE_PRIVATE);
		record = settings.getInt("record", 0);

		mute = settings.getBoolean("mute", false);

		firstStart = record == 0;
	}

}
