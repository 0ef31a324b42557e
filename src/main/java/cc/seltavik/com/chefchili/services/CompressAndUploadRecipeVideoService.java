/*
 * Compresses a recipe video in a background job, then uploads the compressed file to cloud
 * storage. Progress is reported through a static ProgressCallback and through notifications, with
 * id 10025 for compression and 10026 for upload. startUpload stores the callback and enqueues
 * work. onHandleWork parses the media JSON, reads the three paths, runs VideoCompressTask on the
 * thread pool and then blocks on a one-count latch. The latch is released when compression fails,
 * or later when the upload succeeds or fails, so the job stays alive through the asynchronous
 * upload. "sp_is_video_upload_in_progress" is set true when compression starts and false at every
 * terminal outcome.
 */
package cc.seltavik.com.chefchili.services;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import cc.seltavik.com.chefchili.activity.RecipeDetailActivity;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.callback.EmptyCallback;
import cc.seltavik.com.chefchili.callback.ProgressCallback;
import cc.seltavik.com.chefchili.dto.ReviewDetails;
import cc.seltavik.com.chefchili.tasks.VideoCompressTask;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.CloudSync;
import cc.seltavik.com.chefchili.utils.videoCompressor.VideoCompressor;

import com.seltavik.cc.street_food.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public class CompressAndUploadRecipeVideoService extends JobIntentService {

    /**
     * Static so that the callback given to startUpload reaches the service instance that
     * JobIntentService creates. Each startUpload call replaces the previous listener.
     */
    private static ProgressCallback progressListener;
    private String videoInputPath;
    private String videoOutputPath;
    /**
     * Destination path in cloud storage for the compressed video.
     */
    private String storagePhotoPath;
    /**
     * Review record saved to the cloud only after a successful upload.
     */
    private ReviewDetails mediaData;
    /**
     * Created per job in onHandleWork and counted down by the terminal callbacks, so uploadVideo
     * must run only after onHandleWork has created it.
     */
    private CountDownLatch workDone;

    public static void startUpload(Context context, Intent intent, ProgressCallback callback) {
        progressListener = callback;
        // 10090 is the job id. Work enqueued for this service is handled one item at a time on its
        // worker thread.
        JobIntentService.enqueueWork(context, CompressAndUploadRecipeVideoService.class, 10090, intent);
    }

    private void uploadVideo(Context context, ProgressCallback callback) {
        // Uploads the compressed output file, not the original input, to storagePhotoPath.
        CloudSync.uploadFile(GlobalApplication.getDefaultStorage(), storagePhotoPath, new File(videoOutputPath), new EmptyCallback() {
            @Override
            public void onEmpty() {
                System.out.println("Recipe video uploaded to :- " + storagePhotoPath);
                // Delete compressed video file after upload
                File outputVideoFile = new File(videoOutputPath);
                // The compressed file is deleted only after a successful upload; on an upload
                // error it stays on disk.
                if (outputVideoFile.exists()) {
                    outputVideoFile.delete();
                }
                AppUtils.showNotification(context, getString(R.string.video_upload_complete), 10026,
                        0, false);
                // The media record is written only once the file is in storage. A record that
                // failed to parse from JSON is passed here as-is.
                CloudSync.saveReviewMedia(mediaData, false);
                GlobalApplication.getPrefs(context).edit().putBoolean("sp_is_video_upload_in_progress", false).apply();
                if (callback != null) {
                    // Upload completion is reported through onCancel, because onSuccess was
                    // already sent when compression finished.
                    callback.onCancel();
                }
                // Releases the wait in onHandleWork, which lets the job finish.
                workDone.countDown();
            }

            @Override
            public void onError(Exception exception) {
                if (callback != null) {
                    callback.onFailure(exception);
                }
                AppUtils.showNotification(context, getString(R.string.video_upload_failed), 10026,
                        0, false);
                GlobalApplication.getPrefs(context).edit().putBoolean("sp_is_video_upload_in_progress", false).apply();
                workDone.countDown();
            }

            @Override
            public void onProgress(int percentage) {
                if (callback != null) {
                    callback.onCount(percentage);
                }
                // Values from 1 to 100 update the upload notification's text and progress bar. For
                // example, 42 gives "<uploading text> 42%" with the bar at 42.
                if (percentage > 0 && percentage <= 100) {
                    AppUtils.showNotification(context, getString(R.string.uploading_video) + " " + Math.round(percentage) + "%",
                            10026, Math.round(percentage), false);
                } else if (percentage == 100) {
                    AppUtils.showNotification(context, getString(R.string.video_upload_complete), 10026,
                            0, false);
                }
            }
        });
    }

    @Override
    protected void onHandleWork(Intent intent) {
        String mediaDataObject = intent.getStringExtra("mediaDataObject");
        Gson gson = new Gson();

        try {
            // If the JSON is malformed, mediaData keeps whatever it held before, which is null for
            // a new instance.
            this.mediaData = gson.fromJson(mediaDataObject, ReviewDetails.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        videoInputPath = intent.getStringExtra("videoInputPath");
        videoOutputPath = intent.getStringExtra("videoOutputPath");
        storagePhotoPath = intent.getStringExtra("storagePhotoPath");

        // Without an input path nothing runs, no callback is notified and the job ends
        // immediately.
        if (videoInputPath != null) {
            workDone = new CountDownLatch(1);
            // Captured so the anonymous listener can pass the service as its Context.
            CompressAndUploadRecipeVideoService services = this;
            new VideoCompressTask(videoInputPath, videoOutputPath, new VideoCompressor.CompressionListener() {
                @Override
                public void onFailure() {
                    if (progressListener != null) {
                        // Reports the compression failure with a null exception.
                        progressListener.onError(null);
                    }
                    // Clears the refresh flag that onStart set, without waiting for its two-minute
                    // timer.
                    GlobalApplication.needsSettingsRefresh = false;
                    // Any exception from dismissing the dialog is printed and ignored, so the rest
                    // of the failure path still runs.
                    try {
                        RecipeDetailActivity.dismissCurrentDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppUtils.showNotification(services, getString(R.string.video_upload_failed),
                            10025, 0, false);
                    GlobalApplication.getPrefs(services).edit().putBoolean("sp_is_video_upload_in_progress", false).apply();
                    // Compression failure ends the job here, and no upload is attempted.
                    workDone.countDown();
                }

                @Override
                public void onSuccess() {
                    // Removes the compression notification before upload progress appears under
                    // 10026.
                    AppUtils.cancelNotification(services, 10025);
                    GlobalApplication.needsSettingsRefresh = false;
                    try {
                        RecipeDetailActivity.dismissCurrentDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // uploadVideo returns at once, and the latch stays up until an upload callback
                    // counts it down.
                    uploadVideo(services, progressListener);
                    if (progressListener != null) {
                        // Sent as soon as the upload has been started, not when it finishes.
                        progressListener.onSuccess();
                    }
                }

                @Override
                public void onProgress(float percentage) {
                    if (progressListener != null) {
                        progressListener.onProgress(percentage);
                    }
                    // For example, 37.6 is shown as 38%. Values outside 1 to 100, such as 0,
                    // remove the compression notification instead.
                    if (percentage > 0 && percentage <= 100) {
                        AppUtils.showNotification(services, getString(R.string.video_compressing) + " "
                                        + Math.round(percentage) + "%", 10025,
                                Math.round(percentage), false);
                    } else {
                        AppUtils.cancelNotification(services, 10025);
                    }
                }

                @Override
                public void onStart() {
                    if (progressListener != null) {
                        progressListener.onStart();
                    }
                    // Clears both notifications left over from any earlier job before the new run.
                    AppUtils.cancelNotification(services, 10025);
                    AppUtils.cancelNotification(services, 10026);
                    GlobalApplication.getPrefs(services).edit().putBoolean("sp_is_video_upload_in_progress", true).apply();
                    GlobalApplication.needsSettingsRefresh = true;
                    Handler handler = new Handler(Looper.getMainLooper());
                    // 120000 ms is two minutes. The flag clears itself if neither compression
                    // callback clears it first.
                    handler.postDelayed(() -> {
                        GlobalApplication.needsSettingsRefresh = false;
                    }, 120000L);
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            try {
                // Blocks the job's worker thread, because returning from onHandleWork would end
                // the job before the asynchronous work is done.
                workDone.await();
            } catch (InterruptedException e) {
                // Restores the interrupt status; the job then returns without waiting further.
                Thread.currentThread().interrupt();
            }
        }
    }
}
