/*
 * Robolectric tests for the offline dictionary screens: searching from the home page, word pages
 * with favourites and notes, speech, history, the drawer and the extra translations. AsyncTasks go
 * to a paused executor, so background work runs only when a helper calls idle(). idle() runs those
 * tasks and then advances the main looper so their results reach the views. Rows are read by
 * asking the list adapter for fresh views. Taps return the Intent they started, so the tests check
 * where the user would land without starting the next screen.
 */
package com.garvatec.swen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
    /**
     * Shared by every helper. Robolectric gives each test a fresh application, so preferences and
     * the database do not carry over between tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Holds queued AsyncTask work until idle() runs it, so each assertion sees background results
     * only at known points.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void setUp() {
        // Robolectric does not start content providers by itself, so Picasso's provider is created
        // by hand under the authority Picasso derives from the application id.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garvatec.swen.com.squareup.picasso");
        // Must come before any activity is built, or the tasks it starts would go to the default
        // executor and not wait for idle().
        ShadowPausedAsyncTask.overrideExecutor(background);
        prefs.edit().putLong("lastTimeRun", System.currentTimeMillis()).commit(); // no settings fetch
    }

    /**
     * Runs background work first and the looper second, because results are posted to the main
     * thread. A task started from a result handler stays queued until the next call. The 300 ms
     * also lets short delayed posts run.
     */
    private void idle() {
        background.runAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * A null intent builds the activity with its default launch intent. setup() takes it through
     * create, start, resume and visible before idle() settles its loading.
     */
    private HomeActivity home(Intent intent) {
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        idle();
        return h;
    }

    /**
     * The id travels as a String extra, the form WordActivity reads.
     */
    private WordActivity word(String id) {
        WordActivity w = Robolectric.buildActivity(WordActivity.class,
                new Intent(app, WordActivity.class).putExtra("id", id)).setup().get();
        idle();
        return w;
    }

    /**
     * The action view is expanded first so the SearchView is live. Passing false for submit only
     * changes the text, so the list is refreshed by the app's query-text listener. The tests read
     * the rows straight after, with no idle().
     */
    private static void search(HomeActivity h, String query) {
        MenuItem item = h.menu.findItem(R.id.search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, false);
    }

    /**
     * Passing null as the convert view makes the adapter inflate a new row. Rows can be read even
     * when the ListView has not laid out any children.
     */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Returns an empty list when the adapter has no rows. The tests use this to check that earlier
     * results were cleared.
     */
    private static List<String> names(HomeActivity h) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < h.listView.getCount(); i++) names.add(text(row(h.listView, i), R.id.wordNameTextView));
        return names;
    }

    // taps a row as the user does and returns what it started
    private Intent tap(ListView list, int i) {
        // Passes the same view, position and adapter id that a real tap delivers to the item-click
        // listener. getNextStartedActivity removes the intent it returns, so each tap sees only
        // what it started.
        list.performItemClick(row(list, i), i, list.getAdapter().getItemId(i));
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent tap(View v) {
        v.performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void searchListsPrefixMatchesThenOnlineRowsAndOpensThem() {
        HomeActivity h = home(null);
        // The list stays hidden until something is searched.
        assertEquals(View.GONE, h.listView.getVisibility());
        search(h, "Hu");
        assertEquals(View.VISIBLE, h.listView.getVisibility());
        // Six offline matches, lowercased and in alphabetical order, come before two online rows.
        // Both online rows carry the query text "hu".
        assertEquals(Arrays.asList("hund", "hungrig", "hungry", "hur", "hus", "huvud", "hu", "hu"), names(h));
        assertEquals("Swedish", text(row(h.listView, 0), R.id.wordInfoTextView));
        assertEquals("Translate online from English", text(row(h.listView, 7), R.id.wordInfoTextView));

        Intent page = tap(h.listView, 4);
        assertEquals(WordActivity.class.getName(), page.getComponent().getClassName());
        // Position 4 is "hus", whose word id is 1.
        assertEquals("1", page.getStringExtra("id"));
        Intent online = tap(h.listView, 6);
        assertEquals(OnlineActivity.class.getName(), online.getComponent().getClassName());
        assertEquals("hu", online.getStringExtra("wordName"));
        // The first online row translates from Swedish (language "0") and the second from English
        // (language "1"), matching the info text checked above.
        assertEquals("0", online.getStringExtra("languageID"));
        assertEquals("1", tap(h.listView, 7).getStringExtra("languageID"));
    }

    @Test
    public void offlineSearchKeepsPrefixBoundsAndHasNoOnlineRows() {
        // With no active network the home page lists no online rows.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        HomeActivity h = home(null);
        search(h, "ko"); // kött, kväll, kvinna lie outside [ko, kp)
        // The query "ko" matches only words from "ko" up to, but not including, "kp".
        assertEquals(Arrays.asList("ko"), names(h));
        search(h, "bro");
        assertEquals(Arrays.asList("bror", "brother"), names(h));
        search(h, "brx"); // no match: the old rows go
        assertEquals(Arrays.asList(), names(h));
        search(h, "bro");
        search(h, ""); // nothing looked up yet
        assertEquals(Arrays.asList(), names(h));
        // a word stored through the repository is found by its name once looked up
        Word added = new Word();
        added.wordName = "brygga";
        // The row returned by insert is handed to insertHistory, which marks the word as looked
        // up.
        new WordRepo(app).insertHistory(new WordRepo(app).insert(added));
        // The new word is found by its prefix alongside the bundled words.
        search(h, "bry");
        assertEquals(Arrays.asList("brygga"), names(h));
    }

    @Test
    public void lookedUpWordsComeFirstAndAreListedLatestFirst() {
        // Opening a word page is what records a history entry. Id 117 is opened twice.
        for (String id : new String[]{"93", "117", "57", "48", "117"}) word(id); // huvud, gammal, kaffe, cow, gammal
        HomeActivity h = home(null);
        List<String> lastWords = new ArrayList<>();
        LinearLayout last = h.findViewById(R.id.historyLL);
        for (int i = 0; i < last.getChildCount(); i++) lastWords.add(((TextView) last.getChildAt(i)).getText().toString());
        // The newest entry comes first, and the repeated gammal appears once, at the position of
        // its latest visit.
        assertEquals(Arrays.asList("gammal", "cow", "kaffe", "huvud"), lastWords);
        search(h, "hu");
        assertEquals("huvud", text(row(h.listView, 0), R.id.wordNameTextView));
        // Only the looked-up word shows the history icon, and it is listed first even though
        // "hund" sorts ahead of it.
        assertEquals(View.VISIBLE, row(h.listView, 0).findViewById(R.id.historyImageView).getVisibility());
        assertEquals(View.INVISIBLE, row(h.listView, 1).findViewById(R.id.historyImageView).getVisibility());
        search(h, "");
        // An empty query lists the history in the same newest-first order.
        assertEquals(Arrays.asList("gammal", "cow", "kaffe", "huvud"), names(h));
    }

    @Test
    public void textFromAnotherAppAndTheClipboardIsSearched() {
        // The clipboard is filled before the home page starts, so the paste item can be shown.
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("w", "katt"));
        // Text shared from another app through EXTRA_PROCESS_TEXT is searched as soon as the page
        // opens, lowercased like a typed query.
        HomeActivity h = home(new Intent(app, HomeActivity.class).putExtra(Intent.EXTRA_PROCESS_TEXT, "Bok"));
        assertEquals(View.VISIBLE, h.listView.getVisibility());
        assertEquals(Arrays.asList("bok", "bok", "bok"), names(h));
        // The first row carries word id 7 as its adapter id.
        assertEquals(7, h.listView.getAdapter().getItemId(0));

        MenuItem paste = h.menu.findItem(R.id.pasteButton);
        // The paste item is visible because the clipboard holds plain text.
        assertTrue(paste.isVisible());
        // Selecting the item replaces the search with the clipboard text.
        h.onOptionsItemSelected(paste);
        assertEquals(Arrays.asList("katt", "katt", "katt"), names(h));
    }

    @Test
    public void wordPageShowsTranslationsAndKeepsFavouriteAndNote() {
        WordActivity w = word("111");
        assertEquals("stor", text(w.getWindow().getDecorView(), R.id.wordTextView));
        LinearLayout translations = w.findViewById(R.id.translationsLL);
        // Word 111 (stor) has two translations, each shown as its own child view.
        assertEquals(2, translations.getChildCount());
        assertEquals("big", ((TextView) translations.getChildAt(0)).getText().toString());
        // Each translation is a link to that word's own page.
        assertEquals("141", tap(translations.getChildAt(1)).getStringExtra("id")); // large

        ((CheckBox) w.findViewById(R.id.favCheckBox)).performClick();
        // The favourite count in preferences changes on the click itself.
        assertEquals(1, prefs.getInt("favCount", 0));
        ((EditText) w.findViewById(R.id.noteEditText)).setText("size");
        // The note is stored only when the save button is pressed.
        w.findViewById(R.id.saveNoteButton).performClick();

        // A second page for the same word reads back the stored favourite and note.
        WordActivity again = word("111");
        CheckBox fav = again.findViewById(R.id.favCheckBox);
        assertTrue(fav.isChecked());
        assertEquals("size", ((EditText) again.findViewById(R.id.noteEditText)).getText().toString());
        fav.performClick();
        // Unchecking lowers the count back to 0.
        assertEquals(0, prefs.getInt("favCount", 0));
        assertFalse(((CheckBox) word("111").findViewById(R.id.favCheckBox)).isChecked());
    }

    @Test
    public void wordPageSpeaksWithThePhonesVoiceWhenItHasTheLanguage() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Only a Swedish locale is available to the shadowed TextToSpeech.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("sv", "SE"));
        WordActivity w = word("3"); // hund
        shadowOf(w).clickMenuItem(R.id.speakButton);
        // The word is spoken with the phone's voice, and no network is needed for it.
        assertEquals("hund", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        // no English voice on the phone and offline: no way to speak it
        WordActivity dog = word("4");
        // English has no available voice here, so nothing is spoken.
        shadowOf(dog).clickMenuItem(R.id.speakButton);
        assertEquals(null, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        // The connection message is shown after idle() runs the queued work.
        idle();
        // The message is shown as a snackbar on the page.
        assertEquals(app.getString(R.string.connection_problem), text(dog.getWindow().getDecorView(), R.id.snackbar_text));
    }

    @Test
    public void homePageOpensWordOfTheDayLastWordsAndFavourites() {
        ((CheckBox) word("5").findViewById(R.id.favCheckBox)).performClick(); // katt
        HomeActivity h = home(null);

        TextView wordOfDay = h.findViewById(R.id.wordOfDayTV);
        Intent page = tap(wordOfDay);
        // The word of the day can be any word, so the test looks up the opened id in the
        // repository instead of expecting a fixed word.
        assertEquals(wordOfDay.getText().toString(),
                new WordRepo(app).getWordById(Integer.parseInt(page.getStringExtra("id"))).wordName);
        LinearLayout last = h.findViewById(R.id.historyLL);
        // Only katt has been opened, so history holds one entry.
        assertEquals(1, last.getChildCount());
        assertEquals("katt", ((TextView) last.getChildAt(0)).getText().toString());
        assertEquals("5", tap(last.getChildAt(0)).getStringExtra("id"));

        Intent favourites = tap(h.findViewById(R.id.favButton));
        assertEquals(FavActivity.class.getName(), favourites.getComponent().getClassName());
        // The favourites page is built from the intent the button started.
        FavActivity fav = Robolectric.buildActivity(FavActivity.class, favourites).setup().get();
        idle();
        ListView list = fav.findViewById(R.id.favListView);
        assertEquals(1, list.getCount());
        assertEquals("katt", text(row(list, 0), R.id.word2NameTextView));
        // The second line shows the translations followed by "...".
        assertEquals("cat...", text(row(list, 0), R.id.translationsNameTextView));
        Intent favPage = tap(list, 0);
        assertEquals(WordActivity.class.getName(), favPage.getComponent().getClassName());
        assertEquals("5", favPage.getStringExtra("id"));
    }

    @Test
    public void drawerAboutShowsTheAboutPage() {
        HomeActivity h = home(null);
        ((NavigationView) h.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_about, 0);
        // The fragment swap from the drawer finishes on the main looper.
        idle();
        Fragment page = h.getSupportFragmentManager().findFragmentById(R.id.fm);
        assertTrue(page instanceof AboutFragment);
        // The About page shows the version with a "V:" prefix.
        assertEquals("V:2.1.9", text(page.getView(), R.id.aboutVersionTV));
        assertEquals("About", h.getTitle().toString());
        ((NavigationView) h.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_dictionary, 0);
        // Choosing the dictionary again restores the home title.
        assertEquals(h.getString(R.string.title_activity_home), h.getTitle().toString());
    }

    @Test
    public void dictionaryPlusListsTheWordsOtherTranslations() throws Exception {
        // A local backend is served on port 443 for the settings fetch. It is stopped in the
        // finally block so later tests can bind the port even after a failure.
        BackendStandIn standIn = BackendStandIn.start(443);
        try {
            // doInBackground is called directly, so the settings are fetched and stored before the
            // next step runs.
            new GetAppSettings(app).doInBackground();
            // Written after the fetch, so the fetched settings cannot overwrite it.
            prefs.edit().putString("dictionaryPlus", "de+fr").commit();
            LinearLayout other = word("3").findViewById(R.id.otherTranslationsLL); // hund
            assertEquals(View.VISIBLE, other.getVisibility());
            // Child 0 is not checked. The two language rows follow it, each labelled with its
            // language code in brackets.
            assertEquals(3, other.getChildCount());
            assertEquals("Hund (de)", ((TextView) other.getChildAt(1)).getText().toString());
            assertEquals("chien (fr)", ((TextView) other.getChildAt(2)).getText().toString());
        } finally {
            standIn.stop();
        }
    }
}
