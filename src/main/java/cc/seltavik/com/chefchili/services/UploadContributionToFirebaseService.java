/*
 * Uploads recipe contributions as one Firestore batch under the signed-in user's path, sends
 * attached image and video files to Firebase Storage, and saves the items to the Room table when
 * there is no network. Callers pass a list and a progress callback to enqueueUpload, which parks
 * them in static fields. onHandleWork copies them, may compress the first item's video with
 * VideoCompressTask, and then starts UploadTask. UploadTask posts uploadContributions to the main
 * looper and then signals the callback's onStart. enqueueSavedUploads rebuilds the rows saved
 * offline, clears the table and sends them through the same enqueue path with a callback that only
 * logs.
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
import cc.seltavik.com.chefchili.dto.ContributedRecipe;
import cc.seltavik.com.chefchili.dto.RecipeShareData;
import cc.seltavik.com.chefchili.tasks.VideoCompressTask;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.CloudSync;
import cc.seltavik.com.chefchili.utils.videoCompressor.VideoCompressor;

import com.seltavik.cc.street_food.R;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Executors;

/**
 * Background job that uploads user-contributed recipes to Firestore, together
 * with any attached image or video, which goes to Firebase Storage.
 *
 * <p>Extends {@link JobIntentService}; work is started via {@link #enqueueUpload}.
 * When a video is attached it is compressed first, then the upload runs in a
 * local AsyncTask.
 *
 * <p>Usage:
 * <pre>
 * UploadContributionToFirebaseService.enqueueUpload(context, intent, items, callback);
 * </pre>
 */
public class UploadContributionToFirebaseService extends JobIntentService {

    /**
     * Hand-off slot that onHandleWork reads. Being static, it holds only the list of the most
     * recent enqueueUpload call.
     */
    private static ArrayList<RecipeShareData> pendingItems;
    /**
     * Callback of the most recent enqueueUpload. Besides the per-job copy taken in onHandleWork,
     * the video upload progress listener reads this field directly, so it reports to whichever
     * caller enqueued last.
     */
    private static ProgressCallback uploadCallback;

    /**
     * Enqueues an upload job for a list of contribution items.
     */
    public static void enqueueUpload(Context context, Intent workIntent,
                                     ArrayList<RecipeShareData> list,
                                     ProgressCallback callback) {
        // The static fields are set before the job is enqueued, so the worker sees this list and
        // callback. The job takes them when it starts; a second call before that replaces the
        // items of the first.
        pendingItems = list;
        uploadCallback = callback;
        // Job id 10092 must stay the same for every enqueue of this service class, as
        // JobIntentService expects one id per service.
        JobIntentService.enqueueWork(context, UploadContributionToFirebaseService.class, 10092, workIntent);
    }

    /**
     * Sends the contributions saved in Room while offline, as the home screen does once it is
     * online and a user is signed in: each saved row is rebuilt as the contribute screen built it,
     * the rows leave the table and the list is uploaded directly (no compression).
     */
    public static void enqueueSavedUploads(Context context) {
        // With no signed-in user, the saved rows stay in the table for a later call.
        if (CloudSync.currentUserId() == null) {
            return;
        }
        // The DAO read, the clear and the enqueue run on a new single-thread executor, away from
        // the calling thread.
        Executors.newSingleThreadExecutor().execute(() -> {
            ArrayList<RecipeShareData> saved = new ArrayList<>();
            // This mapping reverses the offline branch of uploadContributions: title holds the
            // date-time, description the image path, notes the video path, category the joined
            // ingredients and cuisine the steps.
            for (ContributedRecipe recipe : GlobalApplication.getRecipeDao().getContributedRecipes()) {
                RecipeShareData shareData = new RecipeShareData();
                // The user id set here becomes part of the Firestore document id in
                // uploadContributions, with each underscore replaced by a hyphen.
                shareData.setUserId("cc");
                shareData.setCategory("cc");
                shareData.setAppName(context.getString(R.string.app_name_english_sort));
                shareData.setAppId("979");
                // uploadContributions parses this string as epoch millis. If it is empty or not a
                // number, the upload stamps the current time instead.
                shareData.setDateTime(recipe.getTitle());
                shareData.setUserName(recipe.getContributorEmail());
                shareData.setEntityName(recipe.getSourceUrl());
                shareData.setEntityImageUrl(recipe.getDescription());
                shareData.setEntityVideoUrl(recipe.getNotes());
                shareData.setServings(recipe.getPrepMinutes());
                shareData.setCookingTime(recipe.getCookMinutes());
                // The ingredients were stored joined by AppUtils.joinStrings and are split back
                // into a list here.
                shareData.setIngredients(AppUtils.splitToList(recipe.getCategory()));
                shareData.setPreparationSteps(recipe.getCuisine());
                shareData.setLanguage(recipe.getInstructions());
                saved.add(shareData);
            }
            // Rows are deleted before the upload is enqueued. If uploadContributions later finds
            // no network, its offline branch inserts them again.
            GlobalApplication.getRecipeDao().clearContributedRecipes();
            // An empty table enqueues nothing.
            if (saved.size() > 0) {
                Intent intent = new Intent(context, UploadContributionToFirebaseService.class);
                // bk_from_home makes onHandleWork skip video compression and start UploadTask
                // directly.
                intent.putExtra("bk_from_home", true);
                enqueueUpload(context, intent, saved, new SavedUploadLog());
            }
        });
    }

