/*
 * Looks up a translation for one word handed over by the starting intent and shows it in a tabbed
 * pager, with tabs for example sentences and a video added when a server has them. onCreate first
 * checks the local online table. On a miss it reads translator settings from shared preferences
 * and runs the translator tasks in the rank order stored there, so that a task whose result stays
 * null hands over to the next rank through tryNextSolution. When no rank is left, the settings are
 * reloaded once through ReloadSettings and the chain restarts; running out a second time shows a
 * connection message and a Retry button. Once translation is set, translationIsHere caches it,
 * builds the pager and starts GetVideoMemory, whose result decides tabCount. Pronunciation uses
 * TextToSpeech, set up by getSpeechRate, or streams audio through the MediaPlayer via Player, and
 * ads load only for non-premium users who are online.
 */
package com.garvatec.swen;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineActivity extends AppCompatActivity {

    /**
     * The word from the intent: it is shown, queried, cached, spoken and copied, and it is the
     * text sent to every translator and to GetVideoMemory.
     */
    String wordName;
    MenuItem onlineCopyButton;
    MenuItem onlineSpeakButton;
    /**
     * Chosen from resources by languageID in onCreate; bingTranslate overwrites both with their
     * URL-encoded form before building its request.
     */
    String bingSourceLanguage, bingTargetLanguage;

    private  TextToSpeech textToSpeech;

    /**
     * The source and target codes joined by a dash, such as "de-fr" for source "de" and target
     * "fr"; only yandexTranslate sends it.
     */
    String yandexLangs;
    String targetLanguage;
    /**
     * Stays null until the cache row or a translator fills it; each translator's onPostExecute
     * reads it to choose between the next translator and translationIsHere, and once set it is
     * never cleared.
     */
    String translation;
    Button retryButton;
    ProgressBar simpleProgressBar;
    String targetLanguageName;
    String sourceLanguage;
    LinearLayout linearLayout;
    WordRepo wordRepo;
    int languageID;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    ViewPager mViewPager;
    Menu menu;
    private AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.5F);
    /**
     * Set the first time the ranks run out, so ReloadSettings runs at most once for this activity;
     * the Retry button does not reset it.
     */
    boolean isLastTry = false;
    /**
     * True from the start of a translator's doInBackground until its onPostExecute, and
     * tryNextSolution does nothing while it is true, so only one translator runs at a time.
     */
    boolean iAmRunning = false;
    /**
     * Set by ReloadSettings just before the second pass, so a second exhaustion of the ranks shows
     * the error message and Retry instead of doing nothing.
     */
    boolean connectionProblem = false;

    /**
     * Replaced by getSpeechRate with the locales stored in preferences; locale stays null until
     * that task has run.
     */
    Locale locale0 = new Locale("tr_TR");
    Locale locale1 = new Locale("en_UK");
    Locale locale;
    /**
     * Speech rate as a factor: the preference holds tenths as a string, so "10" gives 1.0 and "15"
     * gives 1.5.
     */
    float speechRate = 1;


    /**
     * The next four fields are filled by GetVideoMemory and read by SectionsPagerAdapter to choose
     * and build the extra tabs.
     */
    boolean videoFound = false;
    ExampleVideo exampleVideo = new ExampleVideo();

    boolean exampleSentenceFound = false;
    ArrayList<ExampleSentence> examples= new ArrayList<>();

    /**
     * Only the value "1" turns on the fallback in googleTranslate that accepts a bare ["..."]
     * response when JSON parsing fails.
     */
    String gTranslationShortIsActive;

    String googleUserAgent;
    String sourceLang;
    String targetLang;
    String googleUrlRoot;
    String googleSourceLanguageParam;
    String googleTargetLanguageParam;
    String googleTextParam;
    String googleArrayName;
    String googleTranslationStringName;

    String bingUrlRoot;
    String bingappIdParam;
    String bingappIdValue;
    String bingSourceLanguageParam;
    String bingTargetLanguageParam;
    String bingTextParam;
    String bingTranslationStringName;

    String yandexUrlRoot;
    String yandexKeyParam;
    String yandexKeyValue;
    String yandexLanguageParam;
    String yandexTextParam;
    String yandexStatusCodeParam;
    String yandexArrayName;

    /**
     * Ranks counting from 1: tryNextSolution starts the translator whose rank is one above the
     * rank that just failed, so a rank of 0, the default for a missing key, is never started.
     */
    int googleTranslateOrder;
    int bingTranslateOrder;
    int yandexTranslateOrder;

    String videoMemoryURL;
    private MediaPlayer mediaPlayer;

    /**
     * playPause is true while the streamed word should be playing; initialStage is true until
     * Player has prepared and started a stream, and it returns to true when playback completes.
     */
    private boolean playPause;
    private boolean initialStage = true;
    /**
     * Set by the TextToSpeech init callback when init fails, which makes speakAction stream the
     * audio instead.
     */
    boolean TTSinitError = false;

    LoadNextAd loadNextAd;
    AdView adView;
    LinearLayout adBar;
    loadOnErrorAdCls onErrorAd;
    TemplateView templateView;
    /**
     * Set only once the AdMob banner reports a load, and it guards the adView pause, resume and
     * destroy calls.
     */
    boolean isAdShown = false;
    /**
     * Refreshed from preferences each time isPremium runs.
     */
    String adOrder = "2";

    AdmobBanner admobBanner;
    YahooBanner yahooBanner;
    MaxBanner maxBanner;

    String translationMemoryURL;
    String fromParam;
    String destParam;
    String phraseParam;
    String firstName;
    String secondName;
    String tmArrayName;
    String sourceLangEX;
    String targetLangEX;

    /**
     * Number of pager tabs: 1 for the translation, plus one each when GetVideoMemory finds a video
     * or example sentences.
     */
    int tabCount = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online);
        try {
            // getSupportActionBar returns null when the theme has no action bar; the empty catch
            // lets the screen open anyway.
            getSupportActionBar().setElevation(0);
        } catch (Exception e) {
        }

        linearLayout = findViewById(R.id.online_linear_lay);
        simpleProgressBar = findViewById(R.id.onlineProgressBar);
        simpleProgressBar.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        wordName = intent.getStringExtra("wordName");
        // The id arrives as a string extra, and parseInt throws NumberFormatException when it is
        // missing or not a number.
        languageID = Integer.parseInt(intent.getStringExtra("languageID"));
        TextView wordTextView = findViewById(R.id.onlineWordTextView);
        wordTextView.setText(wordName);
        // languageID 1 means language 1 is the source and language 0 the target; any other value
        // gives the opposite direction.
        if (languageID == 1) {
            sourceLanguage = getString(R.string.language12letter);
            targetLanguage = getString(R.string.language02letter);
            bingSourceLanguage = getString(R.string.language1bing);
            bingTargetLanguage = getString(R.string.language0bing);
            targetLanguageName = getResources().getString(R.string.language0Name);
        } else {
            sourceLanguage = getString(R.string.language02letter);
            targetLanguage = getString(R.string.language12letter);
            bingSourceLanguage = getString(R.string.language0bing);
            bingTargetLanguage = getString(R.string.language1bing);
            targetLanguageName = getResources().getString(R.string.language1Name);
        }
        yandexLangs = sourceLanguage + "-" + targetLanguage;

        wordRepo = new WordRepo(this);
        DBHelper dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Cache lookup by trimmed word and direction; rows come from wordRepo.insertOnline in
        // translationIsHere.
        Cursor c2 = db.rawQuery("SELECT o._id, o.translation FROM online o WHERE o.text = ? AND o.languageID = ? LIMIT 1;",
                new String[]{wordName.trim(), String.valueOf(languageID)});
        // With no cached row the network chain starts at rank 1, since tryNextSolution(0) looks
        // for rank 0 + 1; a cached row is shown at once with no network call.
        if (!c2.moveToFirst()){
            readTranslatorSettings();
            tryNextSolution(0);
        } else {
            translation = c2.getString(c2.getColumnIndexOrThrow("translation"));
            translationIsHere();
            simpleProgressBar.setVisibility(View.GONE);
        }
        c2.close();

        retryButton = findViewById(R.id.retryButton);
        // Retry is shown only by the error branch of tryNextSolution. It restarts the chain at
        // rank 1, and if no rank matches again, the same message and button come back.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(buttonClick);
                simpleProgressBar.setVisibility(View.VISIBLE);
                tryNextSolution(0);
                retryButton.setVisibility(View.INVISIBLE);
            }
        });

        FloatingActionButton fabHome = findViewById(R.id.onlineFabSearch);
        fabHome.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Leaves the screen the way the back key does.
                OnlineActivity.super.onBackPressed();
            }
        });

        // TextToSpeech is created and the speech rate and locale are read on a background thread;
        // until that finishes, textToSpeech is null and speakAction streams instead.
        new getSpeechRate(this).execute();

        // Created for every screen and released in onDestroy; only the streamed pronunciation uses
        // it.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // isPremium also refreshes adOrder from preferences, so the premium check runs first and
        // ads load only when it is false and a network is connected.
        if (!isPremium() && isNetworkConnected()){
            adBar = findViewById(R.id.adBar);
            adView = new AdView(getApplicationContext());
            templateView = findViewById(R.id.templateView);

            Handler handler2 = new Handler();
            Runnable r2 = new Runnable() {
                public void run() {
                    loadNextAd = new LoadNextAd(5, OnlineActivity.this, adBar, templateView);
                }
            };
            handler2.removeCallbacks(r2);
            // LoadNextAd is created 200 ms later on the main thread's looper, with 5 as its first
            // argument; onResume, onPause and onDestroy forward to it once it exists.
            handler2.postDelayed(r2, 200);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.online_menu, menu);
        // The menu and its two items are kept in fields for later use.
        this.menu = menu;
        onlineCopyButton = menu.findItem(R.id.onlineCopyButton);
        onlineSpeakButton = menu.findItem(R.id.onlineSpeakButton);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.onlineCopyButton:
                copyAction();
                return true;
            case R.id.onlineSpeakButton:
                speakAction();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void speakAction(){
        // Streaming is the fallback when TTS init failed, the engine is not created yet, or the
        // locale check returns anything but LANG_AVAILABLE; a locale supported down to its country
        // returns LANG_COUNTRY_AVAILABLE and so also streams.
        if (TTSinitError || (textToSpeech) == null || (textToSpeech.isLanguageAvailable(locale) != TextToSpeech.LANG_AVAILABLE)){
            if (isNetworkConnected()) {
                // streamAudio toggles playback, so a second tap during playback pauses it.
                streamAudio(wordName, sourceLanguage);
                Snackbar snackbar = Snackbar.make(linearLayout, wordName, Snackbar.LENGTH_LONG );
                TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
                tv.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_volume_up_white_24dp, 0);
                snackbar.show();
            } else {
                Snackbar snackbar = Snackbar.make(linearLayout, getResources().getString(R.string.connection_problem), Snackbar.LENGTH_LONG );
                TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
                tv.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_sentiment_very_dissatisfied_white_18dp, 0);
                snackbar.show();
            }
        } else {
            Snackbar snackbar = Snackbar.make(linearLayout, wordName, Snackbar.LENGTH_LONG );
            TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
            tv.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_volume_up_white_24dp, 0);
            snackbar.show();
            // The speak overload with an utterance id and a Bundle exists from API 21; older
            // devices use the one with a HashMap of parameters.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ttsGreater21(wordName, locale);
            } else {
                ttsUnder20(wordName, locale);
            }
        }
    }

    public void copyAction(){
        // Copies the looked-up word, not its translation, to the clipboard under the label "word".
        ClipboardManager clipboard = (ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("word", wordName);
        clipboard.setPrimaryClip(clip);
        Snackbar snackbar = Snackbar.make(linearLayout, wordName, Snackbar.LENGTH_LONG);
        TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
        tv.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_content_copy_white_24dp, 0);
        snackbar.show();
    }

    // the translators' settings as GetAppSettings stores them
    private void readTranslatorSettings() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

        googleUrlRoot = pref.getString("googleUrlRoot", "");
        googleUserAgent = pref.getString("googleUserAgent", "");
        googleSourceLanguageParam = pref.getString("googleSourceLanguageParam", "");
        googleTargetLanguageParam = pref.getString("googleTargetLanguageParam", "");
        googleTextParam = pref.getString("googleTextParam", "");
        googleArrayName = pref.getString("googleArrayName", "");
        googleTranslationStringName = pref.getString("googleTranslationStringName", "");
        gTranslationShortIsActive = pref.getString("gTranslationShortIsActive", "");


        bingUrlRoot = pref.getString("bingUrlRoot", "");
        bingappIdParam = pref.getString("bingappIdParam", "");
        bingappIdValue = pref.getString("bingappIdValue", "");
        bingSourceLanguageParam = pref.getString("bingSourceLanguageParam", "");
        bingTargetLanguageParam = pref.getString("bingTargetLanguageParam", "");
        bingTextParam = pref.getString("bingTextParam", "");
        bingTranslationStringName = pref.getString("bingTranslationStringName", "");

        yandexUrlRoot = pref.getString("yandexUrlRoot", "");
        yandexKeyParam = pref.getString("yandexKeyParam", "");
        yandexKeyValue = pref.getString("yandexKeyValue", "");
        yandexLanguageParam = pref.getString("yandexLanguageParam", "");
        yandexTextParam = pref.getString("yandexTextParam", "");
        yandexArrayName = pref.getString("yandexArrayName", "");
        yandexStatusCodeParam = pref.getString("yandexStatusCodeParam", "");

        // getInt throws ClassCastException when a key holds a value that is not an int, and then
        // the fixed ranks 1, 2, 3 are used. Missing keys give 0, which matches no rank, so the
        // chain goes straight to ReloadSettings.
        try {
            googleTranslateOrder = pref.getInt("googleTranslateOrder", 0);
            bingTranslateOrder = pref.getInt("bingTranslateOrder", 0);
            yandexTranslateOrder = pref.getInt("yandexTranslateOrder", 0);
        } catch (ClassCastException e) {
            googleTranslateOrder = 1;
            bingTranslateOrder = 2;
            yandexTranslateOrder = 3;
            Log.e("tag", "default order " + e.getMessage());
        }
    }

    // Starts the translator ranked right after the given order; when none is left, reloads the settings once
    private void tryNextSolution(int order){
        // order is the rank that just failed, or 0 at the start. With google 2, bing 1 and yandex
        // 3: (0) starts bing, bing failing calls (1) and starts google, then (2) starts yandex,
        // and (3) finds nothing. Two translators with the same rank start in the same call.
        if (iAmRunning) return;
        boolean tried = false;
        if (googleTranslateOrder == order + 1) {
            new googleTranslate(this).execute(wordName, sourceLanguage, targetLanguage);
            tried = true;
        }
        if (bingTranslateOrder == order + 1) {
            new bingTranslate(this).execute(wordName, sourceLanguage, targetLanguage);
            tried = true;
        }
        if (yandexTranslateOrder == order + 1) {
            new yandexTranslate(this).execute(wordName, sourceLanguage, targetLanguage);
            tried = true;
        }
        // First time with nothing to start: reload settings once. After the reload has set
        // connectionProblem: show the error. While isLastTry is set but the reload has not
        // finished, a call with nothing to start does nothing.
        if (!tried && !isLastTry){
            isLastTry = true;
            new ReloadSettings(this).execute();
        } else if (!tried && connectionProblem){
            Snackbar snackbar = Snackbar.make(linearLayout, R.string.connection_problem, Snackbar.LENGTH_LONG );
            TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
            tv.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_sentiment_very_dissatisfied_white_18dp, 0);
            snackbar.show();
            simpleProgressBar.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);
        }
    }

    public void translationIsHere(){

        // Hides the progress area in both cases: a cache hit and a network result.
        LinearLayout LL = findViewById(R.id.progressLL);

        simpleProgressBar.setVisibility(View.GONE);
        LL.setVisibility(View.GONE);

        // Writes the pair through WordRepo even when it was just read from the cache.
        wordRepo.insertOnline(wordName, translation, languageID);
        // Built with tabCount still at 1, so only the translation tab shows until GetVideoMemory
        // finishes and notifies this adapter.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        TabLayout tabLayout= findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);
        mViewPager.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        mSectionsPagerAdapter.notifyDataSetChanged();

        // Started after the adapter exists, because its onPostExecute calls notifyDataSetChanged
        // on mSectionsPagerAdapter.
        new GetVideoMemory(this).execute();

    }

    private void ttsUnder20(String text, Locale locale) {
        HashMap<String, String> map = new HashMap<>();
        // The pre-21 speak takes its utterance id through this parameter map, here a constant id.
        map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
        textToSpeech.setLanguage(locale);
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, map);
    }

    private void ttsGreater21(String text, Locale locale) {
        // The activity's hash code serves as the utterance id for each call.
        String utteranceId=this.hashCode() + "";
        textToSpeech.setLanguage(locale);
        textToSpeech.speak(text,TextToSpeech.QUEUE_FLUSH, null, utteranceId);
    }

    @Override
    protected void onDestroy() {
        // textToSpeech is null when getSpeechRate never ran, so stop and shutdown are called only
        // once it exists.
        if(textToSpeech != null){
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        mediaPlayer.release();
        super.onDestroy();
        // destroy is called only after the AdMob banner reported a load, matching the pause and
        // resume guards.
        if (isAdShown) adView.destroy();
        if (loadNextAd != null) {
            loadNextAd.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // maxBanner exists only once loadMaxBanner has run; the banner is shown again on resume
        // and hidden on pause.
        if (maxBanner != null){
            maxBanner.showBanner();
        }
        if (isAdShown) adView.resume();
        if (loadNextAd != null){
            loadNextAd.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (maxBanner != null){
            maxBanner.hideBanner();
        }
        if (isAdShown) adView.pause();
        if (loadNextAd != null){
            loadNextAd.onPause();
        }
    }

    public static class PlaceholderFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Stores the section number in the fragment arguments under ARG_SECTION_NUMBER.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_main, container, false);
        }
    }

    /**
     * Position 0 is the translation; position 1 holds the examples when found, otherwise the
     * video; position 2 is the video. With only a video, tabCount is 2 and position 1 is the
     * video; with both, tabCount is 3 and the video moves to position 2.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position){
                case 0:
                    OnlineFragment onlineFragment = new OnlineFragment();
                    Bundle b0 = new Bundle();
                    b0.putString("wordName", wordName);
                    b0.putString("translation", translation);
                    b0.putInt("languageID", languageID);
                    onlineFragment.setArguments(b0);
                    return onlineFragment;
                case 1:
                    if (exampleSentenceFound) {
                        examplesFragment examplesFragment = new examplesFragment();
                        Bundle b1 = new Bundle();
                        // The sentence list goes in as a Parcelable list, so ExampleSentence must
                        // be Parcelable.
                        b1.putParcelableArrayList("exampleVideoSTR", examples);
                        b1.putString("wordName", wordName);
                        // The translation goes in as a one-element array under translationNames.
                        b1.putStringArray("translationNames", new String[]{translation});
                        b1.putInt("languageID", languageID);
                        examplesFragment.setArguments(b1);
                        return examplesFragment;
                    }
                    VideoFragment videoFragment1 = new VideoFragment();
                    Gson gson1 = new Gson();
                    // The video is passed as a JSON string made by Gson, not as a Parcelable.
                    String exampleVideoSTR1 = gson1.toJson(exampleVideo);
                    Bundle b11 = new Bundle();
                    b11.putString("exampleVideoSTR", exampleVideoSTR1);
                    videoFragment1.setArguments(b11);
                    return videoFragment1;
                case 2:
                    VideoFragment videoFragment = new VideoFragment();
                    Gson gson = new Gson();
                    String exampleVideoSTR = gson.toJson(exampleVideo);
                    Bundle b2 = new Bundle();
                    b2.putString("exampleVideoSTR", exampleVideoSTR);
                    videoFragment.setArguments(b2);
                    return videoFragment;
            }
            // Reached only for positions above 2, which getCount keeps out because tabCount is at
            // most 3.
            return null;
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return targetLanguageName;
                case 1:
                    if (exampleSentenceFound) return getResources().getString(R.string.example);
                    else return getResources().getString(R.string.video);
                case 2:
                    return getResources().getString(R.string.video);
            }
            return null;
        }
    }


    /**
     * Prepares the MediaPlayer on a worker thread because prepare blocks while it reaches the
     * stream, then starts playback on the main thread. The result is true when prepare succeeded.
     */
    private static class Player extends AsyncTask<String, Void, Boolean> {
        private WeakReference<OnlineActivity> activityReference;
        // only retain a weak reference to the activity
        public Player(OnlineActivity context) {
            activityReference = new WeakReference<>(context);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // get a reference to the activity if it is still there
            OnlineActivity activity = activityReference.get();
            if (activity == null || activity.isFinishing()) return null;
            Boolean prepared;
            try {
                Map<String, String> info = new HashMap<>();
                // The stream is requested with a fixed browser User-Agent header, passed through
                // the header map of setDataSource.
                info.put("User-Agent", "Mozilla/5.0 (Windows NT 6.3; WOW64; Trident/7.0; rv:11.0) like Gecko");
                activity.mediaPlayer.setDataSource(activity.getApplicationContext(), Uri.parse(strings[0]), info);
                // After playback ends, the player is stopped and reset, and both flags go back, so
                // the next tap fetches the stream again through a new Player.
                activity.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(final MediaPlayer mediaPlayer) {
                        activity.initialStage=true;
                        activity.playPause = false;
                        activity.mediaPlayer.stop();
                        activity.mediaPlayer.reset();
                    }
                });
                activity.mediaPlayer.prepare();
                prepared = true;
            } catch (IllegalArgumentException e) {
                Log.d("IllegarArgument", e.getMessage());
                prepared = false;
                e.printStackTrace();
            } catch (SecurityException e) {
                prepared = false;
                e.printStackTrace();
            } catch (IllegalStateException e) {
                prepared = false;
                e.printStackTrace();
            } catch (IOException e) {
                prepared = false;
                e.printStackTrace();
            } catch (Exception e){
                prepared = false;
                e.printStackTrace();
            }
            return prepared;
        }

        @Override
        protected void onPostExecute(Boolean aBool) {
            OnlineActivity activity = activityReference.get();
            if (activity == null || activity.isFinishing()) return;
            super.onPostExecute(aBool);
            Log.d("Prepared", "//" + aBool);
            if (!aBool) {
                // not prepared: the next tap streams the word again
                activity.mediaPlayer.reset();
                activity.playPause = false;
                return;
            }
            // initialStage becomes false only after a successful start, so later taps pause and
            // resume this stream instead of fetching it again.
            activity.mediaPlayer.start();
            activity.initialStage=false;
        }

    }

    /**
     * Toggles pronunciation. First tap: playPause is false and initialStage true, so a Player
     * fetches the stream and playPause becomes true. Second tap: the stream pauses and playPause
     * becomes false. Third tap: it resumes without fetching. After completion, the next tap
     * fetches again.
     */
    public void streamAudio(String word, String sourceLang){
        String encodedWord;
        try {
            encodedWord = URLEncoder.encode(word, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // On an encoding failure the request goes out with an empty q value.
            encodedWord = "";
        }
        if(!playPause){
            if(initialStage){
                // textlen is the length of the word before encoding.
                new Player(this).execute("http://translate.google.com/translate_tts?q=" + encodedWord + "&tl=" + sourceLang + "&total=1&idx=0&textlen="+String.valueOf(word.length())+"&tk=283800&client=tw-ob");
            }else {
                if(!mediaPlayer.isPlaying()){
                    mediaPlayer.start();
                }
            }
            playPause=true;
        }else {
            if(mediaPlayer.isPlaying()){
                mediaPlayer.pause();
            }
            playPause=false;
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Returns false when no network is active.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Sets up an AdMob smart banner inside adBar. A failed load hides the view; a successful one
     * shows the bar and sets isAdShown, which turns on the lifecycle calls in onPause, onResume
     * and onDestroy.
     */
    private void loadAds(){
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = AdSize.SMART_BANNER;
        adView.setAdSize(adSize);
        adView.setAdUnitId(getString(R.string.bannerAdID));
        adBar.addView(adView);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                adView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adBar.setVisibility(View.VISIBLE);
                isAdShown = true;
            }
        });
    }

    private void loadOnErrorAd(){
        // Creates and loads the fallback ad only once, however often this is called.
        if (onErrorAd == null) {
            onErrorAd = new loadOnErrorAdCls(this, adBar);
            onErrorAd.load();
        }
    }

    // GetAppSettings, then the translators once more with the reloaded settings
    private static class ReloadSettings extends GetAppSettings {
        private WeakReference<OnlineActivity> activityReference;

        // only retain a weak reference to the activity
        ReloadSettings(OnlineActivity context) {
            // The GetAppSettings constructor gets the activity; the weak reference here is used
            // only by this onPostExecute.
            super(context);
            activityReference = new WeakReference<>(context);
        }

        @Override
        protected void onPostExecute(Void result) {
            OnlineActivity activity = activityReference.get();
            if (activity == null || activity.isFinishing()) return;

            // when none of them answers now, the connection problem shows with Retry
            activity.connectionProblem = true;
            // Reads the fresh values into the fields and starts again at rank 1, since
            // tryNextSolution(0) looks for rank 1.
            activity.readTranslatorSettings();
            activity.tryNextSolution(0);
        }
    }

    public static class googleTranslate extends AsyncTask<String, Void, Void> {
        private WeakReference<OnlineActivity> activityReference;

        // only retain a weak reference to the activity
        public googleTranslate(OnlineActivity context) {
            activityReference = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(String... args) {
            // get a reference to the activity if it is still there
            OnlineActivity activity = activityReference.get();
            if (activity == null) return null;

            // Set on the worker thread at the start of the request, and cleared in onPostExecute
            // on the main thread.
            activity.iAmRunning = true;
            activity.simpleProgressBar.setVisibility(View.VISIBLE);

            String word;
            try {
                word = URLEncoder.encode(args[0], "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // On an encoding failure the fixed word "hello" is sent instead.
                word = "hello";
            }
            String sourceLanguage = args[1];
            String targetLanguage = args[2];
            try{
                // The root is joined to the parameters as they are, so any separator the query
                // needs must already end googleUrlRoot. With parameter names sl, tl and q, the
                // query reads "sl=src&tl=tgt&q=word".
                URL url = new URL(activity.googleUrlRoot +
                        activity.googleSourceLanguageParam + "=" + sourceLanguage + "&" +
                        activity.googleTargetLanguageParam + "=" + targetLanguage + "&" +
                        activity.googleTextParam + "=" + word);
                Log.e("URLG", url.toString());
                URLConnection connection = url.openConnection();
                connection.setRequestProperty("User-Agent",
                        activity.googleUserAgent);
                String res;
                // Only the first line of the response is read and parsed.
                try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                    res = bufferedReader.readLine();
                }
                Log.e("MT", String.valueOf(res));
                if (res != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        // Each element of the named array sets translation in turn, so with three
                        // elements the third one's value is kept.
                        JSONArray dataArray = jsonObject.getJSONArray(activity.googleArrayName);
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject m_jData = dataArray.getJSONObject(i);
                            activity.translation = m_jData.getString(activity.googleTranslationStringName);
                        }
                    } catch (JSONException e) {
                        // JSON error
                        Log.e("tag", "Json parsing error: " + e.getMessage());
                        // The fallback takes the text between a leading [" and a trailing "]. With
                        // encoded word "word" (length 4, limit 20), the response ["abc"] (length
                        // 7) passes every test and gives abc.
                        if (res.length()>3 && res.length() < word.length() * 5 && activity.gTranslationShortIsActive.equals("1") && res.substring(0,2).equals("[\"") &&res.substring(res.length() -2).equals("\"]")) {
                            activity.translation = res.substring(2, res.length() - 2);
                        } else{
                            // iAmRunning is still true here, so this call returns at once; the
                            // next translator starts from onPostExecute when translation is still
                            // null.
                            activity.tryNextSolution(activity.googleTranslateOrder);
                        }

                    }
                }
            } catch (IOException e) {
                Log.e("MT", e.toString());
                // Network errors go the same way: this call returns at once, and onPostExecute
                // moves on because translation is still null.
                activity.tryNextSolution(activity.googleTranslateOrder);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // get a reference to the activity if it is still there
            OnlineActivity activity = activityReference.get();
            if (activity == null) return;

            activity.iAmRunning = false;
            // A null translation hands over to the rank after googleTranslateOrder; any value
            // shows the result.
            if (activity.translation == null) {
                activity.tryNextSolution(activity.googleTranslateOrder);
            } else {
                activity.translationIsHere();
            }
        }

        @Override
        protected void onPreExecute() {
        }
    }

    public static class bingTranslate extends AsyncTask<String, Void, Void> {
        private WeakReference<OnlineActivity> activityReference;

        // only retain a weak reference to the activity
        public bingTranslate(OnlineActivity context) {
            activityReference = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... args) {

            // get a reference to the activity if it is still there
            OnlineActivity activity = activityReference.get();
            if (activity == null || activity.isFinishing()) return null;

            activity.iAmRunning = true;
            activity.simpleProgressBar.setVisibility(View.VISIBLE);

            String word = "hello";
            try {
                // The word is wrapped as a one-string JSON array before encoding, so a b becomes
                // ["a b"] and then %5B%22a+b%22%5D.
                word = URLEncoder.encode("[\""+args[0]+"\"]", "UTF-8");
                // These overwrite the activity fields, so the encoded codes stay in place after
                // this task.
                activity.bingSourceLanguage = URLEncoder.encode(activity.bingSourceLanguage, "UTF-8");
                activity.bingTargetLanguage = URLEncoder.encode(activity.bingTargetLanguage, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                String url = activity.bingUrlRoot +
                        activity.bingappIdParam + "=" + activity.bingappIdValue + "&" +
                        activity.bingSourceLanguageParam + "=" + activity.bingSourceLanguage + "&" +
                        activity.bingTargetLanguageParam + "=" + activity.bingTargetLanguage + "&" +
                        activity.bingTextParam + "=" + word;
                HttpHandler httpHandler = new HttpHandler();
                String jsonStr = httpHandler.makeServiceCall(url);
                // A null response skips parsing and leaves translation null, so onPostExecute
                // moves on to the next rank.
                if (jsonStr != null) {
                    try {
                        // The response must be a top-level array; each element sets translation in
                        // turn, so the last element's value is kept.
                        JSONArray jsonArray = new JSONArray(jsonStr);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject m_jData = jsonArray.getJSONObject(i);
                            activity.translation = m_jData.getString(activity.bingTranslationStringName);
                        }
                    } catch (JSONException e) {
                        // JSON error
                        Log.e("tag", "Json parsing error: " + e.getMessage());
                        // Returns at once because iAmRunning is still set; onPostExecute does the
                        // handover.
                        activity.tryNextSolution(activity.bingTranslateOrder);
                    }
                }
            } catch (NullPointerException e){
                Log.e("MT", e.toString());
                // A NullPointerException while building or fetching is logged and handled like a
                // parse failure.
                activity.tryNextSolution(activity.bingTranslateOrder);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // get a reference to the activity if it is still there
            OnlineActivity activity = activityReference.get();
            if (activity == null || activity.isFinishing()) return;

            activity.iAmRunning = false;
            // A null translation hands over to the rank after bingTranslateOrder.
            if (activity.translation == null) {
                activity.tryNextSolution(activity.bingTranslateOrder);
            } else {
                activity.translationIsHere();
            }
        }
    }

    public static class yandexTranslate extends AsyncTask<String, Void, Void> {
        private WeakReference<OnlineActivity> activityReference;

        // only retain a weak reference to the activity
        public yandexTranslate(OnlineActivity context) {
            activityReference = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... args) {
            // get a reference to the activity if it is still there
            OnlineActivity activity = activityReference.get();
            if (activity == null || activity.isFinishing()) return null;

            activity.iAmRunning = true;

            activity.simpleProgressBar.setVisibility(View.VISIBLE);

            String word;
            try {
                word = URLEncoder.encode(args[0], "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // On an encoding failure the fixed word "error" is sent instead.
                word = "error";
            }
            try {
                // Sends the key value under yandexKeyParam and the dash-joined pair from
                // yandexLangs under yandexLanguageParam.
                String url = activity.yandexUrlRoot +
                        activity.yandexKeyParam + "=" + activity.yandexKeyValue + "&" +
                        activity.yandexLanguageParam + "=" + activity.yandexLangs + "&" +
                        activity.yandexTextParam + "=" + word;
                HttpHandler httpHandler = new HttpHandler();
                String jsonStr = httpHandler.makeServiceCall(url);
                if (jsonStr != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        JSONArray jsonArray = jsonObject.getJSONArray(activity.yandexArrayName);
                        // Only the first element of the named array is taken; an empty array
                        // throws JSONException, and the task moves on through onPostExecute.
                        activity.translation = jsonArray.getString(0);
                    } catch (JSONException e) {
                        // JSON error
                        Log.e("tag", "Json parsing error: " + e.getMessage());
                        activity.tryNextSolution(activity.yandexTranslateOrder);
                    }
                }
            } catch (NullPointerException e){
                Log.e("MT", e.toString());
                activity.tryNextSolution(activity.yandexTranslateOrder);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            OnlineActivity activity = activityReference.get();
            if (activity == null || activity.isFinishing()) return;

            activity.iAmRunning = false;
            // A null translation hands over to the rank after yandexTranslateOrder.
            if (activity.translation == null) {
                activity.tryNextSolution(activity.yandexTranslateOrder);
            } else {
                activity.translationIsHere();
            }
        }
    }

    public static class getSpeechRate extends AsyncTask<Void, Void, Void> {
        private WeakReference<OnlineActivity> activityReference;

        // only retain a weak reference to the activity
        public getSpeechRate(OnlineActivity context) {
            activityReference = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            // get a reference to the activity if it is still there
            OnlineActivity activity = activityReference.get();
            if (activity == null || activity.isFinishing()) return null;

            // The engine is created here; the init callback runs later, and only a failed status
            // sets TTSinitError, which makes speakAction stream instead.
            activity.textToSpeech = new TextToSpeech(activity.getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if(status != TextToSpeech.SUCCESS){
                        activity.TTSinitError = true;
                    }
                }
            });
            try{
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
                // The rate is stored as a string of tenths, with "10" as the default.
                String speechRate = pref.getString("speechRate", "10");
                String locale0String = pref.getString("locale0String", "");
                String locale1String = pref.getString("locale1String", "");
                activity.locale0 = new Locale(locale0String);
                activity.locale1 = new Locale(locale1String);
                // languageID 1 means language 1 is the source, so locale1 speaks the source word,
                // matching the direction chosen in onCreate.
                if (activity.languageID == 1) activity.locale = activity.locale1;
                else activity.locale = activity.locale0;

                // Example: "15" gives 1.5. A value that is not a number throws, and the catch sets
                // the rate to 1.
                activity.speechRate = Integer.parseInt(speechRate)/10F;
            } catch (Exception e){
                activity.speechRate = 1;
            }
            // The rate is applied after the try block, so it is set whether or not the preferences
            // could be read.
            activity.textToSpeech.setSpeechRate(activity.speechRate);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(null);
        }
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Compares class names with every running service the system reports.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private static class GetVideoMemory extends AsyncTask<Void, Void, Void> {
        private WeakReference<OnlineActivity> activityReference;

        // only retain a weak reference to the activity
        public GetVideoMemory(OnlineActivity context) {
            activityReference = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // get a reference to the activity if it is still there
            OnlineActivity activity = activityReference.get();
            if (activity == null || activity.isFinishing()) return null;

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
            // The video and translation memory URLs and the translation memory parameter names all
            // come from preferences, empty when absent.
            activity.videoMemoryURL = pref.getString("videoMemoryURL", "");
            activity.translationMemoryURL = pref.getString("translationMemoryURL", "");
            activity.fromParam = pref.getString("tmFromParam", "");
            activity.destParam = pref.getString("tmDestParam", "");
            activity.phraseParam = pref.getString("tmPhraseParam", "");
            activity.firstName = pref.getString("tmFirstName", "");
            activity.secondName = pref.getString("tmSecondName", "");
            activity.tmArrayName = pref.getString("tmArrayName", "");

            // sourceLang and targetLang are the two-letter codes for the video query; the EX
            // fields are the three-letter codes for the translation memory query.
            if (activity.languageID == 0) {
                activity.sourceLang = activity.getResources().getString(R.string.language02letter);
                activity.targetLang = activity.getResources().getString(R.string.language12letter);
                activity.sourceLangEX = activity.getResources().getString(R.string.language03letter);
                activity.targetLangEX = activity.getResources().getString(R.string.language13letter);
            } else {
                activity.sourceLang = activity.getResources().getString(R.string.language12letter);
                activity.targetLang = activity.getResources().getString(R.string.language02letter);
                activity.sourceLangEX = activity.getResources().getString(R.string.language13letter);
                activity.targetLangEX = activity.getResources().getString(R.string.language03letter);
            }


            HttpHandler httpHandler = new HttpHandler();
            String word;
            try {
                word = URLEncoder.encode(activity.wordName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                word = "error";
            }
            // Fixed parameters s, t and k are appended right after videoMemoryURL, so that URL
            // must end with its own separator.
            String url = activity.videoMemoryURL
                    + "s=" + activity.sourceLang
                    + "&t=" + activity.targetLang
                    + "&k=" + word;
            String jsonStr = httpHandler.makeServiceCall(url);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // videoFound is true when the "videos" array has any entry; each entry
                    // overwrites exampleVideo, so the last one is kept, and its start value is
                    // parsed from a string to seconds.
                    JSONArray jsonArray = jsonObject.getJSONArray("videos");
                    if (jsonArray.length() == 0) activity.videoFound = false;
                    else activity.videoFound = true;
                    for (int i=0; i<jsonArray.length(); i++){
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        activity.exampleVideo.setVideoID(jsonObject1.getString("video"));
                        activity.exampleVideo.setStartSecond(Integer.parseInt(jsonObject1.getString("start")));
                    }
                } catch (JSONException e){}
            }

            String word1;
            try {
                word1 = URLEncoder.encode(activity.wordName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                word1 = "error";
            }
            // Unlike the video query, the parameter names here come from preferences.
            String url1 = activity.translationMemoryURL
                    + activity.fromParam + "=" + activity.sourceLangEX + "&"
                    + activity.destParam + "=" + activity.targetLangEX + "&"
                    + activity.phraseParam + "=" + word1;
            String jsonStr1 = httpHandler.makeServiceCall(url1);
            if (jsonStr1 != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr1);
                    JSONArray jsonArray = jsonObject.getJSONArray(activity.tmArrayName);
                    // exampleSentenceFound is true when the named array has any entry, and each
                    // entry adds one sentence pair to examples.
                    if (jsonArray.length() == 0) activity.exampleSentenceFound = false;
                    else activity.exampleSentenceFound = true;
                    for (int i=0; i<jsonArray.length(); i++){
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String firstPhrase = jsonObject1.getString(activity.firstName);
                        String secondPhrase = jsonObject1.getString(activity.secondName);
                        activity.examples.add(new ExampleSentence(firstPhrase, secondPhrase));
                    }
                } catch (JSONException e){}
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // get a reference to the activity if it is still there
            OnlineActivity activity = activityReference.get();
            if (activity == null || activity.isFinishing()) return;

            super.onPostExecute(null);
            // The count restarts at 1 and adds one for a video and one for examples, so finding
            // both gives 3; notifyDataSetChanged then makes the pager read the new count and
            // titles.
            activity.tabCount = 1;
            if (activity.videoFound) activity.tabCount = activity.tabCount + 1;
            if (activity.exampleSentenceFound) activity.tabCount = activity.tabCount + 1;
            activity.mSectionsPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Decodes the Base64 text with default flags and builds a String from the bytes using the
     * platform default charset.
     */
    public static String decrypt(String encdata){
        byte[] bytes = Base64.decode(encdata, Base64.DEFAULT);
        return new String(bytes);
    }

    private boolean isPremium(){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Updates adOrder as a side effect before returning the premium flag, which is false when
        // it was never stored.
        adOrder = pref.getString("adOrder", "2");
        return pref.getBoolean("isPremium", false);
    }

    private void loadMaxBanner(){
        // Each banner helper is created at most once, on adBar; maxBanner is also shown and hidden
        // from onResume and onPause.
        if (maxBanner == null) {
            maxBanner = new MaxBanner(this, adBar);
        }
    }

    private void loadAdmobBanner(){
        if (admobBanner == null) {
            admobBanner = new AdmobBanner(this, adBar);
        }
    }

    private void loadYahooBanner(){
        if (yahooBanner == null) {
            yahooBanner = new YahooBanner(this, adBar);
        }
    }
}
