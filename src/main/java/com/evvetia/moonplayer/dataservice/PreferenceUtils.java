/*
 * Process-wide singleton that keeps two search options in the private SharedPreferences file
 * DATA_SERVICE_PREFERENCE: whether hidden files are included, and whether directories holding a
 * .nomedia file are searched. The context comes only from DataServicePreference, which must be
 * called on the instance before any other use. Until then, every read returns false and every
 * update is dropped without error.
 */
package com.evvetia.moonplayer.dataservice;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    private static final String DATA_SERVICE_PREFERENCE = "DATA_SERVICE_PREFERENCE";
    private static final String IS_SEARCH_HIDE_FILE = "IS_SEARCH_HIDE_FILE";
    private static final String IS_SEARCH_NO_MEDIA_FILE = "IS_SEARCH_NO_MEDIA_FILE";
    private Context mContext;

    private static PreferenceUtils instance;

    private PreferenceUtils() {}

    /**
     * Must run before any read or update; it keeps the application context so the instance can
     * reach SharedPreferences.
     */
    public void DataServicePreference(Context pContext) {
        this.mContext = pContext.getApplicationContext();
    }

    public static PreferenceUtils getInstance() {
        // Created lazily on the first call, with no context set.
        if (instance == null) {
            instance = new PreferenceUtils();
        }
        return instance;
    }

    public boolean isSearchHiddenFile() {
        boolean isSearch = false;
        if (mContext != null) {
            SharedPreferences prefs = mContext.getSharedPreferences(DATA_SERVICE_PREFERENCE, Context.MODE_PRIVATE);
            // A key that was never written reads as false, so both options start off.
            isSearch = prefs.getBoolean(IS_SEARCH_HIDE_FILE, false);
        }
        return isSearch;
    }

    public boolean isSearchNoMediaFile() {
        boolean isSearch = false;
        if (mContext != null) {
            SharedPreferences prefs = mContext.getSharedPreferences(DATA_SERVICE_PREFERENCE, Context.MODE_PRIVATE);
            isSearch = prefs.getBoolean(IS_SEARCH_NO_MEDIA_FILE, false);
        }
        return isSearch;
    }

    public void updateSearchHideFilePreference(boolean pIsSearch) {
        if (mContext != null) {
            SharedPreferences prefs = mContext.getSharedPreferences(DATA_SERVICE_PREFERENCE, Context.MODE_PRIVATE);
            // apply writes to disk in the background, but later reads through SharedPreferences
            // see the new value at once.
            prefs.edit().putBoolean(IS_SEARCH_HIDE_FILE, pIsSearch).apply();
        }
    }

    public void updateSearchNoMediaFilePreference(boolean pIsSearch) {
        if (mContext != null) {
            SharedPreferences prefs = mContext.getSharedPreferences(DATA_SERVICE_PREFERENCE, Context.MODE_PRIVATE);
            prefs.edit().putBoolean(IS_SEARCH_NO_MEDIA_FILE, pIsSearch).apply();
        }
    }
}
