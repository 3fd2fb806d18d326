package com.rallevik.driver.lite.activities;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.rallevik.driver.lite.R;

/**
 * Plays one training video: the "_id" extra holds the video's content uri, "_title" its name.
 */
public class VideoViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("_title"));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> finish());

        String videoUri = getIntent().getStringExtra("_id");
        // Without a uri there is nothing to play; the return matters because finish() does not
        // stop the rest of onCreate from running.
        if (videoUri == null) {
            finish();
            return;
        }
        VideoView videoView = findViewById(R.id.video_view);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoURI(Uri.parse(videoUri));
        // Playback begins once the uri is prepared; calling start() before that only marks the
        // view to play.
        videoView.start();
    }
}
