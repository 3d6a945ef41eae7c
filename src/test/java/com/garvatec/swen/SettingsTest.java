/*
 * Robolectric tests drive the settings screen and the home screen, then check what they leave in
 * Android's system services and in the default preferences. The services checked are the alarm
 * manager, the notification manager, the clipboard, the window manager, started services and
 * started activities. Robolectric only records alarms and service starts, so each test takes the
 * recorded intents and runs them itself: it calls the alarm's receiver, builds the watcher service
 * with its start intent, and delivers an activity result. The start helper builds an activity
 * fully and then flushes the main looper. The service field is the only state that outlives a
 * test's body, so tearDown destroys the service if a test built one.
 */
package com.garvatec.swen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatDelegate;

import com.squareup.picasso.PicassoProvider;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The current test's Robolectric application; preferences and all system services in these
     * tests are read from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by the test that builds the watcher service. That test clears it after destroying
     * the service, so tearDown destroys a service once even when an assertion fails partway
     * through.
     */
    private ServiceController<CBWatcherService> service;

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        // The default night mode is process-wide static state that the theme test changes, so it
        // is reset here to keep it out of later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private static void idle() {
        // Runs the tasks now due on the main looper, so work posted by a click, selection or
        // clipboard change has happened before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedPreferences prefs() {
        // The same default preferences file the screens read, so values written here before
        // start() act as settings saved earlier.
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private SettingsActivity start() {
        // setup() takes the activity through create, start, postCreate, resume and visible; idle()
        // then runs what those steps posted.
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        return a;
    }

    private static int hourOf(ShadowAlarmManager.ScheduledAlarm alarm) {
        Calendar c = Calendar.getInstance();
        // The trigger time is turned into an hour of the day in the JVM's default time zone, so an
        // alarm set for 8:00 local time reads 8.
        c.setTimeInMillis(alarm.getTriggerAtMs());
        return c.get(Calendar.HOUR_OF_DAY);
    }

    private Notification notificationTitled(String title) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications())
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) return n;
        // Null when no title matches; tests assert null to show that nothing was posted for a
        // word.
        return null;
    }

    private static void assertOpensHomeWith(Intent intent, String word) {
        // An intent with no component would throw a NullPointerException here rather than fail the
        // assertion.
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(word, intent.getStringExtra("wordName"));
    }

    private static View floatingButton(ShadowWindowManagerImpl wm) {
        // The overlay button is taken to be the first ImageView that was added straight to the
        // window manager; null means no button is on screen.
        for (View v : wm.getViews())
            if (v instanceof ImageView) return v;
        return null;
    }

    @Test
    public void dailyWordAlarmFollowsSwitchAndSpinnerAndItsNotificationSearchesTheWord() throws Exception {
        SettingsActivity a = start();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // With no hour chosen yet, the test expects one daily repeating alarm at hour 12.
        a.findViewById(R.id.dailyNotificationSwitch).performClick();
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(12, hourOf(alarms.peekNextScheduledAlarm()));
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.peekNextScheduledAlarm().getIntervalMs());

        ((Spinner) a.findViewById(R.id.dailyNotificationSpinner)).setSelection(8);
        // Lets any work posted by the selection run before the alarm is read.
        idle();
        // Still one alarm: changing the hour must replace the earlier alarm, not add a second one.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Spinner position 8 is expected to give an alarm at hour 8.
        assertEquals(8, hourOf(alarm));
        // Whatever time the test runs, the first trigger must be in the future, so an hour already
        // past today must be set for the next day.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

        // the alarm goes off: its broadcast reaches the receiver it names
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        ((BroadcastReceiver) Class.forName(fired.getComponent().getClassName()).newInstance()).onReceive(app, fired);
        // The receiver was created by reflection and called directly, because Robolectric records
        // alarms but never fires them. The word it picked is read back from the notification's
        // text.
        Notification n = notificationTitled(app.getString(R.string.daily_word));
        String word = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        // Tapping the notification must open HomeActivity with that same word.
        assertOpensHomeWith(open, word);

        // Picasso.get() takes its context from this provider, so the provider is registered under
        // its manifest authority before HomeActivity is built.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garvatec.swen.com.squareup.picasso");
        // Built with the notification's intent, as a tap would launch it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, open).setup().get();
        idle();
        ListView list = home.findViewById(R.id.wordListView);
        assertEquals(View.VISIBLE, list.getVisibility());
        Cursor c = ((CursorAdapter) list.getAdapter()).getCursor();
        boolean listed = false;
        // Scans the whole cursor. The word must appear under "name" in a row whose _id is below
        // 1000000.
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
            listed |= word.equals(c.getString(c.getColumnIndex("name"))) && c.getLong(c.getColumnIndex("_id")) < 1000000;
        assertTrue(word + " listed", listed);

        // A second click turns the switch off, which must cancel the alarm and leave none
        // scheduled.
        a.findViewById(R.id.dailyNotificationSwitch).performClick();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void searchEverySwitchRunsTheServiceThatTranslatesCopiedWordsAsTheFlagsSay() {
        // The overlay permission is reported as granted, so the switch should start the service at
        // once instead of asking for the permission.
        ShadowSettings.setCanDrawOverlays(true);
        // Saved as off so that the click turns the setting on.
        prefs().edit().putBoolean("everySearch", false).commit();
        SettingsActivity a = start();
        // SDK 35: only "search every" is offered
        assertEquals(View.GONE, a.findViewById(R.id.settingsSuperLL).getVisibility());
        a.findViewById(R.id.searchEverySwitch).performClick();
        // getNextStartedService removes the oldest recorded start request, so this must be the
        // watcher's start intent.
        Intent startIntent = shadowOf(app).getNextStartedService();
        assertEquals(CBWatcherService.class.getName(), startIntent.getComponent().getClassName());
        assertEquals("ACTION_START_FOREGROUND_SERVICE", startIntent.getAction());
        // Robolectric only records startService, so the service is built here from that intent and
        // taken through onCreate and onStartCommand with start id 1.
        service = Robolectric.buildService(CBWatcherService.class, startIntent).create().startCommand(0, 1);
        // Running in the foreground means posting a notification, which the shadow keeps as the
        // last foreground notification.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The capital letter and trailing space check that copied text is trimmed and lower-cased
        // before lookup, as the title "katt" then shows.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "Katt "));
        idle();
        // The toast text is also the failure message, so a failing run shows what was translated.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("cat"));
        Notification n = notificationTitled("katt");
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("cat"));
        assertOpensHomeWith(shadowOf(n.contentIntent).getSavedIntent(), "katt");
        // The window manager's shadow lists the views added as overlays; the floating button is
        // looked for among them.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        View button = floatingButton(wm);
        assertNotNull(button);
        // Clicking the overlay button must start HomeActivity for the last copied word.
        button.performClick();
        assertOpensHomeWith(shadowOf(app).getNextStartedActivity(), "katt");

        // flags as a screen posts them: no toast, no button, notification on
        ServiceMessageEvent event = new ServiceMessageEvent();
        event.setAppForeground(true);
        event.setSuperSearch(true);
        event.setSsButton(false);
        event.setSsToast(false);
        event.setSsNotification(true);
        event.setEverySearch(true);
        // Posted on the default bus that the service is expected to follow; the next copy then
        // shows each flag's effect.
        EventBus.getDefault().post(event);
        // The toast count is taken before the copy, so an unchanged count proves the toast flag
        // was obeyed.
        int toasts = ShadowToast.shownToastCount();
        clipboard.setPrimaryClip(ClipData.newPlainText("", "hund"));
        idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertNotNull(notificationTitled("hund"));
        // Null means the button from the first copy is gone as well, not only that no new button
        // was added.
        assertEquals(null, floatingButton(wm));

        // Turning the switch off must send a stop action; giving it to the same service with start
        // id 2 must make the service stop itself.
        a.findViewById(R.id.searchEverySwitch).performClick();
        Intent stopIntent = shadowOf(app).getNextStartedService();
        assertEquals("ACTION_STOP_FOREGROUND_SERVICE", stopIntent.getAction());
        service.withIntent(stopIntent).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // Destroyed and cleared here so tearDown does not destroy it a second time.
        service.destroy();
        service = null;
        // With the service gone, copying another word must give neither a toast nor a
        // notification.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "bok"));
        idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(null, notificationTitled("bok"));
    }

    @Test
    public void appStartRunsClipboardSearchWhenItIsOn() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garvatec.swen.com.squareup.picasso");
        prefs().edit().putLong("lastTimeRun", System.currentTimeMillis()).commit(); // no settings fetch
        // everySearch was never saved, yet the watcher is expected to start, so the setting must
        // default to on.
        Robolectric.buildActivity(HomeActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CBWatcherService.class.getName(), started.getComponent().getClassName());
        assertEquals("ACTION_START_FOREGROUND_SERVICE", started.getAction());

        prefs().edit().putBoolean("everySearch", false).commit();
        // Saved as off, a second HomeActivity starts no service; the queue is empty because the
        // first request was already taken.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    @Test
    public void searchEveryOnAfterTheOverlayGrantStartsTheServiceAndIsSaved() {
        // Without the overlay permission, the click must open the system permission screen for a
        // result and start no service yet.
        ShadowSettings.setCanDrawOverlays(false);
        prefs().edit().putBoolean("everySearch", false).commit();
        SettingsActivity a = start();
        a.findViewById(R.id.searchEverySwitch).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.getAction());
        assertEquals(null, shadowOf(app).getNextStartedService());

        // The grant is set before the result is delivered, so the activity sees the permission
        // when it handles the result.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(a).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertEquals("ACTION_START_FOREGROUND_SERVICE", shadowOf(app).getNextStartedService().getAction());
        // Read with a default of false, so a value that was never saved fails the check.
        assertTrue(prefs().getBoolean("everySearch", false));
    }

    @Test
    public void speechRateAndThemeAreSavedAndReadBack() {
        SettingsActivity a = start();
        SeekBar seekBar = a.findViewById(R.id.seekBar1);
        // Progress 0 is expected to be saved as "1", so the saved rate never drops below 1, while
        // 15 is saved as "15".
        seekBar.setProgress(0);
        assertEquals("1", prefs().getString("speechRate", ""));
        seekBar.setProgress(15);
        a.findViewById(R.id.themeDayRB).performClick(); // night would make Robolectric recreate the activity endlessly
        idle();
        assertEquals("15", prefs().getString("speechRate", ""));
        // The day theme is stored as 1 under themeMode and applied as MODE_NIGHT_NO.
        assertEquals(1, prefs().getInt("themeMode", 0));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        // A new activity must read the saved values back into the seek bar and the radio buttons.
        SettingsActivity b = start();
        assertEquals(15, ((SeekBar) b.findViewById(R.id.seekBar1)).getProgress());
        assertTrue(((RadioButton) b.findViewById(R.id.themeDayRB)).isChecked());
        assertFalse(((RadioButton) b.findViewById(R.id.themeDefaultRB)).isChecked());
    }

    @Test
    public void dictionaryPlusPageSavesTheTickedDictionariesOnLeaving() {
        // With an other-translations URL saved, the Dictionary Plus button is expected to be
        // visible.
        prefs().edit().putString("otherTranslationsURL", "https://app.settings-host.example/otherTranslations.php").commit();
        SettingsActivity a = start();
        View button = a.findViewById(R.id.dictionaryPlusButton);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        idle();
        // The page is shown in place of the main scroll view, inside the same activity.
        assertEquals(View.VISIBLE, a.findViewById(R.id.fm).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.mainSV).getVisibility());
        LinearLayout dictionaries = a.findViewById(R.id.dictionaryPlusLL);
        // Boxes are picked by child index, so this test depends on the order in which the page
        // lays them out.
        dictionaries.getChildAt(1).performClick(); // de
        dictionaries.getChildAt(3).performClick(); // es
        // Leaving with back must save the ticked codes in list order joined by "+", giving
        // "de+es".
        a.onBackPressed();
        assertEquals("de+es", prefs().getString("dictionaryPlus", ""));
        assertEquals(View.VISIBLE, a.findViewById(R.id.mainSV).getVisibility());

        button.performClick();
        idle();
        // Looked up again because reopening may build new views; the saved value must tick boxes 1
        // and 3 and leave box 2 clear.
        dictionaries = a.findViewById(R.id.dictionaryPlusLL);
        assertTrue(((CheckBox) dictionaries.getChildAt(1)).isChecked());
        assertFalse(((CheckBox) dictionaries.getChildAt(2)).isChecked());
        assertTrue(((CheckBox) dictionaries.getChildAt(3)).isChecked());
    }
}
