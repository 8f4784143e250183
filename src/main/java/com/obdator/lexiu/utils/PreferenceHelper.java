/*
 * Wraps a context's default SharedPreferences with typed getters and setters. Every write goes
 * through one Editor created in the constructor and then calls commit, so the value is written
 * synchronously before the method returns. Missing keys read back as "", 0, false or 0L, which
 * callers cannot tell apart from stored values.
 */
package com.obdator.lexiu.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obdator.lexiu.app.App;

public class PreferenceHelper {

	private SharedPreferences prefs;

	private SharedPreferences.Editor editor;

	private Context context;

	/**
	 * The holder class builds the instance on first call, using the App context.
	 */
	public static PreferenceHelper getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * The constructor is public, so instances besides the shared one can exist; given the same
	 * context, they read and write the same default preferences file.
	 */
	public PreferenceHelper(Context context) {
		this.context = context;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		// This single editor is reused for every write, and clear and remove also commit at once.
		this.editor = this.prefs.edit();
	}

	
	public String getString(String key) {
		return this.prefs.getString(key, "");
	}

	public void putString(String key, String value) {
		this.editor.putString(key, value);
		this.editor.commit();
	}

	public int getInt(String key) {
		return this.prefs.getInt(key, 0);
	}

	public void putInt(String key, int value) {
		this.editor.putInt(key, value);
		this.editor.commit();
	}

	public void putBoolean(String key, boolean value) {
		this.editor.putBoolean(key, value);
		this.editor.commit();
	}

	public boolean getBoolean(String key) {
		return this.prefs.getBoolean(key, false);
	}

	public void putLong(String key, long value) {
		this.editor.putLong(key, value);
		this.editor.commit();
	}

	public long getLong(String key) {
		return this.prefs.getLong(key, 0L);
	}

	public void clear() {
		this.editor.clear();
		this.editor.commit();
	}

	public void remove(String key) {
		this.editor.remove(key);
		this.editor.commit();
	}

	private static class InstanceHolder {
		private static PreferenceHelper instance = new PreferenceHelper(App.getInstance());
	}

}
