/*
 * Runs a timed vocabulary quiz in which each question shows a word in one of two languages and six
 * candidate words in the other, one of them the stored translation. The start and again buttons
 * run getReady, which resets the round and reads up to ten questions plus up to sixty distractor
 * words per language from the database, then shows the first question. Each tap on an option goes
 * to checkAnswer, which colours the card and schedules nextQuestion; once every question is used,
 * the score card is shown, after an interstitial ad for non-premium users who are online. Words
 * are spoken through the TextToSpeech engine when it supports the locale, and otherwise streamed
 * over the network into the shared MediaPlayer.
 */
package com.garvatec.swen;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;
import com.safedk.android.internal.special.SpecialsBridge;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class ExerciseActivity extends AppCompatActivity {

    /**
     * Fades a tapped button from full to half opacity as click feedback.
     */
    private AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.5F);
    private ListView lv;
    Locale locale0, locale1;
    /**
     * Questions of the current round, in the order they are asked; getReady replaces the list each
     * round.
     */
    List<Ques> ques = new ArrayList<>();
    String[] optionsList=new String[200];
    /**
     * Distractor words of language 0 and of language 1, six per question, so sixty entries cover
     * the ten questions a round can hold.
     */
    String[] optionsList0=new String[60];
    String[] optionsList1=new String[60];
    Runnable runnableCode;
    Handler handler;
    /**
     * Option slot, 1 to 6, that holds the correct meaning of the question on screen.
     */
    int theAnswer=0;
    /**
     * Index of the next question to show; it is incremented as soon as a question is shown, so it
     * also counts the questions already shown.
     */
    int currentQues =0;
    /**
     * Language of the question word on screen; answers are spoken in the other language.
     */
    int currentLanguageID =0;
    /**
     * Rate given to the TTS engine, where 1.0 is normal speed.
     */
    float speechRate =1;
    private TextToSpeech textToSpeech;
    private Menu menu;
    /**
     * While true, option taps are ignored: it is set by a correct answer, by the third wrong
     * answer and by the score card, and cleared when the next question is shown.
     */
    boolean isReportShowing=false;
    int totalTrue=0;
    /**
     * Wrong answers over the whole round, not per question; only getReady resets it.
     */
    int totalFalse=0;
    /**
     * Question language: 0 or 1 picks one language, and 2 asks from both.
     */
    int selectedLanguage =2;
    /**
     * When true, questions are drawn only from words marked as favourites.
     */
    boolean isSourceFav=false;
    Button startButton;
    CardView exCV, repCV, op1_card_view, op2_card_view, op3_card_view, op4_card_view, op5_card_view, op6_card_view;
    LinearLayout reportButtonsLL;
    ProgressBar simpleProgressBar;
    /**
     * fav0Count and fav1Count hold the number of favourite words per language, read from the
     * database in onCreate.
     */
    int questionCount=0,fav0Count=0,fav1Count=0;
    LinearLayout linearLayout;
    String speakLanguage,speakLanguage0,speakLanguage1;
    TextView op1TextView,op2TextView,op3TextView,op4TextView,op5TextView,op6TextView;
    private MediaPlayer mediaPlayer;
    /**
     * playPause and initialStage track the streaming player: both false while a stream is playing,
     * playPause true and initialStage true while one is being prepared, and false and true while
     * idle.
     */
    private boolean playPause, ttsProblem=false,initialStage=true;
    Locale locale;
    /**
     * Set when the TTS engine made by getSpeechRate fails to initialise; speakAction then streams
     * instead.
     */
    boolean TTSinitError=false,isPremiumNow;


    /*AD AREA*/
    private InterstitialAd mInterstitialAd;
    private int retryAttempt;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise);

        // Read once here, so a change to premium status during the session is not seen until the
        // activity is created again.
        isPremiumNow = isPremium();
        if (!isPremiumNow && isNetworkConnected()) {
            loadAdmobInterAd();
        }


        // First TTS engine; a failed init sets ttsProblem, which makes both speak helpers return
        // without speaking.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {

            @Override
            public void onInit(int status) {

                //TTS engine is checked for proper initialization

                if (status != TextToSpeech.SUCCESS) {

                    Toast.makeText(getApplicationContext(),  ":(", Toast.LENGTH_SHORT).show();

                    ttsProblem = true;

                }
            }
        });

        // Loads the speech rate and both locales in the background and replaces the engine created
        // above.
        new getSpeechRate(ExerciseActivity.this).execute();


        // Screen starts in setup mode: score card and start button visible, question card and
        // report buttons hidden.
        simpleProgressBar=findViewById(R.id.exProgressBar);
        simpleProgressBar.setVisibility(View.INVISIBLE);

        repCV=findViewById(R.id.rep_card_view);
        repCV.setVisibility(View.VISIBLE);

        startButton=findViewById(R.id.startButton);
        startButton.setVisibility(View.VISIBLE);

        exCV=findViewById(R.id.ex_card_view);
        exCV.setVisibility(View.INVISIBLE);

        reportButtonsLL=findViewById(R.id.reportButtonsLL);
        reportButtonsLL.setVisibility(View.INVISIBLE);

        // Labels the "both languages" option with the two language names joined by " + ".
        RadioButton rb01 = findViewById(R.id.radio01);
        rb01.setText(getResources().getString(R.string.language0Name)+" + "+getResources().getString(R.string.language1Name));

        // Switches from setup to quiz mode and prepares a round.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.startAnimation(buttonClick);

                repCV.setVisibility(View.INVISIBLE);
                startButton.setVisibility(View.GONE);
                exCV.setVisibility(View.VISIBLE);
                reportButtonsLL.setVisibility(View.VISIBLE);

                // Must run before getReady, whose onPreExecute resets the option card views that
                // initVars looks up.
                initVars();
                new getReady(ExerciseActivity.this).execute();

            }
        });

        RadioGroup groupLanguage = findViewById(R.id.radioLanguage);
        // Maps each radio id to the selectedLanguage code read by getReady.
        groupLanguage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio0:
                        selectedLanguage =0;
                        break;
                    case R.id.radio01:
                        selectedLanguage =2;
                        break;
                    case R.id.radio1:
                        selectedLanguage =1;
                        break;
                    default:
                        break;
                }
            }
        });

        RadioGroup groupFavAll = findViewById(R.id.radioFavAll);
        // Choosing "all" re-enables both single-language options; choosing favourites disables any
        // language with no favourite words, and if that language was selected, selection moves to
        // "both" (code 2).
        groupFavAll.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioAll:
                        isSourceFav =false;
                        RadioButton rb0 = findViewById(R.id.radio0);rb0.setEnabled(true);
                        RadioButton rb1 = findViewById(R.id.radio1);rb1.setEnabled(true);
                        break;
                    case R.id.radioFav:
                        isSourceFav =true;
                        if (fav0Count <1) {
                            if (selectedLanguage ==0){
                                RadioButton rb01 = findViewById(R.id.radio01);
                                rb01.setChecked(true);
                                selectedLanguage =2;
                            }
                            RadioButton rb02 = findViewById(R.id.radio0);rb02.setEnabled(false);
                        }
                        if (fav1Count <1) {
                            if (selectedLanguage ==1){
                                RadioButton rb01 = findViewById(R.id.radio01);
                                rb01.setChecked(true);
                                selectedLanguage =2;
                            }
                            RadioButton rb11 = findViewById(R.id.radio1);
                            rb11.setEnabled(false);
                        }
                        break;
                }
            }
        });

        linearLayout = findViewById(R.id.linear_lay);

        // Two-letter language codes of the two languages, passed to the streaming request.
        speakLanguage0 = getString(R.string.language02letter);
        speakLanguage1 = getString(R.string.language12letter);


        // One shared player is reused for every streamed word; Player and streamAudio reset it
        // between words.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The favourites option becomes enabled only when the stored favourite count is above
        // zero.
        int favCount=mPrefs.getInt("favCount",0);
        if (favCount>0){Button favButton=findViewById(R.id.radioFav);favButton.setEnabled(true);}
        // favourites of each language: a language without any can't be asked from favourites
        SQLiteDatabase db = new DBHelper(this).getReadableDatabase();
        fav0Count = (int) DatabaseUtils.longForQuery(db, "SELECT count(*) FROM word WHERE isFav=1 AND langId=0", null);
        fav1Count = (int) DatabaseUtils.longForQuery(db, "SELECT count(*) FROM word WHERE isFav=1 AND langId=1", null);
        db.close();

    }

    /**
     * Starts the ads SDK and requests one interstitial; the ad, once loaded, is kept in
     * mInterstitialAd until it is shown.
     */
    private void loadAdmobInterAd() {

        //initialize mobile ads
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this,getString(R.string.interBannerAdID), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;

                        // On dismissal the score card is shown and the next ad is loaded right
                        // away; a failure to show also falls back to the score card, so the round
                        // always ends on the report.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("TAG", "The ad was dismissed.");
                                showReport();
                                loadAdmobInterAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("TAG", "The ad failed to show.");
                                showReport();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        mInterstitialAd = null;
                    }
                });
    }

    AdListener interAdListener = new AdListener() {

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            showReport();
            Log.e("TAG","onAdClosed");

        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            Log.e("TAG","onAdLoaded");

        }


    };




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.exercise_menu, menu);
        // Kept so checkAnswer and getReady can change the three heart icons in the action bar.
        this.menu = menu;
        return true;
    }

    /**
     * Looks up the option views and wires their taps; each tap passes the slot number and the text
     * on that card to checkAnswer.
     */
    private void initVars(){

        op1TextView=findViewById(R.id.op1WordTextView);
        op2TextView=findViewById(R.id.op2WordTextView);
        op3TextView=findViewById(R.id.op3WordTextView);
        op4TextView=findViewById(R.id.op4WordTextView);
        op5TextView=findViewById(R.id.op5WordTextView);
        op6TextView=findViewById(R.id.op6WordTextView);

        op1_card_view =findViewById(R.id.op1_card_view);
        op2_card_view =findViewById(R.id.op2_card_view);
        op3_card_view =findViewById(R.id.op3_card_view);
        op4_card_view =findViewById(R.id.op4_card_view);
        op5_card_view =findViewById(R.id.op5_card_view);
        op6_card_view =findViewById(R.id.op6_card_view);

        op1_card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkAnswer(1,op1TextView.getText().toString());

            }
        });

        op2_card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkAnswer(2,op2TextView.getText().toString());

            }
        });

        op3_card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkAnswer(3,op3TextView.getText().toString());

            }
        });

        op4_card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkAnswer(4,op4TextView.getText().toString());

            }
        });

        op5_card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkAnswer(5,op5TextView.getText().toString());

            }
        });

        op6_card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkAnswer(6,op6TextView.getText().toString());

            }
        });

        Button homeIcon =findViewById(R.id.homeIcon);
        homeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.startAnimation(buttonClick);

                // Opens the home screen on top of this activity; this activity is not finished.
                Intent goHomeIntent=new Intent(ExerciseActivity.this, HomeActivity.class);

                startActivity(goHomeIntent);

            }
        });

        Button againIcon=findViewById(R.id.againIcon);
        againIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.startAnimation(buttonClick);

                // Starts a new round with the same language and favourites choices.
                new getReady(ExerciseActivity.this).execute();

            }
        });

        lv=findViewById(R.id.questionsListView);

    }

    /**
     * Shows the score as correct answers over questions, e.g. 7 right of 10 gives "7/10", and
     * clears the option colours; isReportShowing blocks taps until a new round starts.
     */
    public void showReport() {
        repCV.setVisibility(View.VISIBLE);
        isReportShowing=true;
        TextView repText=findViewById(R.id.repText);
        repText.setText(String.valueOf(totalTrue)+"/"+String.valueOf(questionCount));

        op1_card_view.setBackgroundColor(getResources().getColor(R.color.exerciseOptions));
        op2_card_view.setBackgroundColor(getResources().getColor(R.color.exerciseOptions));
        op3_card_view.setBackgroundColor(getResources().getColor(R.color.exerciseOptions));
        op4_card_view.setBackgroundColor(getResources().getColor(R.color.exerciseOptions));
        op5_card_view.setBackgroundColor(getResources().getColor(R.color.exerciseOptions));
        op6_card_view.setBackgroundColor(getResources().getColor(R.color.exerciseOptions));

    }

    /**
     * Shows the question at currentQues, or ends the round when every question has been shown.
     */
    public void nextQuestion(){

        // End of round: non-premium users who are online see the loaded interstitial, and its
        // callbacks show the score; without a loaded ad a new one is requested and the score shows
        // at once.
        if (currentQues ==questionCount){
            if (!isPremiumNow && isNetworkConnected()) {
                if (mInterstitialAd == null){
                    loadAdmobInterAd();
                    // no ad to wait for
                    showReport();
                } else {
                    SpecialsBridge.interstitialAdShow(mInterstitialAd,this);
                }
            }
            else {
                showReport();
            }
            return;
        }

        // Allows taps again after the block set by the previous answer.
        isReportShowing=false;

        exCV.setVisibility(View.INVISIBLE);

        ExerciseActivity.Ques q= ques.get(currentQues);

        // The question word is spoken in its own language, using the locale and two-letter code
        // chosen here.
        currentLanguageID =q.qLanguageID;

        if (currentLanguageID ==1){
            locale =locale1;
            speakLanguage=speakLanguage1;
        }
        else {
            locale =locale0;
            speakLanguage=speakLanguage0;
            }

        speakAction(q.qWord,speakLanguage, locale);

        TextView qTW=findViewById(R.id.exWordTextView);
        qTW.setText(q.qWord);

        TextView qNumTV=findViewById(R.id.currentQuestionTV);
        qNumTV.setText(String.valueOf(currentQues +1)+"/"+String.valueOf(questionCount));

        // Six distractors per question: question index 3 reads entries 12 to 17, and the tenth
        // question (index 9) reads 54 to 59, the last of the sixty entries.
        int firstOptionIndex= currentQues *6;

        // A language-1 word gets language-0 options and the reverse, so the options are always in
        // the other language.
        if (q.qLanguageID==1) {
            op1TextView.setText(optionsList0[firstOptionIndex]);
            op2TextView.setText(optionsList0[firstOptionIndex+1]);
            op3TextView.setText(optionsList0[firstOptionIndex+2]);
            op4TextView.setText(optionsList0[firstOptionIndex+3]);
            op5TextView.setText(optionsList0[firstOptionIndex+4]);
            op6TextView.setText(optionsList0[firstOptionIndex+5]);
        }
        else{
            op1TextView.setText(optionsList1[firstOptionIndex]);
            op2TextView.setText(optionsList1[firstOptionIndex+1]);
            op3TextView.setText(optionsList1[firstOptionIndex+2]);
            op4TextView.setText(optionsList1[firstOptionIndex+3]);
            op5TextView.setText(optionsList1[firstOptionIndex+4]);
            op6TextView.setText(optionsList1[firstOptionIndex+5]);
        }

        op1_card_view.setBackgroundColor(getResources().getColor(R.color.exerciseOptions));
        op2_card_view.setBackgroundColor(getResources().getColor(R.color.exerciseOptions));
        op3_card_view.setBackgroundColor(getResources().getColor(R.color.exerciseOptions));
        op4_card_view.setBackgroundColor(getResources().getColor(R.color.exerciseOptions));
        op5_card_view.setBackgroundColor(getResources().getColor(R.color.exerciseOptions));
        op6_card_view.setBackgroundColor(getResources().getColor(R.color.exerciseOptions));

        // Advances before the answer is placed; the counter text above already used the index
        // before this step.
        currentQues++;


        // One of the six distractors is overwritten with the correct meaning, so each slot is
        // equally likely to hold the answer.
        Random rand=new Random();
        int qnumToAsk=rand.nextInt(6) + 1;
        switch (qnumToAsk){
            case 1:
                op1TextView.setText(q.qMeaning);
                theAnswer =1;
                break;
            case 2:
                op2TextView.setText(q.qMeaning);
                theAnswer =2;
                break;
            case 3:
                op3TextView.setText(q.qMeaning);
                theAnswer =3;
                break;
            case 4:
                op4TextView.setText(q.qMeaning);
                theAnswer =4;
                break;
            case 5:
                op5TextView.setText(q.qMeaning);
                theAnswer =5;
                break;
            case 6:
                op6TextView.setText(q.qMeaning);
                theAnswer =6;
                break;

        }

        exCV.setVisibility(View.VISIBLE);

    }

    /**
     * Marks the tapped option right or wrong, counts the result and, when the question is over,
     * schedules nextQuestion.
     */
    public void checkAnswer(int selectedAnswer, String selectedWord) {

        // Drops taps made after the question is decided or while the score is shown.
        if (isReportShowing) {
            return;
        }

        int cardColor = getResources().getColor(R.color.colorPrimary);

        handler = new Handler();
        runnableCode = new Runnable() {
            @Override
            public void run() {

                nextQuestion();

            }
        };

        // Answer options are in the other language, so the locale is the opposite of the
        // question's.
        if (currentLanguageID ==1){
            locale =locale0;
            speakLanguage=speakLanguage0;
        }
        else {
            locale =locale1;
            speakLanguage=speakLanguage1;
        }

        // A correct tap blocks further taps, turns the card green, speaks the chosen word and
        // moves on after two seconds.
        if (selectedAnswer == theAnswer) {

            isReportShowing = true;
            totalTrue++;
            cardColor = getResources().getColor(R.color.greenExercise);
            handler.removeCallbacks(runnableCode);
            handler.postDelayed(runnableCode, 2000);

            speakAction(selectedWord,speakLanguage, locale);

        } else {

            // A wrong tap before the third error only turns that card the primary colour and lets
            // the user try again on the same question.
            totalFalse++;

            // From the third wrong answer on, every wrong tap blocks input and moves to the next
            // question after 1.5 seconds.
            if (totalFalse > 2) {
                handler.removeCallbacks(runnableCode);
                handler.postDelayed(runnableCode, 1500);
                isReportShowing = true;
            }

            // Each of the first three errors empties one heart; getReady fills all three again.
            if (totalFalse == 1) {
                MenuItem heart1 = menu.findItem(R.id.can1ImageView);
                heart1.setIcon(R.drawable.ic_favorite_border_white_24dp);
            }
            if (totalFalse == 2) {
                MenuItem heart2 = menu.findItem(R.id.can2ImageView);
                heart2.setIcon(R.drawable.ic_favorite_border_white_24dp);
            }
            if (totalFalse == 3) {
                MenuItem heart3 = menu.findItem(R.id.can3ImageView);
                heart3.setIcon(R.drawable.ic_favorite_border_white_24dp);
            }

        }

        // Only the tapped card is coloured; the others keep the colour set when the question was
        // shown.
        switch (selectedAnswer) {

            case 1:
                op1_card_view.setBackgroundColor(cardColor);
                break;
            case 2:
                op2_card_view.setBackgroundColor(cardColor);
                break;
            case 3:
                op3_card_view.setBackgroundColor(cardColor);
                break;
            case 4:
                op4_card_view.setBackgroundColor(cardColor);
                break;
            case 5:
                op5_card_view.setBackgroundColor(cardColor);
                break;
            case 6:
                op6_card_view.setBackgroundColor(cardColor);
                break;
        }
    }



    /**
     * Speech path for devices below API 21, using the map form of speak with a fixed utterance id.
     */
    @SuppressWarnings("deprecation")
    private void ttsUnder20(String text, Locale localeTTS) {
        if (ttsProblem){
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
        textToSpeech.setLanguage(localeTTS);
        textToSpeech.setSpeechRate(speechRate);
        // QUEUE_FLUSH drops any speech still queued, so a new word cuts off the previous one.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, map);
    }

    /**
     * Speech path for API 21 and up; the utterance id is the activity's hash code as text.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private void ttsGreater21(String text, Locale locale) {
        if (ttsProblem){
            return;
        }
        String utteranceId=this.hashCode() + "";
        textToSpeech.setLanguage(locale);
        textToSpeech.setSpeechRate(speechRate);
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
    }

    /**
     * Stops any speech, shuts the engine down and frees the media player before the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {

        if(textToSpeech != null){
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        mediaPlayer.release();



        super.onDestroy();
    }

    /**
     * One second after coming to the foreground, posts the saved search settings to the event bus
     * with the foreground flag set; each setting defaults to true when it is unset.
     */
    @Override
    protected void onResume() {
        super.onResume();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs;
                prefs = PreferenceManager.getDefaultSharedPreferences(ExerciseActivity.this);
                boolean isSuperSearchON=prefs.getBoolean("superSearch",true);
                boolean ssToast = prefs.getBoolean("ssToast", true);
                boolean ssNotification = prefs.getBoolean("ssNotification", true);
                boolean ssButton = prefs.getBoolean("ssButton", true);
                boolean everySearch = prefs.getBoolean("everySearch", true);

                ServiceMessageEvent sme=new ServiceMessageEvent();
                sme.setAppForeground(true);
                sme.setSuperSearch(isSuperSearchON);
                sme.setSsButton(ssButton);
                sme.setSsToast(ssToast);
                sme.setSsNotification(ssNotification);
                sme.setEverySearch(everySearch);

                EventBus.getDefault().post(sme);
            }
        }, 1000);

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
        {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    //////////********** TTS ***********//////////

    public void speakAction(String textToSpeak,String languageS, Locale localeS) {

        // Uses the TTS engine only when it initialised and isLanguageAvailable returns exactly
        // LANG_AVAILABLE; any other result, including the country-level ones, falls through to
        // streaming when online, or to a connection-problem snackbar when offline.
        if (!TTSinitError && textToSpeech!=null && textToSpeech.isLanguageAvailable(localeS) == TextToSpeech.LANG_AVAILABLE){

            Snackbar snackbar = Snackbar.make(linearLayout, textToSpeak, Snackbar.LENGTH_LONG);

            TextView snackbarTextView = snackbar.getView().findViewById(R.id.snackbar_text);
            snackbarTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_volume_up_white_24dp,0);

            snackbar.show();

            // API 21 and up take the four-argument speak; older devices take the deprecated map
            // form.
            if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP){
                ttsGreater21(textToSpeak, localeS);
            }else{
                ttsUnder20(textToSpeak, localeS);
            }
        }
        else if (isNetworkConnected()) {

            // The snackbar showing the word is made right after the stream is requested, so the
            // text appears while the audio is still being prepared.
            streamAudio(textToSpeak,languageS);

            Snackbar snackbar = Snackbar.make(linearLayout, textToSpeak, Snackbar.LENGTH_LONG);

            TextView snackbarTextView = snackbar.getView().findViewById(R.id.snackbar_text);
            snackbarTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_volume_up_white_24dp,0);
            snackbar.show();

        }else{
            Snackbar snackbar = Snackbar.make(linearLayout, getResources().getString(R.string.connection_problem), Snackbar.LENGTH_LONG);
            TextView snackbarTextView = snackbar.getView().findViewById(R.id.snackbar_text);
            snackbarTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_sentiment_very_dissatisfied_white_18dp,0);
            snackbar.show();
        }
    }

    /**
     * Streams the word as audio through the shared player, or stops the word currently playing and
     * streams the new one.
     */
    public void streamAudio(String wordToSpeak,String language) {

        String wordEncoded= "";
        try {
            // If UTF-8 encoding fails, the word is left empty in the request.
            wordEncoded = URLEncoder.encode(wordToSpeak, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        if (playPause && !initialStage) {
            // the previous word still plays: it stops, and this word streams
            mediaPlayer.reset();
            playPause = false;
            initialStage = true;
        }
        // When idle, a Player task fetches and prepares the stream; playPause turns true at once,
        // so a second call made during preparation goes to the else branch below and only clears
        // playPause.
        if (!playPause) {
            if (initialStage) {
                // The request carries the encoded word, the language code and the length of the
                // unencoded word, e.g. textlen=5 for "hello".
                String url="http://translate.google.com/translate_tts?q="+wordEncoded+"&tl="+language+"&total=1&idx=0&textlen="+String.valueOf(wordToSpeak.length())+"&tk=283800&client=tw-ob";
                new Player(this).execute(url);
            }
            else {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
            }
            playPause = true;
        }
        else {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            playPause = false;
        }

    }

    /**
     * Online means an active network exists and reports itself connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Prepares and starts one streamed word off the main thread, holding the activity weakly so a
     * closed activity is not kept in memory.
     */
    private static class Player extends AsyncTask<String, Void, Boolean> {

        private WeakReference<ExerciseActivity> activityReference;

        public Player(ExerciseActivity activity) {
            activityReference = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Returns true once prepare succeeds, false on any exception, and null when the activity
         * is gone or finishing.
         */
        @Override
        protected Boolean doInBackground(String[] urls) {

            final ExerciseActivity activity = activityReference.get();
            if (activity == null || activity.isFinishing()) {
                return null;
            }

            Boolean prepared;
            try {
                Map<String, String> headerMap = new HashMap<>();
                // Sends a desktop-browser user agent with the audio request.
                headerMap.put("User-Agent", "Mozilla/5.0 (Windows NT 6.3; WOW64; Trident/7.0; rv:11.0) like Gecko");
                activity.mediaPlayer.setDataSource(activity.getApplicationContext(), Uri.parse(urls[0]), headerMap);
                // After the word ends, the player is reset and the flags return to idle, so the
                // next word builds a new stream.
                activity.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        activity.initialStage = true;
                        activity.playPause = false;
                        activity.mediaPlayer.stop();
                        activity.mediaPlayer.reset();
                    }
                });
                // Blocks this background thread until the stream is ready to play.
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
            } catch (Exception e) {
                prepared = false;
                e.printStackTrace();
            }

            return prepared;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {


            // This check runs before the result is unboxed; a null result comes only from a
            // missing or finishing activity, and the same check returns here first.
            final ExerciseActivity activity = activityReference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            if (!aBoolean) {
                // not prepared: the next word streams anew
                activity.mediaPlayer.reset();
                activity.playPause = false;
                return;
            }
            // initialStage turns false here, which marks the word as playing for streamAudio's
            // restart check.
            activity.mediaPlayer.start();
            activity.initialStage = false;
            super.onPostExecute(aBoolean);
        }
    }

    public static String decrypt(String b64) {
        return new String(Base64.decode(b64, Base64.DEFAULT));
    }

    /**
     * True only when the isPremium preference is set; missing means false.
     */
    private boolean isPremium() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (prefs.getBoolean("isPremium", false)) {
            return true;
        }
        return false;
    }

    /// ///////// TTS RATE BEGIN ////////////

    public static class getSpeechRate extends AsyncTask<Void,Void,Void> {

        /**
         * getSpeechRate replaces the activity's TTS engine and reads the speech rate and both
         * locales from preferences.
         */
        private WeakReference<ExerciseActivity> activityReference;

        public getSpeechRate(ExerciseActivity activity) {
            activityReference = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void[] params) {

            // Runs in the background, so the new engine and the rate are in place shortly after
            // onCreate rather than at once.
            final ExerciseActivity activity = activityReference.get();
            if (activity == null || activity.isFinishing()) {
                return null;
            }

            // The engine made in onCreate is shut down and replaced; from here on, a failed init
            // sets TTSinitError instead of ttsProblem.
            activity.textToSpeech.shutdown();
            activity.textToSpeech=new TextToSpeech(activity.getApplicationContext(), new TextToSpeech.OnInitListener() {

                @Override
                public void onInit(int status) {

                    if (status != TextToSpeech.SUCCESS) {
                        activity.TTSinitError=true;
                    }
                }
            });
            try {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
                // The rate is stored as tenths in a string: "15" gives 1.5 and the default "10"
                // gives 1.0.
                String speechRate = prefs.getString("speechRate", "10");

                String locale0String = prefs.getString("locale0String","");
                String locale1String = prefs.getString("locale1String","");

                // Each locale is built from a stored language string alone, with no country part.
                activity.locale0 = new Locale(locale0String);
                activity.locale1 = new Locale(locale1String);

                activity.speechRate = (float) Integer.parseInt(speechRate) / 10;

            } catch (Exception e) {
                // A rate that does not parse as an integer falls back to normal speed; the locales
                // are already set by then.
                activity.speechRate =1;
            }
            activity.textToSpeech.setSpeechRate(activity.speechRate);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

        }
    }

    /// ///////// TTS RATE END ////////////

    //////////**************** PREPARATION BEGIN/////////////

    public static class getReady extends AsyncTask<Void,Void,Void> {

        /**
         * getReady prepares a round: onPreExecute resets it on the main thread, doInBackground
         * fills the questions and options, and onPostExecute shows the first question.
         */
        private WeakReference<ExerciseActivity> activityReference;

        public getReady(ExerciseActivity activity) {
            activityReference = new WeakReference<>(activity);
        }

        /**
         * Resets the score, the error count and the question index, hides both cards and shows the
         * progress bar while the database is read.
         */
        protected void onPreExecute() {
            super.onPreExecute();

            final ExerciseActivity activity = activityReference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            activity.exCV.setVisibility(View.INVISIBLE);
            activity.simpleProgressBar.setVisibility(View.VISIBLE);

            activity.repCV.setVisibility(View.INVISIBLE);

            activity.isReportShowing=false;
            activity.totalTrue=0;
            activity.totalFalse=0;
            activity.currentQues=0;

            activity.op1_card_view.setBackgroundColor(activity.getResources().getColor(R.color.exerciseOptions));
            activity.op2_card_view.setBackgroundColor(activity.getResources().getColor(R.color.exerciseOptions));
            activity.op3_card_view.setBackgroundColor(activity.getResources().getColor(R.color.exerciseOptions));
            activity.op4_card_view.setBackgroundColor(activity.getResources().getColor(R.color.exerciseOptions));
            activity.op5_card_view.setBackgroundColor(activity.getResources().getColor(R.color.exerciseOptions));
            activity.op6_card_view.setBackgroundColor(activity.getResources().getColor(R.color.exerciseOptions));

        }

        /**
         * Fills activity.ques with up to ten questions and optionsList0 and optionsList1 with
         * distractors; an empty first query leaves ques empty.
         */
        @Override
        protected Void doInBackground(Void[] params) {


            final ExerciseActivity activity = activityReference.get();
            if (activity == null || activity.isFinishing()) {
                return null;
            }

            DBHelper mDbHelper = new DBHelper(activity.getApplicationContext());
            SQLiteDatabase myDbRead = mDbHelper.getReadableDatabase();

            // Define 'where' part of query.
            String wordSelection = "w._id IN (SELECT _id FROM word WHERE 1=1 ";
            // The inner query draws 15 random word ids; the JOINs drop any word without a
            // translation, GROUP BY keeps one row per word, and the outer LIMIT keeps at most 10.
            String orderLimit = " ORDER BY RANDOM() LIMIT 15)  GROUP BY w._id  LIMIT 10;  ";
            // Up to sixty distractors per language, matching the sixty-entry option arrays.
            String words0Limit = "ORDER BY RANDOM() LIMIT 60 ";
            String favOnlySelection=" AND isFav=1 ";
            String bothSelection=" AND langId=";
            String selectedWordsArray = "";

            // Code 2 (both languages) adds no language filter.
            if (activity.selectedLanguage !=2){
                wordSelection=wordSelection+bothSelection+String.valueOf(activity.selectedLanguage);
            }

            if (activity.isSourceFav){
                wordSelection=wordSelection+favOnlySelection;
            }
            else{
                // Outside favourites mode, words of 30 or more characters are left out.
                wordSelection=wordSelection+" AND LENGTH(name)<30 ";
            }

            wordSelection=wordSelection+orderLimit;

            // Each row pairs a word with one of its translations; tID is the translation's id,
            // later kept out of the distractors.
            String sql="SELECT w._id, w.name, w.langId, wt.name AS translationsName, wt._id as tID FROM word w " +
                    "JOIN translation t on w._id=t.idWord  " +
                    "JOIN word wt on wt._id=t.idTranslation " +
                    "WHERE "+wordSelection;

            Cursor c= myDbRead.rawQuery(sql,null);

            // seek to the beginning position.
            c.moveToFirst();
            
            // lastContainedWordId starts at 0, so the first row always makes a question.
            int lastContainedWordId=0, numberOfRepeatedWordId=0;
            activity.questionCount=0;

            activity.ques = new ArrayList<>();
            // With no matching words, the round ends empty and onPostExecute shows the score card
            // at once.
            if (c.getCount() == 0) {
                c.close();
                mDbHelper.close();
                return null;
            }

            try
            {
                do {
                    // A new word id starts a question whose meaning is the translation on that
                    // row.
                    if (lastContainedWordId!=c.getInt(c.getColumnIndexOrThrow("_id"))){
                        activity.ques.add(new Ques(c.getInt(c.getColumnIndexOrThrow("_id")),c.getString(c.getColumnIndexOrThrow("name")),c.getString(c.getColumnIndexOrThrow("translationsName")),c.getInt(c.getColumnIndexOrThrow("langId"))));
                        lastContainedWordId=c.getInt(c.getColumnIndexOrThrow("_id"));
                        activity.questionCount++;
                    }
                    else{
                        activity.optionsList[numberOfRepeatedWordId]=c.getString(c.getColumnIndexOrThrow("translationsName"));
                        numberOfRepeatedWordId++;
                    }

                    // Builds a comma-led id list, e.g. ",12,40,7", from every translation used as
                    // an answer.
                    selectedWordsArray=selectedWordsArray+","+c.getInt(c.getColumnIndexOrThrow("tID"));
                } while (c.moveToNext());

            }
            finally
            {
                // this gets called even if there is an exception somewhere above
                if(c != null)
                    c.close();
            }

            // Drops the leading comma: ",12,40,7" becomes "12,40,7", the form needed by NOT IN.
            String lastWordIDForSelectionAvoidance=selectedWordsArray.substring(1);

            // Two random picks, one per language, joined by UNION ALL; excluding the answer
            // translations by id keeps a correct meaning from also appearing as a distractor.
            String sqlSelectFrom="(SELECT name, langId FROM word w Where _id NOT IN ("+lastWordIDForSelectionAvoidance+") AND langId=";
            sqlSelectFrom=sqlSelectFrom+"0 ";
            sqlSelectFrom=sqlSelectFrom+words0Limit+")";
            sqlSelectFrom=sqlSelectFrom+"UNION ALL "+
                    "SELECT * FROM (SELECT name, langId FROM word w Where _id NOT IN ("+lastWordIDForSelectionAvoidance+") AND langId=1 "+words0Limit+") ";
            sql="SELECT * "+
                    "FROM "+sqlSelectFrom;

            c= myDbRead.rawQuery(sql,null);

            // seek to the beginning position.
            c.moveToFirst();
            // Rows go to the array of their language; with fewer than sixty words in a language,
            // the rest of that array keeps its earlier values.
            int numberOfWords0=0, numberOfWords1=0;
            try
            {
                do {
                    if (c.getInt(c.getColumnIndexOrThrow("langId"))==0){
                        activity.optionsList0[numberOfWords0]=c.getString(c.getColumnIndexOrThrow("name"));
                        numberOfWords0++;
                    }
                    else{
                        activity.optionsList1[numberOfWords1]=c.getString(c.getColumnIndexOrThrow("name"));
                        numberOfWords1++;
                    }
                } while (c.moveToNext());

            }
            finally
            {
                // this gets called even if there is an exception somewhere above
                if(c != null)
                    c.close();
            }
            mDbHelper.close();

            return null;
        }

        /**
         * Binds the question list, then shows the first question the same way nextQuestion does,
         * except that the word is not spoken.
         */
        protected void onPostExecute(Void result) {

            final ExerciseActivity activity = activityReference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // Display the questions in the list view
            ArrayAdapter<Ques> adapter = new ArrayAdapter<Ques>(activity.getApplicationContext(),
                    android.R.layout.simple_list_item_2  , android.R.id.text1,activity.ques)
            {
                // Shows the word in the first line and keeps the question id in a hidden second
                // line, which the click listener reads.
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    View view = super.getView(position, convertView, parent);

                    TextView text1 = view.findViewById(android.R.id.text1);
                    TextView text2 = view.findViewById(android.R.id.text2);

                    text1.setText(getItem(position).getWord());
                    text2.setText(getItem(position).getID());

                    text1.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                    text2.setVisibility(View.GONE);

                    return view;
                }
            };

            activity.lv.setAdapter(adapter);

            // Opens the tapped word's page, passing its id as a string under "id".
            activity.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                    final TextView wordTextView = view.findViewById(android.R.id.text2);
                    String word  = wordTextView.getText().toString();

                    Intent goWordIntent = new Intent(activity.getApplicationContext(), WordActivity.class);

                    goWordIntent.putExtra("id", word);

                    activity.startActivity(goWordIntent);

                }
            });


            activity.simpleProgressBar.setVisibility(View.GONE);
            // An empty round goes straight to the score card, which shows "0/0".
            if (activity.ques.isEmpty()) {
                activity.showReport();
                return;
            }
            // The first question uses option entries 0 to 5; the increment makes nextQuestion
            // start at entries 6 to 11.
            Ques q= activity.ques.get(activity.currentQues);
            activity.currentQues++;

            activity.currentLanguageID =q.qLanguageID;

            TextView qTW=activity.findViewById(R.id.exWordTextView);
            qTW.setText(q.qWord);



            // A language-0 word gets language-1 options and the reverse.
            if (q.qLanguageID==0) {
                activity.op1TextView.setText(activity.optionsList1[0]);
                activity.op2TextView.setText(activity.optionsList1[1]);
                activity.op3TextView.setText(activity.optionsList1[2]);
                activity.op4TextView.setText(activity.optionsList1[3]);
                activity.op5TextView.setText(activity.optionsList1[4]);
                activity.op6TextView.setText(activity.optionsList1[5]);
            }
            else{
                activity.op1TextView.setText(activity.optionsList0[0]);
                activity.op2TextView.setText(activity.optionsList0[1]);
                activity.op3TextView.setText(activity.optionsList0[2]);
                activity.op4TextView.setText(activity.optionsList0[3]);
                activity.op5TextView.setText(activity.optionsList0[4]);
                activity.op6TextView.setText(activity.optionsList0[5]);
            }


            // Places the correct meaning in one random slot and records that slot for checkAnswer.
            Random rand=new Random();
            int qnumToAsk=rand.nextInt(6) + 1;
            switch (qnumToAsk){
                case 1:
                    activity.op1TextView.setText(q.qMeaning);
                    activity.theAnswer =1;
                    break;
                case 2:
                    activity.op2TextView.setText(q.qMeaning);
                    activity.theAnswer =2;
                    break;
                case 3:
                    activity.op3TextView.setText(q.qMeaning);
                    activity.theAnswer =3;
                    break;
                case 4:
                    activity.op4TextView.setText(q.qMeaning);
                    activity.theAnswer =4;
                    break;
                case 5:
                    activity.op5TextView.setText(q.qMeaning);
                    activity.theAnswer =5;
                    break;
                case 6:
                    activity.op6TextView.setText(q.qMeaning);
                    activity.theAnswer =6;
                    break;

            }

            activity.exCV.setVisibility(View.VISIBLE);
            // Refills all three hearts for the new round.
            activity.menu.findItem(R.id.can1ImageView).setIcon(R.drawable.ic_favorite_white_24dp);
            activity.menu.findItem(R.id.can2ImageView).setIcon(R.drawable.ic_favorite_white_24dp);
            activity.menu.findItem(R.id.can3ImageView).setIcon(R.drawable.ic_favorite_white_24dp);

            TextView qNumTV=activity.findViewById(R.id.currentQuestionTV);
            // currentQues is already 1 here, so the counter reads "1/" followed by the question
            // count.
            qNumTV.setText(String.valueOf(activity.currentQues)+"/"+String.valueOf(activity.questionCount));

        }
    }

    //////////**************** PREPARATION END/////////////


    //////////**************** OBJECTS BEGIN/////////////

    public static class Ques {

        /**
         * qID is the database id of the asked word, qMeaning is the translation that counts as
         * correct, and qLanguageID (0 or 1) is the word's language.
         */
        int qID;
        String qWord;
        String qMeaning;
        int qLanguageID;

        public Ques() {

        }

        public Ques(int qID, String qWord, String qMeaning, int qLanguageID) {

            this.qID = qID;
            this.qWord = qWord;
            this.qMeaning = qMeaning;
            this.qLanguageID = qLanguageID;

        }

        /**
         * Returned as text so it can be put in a TextView and passed on as an intent extra.
         */
        public String getID() {
            return String.valueOf(qID);
        }

        public String getWord() {
            return qWord;
        }


        // Will be used by the ArrayAdapter in the ListView
        @Override
        public String toString() {
            // E.g. word "casa" with meaning "house" gives "casa : house".
            return qWord + " : " + qMeaning;
        }

    }


    //////////**************** OBJECTS END /////////////
}
