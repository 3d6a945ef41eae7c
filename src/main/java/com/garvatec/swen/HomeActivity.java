/*
 * Hosts the dictionary's home screen: a navigation drawer, a fragment container that starts with a
 * dictionary fragment, and a word list that replaces that container whenever the toolbar search is
 * expanded. Queries from typing, from the clipboard paste button, from a "wordName" or
 * process-text extra, or from a search intent all go through the same search view, and the
 * repository supplies a cursor that the list adapter swaps in. On creation it may start a
 * clipboard-watching service and may schedule a settings download. It also observes billing
 * LiveData and writes the premium flag and SKU to default shared preferences, which isPremium
 * reads back on every resume.
 */
package com.garvatec.swen;

import android.app.ActivityManager;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.garvatec.swen.billing.GameViewModel;
import com.garvatec.swen.billing.ui.MainActivity;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.navigation.NavigationView;
import com.safedk.android.utils.Logger;

import java.util.Random;

/**
 * Acts as the drawer's item listener and as the interaction listener for both fragments, so every
 * drawer choice and fragment callback arrives in this one class.
 */
public class HomeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, AboutFragment.OnFragmentInteractionListener, DictionaryFragment.OnFragmentInteractionListener {

    private GoogleApiClient client;
    /**
     * These SKU strings are the only values, besides the empty string, that writePremiumSType
     * stores under "premiumType".
     */
    static final String SKU_PREMIUM = "life1";
    boolean mIsPremium = false;
    //subscriptions
    static final String SKU_MONTHLY = "mon1";
    static final String SKU_YEARLY = "year1";
    boolean mSubscribed = false;
    boolean mAutoRenewEnabled = false;
    String mSubscriptionSku = "";

    ListView listView;
    CustomAdapter customAdapter;
    Cursor cursor;
    WordRepo wordRepo;
    DictionaryFragment dictionaryFragment;
    String wordNameNot;
    /**
     * Set only by showList and hideList, so it tracks which of the list or the fragment container
     * is visible.
     */
    boolean isShowListActive=false;
    /**
     * Guards against handling a second search intent within the one-second window that onNewIntent
     * opens after each new intent.
     */
    boolean voiceWorkedOnce =false;
    MenuItem nav_premium;
    String rcURL;
    Menu menu;
    /**
     * While true, onQueryTextChange ignores text changes. It starts true and is cleared when the
     * search item expands, so text set on a collapsed view does not run a query.
     */
    boolean searchItemCollapse=true;
    private static final String TAG = HomeActivity.class.getName();

    private SharedPreferences sharedPreferences;
    private GameViewModel gameViewModel;

