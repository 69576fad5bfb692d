/*
 * Plays the stream named by the "Url" extra in a VideoView with a MediaController for pause and
 * seek, and titles the screen with the "Name" extra. Playback starts as soon as onCreate runs.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.pellenex.apollobox.edoctor.itprotv.smartiptv.R;

/**
 * Plays the stream of the "Url" extra, titled with the "Name" extra.
 */
public class VideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        setTitle(getIntent().getStringExtra("Name"));
        VideoView videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        // Uri.parse does not check the text, so a bad or unreachable address only appears later as
        // a playback error from the VideoView.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("Url")));
        videoView.start();
    }
}
