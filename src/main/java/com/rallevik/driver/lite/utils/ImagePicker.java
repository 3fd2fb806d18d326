package com.rallevik.driver.lite.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picks one image from the gallery or the camera for the compliance upload. The picked image is
 * written to a file in the app cache, whose path getImagePath() returns until the next pick.
 */
public class ImagePicker {

    /**
     * Request code the activity must hand back to getImageFromResult. Any other code is treated as
     * no pick.
     */
    public static final int PICK_IMAGE_ID = 234;

    private static final String PICKED_IMAGE_FILE = "picked_document.png";

    /**
     * Both stay 0 until setMinQuality is called. While either is 0, decode keeps the full
     * resolution.
     */
    private static int minWidth = 0;
    private static int minHeight = 0;
    private static String imagePath;

    /**
     * Smallest width and height a picked image is scaled down to.
     */
    public static void setMinQuality(int width, int height) {
        minWidth = width;
        minHeight = height;
    }

    /**
     * Opens a chooser with the gallery and the camera; the result comes back to the activity's
     * onActivityResult with PICK_IMAGE_ID.
     */
    public static void pickImage(Activity activity, String title) {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        Intent chooser = Intent.createChooser(galleryIntent, title);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        activity.startActivityForResult(chooser, PICK_IMAGE_ID);
    }

    /**
     * Returns the picked image, or null when the result is not a successful pick. A gallery pick
     * comes as a content uri, a camera shot as the "data" bitmap.
     */
    public static Bitmap getImageFromResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_IMAGE_ID || resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        Bitmap bitmap = null;
        Uri uri = data.getData();
        if (uri != null) {
            bitmap = decode(activity, uri);
        } else {
            // Without EXTRA_OUTPUT the camera returns only a small bitmap in the "data" extra, so
            // a camera shot has lower resolution than a gallery pick.
            Bundle extras = data.getExtras();
            if (extras != null && extras.get("data") instanceof Bitmap) {
                bitmap = (Bitmap) extras.get("data");
            }
        }
        if (bitmap != null) {
            File file = new File(activity.getCacheDir(), PICKED_IMAGE_FILE);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Every pick overwrites the same cache file. PNG is lossless, so the quality 100
                // has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                imagePath = file.getAbsolutePath();
            } catch (IOException e) {
                // imagePath is set only after a successful write, so here it keeps its earlier
                // value.
                return null;
            }
        }
        return bitmap;
    }

    public static String getImagePath() {
        return imagePath;
    }

    /**
     * Decodes with the largest power-of-two sample size that keeps both sides at or above the
     * minimum quality.
     */
    private static Bitmap decode(Activity activity, Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first pass reads only the dimensions, without allocating pixels. The stream is
            // consumed by it, so it is opened again for the real decode.
            bounds.inJustDecodeBounds = true;
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            int sampleSize = 1;
            // Example: a 4000x3000 image with a 1000x1000 minimum gets sample size 2 (2000x1500).
            // Size 4 would give a 750 px height, below the minimum.
            while (minWidth > 0 && minHeight > 0
                    && bounds.outWidth / (sampleSize * 2) >= minWidth && bounds.outHeight / (sampleSize * 2) >= minHeight) {
                sampleSize *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
