/*
 * Keeps a reminder's on/off state, hour and minute, plus a premium flag, in one private
 * SharedPreferences file, and each getter returns a default when its key is absent. The
 * constructor creates one editor that every setter shares, and each write is committed at once.
 */
package com.garvatec.swen;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalData {
    //Keys
    private static final String APP_SHARED_PREFS = "GarvatecPref";

    private static final String IS_PREMIUM = "isPremium";

    private static final String reminderStatus = "reminderStatus";

    private static final String hour = "reminderHour";

    private static final String min = "reminderMinute";

    //Variables
    private SharedPreferences appSharedPrefs;

    private SharedPreferences.Editor prefsEditor;

    public LocalData(Context context) {
        this.appSharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
        this.prefsEditor = appSharedPrefs.edit();
    }

    //GET SPECIFIC VALUES
    public boolean getReminderStatus(){
        return appSharedPrefs.getBoolean(reminderStatus, false);
    }
    
    //SET SPECIFIC VALUES
    public void setReminderStatus(boolean status){ prefsEditor.putBoolean(reminderStatus, status); prefsEditor.commit(); }

    public int get_hour()
    {
        // With no stored values, the reminder time reads as 12:00, because the minute default is
        // 0.
        return appSharedPrefs.getInt(hour, 12);
    }

    public void set_hour(int hour1)
    {
        prefsEditor.putInt(hour, hour1);
        prefsEditor.commit();
    }

    public int get_min()
    {
        return appSharedPrefs.getInt(min, 0);
    }

    public void set_min(int min1)
    {
        prefsEditor.putInt(min, min1);
        prefsEditor.commit();
    }

    /**
     * Reads false until something stores this key.
     */
    public Boolean isPremium(){
        return appSharedPrefs.getBoolean(IS_PREMIUM, false);
    }

    public void reset(){
        // Removes every key in the file, including the premium flag, so all getters fall back to
        // their defaults.
        prefsEditor.clear();
        prefsEditor.commit();
    }

}