    /** No screen waits for the saved contributions, so their upload is only logged. */
    private static class SavedUploadLog implements ProgressCallback {
        /**
         * UploadTask calls onStart after uploadContributions returns, so this marks that the batch
         * was handed off, not that Firestore confirmed it.
         */
        @Override
        public void onStart() {
            System.out.println("Saved contributions sent");
        }

        @Override
        public void onProgress(float progress) {
        }

        @Override
        public void onError(Exception e) {
            System.out.println("Saved contribution video failed: " + e);
        }

        @Override
        public void onSuccess() {
        }

        @Override
        public void onCancel() {
        }

        /**
         * Reached when UploadTask's doInBackground catches an exception while posting the upload.
         */
        @Override
        public void onFailure(Exception e) {
            System.out.println("Saved contributions not sent: " + e);
        }

        /**
         * Video progress from uploadContributions reaches onCount through the static
         * uploadCallback, which is this logger only while it is the most recently enqueued
         * callback.
         */
        @Override
        public void onCount(int total) {
        }
    }

    /**
     * Carries one job's context, items and callback, so the values the job copied at start are
     * used rather than the static fields.
     */
    private static class UploadTask extends AsyncTask<Void, Void, Void> {
        private final Context context;
        private final ArrayList<RecipeShareData> items;
        private final ProgressCallback callback;

        public UploadTask(Context context, ArrayList<RecipeShareData> items, ProgressCallback callback) {
            this.context = context;
            this.items = items;
            this.callback = callback;
        }

