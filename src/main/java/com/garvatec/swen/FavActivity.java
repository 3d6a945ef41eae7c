/*
 * Shows the user's saved favourite words in a list and, for non-premium users with a network
 * connection, hosts ads beneath it. The nested getFav task queries the favourites on a background
 * thread and parks a new adapter in the activity's word2adapter field. It then installs that
 * adapter on the list on the UI thread. onCreate runs the task with the progress bar enabled, and
 * onRestart runs it again quietly so the list picks up changes made on other screens. Lifecycle
 * callbacks forward resume, pause and destroy to whichever ad objects exist, and onDestroy
 * releases the adapter's cursor.
 */
package com.garvatec.swen;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.lang.ref.WeakReference;

public class FavActivity extends AppCompatActivity {
    ProgressBar simpleProgressBar;
    word2Adapter word2adapter;
    AdView adView;
    TemplateView templateView;
    AdmobBanner admobBanner;
    YahooBanner yahooBanner;
    MaxBanner maxBanner;
    LinearLayout adBar;
    String adOrder="2";
    /**
     * True only for the load started in onCreate; onRestart clears it so that refreshes do not
     * flash the progress bar.
     */
    boolean firstLoad = false;
    /**
     * Set only when the banner built in loadAds reports a successful load, and it guards every
     * adView call in the lifecycle methods.
     */
    boolean isAdShown = false;
    /**
     * Stays null until the delayed post in onCreate runs, and also when ads are skipped, so the
     * lifecycle methods check it before forwarding.
     */
    LoadNextAd loadNextAd;
    loadOnErrorAdCls onErrorAd;

    /**
     * Holds the activity only weakly so a pending query does not keep a closed screen in memory;
     * each step re-reads the reference and stops if the activity is gone or finishing.
     */
    public static class getFav extends AsyncTask<Void, Void, Void> {

        //Prevent leak
        private WeakReference<FavActivity> activityReference;
        // only retain a weak reference to the activity

        public getFav(FavActivity context) {
            activityReference = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            FavActivity activity = activityReference.get();
            if (activity == null || activity.isFinishing()) return;

            if (activity.firstLoad) {
                activity.simpleProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            FavActivity activity = activityReference.get();
            if (activity == null || activity.isFinishing()) return null;

            //Load local db here
            WordRepo wordRepo = new WordRepo(activity.getApplicationContext());
            // Runs off the UI thread, so the adapter is only stored in the activity field here and
            // attached to the list in onPostExecute, where views may be touched.
            Cursor curFav = wordRepo.getFavList();
            activity.word2adapter = new word2Adapter(
                    activity.getApplicationContext(), curFav, 0);
            return null;
        }

        protected void onPostExecute(Void result) {
            FavActivity activity = activityReference.get();
            if (activity == null || activity.isFinishing()) return;
            // Hidden unconditionally, which does nothing on a restart run where the bar was never
            // shown.
            activity.simpleProgressBar.setVisibility(View.GONE);

            ListView word2ListView = activity.findViewById(R.id.favListView);
            // the list of the previous run gives its cursor up
            if (word2ListView.getAdapter() != null) ((word2Adapter) word2ListView.getAdapter()).changeCursor(null);
            word2ListView.setAdapter(activity.word2adapter);
            word2ListView.setOnItemClickListener
                    (new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {

                            // The id comes from the text of the tapped row's ID view rather than
                            // from position or the row id argument, so the row layout has to keep
                            // that view filled.
                            TextView t = v.findViewById(R.id.word2IDTextView);
                            String wordID = t.getText().toString();
                            Intent intent = new Intent(activity.getApplicationContext(), WordActivity.class);
                            // WordActivity receives the id as a string extra under the key "id".
                            intent.putExtra("id", wordID);
                            activity.startActivity(intent);
                        }
                    });
        }
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);

        simpleProgressBar = findViewById(R.id.favProgressBar);
        firstLoad = true;
        new getFav(this).execute();

        //Ads
        if (!isPremium() && isNetworkConnected()) {
            adBar = findViewById(R.id.adBar);
            templateView = findViewById(R.id.templateView);

            final Handler handler= new Handler();
            Runnable loadAd = (() -> loadNextAd=(new LoadNextAd(2, this, adBar,templateView)));
            handler.removeCallbacks(loadAd);
            // The ad loader is built 200 ms later on the main thread, after onCreate has returned,
            // so the favourites query and first layout start before any ad work.
            handler.postDelayed(loadAd,200);
        }
    }
    //END onCreate

    @Override
    public void onRestart ()
    {
        super.onRestart();
        firstLoad = false;
        new getFav(this).execute();
    }

    @Override
    protected void onResume () {
        super.onResume();
        if (maxBanner!=null) {
            maxBanner.showBanner();
        }
        // While no banner has loaded, adView is never touched here.
        if (isAdShown) adView.resume();
        if (loadNextAd!=null) loadNextAd.onResume();
    }
    @Override
    protected void onPause () {
        super.onPause();
        if (maxBanner!=null) {
            maxBanner.hideBanner();
        }
        if (isAdShown) adView.pause();
        if (loadNextAd!=null) loadNextAd.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isAdShown) adView.destroy();
        if (loadNextAd!=null) loadNextAd.onDestroy();
        // Releases the cursor held by the current adapter; the null check covers a destroy that
        // happens before the first query finished.
        if (word2adapter!=null) word2adapter.changeCursor(null);
    }

    //Checks whether the given service is running
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Passing Integer.MAX_VALUE asks for every entry, and a match is by fully qualified class
        // name; since Android 8 this list holds only the caller's own services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    //ADS
    private void loadAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize myAdSize=AdSize.SMART_BANNER;
        adView.setAdSize(myAdSize);
        adView.setAdUnitId(getApplicationContext().getString(R.string.bannerAdID));
        adBar.addView(adView);
        adView.loadAd(adRequest);
        // A failed load makes the banner invisible but keeps its space, while a successful one
        // shows the whole ad bar and turns on lifecycle forwarding through isAdShown.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                super.onAdFailedToLoad(errorCode);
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

    private void loadOnErrorAd() {
        // The fallback ad is created and loaded once; later calls do nothing while onErrorAd is
        // set.
        if (onErrorAd==null) {
            onErrorAd = new loadOnErrorAdCls(this, adBar);
            onErrorAd.load();
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // With no active network the result is null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    //DECRYPTION
    public static String decrypt (String input) {
        // Base64-decodes the input and builds a String with the platform default charset;
        // malformed Base64 makes Base64.decode throw IllegalArgumentException.
        byte[] output = Base64.decode(input, Base64.DEFAULT);
        return new String(output);
    }

    //Purchased?
    private boolean isPremium() {
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // Refreshes the adOrder field as well, falling back to "2" just like the field's initial
        // value.
        adOrder = settings.getString("adOrder", "2");
        return settings.getBoolean("isPremium", false);
    }

    //create banner objects
    private void loadMaxBanner(){
        // Each banner helper is created at most once and bound to adBar, and repeated calls keep
        // the first instance.
        if (maxBanner==null) {
            maxBanner = new MaxBanner(this, adBar);
        }
    }
    private void loadAdmobBanner() {
        if (admobBanner==null) {
            admobBanner = new AdmobBanner(this, adBar);
        }
    }
    private void loadYahooBanner() {
        if (yahooBanner==null) {
            yahooBanner = new YahooBanner(this, adBar);
        }
    }
}
