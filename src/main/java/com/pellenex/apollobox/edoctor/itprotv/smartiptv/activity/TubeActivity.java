/*
 * Builds the player address from the "url" extra and loads it into a WebView with JavaScript on.
 * The autoplay=1 query asks the embedded player to start by itself.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pellenex.apollobox.edoctor.itprotv.smartiptv.R;

/**
 * Plays the YouTube video whose id is the "url" extra, in its embedded player page.
 */
public class TubeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tube);
        WebView playerView = findViewById(R.id.playerView);
        playerView.getSettings().setJavaScriptEnabled(true);
        // Without a WebChromeClient the WebView gives the page no chrome callbacks, which embedded
        // players rely on for things such as full-screen video.
        playerView.setWebChromeClient(new WebChromeClient());
        playerView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("url") + "?autoplay=1");
    }
}