        // Uploads the job's items, then notifies its callback shortly after on the main thread
        private void uploadAndNotify() {
            // uploadContributions returns once the batch commit and the storage uploads have
            // started. Their results arrive later through listeners.
            UploadContributionToFirebaseService.uploadContributions(this.context, items);
            // onStart fires 100 ms after uploadContributions returns, on the main thread, whatever
            // the commit outcome.
            new Handler(Looper.getMainLooper()).postDelayed(() -> callback.onStart(), 100L);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The work is handed to the main looper 300 ms later, so uploadContributions runs
                // on the main thread and doInBackground returns at once. The catch covers only
                // creating and posting the handler, so exceptions inside the upload do not reach
                // onFailure.
                new Handler(Looper.getMainLooper()).postDelayed(() -> uploadAndNotify(), 300L);
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailure(e);
                return null;
            }
        }
    }

    /**
     * Uploads contribution items to Firebase Firestore and starts uploads of any
     * associated image or video to Firebase Storage. Falls back to the local
     * database when no internet connection is available.
     *
     * @param context       Context.
     * @param shareDataList List of contribution share data objects.
     */
    private static void uploadContributions(Context context, ArrayList<RecipeShareData> shareDataList) {
        // A null list, which means no enqueue before the job ran, is ignored.
        if (shareDataList == null) {
            return;
        }
        // Without a network the items go to the Room table instead, for enqueueSavedUploads to
        // send later.
        if (AppUtils.isNetworkAvailable(context)) {
            FirebaseFirestore firestore = GlobalApplication.getContributionFirestore();
            // All documents go into one batch, so the Firestore writes land together or not at
            // all.
            WriteBatch batch = firestore.batch();
            // The pattern is formatted in the device's default locale and time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            for (RecipeShareData shareData : shareDataList) {
                // dateTime may hold epoch millis as a string. For example, "12345" parses to
                // 12345, while an empty or non-numeric value keeps the current time.
                long dateTimeLong = System.currentTimeMillis();
                if (shareData.getDateTime() != null && !shareData.getDateTime().equals("")) {
                    try {
                        dateTimeLong = Long.parseLong(shareData.getDateTime());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                String dateTime;
                try {
                    // The formatted string replaces the millis in dateTime, while dateTimeLong
                    // keeps the number for the document id and the media file names.
                    dateTime = format.format(new Date(Long.valueOf(dateTimeLong).longValue()));
                } catch (Exception e3) {
                    e3.printStackTrace();
                    dateTime = format.format(new Date());
                }
                shareData.setDateTime(dateTime);

                // Use application name as collection level
                String appNameTag = context.getString(R.string.app_name_english_sort) + "_979";
                // The document id joins the millis, the user id with underscores turned into
                // hyphens, and the entity id, using underscores. For example, 12345, user "a_b"
                // and entity 7 give "12345_a-b_7". getUserId must not return null here.
                String documentId = dateTimeLong + "_" + shareData.getUserId().replace("_", "-") + "_" + shareData.getEntityId();
                // The path nests each contribution under the app tag and the signed-in user's id.
                DocumentReference documentRef = firestore.document("/user_contribution/android/Food/" + appNameTag + "/users/" + CloudSync.currentUserId() + "/contributions/" + documentId + "/");
                // On entry the image field holds a local file path. Once the file is found, the
                // path is replaced by the storage file name, so the stored document points at
                // storage.
                if (shareData.getEntityImageUrl() != null && !shareData.getEntityImageUrl().equalsIgnoreCase("")) {
                    File file = new File(shareData.getEntityImageUrl());
                    if (file.exists()) {
                        String fileName = CloudSync.buildMediaFileName(shareData.getEntityId(), dateTimeLong, true, false);
                        System.out.println("Have image to upload, file:" + fileName);
                        shareData.setEntityImageUrl(fileName);
                        String path = CloudSync.userContributionPath(true) + fileName;
                        // The storage upload runs alongside the batch, and the document is written
                        // whether or not the file upload succeeds.
                        CloudSync.uploadFile(GlobalApplication.getContributionStorage(), path, file, new EmptyCallback() {
                            @Override
                            public void onError(Exception e) {
                                System.out.println("Contribution file upload FAILED to storage:" + path);
                            }

                            @Override
                            public void onEmpty() {
                                System.out.println("Contribution file uploaded to storage:" + path);
                                if (file.exists()) {
                                    // The local file is deleted only after a successful upload.
                                    file.delete();
                                }
                            }

                            @Override
                            public void onProgress(int progress) {
                            }
                        });
                    } else {
                        // A path to a missing file is cleared, so the document carries no local
                        // path.
                        shareData.setEntityImageUrl(null);
                    }
                }
                // The video follows the same rule as the image: its local path becomes the storage
                // name, and a missing file clears the field.
                if (shareData.getEntityVideoUrl() != null && !shareData.getEntityVideoUrl().equalsIgnoreCase("")) {
                    File videoFile = new File(shareData.getEntityVideoUrl());
                    if (videoFile.exists()) {
                        String videoFileName = CloudSync.buildMediaFileName(shareData.getEntityId(), dateTimeLong, false, false);
                        String videoPath = CloudSync.userContributionPath(false) + videoFileName;
                        System.out.println("Have video to upload, file:" + videoFileName);
                        shareData.setEntityVideoUrl(videoFileName);
                        CloudSync.uploadFile(GlobalApplication.getContributionStorage(), videoPath, videoFile, new EmptyCallback() {
                            @Override
                            public void onError(Exception e) {
                                System.out.println("Contribution file upload FAILED to storage:" + videoPath);
                            }

                            @Override
                            public void onEmpty() {
                                System.out.println("Contribution file uploaded to storage:" + videoPath);
                                if (videoFile.exists()) {
                                    videoFile.delete();
                                }
                            }

                            @Override
                            public void onProgress(int i) {
                                // Progress goes to the static uploadCallback, not to the job's own
                                // callback, so it reaches whichever caller enqueued last.
                                UploadContributionToFirebaseService.uploadCallback.onCount(i);
                            }
                        });
                    } else {
                        shareData.setEntityVideoUrl(null);
                    }
                }
                // toMap runs after the media fields were rewritten, so the document holds storage
                // names or null.
                batch.set(documentRef, shareData.toMap());
            }
            // The commit outcome is only logged. Nothing reports it to the callback.
            batch.commit().addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void unused) {
                    System.out.println("Contribution data uploaded on firestore");
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception exc) {
                    System.out.println("Contribution data fail to upload on firestore");
                }
            });
        } else {
            // Each item becomes a ContributedRecipe row. The media fields still hold local paths,
            // and dateTime is the value as the caller gave it, since formatting happens only in
            // the online branch.
            for (RecipeShareData shareData : shareDataList) {
                ContributedRecipe recipe = new ContributedRecipe();
                recipe.setContributorName(CloudSync.currentUserId());
                recipe.setContributorEmail(shareData.getUserName());
                recipe.setSourceUrl(shareData.getEntityName());
                recipe.setImageUrl(shareData.getEntityImageUrl());
                recipe.setPrepMinutes(shareData.getServings());
                recipe.setCookMinutes(shareData.getCookingTime());
                if (shareData.getIngredients() != null) {
                    recipe.setCategory(AppUtils.joinStrings((ArrayList<String>) shareData.getIngredients()));
                }
                recipe.setCuisine(shareData.getPreparationSteps());
                recipe.setDescription(shareData.getEntityImageUrl());
                recipe.setNotes(shareData.getEntityVideoUrl());
                recipe.setTitle(shareData.getDateTime());
                recipe.setApproved(Boolean.TRUE);
                System.out.println("Contribution: No net available, saving item in db, recipe:" + recipe.getSourceUrl());
                // Each insert runs on its own new executor, so rows may be written in any order.
                Executors.newSingleThreadExecutor().execute(() -> GlobalApplication.getRecipeDao().insert(recipe));
            }
        }
    }

    /**
     * Entry point for background job execution. Runs the upload task directly
     * (when triggered from the home screen or when there is no video to compress),
     * otherwise compresses the video first and uploads afterwards.
     *
     * @param intent Background job intent.
     */
    @Override
    protected void onHandleWork(Intent intent) {
        // The job's own list and callback, kept apart from those of work enqueued after it starts.
        final ArrayList<RecipeShareData> items = pendingItems;
        final ProgressCallback callback = uploadCallback;
        // Saved uploads from the home screen bypass compression.
        if (intent.getBooleanExtra("bk_from_home", false)) {
            new UploadTask(UploadContributionToFirebaseService.this, items, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return;
        }
        // The intent carries the raw video path, and the first item's video field holds the
        // destination path for the compressed output.
        String videoPathInput = intent.getStringExtra("videoInputPath");
        // Only the first pending item is considered for video compression; this throws if
        // the stored list is empty.
        String videoPathOutput = items.get(0).getEntityVideoUrl();
        File tempVideoFile = null;
        // Both paths must be present before the input file is considered.
        if (videoPathInput != null && videoPathOutput != null && !videoPathOutput.trim().equalsIgnoreCase("")) {
            tempVideoFile = new File(videoPathInput);
        }
        // Compression runs only when the input file exists and an output path is set. Otherwise
        // the items are uploaded as they are at the end of this method.
        if (tempVideoFile != null && tempVideoFile.exists() && videoPathOutput != null && !videoPathOutput.trim().equalsIgnoreCase("")) {
            final Context context = UploadContributionToFirebaseService.this;
            new VideoCompressTask(videoPathInput, videoPathOutput, new VideoCompressor.CompressionListener() {
                @Override
                public void onStart() {
                    // On this path the callback methods carry their own meaning: onSuccess at
                    // compression start, onError on failure, onCancel on success and onProgress
                    // for compression percent.
                    callback.onSuccess();
                    AppUtils.cancelNotification(context, 10027);
                    AppUtils.cancelNotification(context, 10028);
                    // The in-progress flag is set here, and the failure path of this listener sets
                    // it back to false.
                    GlobalApplication.getPrefs(context).edit().putBoolean("sp_is_video_upload_in_progress", true).apply();
                    GlobalApplication.needsSettingsRefresh = true;
                    // needsSettingsRefresh falls back to false after 120 s if neither outcome has
                    // cleared it first.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> GlobalApplication.needsSettingsRefresh = false, 120000L);
                }

                @Override
                public void onFailure() {
                    callback.onError(null);
                    GlobalApplication.needsSettingsRefresh = false;
                    try {
                        RecipeDetailActivity.dismissCurrentDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppUtils.showNotification(context, context.getString(R.string.video_upload_failed), 10027, 0, false);
                    GlobalApplication.getPrefs(context).edit().putBoolean("sp_is_video_upload_in_progress", false).apply();
                    // On failure the video is dropped from the first item, and the rest of the
                    // contribution is still uploaded.
                    items.get(0).setEntityVideoUrl(null);
                    new UploadTask(context, items, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

                @Override
                public void onSuccess() {
                    callback.onCancel();
                    GlobalApplication.needsSettingsRefresh = false;
                    try {
                        RecipeDetailActivity.dismissCurrentDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppUtils.cancelNotification(context, 10027);
                    // After compression the output path already sits in the first item's video
                    // field, so UploadTask uploads the compressed file.
                    new UploadTask(context, items, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

                @Override
                public void onProgress(float f) {
                    callback.onProgress(f);
                    // A value in (0, 100] shows a notification with the rounded percent, so 42.6
                    // shows 43%. Zero or any value outside that range removes the notification.
                    if (f > 0.0f && f <= 100.0f) {
                        AppUtils.showNotification(context, UploadContributionToFirebaseService.this.getString(R.string.video_compressing) + " " + Math.round(f) + "%", 10027, Math.round(f), true);
                    } else {
                        AppUtils.cancelNotification(context, 10027);
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // Returning here keeps the plain upload below from also running.
            return;

        }
        // With no video to compress, the items are uploaded directly.
        new UploadTask(UploadContributionToFirebaseService.this, items, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
