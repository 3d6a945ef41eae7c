/*
 * Posts a notification naming one word whenever this broadcast arrives, using the word on the
 * cursor's current row from WordRepo.getWordList. Tapping it opens HomeActivity with that word's
 * name, the same way the clipboard service opens words.
 */
package com.garvatec.swen;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationReceiver extends BroadcastReceiver {
    static final String CHANNEL_ID = "dailyWord";

    @Override
    public void onReceive(Context context, Intent intent) {
        Cursor cursor = new WordRepo(context).getWordList();
        // With no word, nothing is posted.
        if (cursor == null)
            return;
        String wordName = cursor.getString(cursor.getColumnIndex("name"));
        cursor.close();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created on each broadcast; on Android O and later a notification is not
        // shown without it, and repeating the call does no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.daily_word_channel), NotificationManager.IMPORTANCE_DEFAULT));

        Intent homeIntent = new Intent(context, HomeActivity.class);
        homeIntent.putExtra("wordName", wordName);
        // NEW_TASK is needed to start an activity from a receiver's context.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The same request code serves as notification id, so each new word replaces the last
        // notification, and FLAG_UPDATE_CURRENT puts the new wordName into the existing
        // PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, NotificationScheduler.DAILY_REMINDER_REQUEST_CODE,
                homeIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.d_notification)
                .setContentTitle(context.getString(R.string.daily_word))
                .setContentText(wordName)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        notificationManager.notify(NotificationScheduler.DAILY_REMINDER_REQUEST_CODE, builder.build());
    }
}
