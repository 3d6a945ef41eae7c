package com.garvatec.swen;

import android.app.Application;
import android.preference.PreferenceManager;

public class GarvatecApp extends Application {

    public AppContainer appContainer;

    @Override
    public void onCreate() {
        super.onCreate();
        appContainer = new AppContainer(this);
        // the phone's voice speaks the app's two languages
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("locale0String", getString(R.string.language02letter))
                .putString("locale1String", getString(R.string.language12letter)).apply();
    }

    // Dictionary Plus is on when the remote settings (GetAppSettings) name the other translations service.
    public boolean getIsDictionaryPlusActive() {
        return !PreferenceManager.getDefaultSharedPreferences(this).getString("otherTranslationsURL", "").isEmpty();
    }
}
