/*
 * Builds the app's own fallback ad from two settings read in the constructor and attaches it to
 * the given container when load() runs. When onErrorAdURL is "0", load() adds an ImageView plus an
 * upgrade-to-premium TextView, and a tap on the image opens MainActivity. Otherwise the tap opens
 * the value in a browser if it starts with "http", or treats it as a store package id. Picasso
 * fetches the image from cache only, then from the network, and the text is hidden if both
 * attempts fail. Each load() call creates and adds new views.
 */
package com.garvatec.swen;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvatec.swen.billing.ui.MainActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

// The app's own ad, shown when no ad network fills: the image from the remote settings,
// linking to onErrorAdURL, or an upgrade to premium text when there is no ad URL.
public class loadOnErrorAdCls {
    Context context;
    ViewGroup viewToAdd;
    String onErrorAdURL;
    String onErrorAdImageURL;
    // Will be shown at last only if there is a premiumTV.
    TextView premiumTV;
    ImageView myAdImageView;

    public loadOnErrorAdCls(Context _context, ViewGroup _viewToAdd) {
        this.context = _context;
        this.viewToAdd = _viewToAdd;
        SharedPreferences mySettings = PreferenceManager.getDefaultSharedPreferences(_context);
        onErrorAdImageURL = mySettings.getString("onErrorAdImageURL", "https://ads.example/onErrorAdImage.jpg");
        // Both values come from default shared preferences; onErrorAdURL falls back to "0", which
        // load() reads as having no ad URL.
        onErrorAdURL = mySettings.getString("onErrorAdURL", "0");
    }

    public void load() {
        // make new imageView
        myAdImageView = new ImageView(context);

        // no remote ad URL: show an upgrade to premium text.
        if (onErrorAdURL.equals("0")){
            // Created only in this branch, so premiumTV stays null whenever an ad URL is set; the
            // Picasso error callback checks for that null.
            premiumTV = new TextView(context);

            premiumTV.setText(R.string.upgrade_premium);
            premiumTV.setTextColor(context.getResources().getColor(R.color.grayWhite));
            premiumTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
        // layoutParams for image view
        else {
            // Only the ad-URL case gives the image its own params; in the "0" case it has none
            // when it is added, so the container supplies its defaults.
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            myAdImageView.setLayoutParams(params);
        }

        myAdImageView.setVisibility(View.VISIBLE);

        myAdImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onErrorAdURL.equals("0")){
                    Intent intent = new Intent(context, MainActivity.class);
                    context.startActivity(intent);}
                else if (onErrorAdURL.startsWith("http")){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(onErrorAdURL));
                    context.startActivity(intent);
                } else {
                    Uri uri = Uri.parse("market://details?id=" + onErrorAdURL);
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // FLAG_ACTIVITY_NEW_DOCUMENT only exists from Lollipop, so older versions use
                    // NEW_TASK with CLEAR_TASK instead; both variants keep the store page out of
                    // the history.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    } else {
                        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }
                    // If nothing handles market: links, the same package page opens over http
                    // instead.
                    try {
                        context.startActivity(myAppLinkToMarket);
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + onErrorAdURL)));
                    }
                }
            }
        });

        // picasso comes into action: try the cache first, then the network.
        Picasso.get()
                .load(onErrorAdImageURL)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .into(myAdImageView, new Callback() {
                    @Override
                    public void onSuccess() { }

                    @Override
                    public void onError(Exception e) {
                        // The retry sets no network policy, so it may reach the network; only its
                        // failure hides the premium text, and the empty image view stays in the
                        // container.
                        Picasso.get()
                                .load(onErrorAdImageURL)
                                .into(myAdImageView, new Callback() {
                                    @Override
                                    public void onSuccess() { }

                                    @Override
                                    public void onError(Exception e) {
                                        if (premiumTV != null)
                                            premiumTV.setVisibility(View.GONE);
                                    }
                                });
                    }
                });

        // add image view to the view to add param that is normally
        // Frame layout,.
        viewToAdd.addView(myAdImageView);
        // The text is added after the image, so in a FrameLayout it draws on top of it, centred,
        // with margins in raw pixels.
        if (onErrorAdURL.equals("0")){
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            params.setMargins(200, 10, 60, 10);
            // added with its params, so the group converts them when it is not a FrameLayout.
            viewToAdd.addView(premiumTV, params);
        }
    }
}
