/*
 * Inflates the home page and fills it from WordRepo: the word of the day from getWordList once,
 * and the history from getHistory10 on every resume. Each word row opens WordActivity with that
 * row's _id. For non-premium users online, an ad loader is created after a short delay and then
 * receives the fragment's resume, pause and destroy calls; premiumTime sets the flag and passes
 * the change on to it.
 */
package com.garvatec.swen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.ads.nativetemplates.TemplateView;

// The home page: word of the day, the last words looked up, the way to the favourites and the ad bar.
public class DictionaryFragment extends Fragment {

    LoadNextAd loadNextAd;
    /**
     * May be set by premiumTime before onCreateView; onCreateView ORs it with the saved preference
     * so that earlier call is not lost.
     */
    boolean isPremium = false;

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dictionary, container, false);
        view.findViewById(R.id.favButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FavActivity.class));
            }
        });

        Cursor cursor = new WordRepo(getActivity()).getWordList();
        if (cursor != null) {
            setWordRow((TextView) view.findViewById(R.id.wordOfDayTV), cursor);
            cursor.close();
        }

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        isPremium = isPremium || pref.getBoolean("isPremium", false);
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Ads are requested only for non-premium users with an active connection.
        if (!isPremium && networkInfo != null && networkInfo.isConnected()) {
            final ViewGroup adBar = view.findViewById(R.id.adBar);
            final TemplateView templateView = view.findViewById(R.id.templateView);
            // The 200 ms delay runs after the view is returned; the inner check repeats isPremium
            // because premiumTime may come during the delay, and isAdded because the fragment may
            // be gone by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isPremium && isAdded()) loadNextAd = new LoadNextAd(1, getActivity(), adBar, templateView);
                }
            }, 200);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LinearLayout historyLL = getView().findViewById(R.id.historyLL);
        // onResume runs on every return to the page, so rows are cleared before they are added
        // again.
        historyLL.removeAllViews();
        Cursor cursor = new WordRepo(getActivity()).getHistory10();
        if (cursor != null) {
            // The do-while reads the current row before moving, so a non-null cursor must already
            // be on its first row.
            do {
                TextView textView = (TextView) getLayoutInflater().inflate(R.layout.word_link, historyLL, false);
                setWordRow(textView, cursor);
                historyLL.addView(textView);
            } while (cursor.moveToNext());
            cursor.close();
        }
        // The history title is hidden when no rows were added.
        getView().findViewById(R.id.historyTitleTV).setVisibility(historyLL.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        if (loadNextAd != null) loadNextAd.onResume();
    }

    // shows the word and opens its word page on tap
    private void setWordRow(TextView textView, Cursor cursor) {
        // _id is kept as text; WordActivity turns the "id" extra back into a number with
        // Integer.parseInt.
        final String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
        textView.setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WordActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (loadNextAd != null) loadNextAd.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadNextAd != null) loadNextAd.onDestroy();
    }

    // HomeActivity calls it when the user has premium, maybe before the view exists.
    public void premiumTime() {
        isPremium = true;
        // With no loader yet, only the flag changes, and both the delayed runnable and
        // onCreateView then skip the ad.
        if (loadNextAd != null) loadNextAd.premiumTimeBaby();
    }
}
