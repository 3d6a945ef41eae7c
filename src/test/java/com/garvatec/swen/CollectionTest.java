/*
 * Robolectric tests of the phrase collection, its quiz, the exercise rounds and the favourites,
 * run with isPremium set in setUp. Expected values are read through DBHelper from the database the
 * app uses, so most assertions follow the stored data rather than fixed lists, with a few known
 * phrases checked by name. AsyncTask work waits on a paused executor and the main looper only
 * advances inside idle(); click() always adds 500 ms after a tap. Media playback gets a 500 ms
 * stream by default, and one test replaces the provider so the first stream fails.
 */
package com.garvatec.swen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
    private final PausedExecutorService background = new PausedExecutorService();
    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Set before any activity is built, so every screen in these tests starts as premium.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("isPremium", true).commit();
        // the spoken word streams as on a phone
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    private void idle(long millis) {
        background.runAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void click(AppCompatActivity a, int id) {
        a.findViewById(id).performClick();
        idle(500);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Rows the tab lists, as "first|second". */
    private static List<String> listed(AppCompatActivity a, Class<?> tab) {
        // Takes the first attached fragment of the given class and builds each row through the
        // adapter's getView, so the strings are what the list would show, text1 then text2; a null
        // adapter gives an empty list.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (!tab.isInstance(f)) continue;
            ListView lv = f.getView().findViewById(R.id.collectionListView);
            ListAdapter ad = lv.getAdapter();
            List<String> rows = new ArrayList<>();
            for (int i = 0; ad != null && i < ad.getCount(); i++) {
                View row = ad.getView(i, null, lv);
                rows.add(text(row, android.R.id.text1) + "|" + text(row, android.R.id.text2));
            }
            return rows;
        }
        // A tab that is not attached fails the test instead of looking like an empty list.
        throw new AssertionError("tab not shown: " + tab.getSimpleName());
    }

    /** Stored phrases as {_id, cat, Sen0 (English), Sen1 (Swedish)}, in table order. */
    private List<String[]> stored() {
        // Reads the same database the app reads, so rows added by a test through the UI show up
        // here too.
        SQLiteDatabase db = new DBHelper(ctx).getReadableDatabase();
        List<String[]> rows = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT _id, cat, Sen0, Sen1 FROM collection", null)) {
            while (c.moveToNext())
                rows.add(new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3)});
        }
        return rows;
    }

    /**
     * Example: with swedishFirst true, a row whose Sen0 is "Hello!" and Sen1 is "Hej!" becomes
     * "Hej!|Hello!", the form Language0Fragment lists.
     */
    private List<String> phrases(int cat, boolean swedishFirst) {
        List<String> out = new ArrayList<>();
        for (String[] r : stored())
            if (r[1].equals(String.valueOf(cat))) out.add(swedishFirst ? r[3] + "|" + r[2] : r[2] + "|" + r[3]);
        return out;
    }

    // ---- collection ----

    @Test
    public void categoryButtonListsOnlyItsOwnPhrasesInBothTabs() {
        CollectionActivity a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        click(a, R.id.c1Icon);
        assertEquals(View.VISIBLE, a.findViewById(R.id.container).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.quizCardView).getVisibility());
        assertTrue(listed(a, Language0Fragment.class).contains("Hej!|Hello!"));
        // Comparing whole lists checks both order and that no other category's rows appear; the
        // Swedish-first tab is Language0Fragment and the English-first one is Language1Fragment.
        assertEquals(phrases(1, true), listed(a, Language0Fragment.class));
        assertEquals(phrases(1, false), listed(a, Language1Fragment.class));

        // another button replaces the list with its own category (c2Icon is category 5)
        click(a, R.id.c2Icon);
        assertEquals("Directions", ((TextView) a.findViewById(R.id.c2Icon)).getText().toString());
        assertEquals(phrases(5, true), listed(a, Language0Fragment.class));
        assertTrue(listed(a, Language1Fragment.class).contains("Where is the station?|Var ligger stationen?"));
    }

    @Test
    public void shippedPhrasesFillEveryCategoryInOneRun() {
        List<String[]> rows = stored();
        Map<String, Integer> count = new HashMap<>();
        String previous = "";
        for (String[] r : rows) {
            // A category met again after a different one means its rows are not contiguous.
            // Example: categories 1, 1, 2, 1 fail on the last row, since 1 is already counted and
            // differs from the previous 2.
            if (!r[1].equals(previous)) assertFalse("category split: " + r[1], count.containsKey(r[1]));
            count.merge(r[1], 1, Integer::sum);
            previous = r[1];
        }
        assertFalse("category 0 is the user's own", count.containsKey("0"));
        // Every category from 1 to 23 needs at least four stored phrases; numbers above 23 are not
        // checked.
        for (int cat = 1; cat <= 23; cat++)
            assertTrue("category " + cat, count.getOrDefault(String.valueOf(cat), 0) >= 4);
    }

    @Test
    public void quizMarksRightAndWrongAndMovesOn() {
        CollectionActivity a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        TextView question = a.findViewById(R.id.quizQuestion);
        TextView[] options = {a.findViewById(R.id.quizOption1), a.findViewById(R.id.quizOption2)};
        View right = a.findViewById(R.id.quizAnswerTrueIV), wrong = a.findViewById(R.id.quizAnswerWrongIV);

        // phrase -> {cat, its translation, language}
        Map<String, String[]> pair = new HashMap<>();
        // Each phrase maps to its category, its translation and the column it came from; a phrase
        // stored twice keeps the entry of its last row.
        for (String[] r : stored()) {
            pair.put(r[2], new String[]{r[1], r[3], "en"});
            pair.put(r[3], new String[]{r[1], r[2], "sv"});
        }
        // Repeated 150 times: each question must offer its translation as the right option and, as
        // the wrong one, a different phrase from the same category in the same language.
        for (int i = 0; i < 150; i++) {
            a.nextQuizQuestion();
            String[] q = pair.get(question.getText().toString());
            String trueText = options[a.quizTrueAnswer - 1].getText().toString();
            // With two options and quizTrueAnswer 1 or 2, 2 - quizTrueAnswer is the other index: 1
            // gives index 1 and 2 gives index 0.
            String falseText = options[2 - a.quizTrueAnswer].getText().toString();
            assertEquals(q[1], trueText);
            assertNotEquals(trueText, falseText);
            assertEquals("wrong answer from the same category", q[0], pair.get(falseText)[0]);
            assertEquals("wrong answer in the same language", pair.get(trueText)[2], pair.get(falseText)[2]);
        }

        // A right tap shows the tick and hides the question; 1000 ms of looper time brings the
        // next question back with the tick hidden.
        options[a.quizTrueAnswer - 1].performClick();
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals(View.GONE, wrong.getVisibility());
        assertEquals(View.GONE, question.getVisibility());
        idle(1000);
        assertEquals(View.VISIBLE, question.getVisibility());
        assertEquals(View.GONE, right.getVisibility());

        options[2 - a.quizTrueAnswer].performClick();
        assertEquals(View.VISIBLE, wrong.getVisibility());
        assertEquals(View.GONE, right.getVisibility());
        idle(1000);
        assertEquals(View.VISIBLE, question.getVisibility());
    }

    private void addOwnPhrase(CollectionActivity a, String swedish, String english) {
        click(a, R.id.fabInsertCollection);
        // The fab opens an AlertDialog, taken here from the shadow; the Language0 field gets the
        // Swedish text and Language1 the English.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.Language0EditText)).setText(swedish);
        ((EditText) dialog.findViewById(R.id.Language1EditText)).setText(english);
        // The positive button saves, and 500 ms of idle follows so the lists are updated before
        // the caller checks them.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(500);
    }

    // questions from every category, the user's own ones too: the wrong option is never the right one
    private static void askMany(CollectionActivity a) {
        TextView option1 = a.findViewById(R.id.quizOption1), option2 = a.findViewById(R.id.quizOption2);
        // 1000 questions give the small user category many turns; identical texts in both options
        // would mean the wrong answer came from the same phrase.
        for (int i = 0; i < 1000; i++) {
            a.nextQuizQuestion();
            assertNotEquals(option1.getText().toString(), option2.getText().toString());
        }
    }

    @Test
    public void newVocabularyLandsInMyWordsAndInTheQuiz() {
        CollectionActivity a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        click(a, R.id.c0Icon);
        assertTrue(listed(a, Language0Fragment.class).isEmpty());

        addOwnPhrase(a, "Jag lär mig svenska.", "I am learning Swedish.");
        // The new phrase is stored in category 0, and each tab shows it with its own language
        // first.
        assertEquals(List.of("Jag lär mig svenska.|I am learning Swedish."), listed(a, Language0Fragment.class));
        assertEquals(List.of("I am learning Swedish.|Jag lär mig svenska."), listed(a, Language1Fragment.class));
        askMany(a); // a category of one phrase
        addOwnPhrase(a, "Jag heter Anna.", "My name is Anna.");
        askMany(a); // and of two
    }

    @Test
    public void categoryIconsExpandAndCollapse() {
        CollectionActivity a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        LinearLayout buttons = a.findViewById(R.id.buttonsLL);
        // Each expandIcon tap switches the button row between horizontal and vertical.
        assertEquals(LinearLayout.HORIZONTAL, buttons.getOrientation());
        click(a, R.id.expandIcon);
        assertEquals(LinearLayout.VERTICAL, buttons.getOrientation());
        click(a, R.id.expandIcon);
        assertEquals(LinearLayout.HORIZONTAL, buttons.getOrientation());
        click(a, R.id.expandIcon);
        click(a, R.id.c24Icon); // choosing from the menu folds it
        assertEquals(LinearLayout.HORIZONTAL, buttons.getOrientation());
    }

    // ---- exercise ----

    private ExerciseActivity exercise() {
        // Start-up work gets 100 ms of looper time before a test acts.
        ExerciseActivity a = Robolectric.buildActivity(ExerciseActivity.class).setup().get();
        idle(100);
        return a;
    }

    private String progress(ExerciseActivity a) {
        // The progress text is question number over total, for example "1/10" on the first
        // question.
        return text(a.getWindow().getDecorView(), R.id.currentQuestionTV);
    }

    /**
     * Indexed by option number minus one, matching theAnswer's range of 1 to 6.
     */
    private static final int[] CARDS = {R.id.op1_card_view, R.id.op2_card_view, R.id.op3_card_view,
            R.id.op4_card_view, R.id.op5_card_view, R.id.op6_card_view};

    private void answer(ExerciseActivity a, boolean right) {
        // A wrong answer taps the next card round: theAnswer % 6 maps 1 to 5 onto the following
        // card and 6 onto the first, so it never hits the right one. Example: theAnswer 6 gives
        // index 0, card one. Each answer then gets 2000 ms of looper time.
        a.findViewById(CARDS[right ? a.theAnswer - 1 : a.theAnswer % 6]).performClick();
        idle(2000);
    }

    /**
     * A heart counts as lost when its menu icon was made from the outlined heart drawable, which
     * Robolectric records as the resource the icon was created from.
     */
    private static boolean heartLost(ExerciseActivity a, int id) {
        MenuItem item = ((ActionMenuItemView) a.findViewById(id)).getItemData();
        return shadowOf(item.getIcon()).getCreatedFromResId() == R.drawable.ic_favorite_border_white_24dp;
    }

    @Test
    public void exerciseRoundScoresReportsAndStartsAgain() {
        ExerciseActivity a = exercise();
        click(a, R.id.startButton);
        assertEquals("1/10", progress(a));
        int[] ops = {R.id.op1WordTextView, R.id.op2WordTextView, R.id.op3WordTextView,
                R.id.op4WordTextView, R.id.op5WordTextView, R.id.op6WordTextView};
        for (int op : ops) assertFalse(text(a.getWindow().getDecorView(), op).isEmpty());
        // The option at theAnswer must hold the first question's meaning, the other five just some
        // text.
        assertEquals(a.ques.get(0).qMeaning, text(a.getWindow().getDecorView(), ops[a.theAnswer - 1]));

        // A wrong answer costs the first heart and stays on question 1; the right answer then
        // moves to question 2.
        answer(a, false);
        assertTrue(heartLost(a, R.id.can1ImageView));
        assertFalse(heartLost(a, R.id.can2ImageView));
        assertEquals("1/10", progress(a));
        answer(a, true);
        assertEquals("2/10", progress(a));
        for (int q = 2; q <= 10; q++) answer(a, true);
        // The report says 10/10 although question 1 was first answered wrong, so a miss followed
        // by a right answer still scores.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rep_card_view).getVisibility());
        assertEquals("10/10", text(a.getWindow().getDecorView(), R.id.repText));

        ListView list = a.findViewById(R.id.questionsListView);
        // Tapping the fourth row, position 3, opens WordActivity with that question's id as the
        // "id" extra.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        Intent word = shadowOf(a).getNextStartedActivity();
        assertEquals(WordActivity.class.getName(), word.getComponent().getClassName());
        assertEquals(a.ques.get(3).getID(), word.getStringExtra("id"));

        click(a, R.id.againIcon);
        // againIcon restarts the round: progress back at 1/10, report hidden, hearts refilled.
        assertEquals("1/10", progress(a));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.rep_card_view).getVisibility());
        assertFalse(heartLost(a, R.id.can1ImageView));
    }

    @Test
    public void threeWrongAnswersCostAllHeartsAndLaterWrongOnesMoveOn() {
        ExerciseActivity a = exercise();
        click(a, R.id.startButton);
        answer(a, false);
        answer(a, false);
        assertEquals("1/10", progress(a));
        // Two wrong answers stay on question 1; the third costs the last heart and moves on to
        // question 2.
        answer(a, false);
        assertTrue(heartLost(a, R.id.can3ImageView));
        assertEquals("2/10", progress(a));
        for (int q = 2; q <= 8; q++) answer(a, true);
        // Right answers on 2 to 8 leave progress at 9; with no hearts left, a wrong answer moves
        // straight on to 10 and the next one ends the round, giving 7/10.
        answer(a, false);
        assertEquals("10/10", progress(a));
        answer(a, false);
        assertEquals("7/10", text(a.getWindow().getDecorView(), R.id.repText));
    }

    @Test
    public void favouritesOnlyAsksTheFavouriteWords() {
        ExerciseActivity fresh = exercise();
        // Disabled on a fresh start, since no word is a favourite yet.
        assertFalse(fresh.findViewById(R.id.radioFav).isEnabled());

        // the user marks a word as favourite on its word page
        SQLiteDatabase db = new DBHelper(ctx).getReadableDatabase();
        String id, name;
        // Takes the first word with a translation in the order SQLite returns; its name is what
        // the exercise must ask.
        try (Cursor c = db.rawQuery("SELECT _id, name FROM word w JOIN translation t ON w._id=t.idWord LIMIT 1", null)) {
            c.moveToFirst();
            id = c.getString(0);
            name = c.getString(1);
        }
        WordActivity page = Robolectric.buildActivity(WordActivity.class,
                new Intent(ctx, WordActivity.class).putExtra("id", id)).setup().get();
        // Ticking favCheckBox on the word page stores the favourite that a newly started
        // ExerciseActivity reads.
        click(page, R.id.favCheckBox);

        ExerciseActivity a = exercise();
        assertTrue(a.findViewById(R.id.radioFav).isEnabled());
        click(a, R.id.radioFav);
        // a Swedish favourite and no English one
        assertTrue(a.findViewById(R.id.radio0).isEnabled());
        assertFalse(a.findViewById(R.id.radio1).isEnabled());
        click(a, R.id.startButton);
        // A favourites round asks as many questions as there are favourites, here one.
        assertEquals("1/1", progress(a));
        assertEquals(name, text(a.getWindow().getDecorView(), R.id.exWordTextView));
        answer(a, true);
        assertEquals("1/1", text(a.getWindow().getDecorView(), R.id.repText));

        // the favourite taken back on its page from the list: no question is left to ask
        ListView list = a.findViewById(R.id.questionsListView);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The word page opened from the report list is built from the started intent, and its
        // checkbox is tapped again, which unmarks the word.
        click(Robolectric.buildActivity(WordActivity.class, shadowOf(a).getNextStartedActivity()).setup().get(), R.id.favCheckBox);
        click(a, R.id.againIcon);
        // With no favourite left, the next round ends at once with the report at 0/0.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rep_card_view).getVisibility());
        assertEquals("0/0", text(a.getWindow().getDecorView(), R.id.repText));
    }

    @Test
    public void wordAfterAFailedStreamIsSpoken() {
        List<MediaPlayer> players = new ArrayList<>();
        // Players are collected in creation order, so players.get(0) is the first MediaPlayer
        // made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        int[] streams = {0};
        // The provider returns null only for the first data source, the stream that fails here;
        // every later source gets a 500 ms stream.
        ShadowMediaPlayer.setMediaInfoProvider(source -> streams[0]++ == 0 ? null : new ShadowMediaPlayer.MediaInfo(500, 0));
        ExerciseActivity a = exercise();
        click(a, R.id.startButton);
        answer(a, true); // the right answer's stream fails, then the next question's word streams
        idle(100);
        // Only the first player created is checked: it must be playing the next word after its
        // stream failed.
        assertTrue(players.get(0).isPlaying());
    }
}
