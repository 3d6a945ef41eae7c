/*
 * Robolectric tests of how ads behave across the app's screens for free and premium users.
 * AsyncTask work waits on a paused executor and the main looper only moves inside idle(), so
 * background loads and delayed UI steps happen exactly where a test calls it. MobileAds.noFill is
 * set by the no-fill tests and reset in tearDown, along with the backend started by
 * settingsFetched. Banner tests look for the adBar's children by type, while interstitial tests
 * follow the order of log lines under the tag "TAG" and the visibility of the screens.
 */
package com.garvatec.swen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.applovin.mediation.ads.MaxAdView;
import com.garvatec.swen.billing.ui.MainActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Tasks queued through AsyncTask wait here until idle() runs them, which keeps their order
     * under the test's control.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private BackendStandIn standIn;

    @Before
    public void setUp() {
        // Picasso.get() takes its context from this provider, so it is set up before any screen
        // loads an image.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garvatec.swen.com.squareup.picasso");
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void tearDown() {
        MobileAds.noFill = false;
        // Only tests that call settingsFetched have started one.
        if (standIn != null) standIn.stop();
    }

    /**
     * Queued background tasks run first, then main-thread work due within the given milliseconds,
     * so results that the tasks post are delivered in the same call.
     */
    private void idle(long millis) {
        background.runAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // the settings from the backend stand-in, which serves the house ad's image
    private void settingsFetched() throws Exception {
        standIn = BackendStandIn.start(443);
        // doInBackground runs directly on the test thread, so it finishes before the test builds
        // an activity.
        new GetAppSettings(RuntimeEnvironment.getApplication()).doInBackground();
    }

    // waits while Picasso loads the house ad's image on its own threads
    private void untilLoaded(ImageView image) throws InterruptedException {
        // Polls at most 100 times, each a real 50 ms sleep for Picasso's own threads plus 100 ms
        // of looper time; an image that never arrives fails after about five seconds of wall time.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle(100);
        }
        assertNotNull(image.getDrawable());
    }

    private void premium() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("isPremium", true).commit();
    }

    /**
     * Returns the first direct child of the given type or a subclass, or null when none matches;
     * nested children are not searched.
     */
    private static <T extends View> T child(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++)
            if (type.isInstance(group.getChildAt(i))) return type.cast(group.getChildAt(i));
        return null;
    }

    @Test
    public void freeUserOnlineGetsFilledAdBarThatHidesTheHouseAd() throws Exception {
        settingsFetched();
        // lastTimeRun set to 0 is what separates this case from the no-fill test, where the house
        // ad only comes as the last resort.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putLong("lastTimeRun", 0).commit();
        FavActivity fav = Robolectric.buildActivity(FavActivity.class).setup().get();
        idle(300);

        ViewGroup bar = fav.findViewById(R.id.adBar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, child(bar, AdView.class).getVisibility());
        // settings not updated for long: the house ad came first, the filled banner hides all of it
        untilLoaded(child(bar, ImageView.class));
        // The image is awaited first, so both GONE checks cover the state after Picasso's callback
        // has run.
        assertEquals(View.GONE, child(bar, ImageView.class).getVisibility());
        assertEquals(View.GONE, child(bar, TextView.class).getVisibility());
    }

    @Test
    public void noFillFallsThroughToHouseAdThatOpensPurchase() throws Exception {
        MobileAds.noFill = true;
        // settings fresh: no house ad up front, only as the last resort
        settingsFetched();
        FavActivity fav = Robolectric.buildActivity(FavActivity.class).setup().get();
        idle(300);

        ViewGroup bar = fav.findViewById(R.id.adBar);
        assertEquals(View.INVISIBLE, child(bar, AdView.class).getVisibility());
        untilLoaded(child(bar, ImageView.class));
        TextView premiumText = child(bar, TextView.class);
        assertEquals(fav.getString(R.string.upgrade_premium), premiumText.getText().toString());
        assertEquals(View.VISIBLE, premiumText.getVisibility());
        // The premium text and the jump to MainActivity both need onErrorAdURL to be "0", so this
        // test relies on the fetched settings leaving it at that value.
        child(bar, ImageView.class).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(fav).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void collectionFirstCategoryTapShowsInterstitialThenLoadsCategory() {
        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        idle(300);
        // An interstitial is loaded while the screen starts; the first category tap shows it with
        // the container hidden, and after it closes the field is null and the container is back.
        assertNotNull(collection.mInterstitialAd);

        collection.findViewById(R.id.c0Icon).performClick();
        assertEquals(View.GONE, collection.findViewById(R.id.container).getVisibility());
        idle(500);
        assertNull(collection.mInterstitialAd);
        assertEquals(View.VISIBLE, collection.findViewById(R.id.container).getVisibility());
    }

    private ExerciseActivity playRound() {
        // the host's part: the spoken words' audio stream plays
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        ExerciseActivity exercise = Robolectric.buildActivity(ExerciseActivity.class).setup().get();
        idle(300);
        exercise.startButton.performClick();
        idle(300);
        answerRound(exercise);
        return exercise;
    }

    private void answerRound(ExerciseActivity exercise) {
        // Answers at most 20 times, each time on the right card (theAnswer runs 1 to 6) followed
        // by 2.1 s of looper time, and stops as soon as the report shows.
        for (int i = 0; i < 20 && !exercise.isReportShowing; i++) {
            View[] options = {exercise.op1_card_view, exercise.op2_card_view, exercise.op3_card_view,
                    exercise.op4_card_view, exercise.op5_card_view, exercise.op6_card_view};
            options[exercise.theAnswer - 1].performClick();
            idle(2100);
        }
    }

    @Test
    public void exerciseRoundEndShowsInterstitialThenReport() {
        ShadowLog.clear();
        ExerciseActivity exercise = playRound();

        assertEquals(View.VISIBLE, exercise.repCV.getVisibility());
        // The log list's string form keeps the order of the log calls, so comparing the two
        // indexOf results checks that showing came before dismissal; the whole log is the failure
        // message.
        String log = ShadowLog.getLogsForTag("TAG").toString();
        int shown = log.indexOf("The ad was shown.");
        assertTrue(log, shown >= 0 && shown < log.indexOf("The ad was dismissed."));
    }

    @Test
    public void exerciseRoundEndWithNoAdLoadedShowsReportAtOnceAndLoadsTheNext() {
        MobileAds.noFill = true;
        ExerciseActivity exercise = playRound();
        assertEquals(View.VISIBLE, exercise.repCV.getVisibility());

        MobileAds.noFill = false;
        ShadowLog.clear();
        // the ad that the second round's end loads is shown at the third's
        for (int round = 2; round <= 3; round++) {
            // againIcon starts a new round; isReportShowing must be false first, or answerRound
            // would return at once.
            exercise.findViewById(R.id.againIcon).performClick();
            idle(300);
            assertFalse(exercise.isReportShowing);
            answerRound(exercise);
            assertEquals(View.VISIBLE, exercise.repCV.getVisibility());
        }
        // ShadowLog was cleared after round one, so only a showing from round two or three can
        // match.
        assertTrue(ShadowLog.getLogsForTag("TAG").toString().contains("The ad was shown."));
    }

    @Test
    public void maxBannerPausedAndResumedBeforeTheSdkIsReadyShowsItsAd() {
        FrameLayout bar = new FrameLayout(RuntimeEnvironment.getApplication());
        MaxBanner banner = new MaxBanner(RuntimeEnvironment.getApplication(), bar);
        // the screen pauses and resumes before AppLovin has initialized
        banner.hideBanner();
        banner.showBanner();
        idle(100);
        // The earlier hideBanner must not keep the ad from showing; after idle the banner counts
        // as shown, and a second hideBanner makes its MaxAdView GONE.
        assertTrue(banner.isMaxAdShown);
        banner.hideBanner();
        assertEquals(View.GONE, child(bar, MaxAdView.class).getVisibility());
    }

    @Test
    public void premiumUserGetsNoAdsAndGoesStraightOn() {
        premium();
        FavActivity fav = Robolectric.buildActivity(FavActivity.class).setup().get();
        idle(300);
        // Premium users get no views at all in adBar, not even hidden ones.
        assertEquals(0, ((ViewGroup) fav.findViewById(R.id.adBar)).getChildCount());

        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        idle(300);
        collection.findViewById(R.id.c0Icon).performClick();
        assertEquals(View.VISIBLE, collection.findViewById(R.id.container).getVisibility());

        ShadowLog.clear();
        ExerciseActivity exercise = playRound();
        assertEquals(View.VISIBLE, exercise.repCV.getVisibility());
        // The log was cleared just before this round, so any showing logged during it would be
        // caught.
        assertFalse(ShadowLog.getLogsForTag("TAG").toString().contains("The ad was shown."));
    }
}
