/*
 * Plays an example video in a WebView. The arguments carry an ExampleVideo as JSON, which Gson
 * parses and which is turned into an embed URL.
 */
package com.garvatec.swen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

public class VideoFragment extends Fragment {

    WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        // Requires arguments with the exampleVideoSTR key. For example, id abc and start 30 load
        // the embed URL for abc with ?start=30.
        ExampleVideo exampleVideo = new Gson().fromJson(getArguments().getString("exampleVideoSTR"), ExampleVideo.class);
        webView = view.findViewById(R.id.videoWebView);
        // The embedded player runs on JavaScript, which WebView disables by default.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("https://www.youtube.com/embed/" + exampleVideo.getVideoID() + "?start=" + exampleVideo.getStartSecond());
        return view;
    }

    @Override
    public void onDestroyView() {
        // Destroying the WebView stops playback. The field must not be used again until
        // onCreateView runs.
        webView.destroy();
        super.onDestroyView();
    }
}
