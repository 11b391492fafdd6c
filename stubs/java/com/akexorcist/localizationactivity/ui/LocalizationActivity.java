/*
 * Stand-in for the LocalizationActivity library, which no registry serves: an AppCompatActivity
 * whose setLanguage switches the screens' locale. The chosen language is kept for every screen
 * and applied before each screen builds its views; a change recreates the screen so that its
 * strings load again in the new language.
 */
package com.akexorcist.localizationactivity.ui;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.Locale;

public class LocalizationActivity extends AppCompatActivity {

    private static final String PREF_NAME = "localization";
    private static final String KEY_LANGUAGE = "language";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String language = prefs().getString(KEY_LANGUAGE, null);
        if (language != null) {
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            Resources resources = getResources();
            Configuration config = resources.getConfiguration();
            config.setLocale(locale);
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        super.onCreate(savedInstanceState);
    }

    public void setLanguage(String language) {
        if (!language.equals(prefs().getString(KEY_LANGUAGE, null))) {
            prefs().edit().putString(KEY_LANGUAGE, language).commit();
            recreate();
        }
    }

    private SharedPreferences prefs() {
        return getApplicationContext().getSharedPreferences(PREF_NAME, MODE_PRIVATE);
    }
}
