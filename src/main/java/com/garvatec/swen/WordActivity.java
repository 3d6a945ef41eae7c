/*
 * Loads one word by the numeric "id" extra, records the visit in history and fills the page: name,
 * optional transcription, translations that link to further word pages, a favourite checkbox, and
 * a note saved through WordRepo.update. The options menu copies the word or speaks it, with the
 * device's text-to-speech when its locale is fully available, else by streaming audio. When
 * preferences hold a Dictionary Plus selection, a background task fetches more translations and
 * adds them below if the page is still open.
 */
package com.garvatec.swen;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

// The word page: the word, its translations, favourite, note, speak and copy, and Dictionary Plus.
public class WordActivity extends AppCompatActivity {

    /**
     * Loaded once in onCreate and shared by the listeners, the menu actions and the background
     * task, which reads wordName and langId.
     */
    Word word;
    WordRepo wordRepo;
    LinearLayout linearLayout;
    private TextToSpeech textToSpeech;
    /**
     * Set by the TTS init callback on failure; until that callback runs it stays false.
     */
    boolean TTSinitError = false;
    Locale locale;
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word);
        linearLayout = findViewById(R.id.word_linear_lay);

        wordRepo = new WordRepo(this);
        // The extra must hold a whole number as text; anything else throws NumberFormatException
        // and the page does not open.
        word = wordRepo.getWordById(Integer.parseInt(getIntent().getStringExtra("id")));
        // Each opening adds a history entry, which the home page reads on its next resume.
        wordRepo.insertHistory(word.wordID);

        ((TextView) findViewById(R.id.wordTextView)).setText(word.wordName);
        TextView transcriptionTV = findViewById(R.id.transcriptionTextView);
        // Null or empty hides the line; otherwise it is shown in square brackets, e.g. "[abc]".
        if (word.transcription == null || word.transcription.isEmpty()) transcriptionTV.setVisibility(View.GONE);
        else transcriptionTV.setText("[" + word.transcription + "]");
        ((TextView) findViewById(R.id.translationsTitleTV)).setText(word.langId == 1 ? R.string.language0Name : R.string.language1Name);

        // The title above names the other language; translationName and translationID are parallel
        // arrays, entry i linking to the word with id translationID[i].
        LinearLayout translationsLL = findViewById(R.id.translationsLL);
        for (int i = 0; i < word.translationName.length; i++) {
            translationsLL.addView(wordLink(word.translationName[i], String.valueOf(word.translationID[i]), translationsLL));
        }

        CheckBox favCheckBox = findViewById(R.id.favCheckBox);
        // Set before the listener is attached, so the initial state does not change favCount.
        favCheckBox.setChecked(word.isFav == 1);
        favCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                word.isFav = isChecked ? 1 : 0;
                wordRepo.updateFav(word);
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(WordActivity.this);
                // favCount moves by one per toggle: up when checked, down when unchecked.
                pref.edit().putInt("favCount", pref.getInt("favCount", 0) + (isChecked ? 1 : -1)).apply();
            }
        });

        final EditText noteEditText = findViewById(R.id.noteEditText);
        noteEditText.setText(word.wordNote);
        findViewById(R.id.saveNoteButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole word record is written back with the new note.
                word.wordNote = noteEditText.getText().toString();
                wordRepo.update(word);
                Snackbar.make(linearLayout, R.string.note_saved, Snackbar.LENGTH_SHORT).show();
            }
        });

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Uses the two-letter codes GarvatecApp stores at start-up: locale1String for langId 1,
        // locale0String otherwise.
        locale = new Locale(pref.getString(word.langId == 1 ? "locale1String" : "locale0String", ""));
        float speechRate;
        try {
            // The preference is in tenths: "10" gives 1.0 and "15" gives 1.5; a non-numeric value
            // falls back to 1.
            speechRate = Integer.parseInt(pref.getString("speechRate", "10")) / 10F;
        } catch (Exception e) {
            speechRate = 1;
        }
        // The application context keeps the engine from holding this activity; onInit arrives
        // later.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.SUCCESS) TTSinitError = true;
            }
        });
        textToSpeech.setSpeechRate(speechRate);

        String dictionaryPlus = pref.getString("dictionaryPlus", "");
        // A background request is made only when dictionaries have been chosen.
        if (!dictionaryPlus.isEmpty()) new getOtherTranslations(this).execute(dictionaryPlus);
    }

    // a word that opens its own word page
    private TextView wordLink(String name, final String id, LinearLayout parent) {
        // Inflated against the parent for layout params but not attached; the caller adds it.
        TextView textView = (TextView) getLayoutInflater().inflate(R.layout.word_link, parent, false);
        textView.setText(name);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a new word page on top of this one, so Back returns here.
                Intent intent = new Intent(WordActivity.this, WordActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        return textView;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.word_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.copyButton:
                copyAction();
                return true;
            case R.id.speakButton:
                speakAction();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void copyAction() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("word", word.wordName));
        showSnackbar(word.wordName, R.drawable.ic_content_copy_white_24dp);
    }

    // speaks with the phone's voice, else streams it as OnlineActivity does
    public void speakAction() {
        // Only LANG_AVAILABLE counts; a locale reported with country or variant gets a different
        // code and falls through to streaming.
        if (!TTSinitError && textToSpeech.isLanguageAvailable(locale) == TextToSpeech.LANG_AVAILABLE) {
            textToSpeech.setLanguage(locale);
            // QUEUE_FLUSH cuts off any speech still playing; the activity's hashCode serves as the
            // utterance id.
            textToSpeech.speak(word.wordName, TextToSpeech.QUEUE_FLUSH, null, hashCode() + "");
        } else if (!isNetworkConnected() || !streamAudio()) {
            showSnackbar(getString(R.string.connection_problem), R.drawable.ic_sentiment_very_dissatisfied_white_18dp);
            return;
        }
        // Reached after speaking or after streaming has been set up.
        showSnackbar(word.wordName, R.drawable.ic_volume_up_white_24dp);
    }

    private boolean streamAudio() {
        // Same choice as the locale: langId 1 uses language12letter.
        String lang = getString(word.langId == 1 ? R.string.language12letter : R.string.language02letter);
        try {
            // Releasing the old player keeps only one alive across repeated taps.
            if (mediaPlayer != null) mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            Map<String, String> info = new HashMap<>();
            info.put("User-Agent", "Mozilla/5.0 (Windows NT 6.3; WOW64; Trident/7.0; rv:11.0) like Gecko");
            // The word is URL-encoded, and its length in chars is sent as textlen.
            mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("http://translate.google.com/translate_tts?q="
                    + URLEncoder.encode(word.wordName, "UTF-8") + "&tl=" + lang + "&total=1&idx=0&textlen="
                    + word.wordName.length() + "&tk=283800&client=tw-ob"), info);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Preparation runs in the background and playback starts in onPrepared; true means the
            // request was set up, not that audio played.
            mediaPlayer.prepareAsync();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void showSnackbar(String text, int icon) {
        Snackbar snackbar = Snackbar.make(linearLayout, text, Snackbar.LENGTH_LONG);
        TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
        // Puts the icon after the message text at its own size.
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
        snackbar.show();
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    protected void onDestroy() {
        // Stops speech and frees the engine, and releases the player, since both would outlive the
        // activity.
        textToSpeech.stop();
        textToSpeech.shutdown();
        if (mediaPlayer != null) mediaPlayer.release();
        super.onDestroy();
    }

    // Dictionary Plus: the word's translations into the chosen dictionaries, from the other translations service
    private static class getOtherTranslations extends AsyncTask<String, Void, ArrayList<String>> {
        /**
         * Weak so a pending request does not keep a closed activity in memory; both phases check
         * it again.
         */
        private WeakReference<WordActivity> activityReference;

        getOtherTranslations(WordActivity context) {
            activityReference = new WeakReference<>(context);
        }

        @Override
        protected ArrayList<String> doInBackground(String... args) {
            WordActivity activity = activityReference.get();
            // No request is made when the activity is gone or finishing.
            if (activity == null || activity.isFinishing()) return null;
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
            ArrayList<String> others = new ArrayList<>();
            try {
                // Parameter names come from preferences; with names a, b and c and args[0]
                // "+de+fr", the query reads a=<code>&b=%2Bde%2Bfr&c=<word>, as URLEncoder turns +
                // into %2B.
                String url = pref.getString("otherTranslationsURL", "")
                        + pref.getString("sourceLanguageParam", "") + "="
                        + activity.getString(activity.word.langId == 1 ? R.string.language12letter : R.string.language02letter) + "&"
                        + pref.getString("dictionariesParam", "") + "=" + URLEncoder.encode(args[0], "UTF-8") + "&"
                        + pref.getString("wordParam", "") + "=" + URLEncoder.encode(activity.word.wordName, "UTF-8");
                String jsonStr = new HttpHandler().makeServiceCall(url);
                // A failed call gives null, which onPostExecute treats as nothing to show.
                if (jsonStr == null) return null;
                // Expects an object holding an array under the otArrayName key; each element's
                // otWord and otLanguage fields make one line such as "word (de)".
                JSONArray jsonArray = new JSONObject(jsonStr).getJSONArray(pref.getString("otArrayName", ""));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject ot = jsonArray.getJSONObject(i);
                    others.add(ot.getString(pref.getString("otWord", "")) + " (" + ot.getString(pref.getString("otLanguage", "")) + ")");
                }
            } catch (JSONException | UnsupportedEncodingException e) {
                // On a JSON or encoding error the lines built before it are still returned.
                Log.e("tag", "Dictionary Plus error: " + e.getMessage());
            }
            return others;
        }

        @Override
        protected void onPostExecute(ArrayList<String> others) {
            WordActivity activity = activityReference.get();
            // Null or empty results leave the section hidden.
            if (activity == null || activity.isFinishing() || others == null || others.isEmpty()) return;
            LinearLayout otherLL = activity.findViewById(R.id.otherTranslationsLL);
            for (String other : others) {
                TextView textView = new TextView(activity);
                textView.setText(other);
                otherLL.addView(textView);
            }
            // The section becomes visible only after at least one line was added.
            otherLL.setVisibility(View.VISIBLE);
        }
    }
}
