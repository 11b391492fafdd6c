package com.landetia.asdp.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The app's local records (member, language, edited survey data, location), each kept under its
 * type and id as Gson JSON in a private SharedPreferences file. Saving a record with an id that
 * is already there replaces it.
 */
public class RealmController {

    private static final String PREF_NAME = "asdp_realm";

    private SharedPreferences pref;
    private Gson gson = new Gson();

    public RealmController(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private <T> T get(Class<T> type, int id) {
        String json = pref.getString(type.getSimpleName() + id, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    private void put(Object record, int id) {
        pref.edit().putString(record.getClass().getSimpleName() + id, gson.toJson(record)).apply();
    }

    public User getLogin(int id) {
        return get(User.class, id);
    }

    public void addLoginModel(User user) {
        put(user, user.getId());
    }

    public GantiBahasa getBahasa(int id) {
        return get(GantiBahasa.class, id);
    }

    public void addBahasa(GantiBahasa bahasa) {
        put(bahasa, bahasa.getId());
    }

    public EditDataSurvey getDataSurvey(int id) {
        return get(EditDataSurvey.class, id);
    }

    public void addDataSurvey(EditDataSurvey data) {
        put(data, data.getId());
    }

    public UpdateLocation getUpdateLatLng(int id) {
        return get(UpdateLocation.class, id);
    }
}
