/*
 * Settings screen that loads stored preferences into switches, a spinner, a seek bar and theme
 * radio buttons, and writes each change back to the default SharedPreferences. Changes to the
 * search-related switches are also pushed to a background watcher service, both by posting a
 * ServiceMessageEvent on the EventBus and by starting or stopping that service with an action
 * intent. Turning on a feature that draws over other apps first sends the user to the system
 * overlay-permission screen. onActivityResult then either rolls the switch back or completes the
 * change, using the forEvery flag to know which switch asked. A dictionary-plus fragment can
 * replace the scrolling settings view, and its text is saved on pause, back or up navigation,
 * while a daily reminder hour is kept in LocalData and scheduled through NotificationScheduler.
 */
package com.garvatec.swen;

import android.accounts.AccountManager;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.garvatec.swen.billing.ui.MainActivity;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class SettingsActivity extends AppCompatActivity {
    /**
     * These view fields are filled in by initializeVariables, which onCreate must call before
     * attaching any listener that uses them.
     */
    Switch superSearchSwitch;
    Switch ssButtonSwitch;
    Switch ssNotificationSwitch;
    Switch ssToastMessageSwitch;
    Switch searchEverySwitch;
    Switch dailyNotificationSwitch;
    Spinner dailyNotificationSpinner;
    TextView buttonPremium;
    TextView buttonRestore;
    ScrollView mainSV;
    LinearLayout dotsLL;
    FrameLayout fl;
    SeekBar seekBar;
    /**
     * Holds the reminder on/off state and hour; it is created in onCreate before the reminder
     * switch and spinner read from it.
     */
    LocalData localData;

    static final String TAG = "GARVATEC";
    /**
     * Checked in onActivityResult after an account pick; a value of 1 continues on to the billing
     * screen.
     */
    int currentOpenType = 0;

    // request code for the purchase flow
    static final int RC_REQUEST = 10001;

    /**
     * Request code for the overlay-permission screen; onActivityResult matches on it to resolve a
     * pending ssButton or everySearch toggle.
     */
    public static final int REQUEST_CODE = 5469;

    // does the user have premium account?
    boolean mIsPremium = false;

    // Does the user have an active subscription to the premium account?
    boolean mSubscribed = false;

    // Will the subscription auto-renew?
    boolean mAutoRenewEnabled = false;

    // Subscription SKUs
    String mSubscriptionSku = "";
    String mFirstChoiceSku = "";
    String mSecondChoiceSku = "";

    // Constants for premium SKUs
    static final String SKU_MONTHLY = "mon1";
    static final String SKU_YEARLY = "year1";
    static final String SKU_PREMIUM = "life1";

    // Google Acc
    String accountName = "";

    String mSelectedSubscriptionPeriod = "";

    private static final int REQUEST_CODE_EMAIL = 1;

    /**
     * Records which switch launched the overlay-permission request: true for searchEverySwitch and
     * false for ssButtonSwitch. onActivityResult reads it to decide which switch to roll back or
     * complete.
     */
    boolean forEvery = false;

    /**
     * Each index is an hour of the day, so the spinner position, the array index and the hour all
     * match, from 0 to 23; onCreate fills both arrays.
     */
    String[] dailyNotificationArray = new String[24];
    int[] dailyNotificationArrayInt = new int[24];
    /**
     * Mirrors the daily reminder switch; the spinner handler only reschedules while it is true.
     */
    boolean ReminderStatus;

    private AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.5F);

    /**
     * Plus-separated dictionary-plus text held in memory; it is loaded from the "dictionaryPlus"
     * preference in onCreate and written back by saveDictionaryPlus.
     */
    public String dictionaryPlusSA = "";
    /**
     * Gates the save in onPause and onSupportNavigateUp.
     */
    public boolean isDictionaryPlusUpdated = false;

    AlertDialog dialog;

    ViewPager inAppViewPager;
    TextView[] mDots;
    /**
     * Index of the next page the auto-advance runnable will show; it wraps back to 0 after the
     * last dot.
     */
    int currentPage = 0;
    String mon1Price, year1Price, life1Price;
    /**
     * Shared with addDotsIndicator, which clears all pending messages on it before posting the
     * next auto-advance, so only one advance is queued at a time.
     */
    Handler handler = new Handler();

    /**
     * True while the dictionary-plus fragment covers the settings; back and up navigation check it
     * to close the fragment instead of leaving the activity.
     */
    Boolean isDPlusShown = false;

    /**
     * Each page selection redraws the dots and, through addDotsIndicator, queues the next
     * automatic page change.
     */
    ViewPager.OnPageChangeListener viewListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            addDotsIndicator(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        localData = new LocalData(getApplicationContext());

        Button dictionaryPlusButton = findViewById(R.id.dictionaryPlusButton);
        // The dictionary-plus entry is shown only when the application object reports the feature
        // as active.
        boolean isDPlusActive = ((GarvatecApp) getApplication()).getIsDictionaryPlusActive();
        if (isDPlusActive)
            dictionaryPlusButton.setVisibility(View.VISIBLE);
        else
            dictionaryPlusButton.setVisibility(View.GONE);

        dictionaryPlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Swaps the fragment into the R.id.fm container, then hides the scroll view so
                // only the fragment is visible; isDPlusShown lets back and up navigation undo
                // this.
                FragmentManager fm = getSupportFragmentManager();
                DictionaryPlusSettingsFragment dictionaryPlusSettingsFragment = new DictionaryPlusSettingsFragment();
                fm.beginTransaction().replace(R.id.fm, dictionaryPlusSettingsFragment).commit();
                fl.setVisibility(View.VISIBLE);
                mainSV.setVisibility(View.GONE);
                isDPlusShown = true;
            }
        });

        // Must run before the lines below, which set checked states on the views it looks up.
        initializeVariables();
        // Loads the stored dictionary-plus text, so a later save without edits writes back the
        // same value.
        getDictionaryPlusSASP();

        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
        // A missing or non-numeric stored value makes parseInt throw, leaving the default of 10.
        int speedRate = 10;
        try {
            speedRate = Integer.parseInt(settings.getString("speechRate", ""));
        } catch (Exception e) {
        }

        // Every super-search flag defaults to true when unset, so a fresh install shows them all
        // on.
        boolean superSearch = settings.getBoolean("superSearch", true);
        boolean ssNotification = settings.getBoolean("ssNotification", true);
        boolean ssToast = settings.getBoolean("ssToast", true);
        boolean ssButton = settings.getBoolean("ssButton", true);
        boolean everySearch = settings.getBoolean("everySearch", true);
        int themeMode = settings.getInt("themeMode", 0);

        // Checked states are set here before any listener is attached, so loading them does not
        // write preferences or post events.
        ReminderStatus = localData.getReminderStatus();
        dailyNotificationSwitch.setChecked(ReminderStatus);

        // The super-search controls exist only up to Android 9 (API 28); on later versions their
        // section is hidden and these switches get no listeners.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            superSearchSwitch.setChecked(superSearch);
            ssButtonSwitch.setChecked(ssButton);
            ssToastMessageSwitch.setChecked(ssToast);
            ssNotificationSwitch.setChecked(ssNotification);

            // Master switch: it saves its own flag, posts one event with all four flags equal to
            // the new state, then forces the three sub-switches to match. Each forced change that
            // actually flips a sub-switch runs that switch's listener too, so turning the master
            // on can reach ssButtonSwitch's overlay-permission request.
            superSearchSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit();
                    editor.putBoolean("superSearch", isChecked);
                    editor.apply();

                    ServiceMessageEvent event = new ServiceMessageEvent();
                    event.setAppForeground(true);
                    event.setSuperSearch(isChecked);
                    event.setSsButton(isChecked);
                    event.setSsToast(isChecked);
                    event.setSsNotification(isChecked);
                    EventBus.getDefault().post(event);
                    ssButtonSwitch.setChecked(isChecked);
                    ssToastMessageSwitch.setChecked(isChecked);
                    ssNotificationSwitch.setChecked(isChecked);

                    // The watcher service follows the master state through an action intent,
                    // separately from the event posted above.
                    if (isChecked)
                        startSuperSearch();
                    else
                        stopSuperSearch();
                }
            });

            ssButtonSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // uniSwitch marks that the change can be committed now. It stays false only
                    // while waiting for the overlay permission, so nothing is saved or posted in
                    // that case and onActivityResult finishes the job.
                    boolean uniSwitch = false;
                    if (isChecked) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(SettingsActivity.this)) {
                            forEvery = false;
                            checkDrawOverlayPermission();
                        } else {
                            uniSwitch = true;
                            // With permission already granted, a preview of the floating button
                            // appears for three seconds and the master switch is forced on, which
                            // cascades to the other sub-switches if it was off.
                            showButton();
                            superSearchSwitch.setChecked(true);
                        }
                    } else
                        uniSwitch = true;

                    if (uniSwitch) {
                        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putBoolean("ssButton", isChecked);
                        editor.apply();

                        // The other flags are read back from preferences so the posted event
                        // carries the full current state, not just the changed flag; everySearch
                        // is included here, unlike in the master switch's event.
                        boolean superSearch = settings.getBoolean("superSearch", true);
                        boolean ssToast = settings.getBoolean("ssToast", true);
                        boolean ssNotification = settings.getBoolean("ssNotification", true);
                        boolean everySearch = settings.getBoolean("everySearch", true);

                        ServiceMessageEvent event = new ServiceMessageEvent();
                        event.setAppForeground(true);
                        event.setSuperSearch(superSearch);
                        event.setSsButton(isChecked);
                        event.setSsToast(ssToast);
                        event.setSsNotification(ssNotification);
                        event.setEverySearch(everySearch);
                        EventBus.getDefault().post(event);
                    }
                }
            });

            ssToastMessageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Same pattern as the button switch: write this flag, read the rest and post a
                    // full event. Turning it on also forces the master on and shows a sample
                    // toast.
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("ssToast", isChecked);
                    editor.apply();

                    boolean superSearch = settings.getBoolean("superSearch", true);
                    boolean ssNotification = settings.getBoolean("ssNotification", true);
                    boolean ssButton = settings.getBoolean("ssButton", true);
                    boolean everySearch = settings.getBoolean("everySearch", true);

                    ServiceMessageEvent event = new ServiceMessageEvent();
                    event.setAppForeground(true);
                    event.setSuperSearch(superSearch);
                    event.setSsButton(ssButton);
                    event.setSsToast(isChecked);
                    event.setSsNotification(ssNotification);
                    event.setEverySearch(everySearch);
                    EventBus.getDefault().post(event);

                    if (isChecked) {
                        superSearchSwitch.setChecked(true);
                        Toast.makeText(getBaseContext(), getResources().getString(R.string.example), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Writes this flag, reads the others and posts an event; turning it on forces the
            // master on and posts a sample notification. This event does not set everySearch,
            // unlike the button and toast events.
            ssNotificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("ssNotification", isChecked);
                    editor.apply();

                    boolean superSearch = settings.getBoolean("superSearch", true);
                    boolean ssToast = settings.getBoolean("ssToast", true);
                    boolean ssButton = settings.getBoolean("ssButton", true);
                    boolean everySearch = settings.getBoolean("everySearch", true);

                    ServiceMessageEvent event = new ServiceMessageEvent();
                    event.setAppForeground(true);
                    event.setSuperSearch(superSearch);
                    event.setSsButton(ssButton);
                    event.setSsToast(ssToast);
                    event.setSsNotification(isChecked);
                    EventBus.getDefault().post(event);

                    if (isChecked) {
                        superSearchSwitch.setChecked(true);
                        showNotification();
                    }
                }
            });
        } else {
            LinearLayout ss = findViewById(R.id.settingsSuperLL);
            ss.setVisibility(View.GONE);
        }
        // Set before the listener exists, so loading the stored state does not start or stop the
        // service.
        searchEverySwitch.setChecked(everySearch);
        searchEverySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same overlay gate as the button switch, but with forEvery set to true so the
                // permission result is applied to this switch.
                boolean uniSwitch = false;
                if (isChecked) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getApplicationContext())) {
                        forEvery = true;
                        checkDrawOverlayPermission();
                    } else {
                        uniSwitch = true;

                        searchEverySwitch.setChecked(true);
                    }
                } else
                    uniSwitch = true;

                // Here the service is started or stopped before the preference is written, and the
                // event carries only the foreground flag and everySearch.
                if (uniSwitch) {
                    if (isChecked)
                        startSuperSearch();
                    else
                        stopSuperSearch();
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("everySearch", isChecked);
                    editor.apply();

                    ServiceMessageEvent event = new ServiceMessageEvent();
                    event.setAppForeground(true);
                    event.setEverySearch(isChecked);
                    EventBus.getDefault().post(event);
                }
            }
        });

        dailyNotificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The spinner is enabled only while the reminder is on. Turning the reminder on
                // schedules it at the stored hour and minute 0, and turning it off cancels the
                // schedule.
                ReminderStatus = isChecked;
                dailyNotificationSpinner.setEnabled(ReminderStatus);
                localData.setReminderStatus(ReminderStatus);
                if (ReminderStatus)
                    NotificationScheduler.setReminder(SettingsActivity.this, NotificationReceiver.class, localData.get_hour(), 0);
                else
                    NotificationScheduler.cancelReminder(SettingsActivity.this, NotificationReceiver.class);
            }
        });

        StringBuilder s;
        int h;
        // Builds labels with a leading zero below 10. For example, i = 7 gives "07", which parses
        // back to h = 7, so slot 7 holds "07:00" and the value 7; i = 15 gives "15:00" in slot 15.
        for (int i = 0; i < 24; i++) {
            s = new StringBuilder();
            s.append(i);
            if (i < 10)
                s.insert(0, "0");

            h = Integer.parseInt(s.toString());
            dailyNotificationArray[h] = s + ":00";
            dailyNotificationArrayInt[h] = i;
        }

        // Looked up only here, after the reminder listener that uses it was attached; that
        // listener runs later on user input, so the field is set by then.
        dailyNotificationSpinner = findViewById(R.id.dailyNotificationSpinner);
        ArrayAdapter<String> itemsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, dailyNotificationArray);
        itemsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dailyNotificationSpinner.setAdapter(itemsAdapter);
        dailyNotificationSpinner.setEnabled(ReminderStatus);
        // The stored hour is used directly as the position, which works because position equals
        // hour; the hour must be from 0 to 23.
        dailyNotificationSpinner.setSelection(localData.get_hour());
        dailyNotificationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // A selection made while the reminder is off is ignored and not saved, so the
                // stored hour stays as it was.
                if (ReminderStatus) {
                    localData.set_hour(dailyNotificationArrayInt[position]);
                    NotificationScheduler.setReminder(SettingsActivity.this, NotificationReceiver.class, dailyNotificationArrayInt[position], 0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Set before the listener is attached, so restoring the value does not rewrite the
        // preference.
        seekBar.setProgress(speedRate);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                // A progress of 0 is saved as 1, so the stored rate is at least 1; dragging to 0
                // stores "1" while the bar itself still shows 0.
                progress = progressValue;
                if (progress == 0)
                    progress = 1;

                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("speechRate", String.valueOf(progress));
                editor.apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Theme choice is offered from Android 9 on, and the section is hidden below that. On
        // Android 9 itself, both this section and the super-search section are visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            RadioButton themeDefault = findViewById(R.id.themeDefaultRB);
            RadioButton themeDay = findViewById(R.id.themeDayRB);
            RadioButton themeNight = findViewById(R.id.themeNightRB);
            // Default is checked first; the switch then moves the check for stored values 1 and 2,
            // and any other value falls to the default case.
            themeDefault.setChecked(true);
            switch (themeMode) {
                case 0:
                default:
                    themeDefault.setChecked(true);
                    break;
                case 1:
                    themeDay.setChecked(true);
                    break;
                case 2:
                    themeNight.setChecked(true);
                    break;
            }
            // Each radio button applies its night mode at once through AppCompatDelegate and
            // stores 0, 1 or 2, the same codes the switch above reads on the next launch.
            themeDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("themeMode", 0);
                    editor.apply();
                }
            });
            themeDay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("themeMode", 1);
                    editor.apply();
                }
            });
            themeNight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("themeMode", 2);
                    editor.apply();
                }
            });
        } else {
            findViewById(R.id.themeLL).setVisibility(View.GONE);
        }

        TextView t = findViewById(R.id.versionTV);
        t.setText("V:2.1.9");

    }

    /**
     * Both start and stop go through startService with an action string, so the service itself
     * decides whether to enter or leave foreground mode.
     */
    public void startSuperSearch() {
        Intent intent = new Intent(SettingsActivity.this, CBWatcherService.class);
        intent.setAction("ACTION_START_FOREGROUND_SERVICE");
        startService(intent);
    }

    /**
     * Stopping is also a startService call; the action tells the service to end its foreground
     * work.
     */
    public void stopSuperSearch() {
        Intent intent = new Intent(SettingsActivity.this, CBWatcherService.class);
        intent.setAction("ACTION_STOP_FOREGROUND_SERVICE");
        startService(intent);
    }

    /**
     * Shows the floating-button preview and schedules hideButton after 3000 ms on a Handler
     * created on the UI thread.
     */
    private void showButton() {
        ImageView button = findViewById(R.id.buttonImageView);
        button.setVisibility(View.VISIBLE);
        Handler handler = new Handler();

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                hideButton();
            }
        };

        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 3000);
    }

    private void hideButton() {
        ImageView button = findViewById(R.id.buttonImageView);
        button.setVisibility(View.GONE);
    }

    /**
     * Posts a sample notification on channel "Test" with id 1, so repeated calls replace the
     * previous one instead of stacking. Tapping it opens this settings screen, and
     * FLAG_UPDATE_CURRENT reuses the pending intent for request code 0.
     */
    private void showNotification() {

        String CHANNEL_ID = "Test";
        NotificationCompat.Builder noBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.drawable.d_notification)
                        .setAutoCancel(true)
                        .setContentTitle(getResources().getString(R.string.example))
                        .setContentText(getResources().getString(R.string.example));

        Intent notificationIntent = new Intent(this, SettingsActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        noBuilder.setContentIntent(contentIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        notificationManager.notify(1, noBuilder.build());
    }

    /**
     * Looks up the views the rest of onCreate relies on and wires up the premium, restore and
     * color-flash behaviour; it must run before any code that touches these fields.
     */
    private void initializeVariables() {
        fl = findViewById(R.id.fm);
        mainSV = findViewById(R.id.mainSV);
        seekBar = findViewById(R.id.seekBar1);

        superSearchSwitch = findViewById(R.id.superSearchSwitch);
        ssButtonSwitch = findViewById(R.id.ssButtonSwitch);
        ssNotificationSwitch = findViewById(R.id.ssNotificationSwitch);
        ssToastMessageSwitch = findViewById(R.id.ssToastSwitch);
        searchEverySwitch = findViewById(R.id.searchEverySwitch);

        buttonPremium = findViewById(R.id.PremiumTV);
        buttonRestore = findViewById(R.id.RestoreTV);

        dailyNotificationSwitch = findViewById(R.id.dailyNotificationSwitch);

        buttonPremium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A tap on the premium entry opens the billing screen without checking the
                // purchase state first.
                Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
                startActivity(intent);

            }
        });

        // The premium button flashes once: a second after setup, its background fades from the
        // dark primary color to the gray over 1500 ms and then stays gray.
        final int primaryColor = getResources().getColor(R.color.colorPrimaryDark);
        final int secondaryColor = getResources().getColor(R.color.whiteGray);

        final ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), primaryColor, secondaryColor);
        colorAnimation.setDuration(1500);

        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                buttonPremium.setBackgroundColor((int) animator.getAnimatedValue());
            }

        });
        Handler handler = new Handler();

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                colorAnimation.start();
            }
        };

        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);

        buttonRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CharSequence message;
                // Restore only reads the locally stored isPremium flag, and the result is shown
                // twice, as a toast and as a dialog.
                if (isPremium()) {
                    message = getText(R.string.hurray);
                    Toast.makeText(SettingsActivity.this, getText(R.string.hurray) + " Premium!", Toast.LENGTH_LONG).show();
                } else {
                    message = getText(R.string.nothingFound);
                    Toast.makeText(SettingsActivity.this, getText(R.string.nothingFound), Toast.LENGTH_LONG).show();
                }
                alert(String.valueOf(message));
            }
        });
    }

    /**
     * Run from onResume, so a premium flag set while the activity was paused shows up when it
     * returns. It only hides views and does not make them visible again.
     */
    private void checkPremium() {
        if (isPremium()) {
            buttonRestore.setVisibility(View.GONE);
            findViewById(R.id.premiumLine).setVisibility(View.GONE);
            buttonPremium.setText("Premium!");
        }
    }

    /**
     * Premium state comes only from the "isPremium" boolean preference, which reads as false when
     * unset.
     */
    private boolean isPremium() {

        boolean isPremium = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isPremium", false);
        return isPremium;
    }

    /**
     * Opens the system overlay-permission screen for this package only when the permission is
     * missing; the answer arrives in onActivityResult under REQUEST_CODE.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void checkDrawOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_CODE);
            }
        }
    }

    /**
     * Rebuilds all four dot views on each call and gives the one at position the primary color, so
     * position must be from 0 to 3. It then replaces any pending auto-advance with one that fires
     * in 5 seconds.
     */
    public void addDotsIndicator(int position) {

        mDots = new TextView[4];
        dotsLL.removeAllViews();

        for (int i = 0; i < mDots.length; i++) {

            mDots[i] = new TextView(this);
            mDots[i].setText(Html.fromHtml("&#8226;"));
            mDots[i].setTextSize(35);
            mDots[i].setTextColor(Color.parseColor("#F8BCD1"));
            dotsLL.addView(mDots[i]);

        }
        if (mDots.length > 0) {
            mDots[position].setTextColor(getResources().getColor(R.color.colorPrimary));
        }

        final Runnable update = new Runnable() {
            public void run() {
                // Wraps before showing a page: with currentPage at 3 it shows page 3 and leaves 4,
                // and the next run sees 4, resets to 0 and shows page 0. Each page shown calls
                // addDotsIndicator again through viewListener, which queues the next step, so the
                // carousel keeps cycling.
                if (currentPage == mDots.length) {
                    currentPage = 0;
                }
                inAppViewPager.setCurrentItem(currentPage++, true);
            }
        };

        handler.removeCallbacksAndMessages(null);

        handler.postDelayed(update, 5*1000);

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Account-picker result: stores the chosen account name, re-enables the premium and
        // restore buttons, and continues to billing when currentOpenType is 1.
        if (requestCode == REQUEST_CODE_EMAIL && resultCode == RESULT_OK) {

            accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);

            buttonPremium.setEnabled(true);
            buttonRestore.setEnabled(true);

            final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit();
            editor.putString("accountName", accountName);
            editor.apply();

            if (currentOpenType == 1)
                startActivity(new Intent(SettingsActivity.this, MainActivity.class));

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requestCode == REQUEST_CODE) {
                // Permission denied: unchecking the switch that asked runs its listener with
                // false, which saves false and posts the change.
                if (!Settings.canDrawOverlays(this)) {
                    if (forEvery)
                        searchEverySwitch.setChecked(false);
                    else
                        ssButtonSwitch.setChecked(false);
                } else {
                    // Permission granted: the flags are saved and a full event is posted here,
                    // because the switch listener skipped that step while the permission was
                    // pending.
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("ssButton", true);
                    if (forEvery)
                        editor.putBoolean("everySearch", true);
                    editor.apply();

                    boolean superSearch = settings.getBoolean("superSearch", true);
                    boolean ssToast = settings.getBoolean("ssToast", true);
                    boolean ssNotification = settings.getBoolean("ssNotification", true);
                    boolean everySearch = settings.getBoolean("everySearch", true);

                    ServiceMessageEvent event = new ServiceMessageEvent();
                    event.setAppForeground(true);
                    event.setSuperSearch(superSearch);
                    event.setSsButton(true);
                    event.setSsToast(ssToast);
                    event.setSsNotification(ssNotification);
                    event.setEverySearch(everySearch);
                    EventBus.getDefault().post(event);

                    if (forEvery) {
                        // the switch is checked already, so its listener does not start the service
                        searchEverySwitch.setChecked(true);
                        startSuperSearch();
                    } else {
                        showButton();
                        superSearchSwitch.setChecked(true);
                    }
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        checkPremium();
    }

    @Override
    protected void onPause() {
        // Dictionary-plus edits are saved on leaving only if isDictionaryPlusUpdated is set.
        if (isDictionaryPlusUpdated)
            saveDictionaryPlus();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Matches running services by fully qualified class name and returns false when none match.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        for (ActivityManager.RunningServiceInfo service : ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Base64-encodes the string's bytes in the platform default charset; the DEFAULT flags wrap
     * lines at 76 characters and add a trailing newline.
     */
    public static String encrypt(String data) {
        return Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
    }

    /**
     * Reverses encrypt by decoding Base64 and building a String in the default charset; input that
     * is not valid Base64 makes decode throw IllegalArgumentException.
     */
    public static String decrypt(String data) {
        return new String(Base64.decode(data, Base64.DEFAULT));
    }

    /**
     * Each character is drawn uniformly from a 37-character set using a non-cryptographic Random;
     * a size of 0 returns an empty string.
     */
    private String getRandomString(int sizeOfRandomString) {
        String ALLOWED_CHARACTERS = "0123456789abcdefghijklmnopqrstuvwxyz=";
        Random random = new Random();
        StringBuilder sb = new StringBuilder(sizeOfRandomString);
        for (int i = 0; i < sizeOfRandomString; ++i)
            sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
        return sb.toString();
    }

    /**
     * Shows a message dialog whose OK button has no listener, so tapping it just dismisses the
     * dialog; the message is also logged under TAG.
     */
    void alert(String message) {
        android.app.AlertDialog.Builder bld = new android.app.AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }

    @Override
    public void onBackPressed() {
        // While the fragment is open, back closes it and saves its text whether or not it was
        // edited; otherwise the default back handling runs and the activity finishes.
        if(isDPlusShown){
            fl.setVisibility(View.GONE);
            mainSV.setVisibility(View.VISIBLE);
            isDPlusShown = false;
            saveDictionaryPlus();
        }else{
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes the fragment like back does, but saves only when isDictionaryPlusUpdated is
        // set; with no fragment open it hands off to onBackPressed. Returning true marks the event
        // as handled.
        if(isDPlusShown){
            fl.setVisibility(View.GONE);
            mainSV.setVisibility(View.VISIBLE);
            isDPlusShown = false;
            if (isDictionaryPlusUpdated)
                saveDictionaryPlus();
        }else
            onBackPressed();
        return true;
    }

    private void saveDictionaryPlus(){
        // Only one leading "+" is removed, so "+cat+dog" becomes "cat+dog", and a value without a
        // leading "+" is saved as it is.
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit();
        // drop the leading separator before saving
        if(dictionaryPlusSA.startsWith("+"))
            dictionaryPlusSA = dictionaryPlusSA.substring(1,dictionaryPlusSA.length());
        editor.putString("dictionaryPlus", dictionaryPlusSA);
        editor.apply();
    }

    /**
     * Replaces the in-memory text that the next save writes; it does not set
     * isDictionaryPlusUpdated.
     */
    public void setDictionaryPlusSA(String s){dictionaryPlusSA = s;}

    /**
     * Loads the stored text into dictionaryPlusSA, or an empty value when none is saved.
     */
    public void getDictionaryPlusSASP(){
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
        dictionaryPlusSA = settings.getString("dictionaryPlus", "");
    }
}
