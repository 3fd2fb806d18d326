package app.upload;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.GetObjectRequest;

import java.io.File;

/**
 * Moves one file between S3 and the device on a worker thread: the object at bucket/key is
 * written to the local file. The returned LiveData gets 200 when the file is written, else the
 * S3 status code (or 500 when the transfer fails without one).
 */
public class S3Uploader {

    private final Context context;

    public S3Uploader(Context context) {
        // Only the application context is kept, so the worker thread holds no activity.
        this.context = context.getApplicationContext();
    }

    public LiveData<Integer> upload(String bucketName, String key, File file) {
        MutableLiveData<Integer> status = new MutableLiveData<>();
        // Each call starts its own thread, and nothing orders two calls that write the same file.
        new Thread(() -> {
            try {
                // The credentials and client are built again on every call. The identity pool
                // region and the client region are set independently, so changing one does not
                // move the other.
                CognitoCachingCredentialsProvider cred = new CognitoCachingCredentialsProvider(context, "us-east-1:00000000-0000-0000-0000-000000000000", Regions.US_EAST_1);
                AmazonS3Client s3Client = new AmazonS3Client(cred, Region.getRegion(Regions.AP_SOUTHEAST_1));
                File parent = file.getParentFile();
                // The result of mkdirs is not checked; if it fails, the transfer below fails and
                // is reported as 500.
                if (parent != null && !parent.exists())
                    parent.mkdirs();
                // getObject stores the object's content in file, which is why the parent directory
                // must exist first.
                s3Client.getObject(new GetObjectRequest(bucketName, key), file);
                status.postValue(200);
            } catch (AmazonServiceException e) {
                Log.e("S3Uploader", "Transfer of " + key + " failed", e);
                status.postValue(e.getStatusCode());
            } catch (Exception e) {
                Log.e("S3Uploader", "Transfer of " + key + " failed", e);
                status.postValue(500);
            }
        }, "S3Uploader").start();
        return status;
    }
}
