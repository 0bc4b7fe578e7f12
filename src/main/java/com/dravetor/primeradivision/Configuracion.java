package com.dravetor.primeradivision;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings, written to the default SharedPreferences: "language" (es, en, fr, de),
 * "notifications_new_message" and "notifications_new_message_ringtone".
 */
public class Configuracion extends PreferenceActivity {

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_general);
    }
}
