/*
 * Robolectric tests for online translation, run against a local BackendStandIn that each test
 * starts on port 443 and tearDown stops. Settings are fetched by calling GetAppSettings directly
 * before the screens open. Background work runs on real threads, except in the speech test, which
 * swaps in a paused executor. until() therefore combines real sleeps with main-looper advances and
 * polls a condition. saved() reads the app's SQLite online table to confirm that translations are
 * stored. Several tests stop the backend partway through to show that a stored translation is read
 * back, or that a failure offers Retry.
 */
package com.garvatec.swen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
    /**
     * Used as the root for the first two translators so that their requests fail.
     */
    private static final String MISSING = "https://app.settings-host.example/missing?";
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Set to null when a test has already stopped the backend, so tearDown does not stop it again.
     */
    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garvatec.swen.com.squareup.picasso");
        standIn = BackendStandIn.start(443);
    }

    @After
    public void tearDown() {
        if (standIn != null) standIn.stop();
    }

    // Runs the main looper, 100 ms at a time, while background tasks answer, until done (10 s at most)
    private static void until(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 50 ms of real time for background threads, then advances the main
        // looper 100 ms to deliver their results.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Asserts once more after the loop, so a condition that never became true fails the test.
        assertTrue(done.getAsBoolean());
    }

    private void fetchSettings() {
        // Runs on the test thread. Settings such as googleUrlRoot are in preferences before the
        // next activity reads them.
        new GetAppSettings(app).doInBackground();
    }

    private static Intent online(String word, String languageID) {
        return new Intent(RuntimeEnvironment.getApplication(), OnlineActivity.class)
                .putExtra("wordName", word).putExtra("languageID", languageID);
    }

    // Starts OnlineActivity and returns its translation once shown
    private static OnlineActivity openOnline(Intent intent) throws InterruptedException {
        OnlineActivity a = Robolectric.buildActivity(OnlineActivity.class, intent).setup().get();
        // The translation view exists only once the result is shown, so its presence is the signal
        // to stop waiting.
        until(() -> a.findViewById(R.id.onlineTranslationTextView) != null);
        return a;
    }

    private static String translationOf(Activity a) {
        return ((TextView) a.findViewById(R.id.onlineTranslationTextView)).getText().toString();
    }

    private String saved(String text) {
        SQLiteDatabase db = new DBHelper(app).getReadableDatabase();
        // The text is passed as a bound argument. Phrases with apostrophes match exactly as typed.
        Cursor c = db.rawQuery("SELECT translation FROM online WHERE text = ?", new String[]{text});
        // Returns null when no row was stored for that text.
        String translation = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        db.close();
        return translation;
    }

    private static <T extends Activity> Intent nextStarted(T a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void searchListOnlineRowTranslatesSavesAndReadsBackOffline() throws Exception {
        // The settings must be present before the home page builds its online rows.
        fetchSettings();
        // A "wordName" extra starts the home page with that search already run.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("wordName", "fjäril")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = home.findViewById(R.id.wordListView);
        ListAdapter adapter = list.getAdapter();
        View swedishRow = null;
        int position = 0;
        // Searches all rows for the online row (adapter id 1000000) whose language label is "0",
        // the Swedish one. If several match, the last one is kept.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (adapter.getItemId(i) == 1000000
                    && ((TextView) row.findViewById(R.id.languageIDTV)).getText().toString().equals("0")) {
                swedishRow = row;
                position = i;
            }
        }
        // The click passes the same id the adapter reports, as a real tap would.
        list.performItemClick(swedishRow, position, 1000000);
        Intent intent = nextStarted(home);

        OnlineActivity a = openOnline(intent);
        assertEquals("butterfly", translationOf(a));
        // The translation is stored under the source word.
        assertEquals("butterfly", saved("fjäril"));
        // the example sentences and the video come as tabs after the translation
        TabLayout tabs = a.findViewById(R.id.tabs);
        // The tabs arrive after the translation is shown, so the test waits for all three.
        until(() -> tabs.getTabCount() == 3);
        assertEquals(app.getString(R.string.example), tabs.getTabAt(1).getText().toString());
        assertEquals(app.getString(R.string.video), tabs.getTabAt(2).getText().toString());
        shadowOf(a).clickMenuItem(R.id.onlineCopyButton);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the source word on the clipboard, not the translation.
        assertEquals("fjäril", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // With the backend gone, reopening the same intent can only show the stored translation.
        standIn.stop();
        standIn = null;
        OnlineActivity again = openOnline(intent);
        assertEquals("butterfly", translationOf(again));
    }

    @Test
    public void phraseWithAnApostropheIsTranslatedSavedAndReadBackAsTyped() throws Exception {
        fetchSettings();
        Intent intent = online("it's raining", "1");
        assertEquals("det regnar", translationOf(openOnline(intent)));
        // Stored under the exact text with its apostrophe.
        assertEquals("det regnar", saved("it's raining"));
        standIn.stop();
        standIn = null;
        assertEquals("det regnar", translationOf(openOnline(intent)));
    }

    @Test
    public void speakingAfterAFailedStreamStreamsTheWordAgain() throws Exception {
        fetchSettings();
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer the app creates, so the first one can be checked after both
        // taps.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        OnlineActivity a = openOnline(online("nyckel", "0"));
        // Installed after the page has loaded, so only the work started by the speak taps waits
        // for runAll().
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        // no voice on the phone: the word streams; the first stream fails, the second plays
        int[] streams = {0};
        // The first data source gets no media info, so that stream fails. Every later one gets a
        // 500 ms clip with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> streams[0]++ == 0 ? null : new ShadowMediaPlayer.MediaInfo(500, 0));
        // Each tap runs its queued background work and then delivers the results on the main
        // looper.
        for (int tap = 0; tap < 2; tap++) {
            shadowOf(a).clickMenuItem(R.id.onlineSpeakButton);
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the retry the first player created is playing, so the failed stream did not leave
        // it unusable.
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void failingTranslatorsFallThroughAndUnknownWordReloadsSettings() throws Exception {
        fetchSettings();
        // The fetched root is kept so the test can tell when the settings are fetched again.
        String googleUrlRoot = prefs.getString("googleUrlRoot", "");
        // Committed after the fetch, so the first two translators in order now fail.
        prefs.edit().putString("googleUrlRoot", MISSING).putString("bingUrlRoot", MISSING).commit();

        // google and bing fail, yandex (third in order) answers
        assertEquals("key", translationOf(openOnline(online("nyckel", "0"))));
        // The answer from the fallback translator is stored like any other.
        assertEquals("key", saved("nyckel"));

        // no translator knows the word: nothing is saved or shown, and the settings are fetched again
        OnlineActivity a = Robolectric.buildActivity(OnlineActivity.class, online("qwerty", "0")).setup().get();
        // The bad roots are replaced only by a fresh settings fetch, so the restored google root
        // shows that the fetch happened.
        until(() -> googleUrlRoot.equals(prefs.getString("googleUrlRoot", "")));
        // Gives the posted result handling time to finish before nothing being stored is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(null, saved("qwerty"));
        // The translation container stays hidden when there is no translation.
        assertEquals(View.GONE, a.findViewById(R.id.container).getVisibility());
        // tried again with the reloaded settings, none knows it: the dead end offers Retry
        until(() -> a.retryButton.getVisibility() == View.VISIBLE);
    }

    @Test
    public void connectionProblemShowsRetryThatTranslatesOnceTheServicesAnswer() throws Exception {
        fetchSettings();
        // The backend is stopped after the settings fetch, so only the translation requests fail.
        standIn.stop();
        OnlineActivity a = Robolectric.buildActivity(OnlineActivity.class, online("nyckel", "0")).setup().get();
        until(() -> a.retryButton.getVisibility() == View.VISIBLE);
        // The spinner is hidden once Retry is offered.
        assertEquals(View.GONE, a.simpleProgressBar.getVisibility());
        assertEquals(app.getString(R.string.connection_problem), ((TextView) a.findViewById(R.id.snackbar_text)).getText().toString());

        // A new backend on the same port lets the retry succeed.
        standIn = BackendStandIn.start(443);
        a.retryButton.performClick();
        // The button is hidden as soon as it is clicked, but as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, a.retryButton.getVisibility());
        until(() -> a.findViewById(R.id.onlineTranslationTextView) != null);
        assertEquals("key", translationOf(a));
    }

    @Test
    public void translatorScreenOpensOnlineTranslationOfTypedText() throws Exception {
        fetchSettings();
        TranslatorActivity t = Robolectric.buildActivity(TranslatorActivity.class).setup().get();
        ((EditText) t.findViewById(R.id.translatorEditText)).setText(" Good morning ");
        // Choosing this radio button gives a Swedish result for the English text.
        t.findViewById(R.id.translatorRadio1).performClick();
        t.findViewById(R.id.translateButton).performClick();

        assertEquals("god morgon", translationOf(openOnline(nextStarted(t))));
    }

    @Test
    public void staleSettingsAreFetchedAfterFiveSecondsAndShowRcItemOnNextStart() throws Exception {
        // fresh settings are kept
        long fresh = System.currentTimeMillis() - 3600000L;
        prefs.edit().putLong("lastTimeRun", fresh).putInt("hoursToUpdateSettings", 24).commit();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Six seconds of looper time plus a real pause would cover the delayed fetch, yet the
        // timestamp stays the same.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Thread.sleep(500);
        assertEquals(fresh, prefs.getLong("lastTimeRun", 0));

        // older than hoursToUpdateSettings: fetched 5 s after start
        prefs.edit().putLong("lastTimeRun", System.currentTimeMillis() - 25 * 3600000L).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The RC item stays hidden until settings are fetched.
        assertFalse(nav.getMenu().findItem(R.id.nav_RC).isVisible());
        // At 4.9 s the delayed fetch has not started, so the timestamp is still the old one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        Thread.sleep(300);
        assertTrue(prefs.getLong("lastTimeRun", 0) < fresh);
        // The fetch stores a new timestamp, newer than the one-hour-old mark.
        until(() -> prefs.getLong("lastTimeRun", 0) > fresh);

        // The backend's settings.json is found through the backend.data system property and
        // compared with every stored setting.
        Map<String, Object> settings = new Gson().fromJson(
                new FileReader(System.getProperty("backend.data") + "/settings.json"), Map.class);
        for (Map.Entry<String, Object> e : settings.entrySet()) {
            // Gson reads JSON numbers as Double, so each stored int is widened to double before
            // the comparison.
            Object stored = e.getValue() instanceof String ? prefs.getString(e.getKey(), null)
                    : (Object) (double) prefs.getInt(e.getKey(), -1);
            assertEquals(e.getKey(), e.getValue(), stored);
        }

        // The RC item is built when the home page starts, so it appears only on the next start,
        // titled with rcText followed by " AD".
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MenuItem rc = ((NavigationView) next.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_RC);
        assertTrue(rc.isVisible());
        assertEquals(settings.get("rcText") + " AD", rc.getTitle().toString());
    }
}
