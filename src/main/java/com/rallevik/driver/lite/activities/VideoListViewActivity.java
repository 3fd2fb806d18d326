package com.rallevik.driver.lite.activities;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.adapters.VideoListAdapter;
import com.rallevik.driver.lite.models.VideoPlayerModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Training videos: lists the videos on the device (MediaStore) with name, duration and thumbnail;
 * a tap opens VideoViewActivity through VideoListAdapter.
 */
public class VideoListViewActivity extends AppCompatActivity {

    private final List<VideoPlayerModel> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.training_videos));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> finish());

        // The list is filled before the adapter is built from it. A later change to videos is not
        // shown until the adapter is notified.
        loadVideos();
        ListView videoListView = findViewById(R.id.video_list_lv);
        videoListView.setAdapter(new VideoListAdapter(videos, this));
    }

    private void loadVideos() {
        // Clearing keeps a repeated load from adding duplicate rows.
        videos.clear();
        Uri collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION};
        // try-with-resources closes the cursor. A null cursor leaves the list empty.
        try (Cursor cursor = getContentResolver().query(collection, projection, null, null,
                MediaStore.Video.Media.DISPLAY_NAME + " ASC")) {
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                // Column indexes 0, 1 and 2 follow the projection order; reordering the projection
                // means updating these.
                long id = cursor.getLong(0);
                String name = cursor.getString(1);
                long durationMillis = cursor.getLong(2);
                // The item's content URI is the collection URI with "/" and the row id appended.
                Uri videoUri = Uri.withAppendedPath(collection, String.valueOf(id));
                videos.add(new VideoPlayerModel(name, String.valueOf(id), videoUri.toString(),
                        formatDuration(durationMillis)));
            }
        }
    }

    /**
     * Minutes and seconds, e.g. 125000 ms as "02:05".
     */
    static String formatDuration(long durationMillis) {
        // The sub-second remainder is dropped, e.g. 125999 ms still shows "02:05". Minutes are not
        // folded into hours: 3725000 ms shows "62:05".
        long seconds = durationMillis / 1000;
        // Locale.ENGLISH keeps the digits ASCII whatever the device language.
        return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
