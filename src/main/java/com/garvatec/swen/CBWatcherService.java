/*
 * Runs as a foreground service that watches the clipboard and looks up copied text in the word
 * database. onCreate reads five switches from the default preferences and registers the clipboard
 * listener and an EventBus subscriber that later changes those switches. onStartCommand either
 * posts the ongoing notification or, given the stop action, ends the service. On each clip change
 * the listener finds a word and, per switch, shows a toast, a notification or a floating button;
 * the notification and the button open HomeActivity with the word's name. onDestroy removes the
 * button and both registrations.
 */
package com.garvatec.swen;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CBWatcherService extends Service {
    static final String CHANNEL_ID = "clipboardSearch";
    static final int FOREGROUND_ID = 101;
    /**
     * One fixed id, so each looked-up word's notification replaces the previous one instead of
     * stacking.
     */
    static final int WORD_NOTIFICATION_ID = 102;

    /**
     * Lookup runs only if superSearch or everySearch is on; ssButton, ssToast and ssNotification
     * choose how a hit is shown. All default to true in onCreate.
     */
    boolean superSearch, ssButton, ssToast, ssNotification, everySearch;
    ClipboardManager clipboardManager;
    WordRepo wordRepo;
    WindowManager windowManager;
    ImageView floatingButton;
    /**
     * Created with the service on the main thread, so runnables posted here touch the overlay from
     * that thread.
     */
    Handler handler = new Handler();

    /**
     * Kept as one instance so hideButton can cancel a pending auto-hide by identity.
     */
    private final Runnable hideButtonRunnable = new Runnable() {
        @Override
        public void run() {
            hideButton();
        }
    };

    private final ClipboardManager.OnPrimaryClipChangedListener listener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            ClipData clip = clipboardManager.getPrimaryClip();
            // Clips without text, such as a bare URI or intent item, are ignored.
            if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null)
                return;
            // Lower-cased and trimmed, so copying "  Word " looks up "word".
            String text = clip.getItemAt(0).getText().toString().toLowerCase().trim();
            if (text.isEmpty() || !(superSearch || everySearch))
                return;
            Cursor cursor = wordRepo.getWordListByKeywordForEverySearch(text, false);
            // On a null cursor nothing is shown.
            if (cursor == null)
                return;
            // Reads the name and Trans_ON columns of the cursor's current row, then closes the
            // cursor before any UI is shown.
            String wordName = cursor.getString(cursor.getColumnIndex("name"));
            String translation = cursor.getString(cursor.getColumnIndex("Trans_ON"));
            cursor.close();

            if (ssToast)
                Toast.makeText(CBWatcherService.this, wordName + ": " + translation, Toast.LENGTH_LONG).show();
            if (ssNotification)
                showWordNotification(wordName, translation);
            // From Android M on, the overlay needs the draw-over-apps permission; without it only
            // the button is skipped, and the toast and notification still appear.
            if (ssButton && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(CBWatcherService.this)))
                showButton(wordName);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        superSearch = settings.getBoolean("superSearch", true);
        ssButton = settings.getBoolean("ssButton", true);
        ssToast = settings.getBoolean("ssToast", true);
        ssNotification = settings.getBoolean("ssNotification", true);
        everySearch = settings.getBoolean("everySearch", true);

        wordRepo = new WordRepo(this);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The listener must be removed from this same manager in onDestroy.
        clipboardManager.addPrimaryClipChangedListener(listener);
        // Lets settings changes reach the running service without restarting it.
        EventBus.getDefault().register(this);

        // On Android O and later the channel must exist before startForeground posts to it;
        // creating an existing channel again does no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.clipboard_search_channel), NotificationManager.IMPORTANCE_LOW));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any other or missing action starts the foreground notification.
        if ("ACTION_STOP_FOREGROUND_SERVICE".equals(intent.getAction())) {
            // Removes the ongoing notification as the service stops.
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.d_notification)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.clipboard_search_on))
                    .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, SettingsActivity.class), PendingIntent.FLAG_IMMUTABLE));
            startForeground(FOREGROUND_ID, builder.build());
        }
        // The system does not recreate the service after killing it; it runs again only when
        // started.
        return START_NOT_STICKY;
    }

    @Subscribe
    public void onMessageEvent(ServiceMessageEvent event) {
        // A null getter leaves that switch as it was, so an event may carry one change only, e.g.
        // just ssToast = false.
        if (event.getSuperSearch() != null) superSearch = event.getSuperSearch();
        if (event.getSsButton() != null) ssButton = event.getSsButton();
        if (event.getSsToast() != null) ssToast = event.getSsToast();
        if (event.getSsNotification() != null) ssNotification = event.getSsNotification();
        if (event.getEverySearch() != null) everySearch = event.getEverySearch();
    }

    private Intent homeIntent(String wordName) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("wordName", wordName);
        // NEW_TASK is required to start an activity from a service; CLEAR_TOP reuses a
        // HomeActivity already in the task and drops activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private void showWordNotification(String wordName, String translation) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.d_notification)
                .setContentTitle(wordName)
                .setContentText(translation)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, WORD_NOTIFICATION_ID, homeIntent(wordName),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(WORD_NOTIFICATION_ID, builder.build());
    }

    private void showButton(final String wordName) {
        // Removes any earlier button and its timer first, so at most one button is on screen.
        hideButton();
        floatingButton = new ImageView(this);
        floatingButton.setImageResource(R.drawable.d_notification);
        floatingButton.setBackgroundResource(R.color.colorAccent);
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button goes away before the word is opened.
                hideButton();
                startActivity(homeIntent(wordName));
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        windowManager.addView(floatingButton, params);
        // Auto-hides after 5000 ms unless tapped or replaced sooner.
        handler.postDelayed(hideButtonRunnable, 5000);
    }

    private void hideButton() {
        // Cancelling first stops an old timer from removing a newer button.
        handler.removeCallbacks(hideButtonRunnable);
        if (floatingButton != null) {
            windowManager.removeView(floatingButton);
            // Cleared so a second call, e.g. the timer after a tap, does nothing.
            floatingButton = null;
        }
    }

    @Override
    public void onDestroy() {
        hideButton();
        clipboardManager.removePrimaryClipChangedListener(listener);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }
}
