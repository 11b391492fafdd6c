/*
 * Stores a login flag and the member's id in a private SharedPreferences file, and writes both
 * together in one apply. HubungiKamiActivity passes that id to RealmController.getLogin to find
 * the member record.
 */
package com.landetia.asdp.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the logged-in member's id between starts.
 */
public class SessionManager {

    private static final String PREF_NAME = "asdp_session";
    private static final String KEY_IS_LOGIN = "is_login";
    private static final String KEY_ID = "id";

    private SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createLoginSession(int id) {
        pref.edit().putBoolean(KEY_IS_LOGIN, true).putInt(KEY_ID, id).apply();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_IS_LOGIN, false);
    }

    public int getId() {
        // Returns 0 when createLoginSession has not run yet.
        return pref.getInt(KEY_ID, 0);
    }
}