    /**
     * Found in onCreateOptionsMenu and shown there only when the clipboard holds non-empty text at
     * the time the menu is built.
     */
    MenuItem pasteButton ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.title_activity_home);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        nav_premium = navigationView.getMenu().findItem(R.id.nav_premium);
        FragmentManager fragmentManager = getSupportFragmentManager();
        dictionaryFragment =new DictionaryFragment();
        // The dictionary fragment kept in the field is the one the billing observers call
        // premiumTime on, even after the drawer puts a fresh dictionary fragment in the container.
        fragmentManager.beginTransaction().replace(R.id.fm, dictionaryFragment).commit();
        wordRepo =new WordRepo(this);
        // The cursor field is still null here, so the list starts empty until onCreateOptionsMenu
        // or onQueryTextChange swaps in a repository cursor with changeCursor.
        customAdapter=new CustomAdapter(this,cursor,0);
        listView=findViewById(R.id.wordListView);
        listView.setAdapter(customAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String wordName,idLang;
                final String idStr;
                wordName = ((TextView) view.findViewById(R.id.wordNameTextView)).getText().toString();
                idLang = ((TextView) view.findViewById(R.id.languageIDTV)).getText().toString();

                // The row id 1000000 marks an entry to look up online. Such a row opens
                // OnlineActivity with the word and language shown in the row, and any other id,
                // for example 42, opens WordActivity with "42" as the "id" extra.
                idStr=String.valueOf(l);
                Intent intent;
                if(idStr.equals("1000000")){
                    intent =new Intent(HomeActivity.this,OnlineActivity.class);
                    intent.putExtra("wordName",wordName);
                    intent.putExtra("languageID",idLang);
                }
                else {
                    intent =new Intent(HomeActivity.this,WordActivity.class);
                    intent.putExtra("id",String.valueOf(l));
                }
                safedkStartActivity(HomeActivity.this, intent);


            }
        });
        findViewById(R.id.fabSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Relies on the menu field that onCreateOptionsMenu stores. Expanding the item
                // runs the expand listener, which shows the list, and the keyboard is then forced
                // open for typing.
                menu.findItem(R.id.search).expandActionView();
                SearchView se = (SearchView)menu.findItem(R.id.search).getActionView();
                se.requestFocus();
                InputMethodManager mgr = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });


        // A word passed as the "wordName" extra takes priority. On Android M and later, selected
        // text from a process-text action is used only when that extra is absent and the text is
        // not empty.
        wordNameNot = getIntent().getStringExtra("wordName");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CharSequence charSequenceExtra = getIntent().getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);
                if (wordNameNot == null && charSequenceExtra != null && charSequenceExtra.length() > 0) {
                    wordNameNot = charSequenceExtra.toString();

                }

        }
        // Connected in onStart and disconnected in onStop around the app-indexing start and end
        // calls.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();


        //SHARED PREFERENCES READ
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // "0" is the stored marker for no value. Both this URL and the text must differ from it
        // before the extra drawer item is shown.
        rcURL = sharedPreferences.getString("rcURL","0");
        String rcText = sharedPreferences.getString("rcText","0");

        long now;
        now = System.currentTimeMillis();
        boolean rcIsNull =false;
        sharedPreferences.getInt("themeMode",0);


        if (rcText==null||rcText.equals("0")||rcURL.equals("0")){rcIsNull = true;}
        if (!rcIsNull) {

            String rcADstr = rcText + " AD";
            SpannableString ss1 =  new SpannableString(rcADstr);
            // The accent colour and 0.8 size cover only the appended suffix: for an rcText of
            // "Foo" the string is "Foo AD" and the spans run from index 3 to 6, which is " AD".
            ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), rcText.length(), rcText.length()+3, 0); // set color
            ss1.setSpan(new RelativeSizeSpan(0.8f), rcText.length(), rcText.length()+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Menu menu = navigationView.getMenu();
            menu.findItem(R.id.nav_RC).setTitle(ss1);
            menu.findItem(R.id.nav_RC).setVisible(true);

        }
        // clipboard search runs whenever it is on, as the settings' switches start it
        if ((sharedPreferences.getBoolean("everySearch", true) || (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && sharedPreferences.getBoolean("superSearch", true)))
                && !isMyServiceRunning(CBWatcherService.class)) {
            Intent serviceIntent = new Intent(this, CBWatcherService.class);
            serviceIntent.setAction("ACTION_START_FOREGROUND_SERVICE");
            startService(serviceIntent);
        }
        // The settings download runs only when more than the configured number of hours has passed
        // since the stored time. With the default of 1 hour the limit is 3,600,000 ms, and a
        // missing "lastTimeRun" of 0 always exceeds it.
        long lastTimeRun = sharedPreferences.getLong("lastTimeRun",0);
        int hoursToUpdate = sharedPreferences.getInt("hoursToUpdateSettings", 1);
        long hoursInMillis = DateUtils.HOUR_IN_MILLIS * hoursToUpdate;
        if(now - lastTimeRun > hoursInMillis)
        {
            if (isNetworkConnected()){


                // Delay 5 seconds
                final Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        new GetAppSettings(HomeActivity.this).execute();
                        Log.e(TAG,"GetAppSettings");
                    }
                };
                handler.removeCallbacks(r);
                handler.postDelayed(r, 5000);
        isPremium();
            }}

        // The factory hands the application container's repository to the view model, and the
        // ViewModelProvider keeps one GameViewModel per activity instance.
        GameViewModel.GameViewModelFactory factory = new GameViewModel.GameViewModelFactory(
                ((GarvatecApp) getApplication()).appContainer.trivialDriveRepository
        );
        gameViewModel = new ViewModelProvider(this, factory).get(GameViewModel.class);


        // Lifetime, yearly and hasPremium observers all write "isPremium", so whichever of them
        // fires last decides the stored flag. A true lifetime value also records the lifetime SKU
        // and switches the fragment to its premium state.
        gameViewModel.isLifetime().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLifetime) {
                Log.d(TAG, "onChanged: isLifetime() = " + isLifetime);
                writePremiumStatus(isLifetime);
                if(isLifetime){
                    writePremiumSType(SKU_PREMIUM);
                    dictionaryFragment.premiumTime();
                }
            }
        });


        gameViewModel.isMonthlySubscriber().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isMonth) {
                // Unlike the other observers, this one never writes the premium flag: it records
                // the monthly SKU type only when the value is true.
                Log.d(TAG, "onChanged: isMonthlySubscriber() = " + isMonth);
                if(isMonth) {
                    writePremiumSType(SKU_MONTHLY);
                    dictionaryFragment.premiumTime();
                }
            }
        });
        gameViewModel.isYearlySubscriber().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isYear) {
                Log.d(TAG, "onChanged: isYearlySubscriber() = " + isYear);
                writePremiumStatus(isYear);
                if(isYear){
                    writePremiumSType(SKU_YEARLY);
                    dictionaryFragment.premiumTime();
                }
            }
        });
        // This livedata indicates that the user is a premium user on either types
        
        gameViewModel.hasPremium().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasPremium) {
                Log.d(TAG, "onChanged: hasPremium() = " + hasPremium);
                // When the combined flag is false the stored type is cleared to an empty string,
                // while a true value leaves the type to whichever specific observer set it.
                writePremiumStatus(hasPremium);
                if(hasPremium)
                dictionaryFragment.premiumTime();
                else writePremiumSType("");
            }
        });

    }

    /**
     * Only sets the drawer item's title and never resets it, so once it shows "Premium!" it keeps
     * that title for the life of this activity, even if the stored flag turns false.
     */
    private void checkPremium() {
        if (isPremium()) {
            nav_premium.setTitle("Premium!");
        }

    }
    /**
     * apply writes the flag to default shared preferences asynchronously, so an immediate read
     * through isPremium sees the new value from the in-memory preferences.
     */
    private void writePremiumStatus(boolean isPremium) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(HomeActivity.this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isPremium", isPremium);
        editor.apply();
        Log.e("PREMIUM",  isPremium+"!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");

    }
    /**
     * Stores the SKU string under "premiumType". An empty string is written when hasPremium
     * reports false.
     */
    private void writePremiumSType(String premiumSku) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(HomeActivity.this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("premiumType", premiumSku);
        editor.apply();
        Log.e("premiumSku",  premiumSku+"!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");

    }
    /**
     * Back first closes an open drawer and leaves the activity only when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        // Keeping the menu lets the FAB, the paste button and onNewIntent expand the search item
        // later. All of them need this method to have run first.
        this.menu=menu;
        if(wordNameNot!=null && !wordNameNot.isEmpty()){
            // The flag is cleared before expanding so that the setQuery below reaches
            // onQueryTextChange and runs a query instead of being ignored.
            searchItemCollapse=false;
            menu.findItem(R.id.search).expandActionView();
            SearchView searchView = (SearchView)menu.findItem(R.id.search).getActionView();
            searchView.requestFocus();
            searchView.setQuery(wordNameNot, true);
            Log.e("tag", "onCreateOptionsMenu : "+wordNameNot);
            InputMethodManager mgr = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            // The repository is queried directly with the lower-cased, trimmed word and the
            // current connectivity, and a null cursor leaves the adapter as it was.
            cursor= wordRepo.getWordListByKeyword(wordNameNot.toLowerCase().trim(),isNetworkConnected());
            if(cursor!=null){
                customAdapter.changeCursor(cursor);
            }
            showList();
        }
        pasteButton= menu.findItem(R.id.pasteButton);
        // Shows the paste button only for plain-text or HTML clips whose first item has non-empty
        // text. Any exception, for example when there is no primary clip, is swallowed and the
        // button keeps its inflated visibility.
        try{ClipboardManager clipboard = (ClipboardManager)
                getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = clipboard.getPrimaryClip();
            try{
                if(clip.getDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)||clip.getDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)){

                        String clipString = clip.getItemAt(0).getText().toString();
                        if(clipString.length()>0){
                            pasteButton.setVisible(true);
                        }
                }
            }catch (Exception eX){
            }

        }
        catch(Exception e){
        }
        final SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        SearchView searchView = (SearchView)menu.findItem(R.id.search).getActionView();

        // Expanding the search item shows the word list and enables query handling, and collapsing
        // it disables query handling and brings back the fragment container.
        menu.findItem(R.id.search).setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                showList();
                Log.e(TAG,"onMenuItemActionExpand");
                searchItemCollapse=false;
                return true;
            }
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                Log.e(TAG,"onMenuItemActionCollapse");
                searchItemCollapse=true;
                hideList();
                return true;
            }
        });

        // Links the search view to this activity's searchable configuration, so submitted queries
        // can be delivered as search intents.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.d(TAG, "onQueryTextSubmit ");

                // Returning false leaves the submit to the search view's own handling. The list
                // itself is updated only by onQueryTextChange.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                Log.e(TAG, "onQueryTextChange ");

                if(searchItemCollapse)
                {return false;}
                // Any query with non-blank text is searched after lower-casing and trimming, so "
                // Cat " searches "cat". Blank text, including only spaces, shows the history list
                // from the repository instead.
                if(query.trim().length() > 0){
                    cursor =wordRepo.getWordListByKeyword(query.toLowerCase().trim(),isNetworkConnected());
                    customAdapter.changeCursor(cursor);
                    showList();
                } else{
                    cursor=wordRepo.getHistoryListview();
                    customAdapter.changeCursor(cursor);
                    showList();
                }
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        switch (id) {
            // The toolbar's home button navigates to this activity's declared parent within the
            // same task.
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(HomeActivity.this);
                return true;
            // Repeats the clipboard checks from onCreateOptionsMenu at the time of the tap,
            // because the clipboard may have changed since the menu was built. Failures are
            // swallowed and the tap still counts as handled.
            case R.id.pasteButton:
                try{ClipboardManager clipboard = (ClipboardManager)
                        getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = clipboard.getPrimaryClip();
                    try{
                        if(clip.getDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)||clip.getDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)){
                            String clipString = clip.getItemAt(0).getText().toString();

                            // Expanding first runs the expand listener, which clears
                            // searchItemCollapse, so the query set next triggers onQueryTextChange
                            // and a list refresh.
                            menu.findItem(R.id.search).expandActionView();
                            SearchView searchView = (SearchView)menu.findItem(R.id.search).getActionView();
                            searchView.requestFocus();
                            searchView.setQuery(clipString, true);
                        }
                    }catch (Exception eX){
                    }
                }
                catch(Exception e){
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }




    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        FragmentManager fm = getSupportFragmentManager();

        // Each drawer choice either starts another activity or replaces the fragment container's
        // content. In every case the drawer is closed at the end of this method.
        if (id == R.id.nav_premium) {
            Intent intent = new Intent(HomeActivity.this,MainActivity.class);
            safedkStartActivity(this, intent);
        } else if(id==R.id.nav_dictionary){
            DictionaryFragment dictionaryFragment1=new DictionaryFragment();
            fm.beginTransaction().replace(R.id.fm, dictionaryFragment1).commit();
            setTitle(R.string.title_activity_home);
        }else if (id == R.id.nav_collection) {
            Intent intent = new Intent(HomeActivity.this,CollectionActivity.class);
            safedkStartActivity(this, intent);
        } else if (id == R.id.nav_exercise) {
            Intent intent = new Intent(HomeActivity.this,ExerciseActivity.class);
            safedkStartActivity(this, intent);

        } else if (id == R.id.nav_rate) {
            // Opens this app's own store page through the market scheme.
            Uri uri = Uri.parse("market://details?id=" + this.getApplicationContext().getPackageName());
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
            // From Lollipop on, the store opens as a new document without history. Older versions
            // use a new, cleared task instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            } else {
                //noinspection deprecation
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            // If no app handles the market scheme, the same page is opened as a web URL with the
            // same package name.
            try {
                safedkStartActivity(this, rateIntent);
            } catch (ActivityNotFoundException e) {
                safedkStartActivity(this, new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="+ this.getApplicationContext().getPackageName())));
            }

        } else if (id == R.id.nav_share) {
            // Shares a plain-text message whose body is the store web link for this package. Any
            // failure to build or start the chooser is swallowed.
            try{
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "";
                String shareSub = "GARVATEC";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                sharingIntent.putExtra(Intent.EXTRA_TEXT,shareBody+"https://play.google.com/store/apps/details?id="
                        + this.getApplicationContext().getPackageName()+" \n\n");
                safedkStartActivity(this, Intent.createChooser(sharingIntent, "choose one"));}
            catch (Exception e){

            }

        } else if (id == R.id.nav_settings) {

            Intent intent = new Intent(HomeActivity.this,SettingsActivity.class);
            safedkStartActivity(this, intent);

        } else if (id == R.id.nav_about) {
            AboutFragment aboutFragment =new AboutFragment();
            fm.beginTransaction().replace(R.id.fm, aboutFragment).commit();
            setTitle(getString(R.string.about));
        }  else if (id == R.id.nav_translator) {
            Intent intent = new Intent(HomeActivity.this,TranslatorActivity.class);
            safedkStartActivity(this, intent);
        }else if (id == R.id.nav_RC) {
            // Opens the store page for the package id read from the "rcURL" preference. The same
            // flags and web fallback as the rate item are used.
            Uri uri = Uri.parse("market://details?id=" + rcURL);
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            } else {
                //noinspection deprecation
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            try {
                safedkStartActivity(this, rateIntent);
            } catch (ActivityNotFoundException e) {
                safedkStartActivity(this, new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="+rcURL)));
            }

        }


        // Runs after every branch, including unmatched ids, and returning true marks the item as
        // selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    @Override
    public void onFragmentInteraction(Uri uri){
        Toast.makeText(HomeActivity.this,"onFragmentInteraction",Toast.LENGTH_SHORT).show();
    }
    /**
     * Returns false when there is no active network, so callers treat a missing connection manager
     * result and a disconnected network the same way.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        return activeNetwork != null && activeNetwork.isConnected();
    }
    /**
     * Shows the word list in place of the fragment container. hideList does the reverse, and the
     * two are the only places that set isShowListActive.
     */
    private void showList(){
        FrameLayout fm = findViewById(R.id.fm);
        fm.setVisibility(View.GONE);
        ListView listView =findViewById(R.id.wordListView);
        listView.setVisibility(View.VISIBLE);
        isShowListActive= true;
    }
    private void hideList(){
        FrameLayout fm = findViewById(R.id.fm);
        fm.setVisibility(View.VISIBLE);
        ListView listView =findViewById(R.id.wordListView);
        listView.setVisibility(View.GONE);
        isShowListActive=false;
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent means a later getIntent call sees the newest word or search
        // request, not the one that created the activity.
        setIntent(intent);
        Log.e("tag","onNewIntent : girdi");
        wordNameNot =intent.getStringExtra("wordName");
        // Same handling as the extra in onCreateOptionsMenu, but searchItemCollapse is not cleared
        // here. It depends on the expand listener for that, and it needs the menu field to be set
        // already.
        if (wordNameNot!=null && !wordNameNot.isEmpty())
        {   menu.findItem(R.id.search).expandActionView();
            SearchView searchView = (SearchView)menu.findItem(R.id.search).getActionView();
            searchView.requestFocus();
            searchView.setQuery(wordNameNot, true);
            InputMethodManager mgr = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

            cursor= wordRepo.getWordListByKeyword(wordNameNot.toLowerCase().trim(),isNetworkConnected());
            if(cursor!=null){
                customAdapter.changeCursor(cursor);
            }
            showList();
        }

        boolean isSearchNotif= Intent.ACTION_SEARCH.equals(intent.getAction());
        // A search intent is handled at most once per one-second window. A second one arriving
        // before the reset below runs is ignored.
        if (isSearchNotif && !voiceWorkedOnce) {
            voiceWorkedOnce =true;
            String query = intent.getStringExtra(SearchManager.QUERY);
            menu.findItem(R.id.search).expandActionView();
            SearchView searchView = (SearchView)menu.findItem(R.id.search).getActionView();
            searchView.requestFocus();
            searchView.setQuery(query, true);
            InputMethodManager mgr = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            showList();

        }


        // Resets the guard 1000 ms after every new intent, whether or not a search was handled.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                voiceWorkedOnce =false;
            }
        }, 1000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Matches by fully qualified class name against the services the activity manager reports,
     * returning true on the first match and false when none match.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {

            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Describes a completed view action on a named item. onStart passes it when indexing starts
     * and onStop passes the same description when indexing ends.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("Main Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }
    @Override
    protected void onStop() {
        // Indexing is ended while the client is still connected, and only then is the client
        // disconnected.
        super.onStop();        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
    @Override
    public void onStart() {
        super.onStart();

        // The client must be connected before the indexing start call that uses it.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the drawer's premium title from the stored flag each time the activity returns
        // to the foreground.
        checkPremium();
    }

    /**
     * Base64-decodes the input and builds a string from the bytes using the platform default
     * charset.
     */
    public static String decrypt(String base) {

        byte[] data = Base64.decode(base, Base64.DEFAULT);
        String text = new String(data);
        return text;
    }
    /**
     * Inverse of decrypt: the string's default-charset bytes are Base64-encoded with default
     * flags, which include line breaks.
     */
    public static String encrypt(String base) {

        byte[] data = base.getBytes();
        String text = Base64.encodeToString(data, Base64.DEFAULT);

        return text;
    }
    /**
     * The result is only the stored "isPremium" boolean, which defaults to false when it has never
     * been written.
     */
    private boolean isPremium (){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(HomeActivity.this);
        prefs.getString("accountName", "accountName");
        String garvatec = prefs.getString("garvatec", "garvatec");
        String version = prefs.getString("versionP", "none");
        Boolean isPremium = prefs.getBoolean("isPremium", false);
        if(garvatec.length()>21){
            decrypt(garvatec.substring(10,garvatec.length()-10));
        }
        if(version.length()>21){
            decrypt(version.substring(10,version.length()-10));
        }
        return isPremium ;
    }
    /**
     * Each character is drawn uniformly from the 37-character alphabet of digits, lower-case
     * letters and '='. A length of 0 returns an empty string.
     */
    private String getRandomString(int shuffleLength){
        String AB = "0123456789abcdefghijklmnopqrstuvwxyz=";
        Random rnd = new Random();

        StringBuilder sb = new StringBuilder(shuffleLength);
        for (int i = 0; i < shuffleLength; i++) {
            sb.append(AB.charAt(rnd.nextInt(AB.length())));
        }
        return sb.toString();
    }

    /**
     * Logs a fixed line, then starts the intent from the given activity. A null intent returns
     * without starting anything.
     */
    public static void safedkStartActivity(HomeActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/garvatec/swen/HomeActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
