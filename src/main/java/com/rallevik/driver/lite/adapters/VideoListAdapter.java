/*
 * Supplies rows for an Android list of videos from a caller-supplied list of VideoPlayerModel
 * items. Each row shows the name, the duration text and a small MediaStore thumbnail, and tapping
 * the row opens VideoViewActivity. getView reuses a recycled row when one is given and rebinds
 * every view on it, so a row never keeps the previous item's text, image or click target.
 */
package com.rallevik.driver.lite.adapters;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.activities.VideoViewActivity;
import com.rallevik.driver.lite.models.VideoPlayerModel;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {
    private TextView nameView;
    private TextView durationView;
    private ImageView thumbnailView;
    private Activity activity;
    private List<VideoPlayerModel> videos;

    public VideoListAdapter(List<VideoPlayerModel> videos, Activity activity) {
        this.activity = activity;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int i) {
        return videos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final VideoPlayerModel model = videos.get(i);
        View list = view;
        if (view == null) {
            // A new row is inflated with no parent only when there is no recycled row; rows passed
            // back in as view skip this step.
            list = activity.getLayoutInflater().inflate(R.layout.video_detail_layout, null, true);
        }

        nameView = list.findViewById(R.id.video_name);
        durationView = list.findViewById(R.id.video_duration);
        thumbnailView = list.findViewById(R.id.video_cover_image);

        nameView.setText(model.videoName);
        durationView.setText(model.duration);

        ContentResolver cr = activity.getContentResolver();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Long.parseLong needs videoId to hold a decimal number; any other text throws
        // NumberFormatException and the row is not built. The thumbnail is fetched again on every
        // bind, recycled rows included.
        Bitmap thumb = MediaStore.Video.Thumbnails.getThumbnail(cr, Long.parseLong(model.videoId),
                MediaStore.Video.Thumbnails.MICRO_KIND, options);
        thumbnailView.setImageBitmap(thumb);

        // The listener captures this row's model and is replaced on each bind, so a reused row
        // opens the video it now shows. It passes that video's URI under "_id" and its name under
        // "_title".
        list.setOnClickListener(v -> {
            Intent intent = new Intent(activity, VideoViewActivity.class);
            intent.putExtra("_id", model.videoUri);
            intent.putExtra("_title", model.videoName);
            activity.startActivity(intent);
        });

        return list;
    }
}
