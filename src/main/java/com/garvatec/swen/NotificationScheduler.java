/*
 * Schedules and cancels a daily repeating alarm that broadcasts to the given receiver class. Both
 * methods build the same PendingIntent from request code 100 and that class, so cancelReminder
 * matches what setReminder registered.
 */
package com.garvatec.swen;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class NotificationScheduler {
    public static final int DAILY_REMINDER_REQUEST_CODE = 100;

    public static void setReminder(Context context, Class<?> cls, int hour, int min) {
        Calendar setcalendar = Calendar.getInstance();
        setcalendar.set(Calendar.HOUR_OF_DAY, hour);
        setcalendar.set(Calendar.MINUTE, min);
        setcalendar.set(Calendar.SECOND, 0);
        setcalendar.set(Calendar.MILLISECOND, 0);
        // A time already past today moves to tomorrow. For example, at 14:00 a request for 9:30
        // sets the first alarm to 9:30 the next day.
        if (setcalendar.before(Calendar.getInstance()))
            setcalendar.add(Calendar.DATE, 1);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires on wall-clock time and wakes the device; setRepeating with INTERVAL_DAY
        // repeats every 24 hours, and the system may deliver it inexactly.
        am.setRepeating(AlarmManager.RTC_WAKEUP, setcalendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent(context, cls));
    }

    public static void cancelReminder(Context context, Class<?> cls) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = pendingIntent(context, cls);
        am.cancel(pendingIntent);
        // Cancelling the PendingIntent as well drops the token, so a later getBroadcast creates a
        // new one.
        pendingIntent.cancel();
    }

    private static PendingIntent pendingIntent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // FLAG_UPDATE_CURRENT updates an existing intent's extras. From Android 12 on, a
        // mutability flag such as FLAG_IMMUTABLE must be given.
        return PendingIntent.getBroadcast(context, DAILY_REMINDER_REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
