/*
 * Lets a signed-in user add a photo or video to one recipe (term_id from the intent) and browse
 * contributed media in two tabs. Opening a tab chains three tasks: MediaVoteLoader reads vote
 * counts, MediaFetchTask reads per-user documents, and MediaListLoader merges the votes, filters
 * the entries and fills photoItems or videoItems for showMediaList. Captured or picked media comes
 * back through onActivityResult, which sets photoPath or the two video paths plus hasPendingMedia
 * and shows a preview. Each upload joins the user's earlier entries and the new one into one
 * record; photos go through CloudSync and videos through CompressAndUploadRecipeVideoService.
 */
package cc.seltavik.com.chefchili.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.os.ConfigurationCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.seltavik.com.chefchili.adapter.RecipeMediaAdapter;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.callback.EmptyCallback;
import cc.seltavik.com.chefchili.callback.ProgressCallback;
import cc.seltavik.com.chefchili.callback.SelectionCallback;
import cc.seltavik.com.chefchili.dao.RecipeDatabase;
import cc.seltavik.com.chefchili.databinding.RecipeMediaBindingBase;
import cc.seltavik.com.chefchili.dto.MediaVote;
import cc.seltavik.com.chefchili.dto.ReviewDetails;
import cc.seltavik.com.chefchili.dto.SubmittedMedia;
import cc.seltavik.com.chefchili.services.CompressAndUploadRecipeVideoService;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;
import cc.seltavik.com.chefchili.utils.AppSession;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.BitmapSampler;
import cc.seltavik.com.chefchili.utils.CloudSync;
import cc.seltavik.com.chefchili.utils.UriPathHelper;

import com.seltavik.cc.street_food.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.WriteBatch;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Calls the helpers getPrefs, initAdContainer, setupToolbarLimitedMarquee and showInAppReview,
 * which are not defined here and so come from CentralizedActivity or its ancestors.
 */
public class RecipePhotoVideoActivity extends CentralizedActivity {

    /**
     * Formats the current time as year, month and day digits, an underscore, then hour, minute and
     * second digits; only createVideoFile uses it, to name temporary video files.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * userId is the current cloud account and goes into file names and records. photoPath is the
     * local JPEG that uploadPhoto sends. videoInputPath is the recorded or picked source, and
     * videoOutputPath is an empty temp file; both are handed to the video service. languageLocale
     * is the app language preference stored with each video entry.
     */
    private String userId, imageName, photoPath, videoInputPath, videoOutputPath, languageLocale;
    /**
     * Holds the camera's thumbnail after a capture. While it is non-null, compressPhotoToFile
     * writes it to photoPath unchanged instead of decoding the file, and recycles it afterwards.
     * It is cleared when a library photo is picked and on finish.
     */
    private Bitmap previewBitmap;
    /**
     * Preferences that supply the premium flag, the chosen language and the in-app review counter.
     */
    private SharedPreferences prefs13;
    private String termName;
    // 0 = photo tab, 1 = video tab
    private int termId, mediaMode = 0;
    /**
     * Display lists behind the two grids. MediaListLoader replaces the list for its tab,
     * addMediaItem appends to it, and showMediaList sorts it in place. Adapter positions passed to
     * setMediaRating and removeMediaItem therefore index into the sorted order.
     */
    private ArrayList<ReviewDetails> photoItems, videoItems;
    private Activity activity;
    /**
     * True from the service's onStart until onSuccess or onError. It decides whether cancelling
     * the video progress dialog offers a wait-or-background choice or simply closes the dialog.
     */
    private boolean isCompressing;
    private RecipeMediaBindingBase binding;
    /**
     * Raw media maps from the logged-in user's own document, with upVote and downVote merged in.
     * Each upload serializes them ahead of the new entry, so the stored record carries all of that
     * user's media. The last map's id plus one becomes the new entry's id.
     */
    private ArrayList<Map<String, Object>> photoEntries, videoEntries;
    /**
     * photosLoaded and videosLoaded are set once a tab's document query succeeds; after that,
     * switchMediaTab reuses the built list instead of querying again. hasPendingMedia is true
     * while a picked item waits for upload, and it makes tab switches and back presses ask first.
     */
    private boolean photosLoaded, videosLoaded, hasPendingMedia;
    /**
     * The wait-or-background choice that appears when the video progress dialog is cancelled
     * during compression; kept in a field so the service callbacks can close it.
     */
    private AlertDialog uploadDialog;
    /**
     * The base_user_id found on the logged-in user's own document while lists load. It stays null
     * until then, and buildMediaRecord uses userId in its place.
     */
    private String baseUserId;

    /**
     * Tapping the empty video image forwards to the add button, so the permission check and the
     * source dialog run from one place.
     */
    private void clickUploadVideoButton(View v) {
        binding.addVideoButton.performClick();
    }

    /**
     * Reports 2 to the callback. Every caller acts only on 1, so the tab switch or back press is
     * abandoned. The pending item stays, and the upload button of the current type is animated to
     * point at it.
     */
    private void onWarningNegative(final SelectionCallback callback, final boolean isVideo, DialogInterface d, int w) {
        d.dismiss();
        callback.onSelected(2);
        AppUtils.animateEnlarge(isVideo ? binding.uploadVideo : binding.uploadPhoto, null);
    }

    /**
     * Sorts the list newest first and builds a fresh two-column grid adapter on every call rather
     * than updating an existing one. A null or empty list hides the grid and shows that tab's
     * empty layout instead.
     */
    private void showMediaList(ArrayList<ReviewDetails> reviewItems, boolean isPhoto) {
        RecyclerView recyclerView = isPhoto ? binding.photoRecycler : binding.videoRecycler;
        View emptyView = isPhoto ? binding.emptyPhotoLayout : binding.emptyVideoLayout;
        if (reviewItems != null && reviewItems.size() > 0) {
            Collections.sort(reviewItems, new MediaTimestampComparator(isPhoto));
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerView.setHasFixedSize(true);
            RecipeMediaAdapter uploadAdapter = new RecipeMediaAdapter(this, reviewItems, isPhoto, 2);
            recyclerView.setAdapter(uploadAdapter);
            return;
        }
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the intent extras term_id (0 when absent), term_name and imageName; these are copied
     * into every record built here. The photo tab is selected, and its loading chain starts when
     * the device is online. Both upload buttons stay disabled until something is picked. Ad setup
     * runs only for non-premium users, and any exception from it is logged and ignored so the page
     * still opens.
     */
    private void initialize() {
        activity = this;
        prefs13 = getPrefs(this);
        if (!GlobalApplication.isPremium(prefs13)) {
            try {
                initAdContainer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Defaults to "en" when no language was saved; the value travels into each video entry.
        languageLocale = prefs13.getString("sp_selected_app_language_locale", "en");
        termId = getIntent().getIntExtra("term_id", 0);
        termName = getIntent().getStringExtra("term_name");
        imageName = getIntent().getStringExtra("imageName");
        userId = CloudSync.currentUserId();
        setupToolbarLimitedMarquee(termName, true, null, null);
        binding.recipeName.setText(termName);
        // Set directly because switchMediaTab changes mediaMode only when its network check
        // passes, so an offline start still begins in photo mode.
        mediaMode = 0;
        switchMediaTab(true);
        binding.uploadPhoto.setEnabled(false);
        binding.uploadPhoto.setTextColor(ContextCompat.getColor(this, R.color.upload_text_unselected));
        binding.uploadVideo.setEnabled(false);
        binding.uploadVideo.setTextColor(ContextCompat.getColor(this, R.color.upload_text_unselected));
    }

    /**
     * When AppSession.launchGuard is 0, sends the user back to the splash screen, finishes and
     * returns true, and onCreate stops before the layout is inflated. The crash handler is
     * installed first on every creation.
     */
    private boolean checkLoginAndFinish() {
        AppSession.installCrashHandler();
        if (AppSession.launchGuard == 0) {
            AppSession.restartToSplash(this);
            finish();
            return true;
        }
        return false;
    }

    /**
     * Builds a display copy of the uploaded record that carries only the new entry's string
     * (mediaData), not the joined list stored remotely, because each grid item shows one media
     * entry. It then re-enables the add controls, disables upload until the next pick, redraws the
     * tab's list and runs the review prompt 2000 ms later.
     */
    private void addMediaItem(ReviewDetails reviewDetails, String mediaData, boolean isPhoto) {
        ReviewDetails reviews = new ReviewDetails();
        reviews.setEntityId(reviewDetails.getEntityId());
        reviews.setUserName(reviewDetails.getUserName());
        reviews.setUserId(reviewDetails.getUserId());
        reviews.setBaseUserId(reviewDetails.getBaseUserId());
        reviews.setUserImageUrl(reviewDetails.getUserImageUrl());
        reviews.setBaseTimeStamp(reviewDetails.getBaseTimeStamp());
        reviews.setTimeStamp(reviewDetails.getTimeStamp());
        reviews.setEntityName(reviewDetails.getEntityName());
        reviews.setEntityImage(reviewDetails.getEntityImage());
        reviews.setUserRate(reviewDetails.getUserRate());
        reviews.setUserReview(reviewDetails.getUserReview());
        reviews.setReviewStatus(reviewDetails.getReviewStatus());
        reviews.setTableName(reviewDetails.getTableName());
        reviews.setAppId(reviewDetails.getAppId());
        reviews.setAppName(reviewDetails.getAppName());
        reviews.setAnonymous(reviewDetails.getAnonymous());
        if (isPhoto) {
            reviews.setUserPhoto(mediaData);
            photoItems.add(reviews);
            binding.addPhotoText.setText(R.string.add_photo_msg);
            binding.addPhotoText.setEnabled(true);
            binding.addPhotoButton.setImageResource(R.drawable.photo_video_share);
            binding.addPhotoButton.setEnabled(true);
            binding.emptyPhotoImage.setEnabled(true);
            binding.uploadPhoto.setEnabled(false);
            binding.uploadPhoto.setTextColor(ContextCompat.getColor(this, R.color.upload_text_unselected));
        } else {
            reviews.setUserVideo(mediaData);
            videoItems.add(reviews);
            binding.addVideoText.setText(R.string.add_video_msg);
            binding.addVideoText.setEnabled(true);
            binding.addVideoButton.setEnabled(true);
            binding.addVideoButton.setImageResource(R.drawable.photo_video_share);
            binding.emptyVideoImage.setEnabled(true);
            binding.uploadVideo.setEnabled(false);
            binding.uploadVideo.setTextColor(ContextCompat.getColor(this, R.color.upload_text_unselected));
        }
        showMediaList(isPhoto ? photoItems : videoItems, isPhoto);
        new Handler().postDelayed(this::scheduleReview, 2000);
    }

    /**
     * Writes one field of a vote document back as a number, using a batch with a single update.
     * Only success is logged; a failed commit goes unreported, and the in-memory MediaVote keeps
     * whatever value the caller computed. Example: key user_media_vote_down with value 0.
     */
    private void resetVoteCount(QueryDocumentSnapshot resetUserVoteUp, String value, int voteUp) {
        WriteBatch batchWrite =  resetUserVoteUp.getReference().getFirestore().batch()
                .update(resetUserVoteUp.getReference(),
                        value, voteUp);
        batchWrite.commit().addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void voteUpTask) {
                System.out.println("Media Vote reset success for invalid count of media, key: " + value + " value:" + voteUp + " path:" + resetUserVoteUp.getReference().getPath());
            }
        });
    }

    /**
     * Does nothing for a blocked user. The three items follow the order that onSourceSelected
     * switches on: 0 capture, 1 choose from library, 2 cancel. The capture label and the dialog
     * title depend on isPhoto.
     */
    private void showMediaSourceDialog(boolean isPhoto) {
        if(AppUtils.checkUserNotBlocked(this, null)) {
            CharSequence[] items = {getString(isPhoto ? R.string.take_photo : R.string.capture_video),
                    getString(R.string.choose_from_library), getString(R.string.cancel_title_case)};
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(getString(isPhoto ? R.string.add_photo_msg : R.string.add_video_msg))
                    .setItems(items, (d, w) -> onSourceSelected(isPhoto, d, w));
            alertDialog.show();
        }
    }

    /**
     * Builds the new video's record and hands it to CompressAndUploadRecipeVideoService as JSON,
     * together with the input, output and storage paths; no save call is made here. The add and
     * upload controls stay disabled until the service reports either upload completion or failure
     * through the ProgressCallback below.
     */
    private void uploadVideo() {
        binding.uploadVideo.setEnabled(false);
        binding.uploadVideo.setTextColor(ContextCompat.getColor(this, R.color.upload_text_unselected));
        binding.addVideoText.setEnabled(false);
        binding.addVideoButton.setEnabled(false);
        binding.emptyVideoImage.setEnabled(false);
        long timeStamp = System.currentTimeMillis();
        String videoFileName = buildMediaFileName(timeStamp, false);
        // The remote path is the user's video contribution folder followed by the name from
        // buildMediaFileName.
        String storagePhotoPath = CloudSync.userContributionPath(false) + videoFileName;
        StringBuilder mediaData = new StringBuilder("");
        int id = 1;
        // Re-serializes the user's existing video entries ahead of the new one, each followed by
        // the #@@# separator. Example: two entries A and B with ids 1 and 2 give id 3 and the data
        // A#@@#B#@@#, and the new entry is appended after that. If the last id cannot be read, id
        // falls back to 1.
        if (videoEntries != null && videoEntries.size() > 0) {
            try {
                id = Integer.parseInt(videoEntries.get(videoEntries.size() - 1).get("id").toString()) + 1;
            } catch (Exception e) {
                e.printStackTrace();
                id = 1;
            }
            for (int i = 0; i < videoEntries.size(); i++) {
                if (i > 0) {
                    mediaData.append("#@@#");
                }
                mediaData.append(SubmittedMedia.serializeMap(videoEntries.get(i), false));
            }
            mediaData.append("#@@#");
        }
        // Stores the language of the device's first system locale next to languageLocale, the
        // app's chosen language, so both go with the video.
        String deviceLanguage = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getLanguage();
        SubmittedMedia media = new SubmittedMedia(id, videoFileName, 0, 0, 0, timeStamp, deviceLanguage, languageLocale);
        String mediaStringData = SubmittedMedia.serialize(media, false);
        mediaData.append(mediaStringData);
        // The record carries the whole joined string. mediaStringData holds only the new entry and
        // is kept for the display item added when the upload completes.
        ReviewDetails videoDetails = buildMediaRecord(mediaData.toString(), timeStamp, false);
        // Cleared before the upload starts, so switching tabs or leaving no longer asks about the
        // picked video.
        hasPendingMedia = false;
        isCompressing = false;
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.video_compressing) + " 0%");
        // Only touches outside the dialog are blocked. A back press still cancels it, and the
        // listener below turns that into a choice while compression runs.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            // Closes the progress dialog. Only if the choice dialog is still showing does it close
            // that dialog too and show the message that the upload continues in the background.
            private void dismissInBackground(ProgressDialog progressDialog, DialogInterface d, int w) {
                progressDialog.dismiss();
                if (uploadDialog != null && uploadDialog.isShowing()) {
                    uploadDialog.dismiss();
                    AppUtils.showToast(RecipePhotoVideoActivity.this, R.string.video_upload_in_progress_behavior_msg);
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                // During compression, cancelling offers two buttons. Waiting re-shows the same
                // progress dialog, and continuing in the background closes both dialogs. The
                // choice dialog is not cancelable, so one of the buttons must be pressed.
                if (isCompressing) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(RecipePhotoVideoActivity.this);
                    alertDialog.setMessage(R.string.video_upload_in_progress_msg)
                            .setPositiveButton(R.string.upload_wait, (d, w) -> {
                                if (progressDialog != null) {
                                    progressDialog.show();
                                }
                            }).setNegativeButton(R.string.upload_background, (d, w) -> dismissInBackground(progressDialog, d, w));
                    alertDialog.setCancelable(false);
                    uploadDialog = alertDialog.create();
                    uploadDialog.show();
                } else {
                    progressDialog.dismiss();
                }
            }
        });
        Intent serviceIntent = new Intent(RecipePhotoVideoActivity.this, CompressAndUploadRecipeVideoService.class);
        serviceIntent.putExtra("mediaDataObject", new Gson().toJson(videoDetails));
        serviceIntent.putExtra("videoInputPath", videoInputPath);
        serviceIntent.putExtra("videoOutputPath", videoOutputPath);
        serviceIntent.putExtra("storagePhotoPath", storagePhotoPath);
        // Judging by what each method logs and shows, onStart, onProgress and then onSuccess or
        // onError cover compression, while onCount and then onCancel or onFailure cover the
        // upload. All of them except onError check activity, which finish clears, before touching
        // views.
        CompressAndUploadRecipeVideoService.startUpload(this, serviceIntent, new ProgressCallback() {
            @Override
            public void onStart() {
                System.out.println("Recipe video onCompressionStart");
                isCompressing = true;
                if (activity != null) {
                    if (progressDialog != null) {
                        // Here the progress dialog is shown through runOnUiThread; the other
                        // callbacks update views directly.
                        runOnUiThread(() -> progressDialog.show());
                    }
                }
            }

            @Override
            public void onSuccess() {
                System.out.println("Recipe video onCompressionComplete");
                // Compression is done. The flag is cleared so that a later cancel just closes the
                // dialog, and only the choice dialog is closed; the progress dialog stays up to
                // show the upload percentages from onCount.
                isCompressing = false;
                if (activity != null) {
                    if (uploadDialog != null && uploadDialog.isShowing()) {
                        uploadDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Exception exception) {
                System.out.println("Recipe video onCompressionFail:" + exception);
                // Closes the progress dialog only; the enabled state of the controls is left as it
                // is.
                isCompressing = false;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            // This is the completion path despite its name, as its log text and effects show. The
            // new entry's map is appended to videoEntries so that a further upload in this session
            // serializes it too, and the display copy is added to the list.
            @Override
            public void onCancel() {
                System.out.println("Recipe video onUploadComplete");
                hasPendingMedia = false;
                if (activity != null) {
                    if (videoEntries == null) {
                        videoEntries = new ArrayList<>();
                    }
                    videoEntries.add(SubmittedMedia.toMap(media, false));
                    addMediaItem(videoDetails, mediaStringData, false);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (uploadDialog != null && uploadDialog.isShowing()) {
                        uploadDialog.dismiss();
                    }
                    AnalyticsTracker.getInstance(activity).logEvent("Media Contribution", "Video Uploaded");
                }
            }

            @Override
            public void onFailure(Exception exception) {
                // On upload failure, re-enables the upload and add controls so the same video can
                // be sent again (videoInputPath and videoOutputPath are unchanged), shows a
                // failure toast and closes both dialogs.
                System.out.println("Recipe video onUploadFail:" + exception);
                if (activity != null) {
                    binding.uploadVideo.setEnabled(true);
                    binding.uploadVideo.setTextColor(ContextCompat.getColor(activity, R.color.upload_text_selected));
                    binding.addVideoText.setEnabled(true);
                    binding.addVideoButton.setEnabled(true);
                    binding.emptyVideoImage.setEnabled(true);
                    AppUtils.showToast(activity, R.string.video_upload_failed);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (uploadDialog != null && uploadDialog.isShowing()) {
                        uploadDialog.dismiss();
                    }
                }
            }

            @Override
            public void onProgress(float progress) {
                if (activity != null) {
                    if (progressDialog != null) {
                        // Compression progress arrives as a float and is rounded, so 42.6 shows as
                        // 43%.
                        progressDialog.setMessage(getString(R.string.video_compressing) + " " + Math.round(progress) + "%");
                    }
                }
            }

            @Override
            public void onCount(int count) {
                if (activity != null) {
                    if (progressDialog != null) {
                        // The upload label replaces the compression label. count is an int, so
                        // rounding leaves a whole percentage unchanged.
                        progressDialog.setMessage(getString(R.string.uploading_video) + " " + Math.round(count) + "%");
                    }
                }
            }
        });
    }

    /**
     * Does nothing offline. Otherwise it records the mode, clears hasPendingMedia, swaps the
     * visibility of the two layouts and their selectors, disables both upload buttons, and
     * restores the default add icons and labels, so a picked but unsent item disappears from the
     * UI. Hidden views are set to INVISIBLE, so they keep their space.
     */
    private void switchMediaTab(boolean isPhoto) {
        if (AppUtils.isNetworkConnected(this, true, null)) {
            mediaMode = isPhoto ? 0 : 1;
            hasPendingMedia = false;
            setTabTextColor(binding.photoTitle, isPhoto);
            setTabTextColor(binding.videoTitle, !isPhoto);
            binding.photoLayout.setVisibility(isPhoto ? View.VISIBLE : View.INVISIBLE);
            binding.videoLayout.setVisibility(!isPhoto ? View.VISIBLE : View.INVISIBLE);
            binding.photoTitleSelector.setVisibility(isPhoto ? View.VISIBLE : View.INVISIBLE);
            binding.videoTitleSelector.setVisibility(!isPhoto ? View.VISIBLE : View.INVISIBLE);
            binding.uploadPhoto.setEnabled(false);
            binding.uploadPhoto.setTextColor(ContextCompat.getColor(this, R.color.upload_text_unselected));
            binding.uploadVideo.setEnabled(false);
            binding.uploadVideo.setTextColor(ContextCompat.getColor(this, R.color.upload_text_unselected));
            binding.addPhotoButton.setImageResource(R.drawable.photo_video_share);
            binding.addPhotoText.setText(R.string.add_photo_msg);
            binding.addVideoButton.setImageResource(R.drawable.photo_video_share);
            binding.addVideoText.setText(R.string.add_video_msg);
            // A tab whose documents have already loaded is redrawn from memory. Otherwise a new
            // MediaVoteLoader starts the three-step load and shows its own progress dialog.
            if (isPhoto && photosLoaded) {
                showMediaList(photoItems, isPhoto);
            } else if (!isPhoto && videosLoaded) {
                showMediaList(videoItems, isPhoto);
            } else {
                new MediaVoteLoader(termId, isPhoto).execute();
            }
        }
    }

    /**
     * Shrinks the photo at filePath to 450 pixels wide and rewrites the same file as a JPEG at
     * quality 95. A camera thumbnail held in previewBitmap is written unchanged instead. Any
     * exception is logged and swallowed.
     */
    private void compressPhotoToFile(String filePath) {
        try {
            Bitmap b1 = previewBitmap;
            if (b1 == null) {
                BitmapFactory.Options uploadPhotoOption = new BitmapFactory.Options();
                // RGB_565 uses two bytes per pixel instead of four and drops alpha, which JPEG
                // does not store anyway.
                uploadPhotoOption.inPreferredConfig = Bitmap.Config.RGB_565;
                // An empty path skips the plain decode. The button's drawing cache is released
                // before the full decode.
                if (!filePath.equalsIgnoreCase("")) {
                    try {
                        if (binding.addPhotoButton != null) {
                            binding.addPhotoButton.destroyDrawingCache();
                        }
                        b1 = BitmapFactory.decodeFile(filePath, uploadPhotoOption);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (b1 == null) {
                    // Fallback when the plain decode failed or was skipped: a sampled decode that
                    // fits within 450 by 450.
                    b1 = BitmapSampler.decodeScaled(filePath, 450, 450, BitmapSampler.ScaleMode.FIT);
                }
                int newWidth = 450;
                // Keeps the aspect ratio at a fixed width of 450, using integer division. Example:
                // a 1200 by 900 bitmap becomes 900 * 450 / 1200 = 337 pixels high.
                int newHeight = (b1.getHeight() * newWidth) / b1.getWidth();
                // scaleBitmap takes the height before the width.
                Bitmap b2 = scaleBitmap(b1, newHeight, newWidth);
                if (b1 != null) {
                    b1.recycle();
                }
                b1 = b2;
            }
            if (!b1.isRecycled()) {
                File file = new File(filePath);
                OutputStream fos;
                try {
                    fos = new FileOutputStream(file);
                    // Overwrites the source file in place. Library picks are first copied into a
                    // cache file, and camera captures write into a new temp file.
                    b1.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                    fos.flush();
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The written bitmap is recycled, even when it is previewBitmap.
                if (!b1.isRecycled()) {
                    b1.recycle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The labels and the empty-state images forward to the add buttons through performClick, so
     * only onPhotoPickClicked and onVideoPickClicked deal with permissions and the source dialog.
     */
    private void bindClickListeners() {
        binding.photoTitle.setOnClickListener(this::onPhotoTabClicked);
        binding.videoTitle.setOnClickListener(this::onVideoTabClicked);
        binding.addPhotoText.setOnClickListener(this::onPhotoLabelClicked);
        binding.addPhotoButton.setOnClickListener(this::onPhotoPickClicked);
        binding.addVideoText.setOnClickListener(this::onVideoLabelClicked);
        binding.addVideoButton.setOnClickListener(this::onVideoPickClicked);
        binding.emptyPhotoImage.setOnClickListener(this::onPhotoAddClicked);
        binding.emptyVideoImage.setOnClickListener(this::clickUploadVideoButton);
        binding.uploadPhoto.setOnClickListener(this::onUploadPhotoClicked);
        binding.uploadVideo.setOnClickListener(this::onUploadVideoClicked);
    }

    /**
     * Copies a content URI that must be streamed into the cache off the UI thread, then compresses
     * and previews the copy back on the UI thread. A non-cancelable progress dialog is shown
     * meanwhile. The copied path passes through ContributeActivity.DownloadResult and its path
     * field before it is stored in photoPath.
     */
    private class PhotoDownloadTask extends AsyncTask<Void, Void, Void> {

        private Uri uri;
        private ProgressDialog progressDialog;

        private PhotoDownloadTask(Uri uri) {
            this.uri = uri;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(RecipePhotoVideoActivity.this);
            progressDialog.setMessage(getString(R.string.loading_data));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (uri != null) {
                photoPath = new ContributeActivity.DownloadResult(copyUriToCache(uri), "0").path;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void res) {
            super.onPostExecute(res);
            // Also runs when uri was null, in which case photoPath still holds its earlier value.
            compressPhotoToFile(photoPath);
            showPhotoPreview(photoPath);
            progressDialog.dismiss();
        }
    }

    /**
     * Streams the URI's bytes into a new contribute_media_<millis>.jpg in the external cache when
     * storage is mounted, otherwise in the internal cache. When the copy throws, the path of that
     * cache file is still returned, so the file there may be absent or incomplete.
     */
    private String copyUriToCache(Uri uri) { // can return null
        File cacheDir;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(getExternalCacheDir().getAbsolutePath());
        } else {
            cacheDir = getCacheDir();
        }

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        File cacheFile = new File(cacheDir, "contribute_media_"
                + System.currentTimeMillis() + ".jpg");
        try {
            InputStream inputStream;
            // URIs with this content prefix are read through the content resolver. Anything else
            // is opened as a java.net.URL, which handles schemes such as http, https and file.
            if (uri.toString().startsWith("content://com.google.android")) {
                inputStream = getContentResolver()
                        .openInputStream(uri);
            } else {
                URL url = new URL(uri.toString());
                inputStream = url.openStream();
            }
            OutputStream output = new FileOutputStream(cacheFile);
            int read;
            // Copies in 256-byte chunks until read returns -1 at the end of the stream.
            byte buffer[] = new byte[256];
            while ((read = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } catch (Exception e) {
            Log.d(this.getClass().getName(), "Exception: " + e.getMessage());
            e.printStackTrace();
            try {
                return cacheFile.getAbsolutePath();
            } catch (Exception e1) {
            }
            return null;
        }
        return cacheFile.getAbsolutePath();
    }

    /**
     * Decodes only the bounds first, to choose a sample size from the add button's size, then
     * decodes a reduced bitmap and shows it stretched to 100 by 100. Whether or not the file
     * exists, it then marks the photo as pending, enables upload and logs the Photo Added event.
     */
    private void showPhotoPreview(String photoPath) {
        int targetW = binding.addPhotoButton.getWidth();
        int targetH = binding.addPhotoButton.getHeight();

        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;
        int scaleFactor = 1;
        if (targetW > 0 || targetH > 0) {
            // Takes the smaller of the two integer ratios. Example: a 1200 by 900 photo and a 300
            // by 300 button give min(4, 3) = 3, which BitmapFactory rounds down to a power of two,
            // here 2.
            scaleFactor = Math.min(photoW / targetW, photoH / targetH);
        }
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;
        Bitmap bp = BitmapFactory.decodeFile(photoPath, bmOptions);
        boolean fileExist = (new File(photoPath)).exists();
        if (fileExist) {
            try {
                binding.addPhotoButton.destroyDrawingCache();
                binding.addPhotoButton.setImageResource(0);
                binding.addPhotoButton.setImageBitmap(scaleBitmap(bp, 100, 100));
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        hasPendingMedia = true;
        binding.uploadPhoto.setEnabled(true);
        binding.uploadPhoto.setTextColor(ContextCompat.getColor(this, R.color.upload_text_selected));
        binding.addPhotoText.setEnabled(true);
        binding.addPhotoButton.setEnabled(true);
        binding.emptyPhotoImage.setEnabled(true);
        binding.addPhotoText.setText(R.string.added_photo_msg);
        AnalyticsTracker.getInstance(this).logEvent("Media Contribution", "Photo Added");
    }

    /**
     * Broadcasts a scan request for the file so that the system media index picks up the saved
     * photo.
     */
    private void scanMediaFile(String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * A null path changes nothing here; the callers have already set hasPendingMedia. Otherwise
     * upload is enabled and the add button shows a thumbnail taken from the video when one can be
     * made. Thumbnail errors are logged, and the default icon stays.
     */
    private void showVideoPreview(String uploadVideoPath) {
        if (uploadVideoPath != null) {
            hasPendingMedia = true;
            binding.uploadVideo.setEnabled(true);
            binding.uploadVideo.setTextColor(ContextCompat.getColor(this, R.color.upload_text_selected));
            binding.addVideoText.setEnabled(true);
            binding.addVideoButton.setEnabled(true);
            binding.emptyVideoImage.setEnabled(true);
            try {
                Bitmap thumb = AppUtils.getVideoThumbnail(this, uploadVideoPath);
                if (thumb != null) {
                    binding.addVideoButton.setImageBitmap(thumb);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            binding.addVideoText.setText(R.string.added_video_msg);
            AnalyticsTracker.getInstance(this).logEvent("Media Contribution", "Video Added");
        }
    }

    /**
     * The active tab's title gets the primary text color, and the other title gets the grey one.
     */
    private void setTabTextColor(TextView textView, boolean isActive) {
        textView.setTextColor(ContextCompat.getColor(this, isActive ? R.color.text_color_black_white : R.color.text_color_darkGrey_lightGrey));
    }

    /**
     * Creates an empty VID_<time>_<random>.mp4 in the cache directory to receive the compressed
     * output; returns null if creation fails.
     */
    private File createVideoFile() {
        File videoFile;
        try {
            String timeStamp = dateFormat.format(new Date());
            String videoFileName = "VID_" + timeStamp + "_";
            videoFile = File.createTempFile(
                    videoFileName,
                    ".mp4",
                    getCacheDirectory()
            );
        } catch (IOException e) {
            e.printStackTrace();
            videoFile = null;
        }
        return videoFile;
    }

    /**
     * Creates contribute_media_<millis>_<random>.jpg in the same cache directory. The IOException
     * goes to the caller, whose catch then skips the rest of that result's handling.
     */
    private File createImageFile() throws IOException {
        String imageFileName = "contribute_media_" + System.currentTimeMillis() + "_";
        File image = File.createTempFile(
                imageFileName,
                ".jpg",
                getCacheDirectory()
        );
        return image;
    }

    /**
     * Uses the external app cache when storage is mounted and the internal cache otherwise,
     * creating the directory if it is missing.
     */
    private File getCacheDirectory() {
        File dir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dir = new File(getExternalCacheDir().getAbsolutePath());
        } else {
            dir = getCacheDir();
        }
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * A stored counter of -1 means the user was never asked. Trace: the first call prompts and
     * stores 1. The next calls store 2, 3 and 4. The call after that computes 5, prompts and
     * stores 0. Then come 1, 2, 3, 4 and another prompt at 5.
     */
    private void requestInAppReview() {
        int reviewCounter = prefs13.getInt("sp_inapp_review_on_recipe_media_contribute_counter", -1);
        boolean isFirstTime = false;
        int nextReviewCounter = 0;
        if (reviewCounter == -1) {
            reviewCounter = 0;
            isFirstTime = true;
        }
        nextReviewCounter = reviewCounter + 1;
        // ask on the first contribution and then on every fifth one
        if (isFirstTime || nextReviewCounter == 5) {
            nextReviewCounter = isFirstTime ? nextReviewCounter : 0;
            showInAppReview(this, "Recipe media contribute");
        }
        SharedPreferences prefs = getPrefs(this);
        prefs.edit().putInt("sp_inapp_review_on_recipe_media_contribute_counter", nextReviewCounter).apply();
    }

    /**
     * OK reports 1, and Cancel reports 2 through onWarningNegative. The message depends on whether
     * a video or a photo is pending.
     */
    private void confirmReplaceMedia(final boolean isVideo, final SelectionCallback callback) {
        new AlertDialog.Builder(this)
                .setMessage(isVideo ? R.string.video_ready_for_upload_warning_msg : R.string.photo_ready_for_upload_warning_msg)
                .setPositiveButton(R.string.ok_title_case, (d, w) -> {
                    d.dismiss();
                    callback.onSelected(1);
                })
                .setNegativeButton(R.string.cancel_button_alert_text, (d, w) -> onWarningNegative(callback, isVideo, d, w))
                .show();
    }

    /**
     * Example: userId u1, termId 12 and timestamp 1000 give u1_12_1000.jpg for a photo, or .mp4
     * for a video. Callers pass the same timestamp into the entry and the record, so the file name
     * and the record share it.
     */
    private String buildMediaFileName(long timeStamp, boolean isPhoto) {
        return userId + "_" + termId + "_" + timeStamp + (isPhoto ? ".jpg" : ".mp4");
    }

    /**
     * Fills a record from activity state: the recipe's id, name and image; the current user's id,
     * display name and photo URL; the anonymous flag (1 or 0); and baseUserId, or userId while
     * that is still null. timeStamp is used as both the base and the current stamp, and mediaData
     * goes into the photo or the video field. An exception partway through leaves the earlier
     * fields set.
     */
    private ReviewDetails buildMediaRecord(String mediaData, long timeStamp, boolean isPhoto) {
        ReviewDetails details = new ReviewDetails();
        try {
            details.setEntityId(termId);
            details.setEntityName(termName);
            details.setUserReview("");
            details.setEntityImage(imageName);
            details.setUserRate(0);
            details.setUserId(userId);
            details.setBaseUserId(baseUserId != null ? baseUserId : userId);
            details.setTimeStamp(timeStamp);
            details.setBaseTimeStamp(timeStamp);
            details.setUserName(CloudSync.currentUserDisplayName(this));
            details.setUserImageUrl(CloudSync.currentUserPhotoUrl());
            details.setTableName("recipe");
            details.setAppId("979");
            details.setAppName(getString(R.string.app_name));
            details.setAnonymous(CloudSync.isAnonymousUser() ? 1 : 0);
            if (isPhoto) {
                details.setUserPhoto(mediaData);
            } else {
                details.setUserVideo(mediaData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return details;
    }

    /**
     * Disables the photo controls, then continues only when photoPath names an existing file. The
     * file goes to the user's photo contribution folder under a name from buildMediaFileName. The
     * record is built and saved only inside the upload callback's success path, so a failed upload
     * leaves photoEntries unchanged.
     */
    private void uploadPhoto() {
        binding.uploadPhoto.setEnabled(false);
        binding.uploadPhoto.setTextColor(ContextCompat.getColor(this, R.color.upload_text_unselected));
        binding.addPhotoText.setEnabled(false);
        binding.addPhotoButton.setEnabled(false);
        binding.emptyPhotoImage.setEnabled(false);
        File file = null;
        try {
            if (photoPath != null) {
                file = new File(photoPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (file != null && file.exists()) {
            hasPendingMedia = false;
            long timeStamp = System.currentTimeMillis();
            String fileName = buildMediaFileName(timeStamp, true);
            String path = CloudSync.userContributionPath(true) + fileName;
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            CloudSync.uploadFile(GlobalApplication.getStorage(), path, file, new EmptyCallback() {
                @Override
                public void onEmpty() {
                    // Success path: joins the earlier entries with the new one as uploadVideo
                    // does, appends the new map to photoEntries for later uploads, and saves the
                    // joined record. If the activity is still alive, it also adds the display
                    // copy, closes the dialog and shows a success toast.
                    hasPendingMedia = false;
                    StringBuilder mediaData = new StringBuilder("");
                    int id = 1;
                    // With no earlier entries, the data is just the new entry and its id is 1.
                    if (photoEntries != null && photoEntries.size() > 0) {
                        try {
                            id = Integer.parseInt(photoEntries.get(photoEntries.size() - 1).get("id").toString()) + 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                            id = 1;
                        }
                        for (int i = 0; i < photoEntries.size(); i++) {
                            if (i > 0) {
                                mediaData.append("#@@#");
                            }
                            mediaData.append(SubmittedMedia.serializeMap(photoEntries.get(i), true));
                        }
                        mediaData.append("#@@#");
                    }
                    // Photo entries are built without the two language values that video entries
                    // carry.
                    SubmittedMedia media = new SubmittedMedia(id, fileName, 0, 0, 0, timeStamp);
                    if (photoEntries == null) {
                        photoEntries = new ArrayList<>();
                    }
                    photoEntries.add(SubmittedMedia.toMap(media, true));
                    String mediaDataString = SubmittedMedia.serialize(media, true);
                    mediaData.append(mediaDataString);
                    ReviewDetails photoDetails = buildMediaRecord(mediaData.toString(), timeStamp, true);
                    // Saved even after the activity has finished, because only the UI steps below
                    // check activity.
                    CloudSync.saveReviewMedia(photoDetails, true);
                    if (activity != null) {
                        addMediaItem(photoDetails, mediaDataString, true);
                        progressDialog.dismiss();
                        AppUtils.showToast(RecipePhotoVideoActivity.this, R.string.upload_photo_video_success_text);
                    }
                    AnalyticsTracker.getInstance(RecipePhotoVideoActivity.this).logEvent("Media Contribution", "Photo Uploaded");
                }

                @Override
                public void onError(Exception e) {
                    // On failure, re-enables the upload and add controls so the same file, still
                    // named by photoPath, can be sent again.
                    if (activity != null) {
                        progressDialog.dismiss();
                        AppUtils.showToast(RecipePhotoVideoActivity.this, R.string.upload_photo_video_failed_text);
                        binding.uploadPhoto.setEnabled(true);
                        binding.uploadPhoto.setTextColor(ContextCompat.getColor(activity, R.color.upload_text_selected));
                        binding.addPhotoText.setEnabled(true);
                        binding.addPhotoButton.setEnabled(true);
                        binding.emptyPhotoImage.setEnabled(true);
                    }
                }

                @Override
                public void onProgress(int count) {
                    progressDialog.setMessage(getString(R.string.uploading) + " " + count + "%");
                }

            });
            // Shown after the upload has been started; the progress messages fill in its initially
            // empty text.
            progressDialog.show();
        }
    }

    /**
     * Wrapper so that postDelayed in addMediaItem can take a method reference.
     */
    private void scheduleReview() {
        requestInAppReview();
    }

    /**
     * The request codes map back to onActivityResult: 224 photo capture, 225 video capture, 532
     * photo from the library, 533 video from the library. Capture starts only when some app can
     * handle the intent; otherwise the tap does nothing.
     */
    private void onSourceSelected(boolean isPhoto, DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                if (isPhoto) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePictureIntent.resolveActivity(this.getPackageManager()) != null) {
                        startActivityForResult(takePictureIntent, 224);
                    }
                } else {
                    Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    if (takeVideoIntent.resolveActivity(this.getPackageManager()) != null) {
                        startActivityForResult(takeVideoIntent, 225);
                    }
                }
                break;
            case 1:
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The MIME type limits the picker to images or to videos.
                photoPickerIntent.setType(isPhoto ? "image/*" : "video/*");
                startActivityForResult(Intent.createChooser(photoPickerIntent,
                        getString(R.string.select_file_msg)), isPhoto ? 532 : 533);
                break;
            case 2:
                dialog.dismiss();
                break;
        }
    }

    private void onReplacePhotoConfirmed(int w) {
        if (w == 1) {
            switchMediaTab(true);
        }
    }

    /**
     * Ignores taps on the tab already shown. With a pending item it asks first and switches only
     * on OK.
     */
    private void onPhotoTabClicked(View v) {
        if (mediaMode != 0) {
            if (hasPendingMedia) {
                confirmReplaceMedia(true, w -> onReplacePhotoConfirmed(w));
            } else {
                switchMediaTab(true);
            }
        }
    }

    /**
     * The photo upload starts only when the network check passes.
     */
    private void onUploadPhotoClicked(View v) {
        if (AppUtils.isNetworkConnected(this, true, null)) {
            uploadPhoto();
        }
    }

    /**
     * The video upload starts only when the network check passes.
     */
    private void onUploadVideoClicked(View v) {
        if (AppUtils.isNetworkConnected(this, true, null)) {
            uploadVideo();
        }
    }

    private void onReplaceVideoConfirmed(int w) {
        if (w == 1) {
            switchMediaTab(false);
        }
    }

    private void onVideoTabClicked(View v) {
        if (mediaMode != 1) {
            if (hasPendingMedia) {
                confirmReplaceMedia(false, w -> onReplaceVideoConfirmed(w));
            } else {
                switchMediaTab(false);
            }
        }
    }

    private void onPhotoLabelClicked(View v) {
        binding.addPhotoButton.performClick();
    }

    /**
     * On Android 6 and later, if storage read, storage write or camera permission is missing, all
     * three are requested with code 101, and onRequestPermissionsResult opens the source dialog
     * once they are granted. Otherwise the dialog opens at once.
     */
    private void onPhotoPickClicked(View v) {
        if (AppUtils.isMarshmallowOrNewer() && (!AppUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) || !AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || !AppUtils.hasPermission(this, Manifest.permission.CAMERA))) {
            if (AppUtils.isMarshmallowOrNewer() && (!AppUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) || !AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || !AppUtils.hasPermission(this, Manifest.permission.CAMERA))) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        101);
            }
        } else {
            showMediaSourceDialog(true);
        }
    }

    private void onVideoLabelClicked(View v) {
        binding.addVideoButton.performClick();
    }

    /**
     * Same flow as onPhotoPickClicked, but for the video dialog and with request code 102.
     */
    private void onVideoPickClicked(View v) {
        if (AppUtils.isMarshmallowOrNewer() && (!AppUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) || !AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || !AppUtils.hasPermission(this, Manifest.permission.CAMERA))) {
            if (AppUtils.isMarshmallowOrNewer() && (!AppUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) || !AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || !AppUtils.hasPermission(this, Manifest.permission.CAMERA))) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        102);
            }
        } else {
            showMediaSourceDialog(false);
        }
    }

    private void onPhotoAddClicked(View v) {
        binding.addPhotoButton.performClick();
    }

    /**
     * Second loading step. doInBackground only starts the query for the recipe's per-user
     * documents, and the result arrives later in the completion listener. On success the listener
     * marks the tab as loaded and passes the query result, the progress dialog and the votes to
     * MediaListLoader on the thread-pool executor. On failure it closes the dialog and shows a
     * download error on the UI thread.
     */
    private class MediaFetchTask extends AsyncTask {
        private ProgressDialog progressDialog;

        boolean isPhoto;
        int termId;
        ArrayList<MediaVote> votes;

        public MediaFetchTask(int termId, boolean isPhoto, ProgressDialog progressDialog, ArrayList<MediaVote> votes) {
            this.termId = termId;
            this.isPhoto = isPhoto;
            this.progressDialog = progressDialog;
            this.votes = votes;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            CloudSync.recipeUserListCollection(GlobalApplication.getFirestore(), termId).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(Task<QuerySnapshot> task) {
                    onDocumentsLoaded(task);
                }
            });
            return null;
        }

        private void showLoadError() {
            progressDialog.dismiss();
            AppUtils.showToast(RecipePhotoVideoActivity.this, R.string.download_error_msg);
        }

        private void onDocumentsLoaded(Task<QuerySnapshot> task) {
            if (task.isSuccessful()) {
                if (isPhoto) {
                    // The loaded flag is set before the list is built, so switchMediaTab will not
                    // query this tab again.
                    photosLoaded = true;
                } else {
                    videosLoaded = true;
                }
                new MediaListLoader(termId, task, isPhoto, progressDialog, votes).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                runOnUiThread(() -> showLoadError());
                System.out.println("Error getting documents: " + task.getException());
            }
        }

        @Override
        protected void onPostExecute(Object o) {
        }
    }

    /**
     * First loading step. The constructor shows the progress dialog that is passed along the whole
     * chain, and either MediaListLoader or showLoadError closes it. doInBackground only starts the
     * vote-count query, and processVotes runs when that query completes.
     */
    private class MediaVoteLoader extends AsyncTask {
        int termId;
        boolean isPhoto;
        private ProgressDialog progressDialog;

        public MediaVoteLoader(int termId, boolean isPhoto) {
            this.termId = termId;
            this.isPhoto = isPhoto;
            progressDialog = new ProgressDialog(RecipePhotoVideoActivity.this);
            progressDialog.setMessage(getString(R.string.loading_data));
            progressDialog.show();
        }

        /**
         * Turns each vote document into a MediaVote, writing bad counts back as valid numbers, and
         * always moves on to MediaFetchTask. A failed query passes an empty list, so no entry gets
         * vote counts.
         */
        private void processVotes(Task<QuerySnapshot> task) {
            ArrayList<MediaVote> votes = new ArrayList<>();
            if (task.isSuccessful()) {
                for (QueryDocumentSnapshot document : task.getResult()) {
                    MediaVote vote = new MediaVote();
                    // A missing entity_id becomes 0. A missing user_id stays null, and
                    // MediaListLoader skips such votes when matching.
                    vote.setEntityId(null == document.getData().get("entity_id") ? 0 : Integer.parseInt(document.getData().get("entity_id").toString()));
                    vote.setUserId(null == document.getData().get("user_id") ? null : document.getData().get("user_id").toString());
                    if (document.getData().get("user_media_vote_up") != null) {
                        int voteUp = 0;
                        boolean needReset = false;
                        // getLong fails when the stored value is not a number. A numeric string
                        // such as 7 is then parsed and written back as the number 7, while an
                        // unparseable one is written back as 0 and counted as 0. A negative count
                        // such as -3 is written back and used as 0. A missing field is written as
                        // 0 and its setter is not called.
                        try {
                            voteUp = document.getLong("user_media_vote_up").intValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                voteUp = Integer.parseInt(document.getData().get("user_media_vote_up").toString());
                                needReset = true;
                            } catch (NumberFormatException nfe) {
                                nfe.printStackTrace();
                                resetVoteCount(document, "user_media_vote_up", 0);
                            }
                        }
                        // a count stored as text or below zero is written back as a valid number
                        if (needReset || voteUp < 0) {
                            voteUp = voteUp < 0 ? 0 : voteUp;
                            resetVoteCount(document, "user_media_vote_up", voteUp);
                        }
                        vote.setMediaVoteUp(voteUp);
                    } else {
                        resetVoteCount(document, "user_media_vote_up", 0);
                    }
                    // Applies the same rules as the up-vote count above to the down-vote field.
                    if (document.getData().get("user_media_vote_down") != null) {
                        int voteDown = 0;
                        boolean needReset = false;
                        try {
                            voteDown = document.getLong("user_media_vote_down").intValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                voteDown = Integer.parseInt(document.getData().get("user_media_vote_down").toString());
                                needReset = true;
                            } catch (NumberFormatException nfe) {
                                nfe.printStackTrace();
                                resetVoteCount(document, "user_media_vote_down", 0);
                            }
                        }
                        if (needReset || voteDown < 0) {
                            voteDown = voteDown < 0 ? 0 : voteDown;
                            resetVoteCount(document, "user_media_vote_down", voteDown);
                        }
                        vote.setMediaVoteDown(voteDown);
                    } else {
                        resetVoteCount(document, "user_media_vote_down", 0);
                    }
                    // time_stamp identifies which media entry the counts belong to, and
                    // MediaListLoader matches it against each entry's mediaTimestamp. A missing
                    // value becomes 0.
                    vote.setTimeStamp(document.getData().get("time_stamp") == null ? 0 : Long.parseLong(document.getData().get("time_stamp").toString()));
                    votes.add(vote);
                }
            } else {
                System.out.println("Error getting documents: " + task.getException());
            }
            new MediaFetchTask(termId, isPhoto, progressDialog, votes).execute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            CloudSync.mediaRelationCountCollection(GlobalApplication.getFirestore(), termId).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(Task<QuerySnapshot> task) {
                    processVotes(task);
                }
            });
            return null;
        }
    }

    /**
     * Third loading step. onPreExecute starts an empty list for its tab, doInBackground fills it
     * from the query result, and onPostExecute closes the shared progress dialog and shows the
     * list. Each document and each entry has its own try, so one bad record is skipped without
     * losing the rest.
     */
    private class MediaListLoader extends AsyncTask {
        boolean isPhoto;
        ArrayList<MediaVote> votes;
        private Task<QuerySnapshot> task;
        private ProgressDialog progressDialog;
        private int termId;

        public MediaListLoader(int termId, Task<QuerySnapshot> task, boolean isPhoto, ProgressDialog progressDialog, ArrayList<MediaVote> votes) {
            this.termId = termId;
            this.task = task;
            this.progressDialog = progressDialog;
            this.isPhoto = isPhoto;
            this.votes = votes;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new list object is created, so an adapter still holding the old list keeps its
            // items until showMediaList runs.
            if (isPhoto) photoItems = new ArrayList<>();
            else videoItems = new ArrayList<>();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Cleared before the scan so it reflects only the logged-in user's document in this
            // result. The local baseUserId below shadows this field, hence the qualified
            // assignment.
            baseUserId = null;
            RecipeDatabase database = GlobalApplication.getDatabase();
            for (QueryDocumentSnapshot document : task.getResult()) {
                try {
                    String key = isPhoto ? "user_photo" : "user_video";
                    if (document != null && null != document.getData().get("user_id")) {
                        String userId = document.getData().get("user_id").toString();
                        String baseUserId = document.getData().get("base_user_id") == null ? userId : document.getData().get("base_user_id").toString();
                        // Compares the document's user_id with the current user, ignoring case.
                        boolean isFromLoggedInUser = RecipePhotoVideoActivity.this.userId.equalsIgnoreCase(userId);
                        if (isFromLoggedInUser) {
                            RecipePhotoVideoActivity.this.baseUserId = baseUserId;
                        }
                        // A non-blank string from findUser for the base id, or failing that for
                        // the user id, counts as the user existing in the local database.
                        String baseUserImageUrl = database.findUser(baseUserId);
                        boolean userExists = false;
                        if (baseUserImageUrl == null || baseUserImageUrl.trim().equalsIgnoreCase("")) {
                            String userImageUrl = database.findUser(userId);
                            userExists = userImageUrl == null || userImageUrl.trim().equalsIgnoreCase("") ? false : true;
                        } else {
                            userExists = true;
                        }
                        // media of users found in the local table is shown only when it is the user's own
                        if (!userExists || isFromLoggedInUser) {
                            if (document.getData().get(key) != null && !document.getData().get(key).toString().equalsIgnoreCase("")) {
                                ArrayList<Map<String, Object>> mediaData;
                                try {
                                    mediaData = (ArrayList<Map<String, Object>>) document.getData().get(key);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    mediaData = null;
                                }
                                if (mediaData != null && mediaData.size() > 0) {
                                    for (int i = 0; i < mediaData.size(); i++) {
                                        for (MediaVote vote : votes) {
                                            // Copies the counts from the vote whose user id equals
                                            // this document's base user id, ignoring case, and
                                            // whose time stamp equals the entry's mediaTimestamp;
                                            // negative counts are clamped to 0. Example: base user
                                            // b1 with mediaTimestamp 500 takes the vote with
                                            // user_id b1 and time_stamp 500. An entry with no
                                            // match gets no upVote or downVote keys.
                                            if (vote.getUserId() != null && vote.getUserId().equalsIgnoreCase(baseUserId) && Long.parseLong(mediaData.get(i).get("mediaTimestamp").toString()) == vote.getTimeStamp()) {
                                                mediaData.get(i).put("upVote", vote.getMediaVoteUp() >= 0 ? vote.getMediaVoteUp() : 0);
                                                mediaData.get(i).put("downVote", vote.getMediaVoteDown() >= 0 ? vote.getMediaVoteDown() : 0);
                                                break;
                                            }
                                        }
                                    }
                                    // The user's own list, with votes merged, becomes photoEntries
                                    // or videoEntries as the same object, so later uploads
                                    // serialize its vote keys too.
                                    if (isFromLoggedInUser) {
                                        if (isPhoto) {
                                            photoEntries = new ArrayList<>();
                                            photoEntries = mediaData;
                                        } else {
                                            videoEntries = new ArrayList<>();
                                            videoEntries = mediaData;
                                        }
                                    }
                                    for (Map<String, Object> entry : mediaData) {
                                        try {
                                            int approveStatus = entry.get("approveStatus") == null ?
                                                    0 : Integer.parseInt(entry.get("approveStatus").toString());
                                            // Other users' entries appear only when approveStatus
                                            // is 1, and a missing status counts as 0. The user's
                                            // own entries, and every entry in debuggable builds,
                                            // are always shown.
                                            if (GlobalApplication.IS_DEBUGGABLE || approveStatus == 1 || isFromLoggedInUser) {
                                                ReviewDetails details = new ReviewDetails();
                                                details.setEntityId(termId);
                                                details.setUserId(userId);
                                                details.setBaseUserId(baseUserId);
                                                if (null != document.getData().get("user_image_url")) {
                                                    details.setUserImageUrl(document.getData().get("user_image_url").toString());
                                                }
                                                if (null != document.getData().get("user_name")) {
                                                    details.setUserName(document.getData().get("user_name").toString());
                                                }
                                                if (null != document.getData().get("user_rate")) {
                                                    details.setUserRate(Float.parseFloat(document.getData().get("user_rate").toString()));
                                                }
                                                // app_id and app_name are read without a null check.
                                                // When either is missing, the exception is caught
                                                // below and that entry is left out.
                                                details.setAppId(document.getData().get("app_id").toString());
                                                details.setAppName(document.getData().get("app_name").toString());
                                                details.setAnonymous(document.getData().get("is_anonymous") == null ? 0 : Integer.parseInt(document.getData().get("is_anonymous").toString()));
                                                if (null != document.getData().get("user_review")) {
                                                    details.setUserReview(document.getData().get("user_review").toString());
                                                }
                                                // A missing mediaTimestamp becomes 0. The same stamp
                                                // also keys the local review status lookup below.
                                                long timeStamp = entry.get("mediaTimestamp") == null ? 0 : Long.parseLong(entry.get("mediaTimestamp").toString());
                                                details.setTimeStamp(timeStamp);
                                                try {
                                                    // Reads the review status from the local database by
                                                    // base user, recipe and timestamp; a failure leaves
                                                    // the default value.
                                                    details.setReviewStatus(database.getMediaReviewStatus(details.getBaseUserId(), termId, timeStamp));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    if (isPhoto) {
                                                        // Each display item holds only this one entry in
                                                        // serialized form, which MediaTimestampComparator
                                                        // later parses back.
                                                        details.setUserPhoto(SubmittedMedia.serializeMap(entry, true));
                                                        photoItems.add(details);
                                                    } else {
                                                        details.setUserVideo(SubmittedMedia.serializeMap(entry, false));
                                                        videoItems.add(details);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        System.out.println("Error doc: " + document.getId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            progressDialog.dismiss();
            showMediaList(isPhoto ? photoItems : videoItems, isPhoto);
        }
    }

    /**
     * Orders display items by the mediaTimestamp inside their serialized photo or video string. A
     * timestamp that is not a number counts as 0, so with descending order it sorts last.
     */
    private class MediaTimestampComparator implements Comparator<ReviewDetails> {

        private boolean isPhoto;

        MediaTimestampComparator(boolean isPhoto) {
            this.isPhoto = isPhoto;
        }

        /**
         * Example: an item whose entry has mediaTimestamp 500 sorts ahead of one with 300. Only
         * NumberFormatException is caught here.
         */
        private Long parseMediaTimestamp(String s) {
            try {
                return Long.parseLong(SubmittedMedia.parse(s).get("mediaTimestamp").toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return 0l;
            }
        }

        // newest media first
        @Override
        public int compare(ReviewDetails o1, ReviewDetails o2) {
            // o2 is compared with o1, not the other way round, which gives descending order.
            if (isPhoto) {
                return parseMediaTimestamp(o2.getUserPhoto()).compareTo(parseMediaTimestamp(o1.getUserPhoto()));
            } else {
                return parseMediaTimestamp(o2.getUserVideo()).compareTo(parseMediaTimestamp(o1.getUserVideo()));
            }
        }
    }

    /**
     * Stores voteCount as the review status of the item at position in the tab's display list,
     * which is in showMediaList's sorted order. An out-of-range position is logged and ignored,
     * and the list is not redrawn here.
     */
    public void setMediaRating(boolean isPhoto, int position, int voteCount) {
        if (isPhoto) {
            if (photoItems != null) {
                try {
                    photoItems.get(position).setReviewStatus(voteCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (videoItems != null) {
                try {
                    videoItems.get(position).setReviewStatus(voteCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Finds the raw entry with the same mediaTimestamp as the display item and removes the first
     * match from photoEntries or videoEntries, so later uploads no longer include it. It then
     * removes the display item and redraws. Example: deleting the item stamped 500 drops the entry
     * whose mediaTimestamp is 500. On any failure the list is logged and still redrawn.
     */
    public void removeMediaItem(boolean isPhoto, int position) {
        if (isPhoto) {
            if (photoItems != null && photoItems.size() > position) {
                try {
                    long timeStamp = Long.parseLong(SubmittedMedia.parse(photoItems.get(position).getUserPhoto()).get("mediaTimestamp").toString());
                    for (int i = 0; i < photoEntries.size(); i++) {
                        if (timeStamp == Long.parseLong(photoEntries.get(i).get("mediaTimestamp").toString())) {
                            photoEntries.remove(i);
                            break;
                        }
                    }
                    photoItems.remove(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            showMediaList(photoItems, isPhoto);
        } else {
            if (videoItems != null && videoItems.size() > position) {
                try {
                    long timeStamp = Long.parseLong(SubmittedMedia.parse(videoItems.get(position).getUserVideo()).get("mediaTimestamp").toString());
                    for (int i = 0; i < videoEntries.size(); i++) {
                        if (timeStamp == Long.parseLong(videoEntries.get(i).get("mediaTimestamp").toString())) {
                            videoEntries.remove(i);
                            break;
                        }
                    }
                    videoItems.remove(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            showMediaList(videoItems, isPhoto);
        }
    }

    /**
     * URI caches keyed by caller-chosen strings. The first URI stored for a key is kept, and later
     * ones for the same key are ignored.
     */
    private Map<String, Uri> photoUris = new HashMap<String, Uri>();
    private Map<String, Uri> videoUris = new HashMap<String, Uri>();

    public void cachePhotoUri(String key, Uri uri) {
        if (!photoUris.containsKey(key)) {
            photoUris.put(key, uri);
        }
    }

    public void cacheVideoUri(String key, Uri uri) {
        if (!videoUris.containsKey(key)) {
            videoUris.put(key, uri);
        }
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public Uri getCachedPhotoUri(String key) {
        Uri uri = null;
        try {
            if (photoUris.containsKey(key)) {
                uri = photoUris.get(key);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public Uri getCachedVideoUri(String key) {
        Uri uri = null;
        try {
            if (videoUris.containsKey(key)) {
                uri = videoUris.get(key);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Reads the file system path from the DATA column of the first row for contentUri. The cursor
     * comes from managedQuery, so the activity manages its lifecycle.
     */
    public String getPathFromUri(Uri contentUri, Activity activity) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Stretches the bitmap to exactly width by height with one scale matrix and no filtering, so
     * the aspect ratio is kept only if the caller computed it; note that height comes before
     * width. Example: 1200 by 900 scaled to 450 wide and 337 high uses factors of 0.375 and about
     * 0.374.
     */
    public Bitmap scaleBitmap(Bitmap bitmapToScale, int height, int width) {
        Matrix m = new Matrix();
        int bWidth = bitmapToScale.getWidth();
        int bHeight = bitmapToScale.getHeight();
        m.postScale((float) width / bWidth, (float) height / bHeight);
        return Bitmap.createBitmap(bitmapToScale, 0, 0, bWidth, bHeight, m, false);
    }

    /**
     * Clears previewBitmap and activity after finishing; the upload callbacks test activity and
     * skip their view updates once it is null.
     */
    @Override
    public void finish() {
        super.finish();
        previewBitmap = null;
        activity = null;
    }

    /**
     * Handles the four request codes from onSourceSelected; results other than RESULT_OK are
     * ignored. Photo results clear videoOutputPath and video results clear photoPath, so only the
     * latest kind of media is kept.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 224:
                // A capture without an output URI returns only a small thumbnail in the data
                // extra. compressPhotoToFile writes it into a fresh cache file, which is then
                // previewed and sent to the media scanner.
                if (resultCode == RESULT_OK) {
                    hasPendingMedia = false;
                    videoOutputPath = "";
                    try {
                        photoPath = createImageFile().getAbsolutePath();
                        if (data != null && data.getExtras() != null) {
                            previewBitmap = (Bitmap) data.getExtras().get("data");
                        }
                        compressPhotoToFile(photoPath);
                        showPhotoPreview(photoPath);
                        this.scanMediaFile(photoPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 225:
                if (resultCode == RESULT_OK) {
                    // The recorded video's file path, resolved from its URI, becomes the service's
                    // input, and an empty cache file is created to receive the compressed output.
                    hasPendingMedia = true;
                    photoPath = "";
                    try {
                        videoOutputPath = createVideoFile().getAbsolutePath();
                        videoInputPath = UriPathHelper.getPath(this, data.getData());
                        showVideoPreview(videoInputPath);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 532:
                if (resultCode == RESULT_OK) {
                    hasPendingMedia = false;
                    videoOutputPath = "";
                    try {
                        // Cleared so that compressPhotoToFile decodes the picked file rather than
                        // an old camera thumbnail.
                        previewBitmap = null;
                        Uri uri = data.getData();
                        if (uri.getScheme().equalsIgnoreCase("content")) {
                            // URIs with this content prefix are copied by PhotoDownloadTask off
                            // the UI thread. Other content URIs are resolved to a path and copied
                            // with AppUtils.copyFile into a new cache file, and the returned path
                            // is what gets compressed.
                            if (data.getDataString().startsWith("content://com.google.android")) {
                                new PhotoDownloadTask(uri).execute();
                            } else {
                                photoPath = getPathFromUri(uri, this);
                                if (photoPath != null && !photoPath.equalsIgnoreCase("")) {
                                    photoPath = AppUtils.copyFile(photoPath, createImageFile());
                                    compressPhotoToFile(photoPath);
                                }
                                showPhotoPreview(photoPath);
                            }
                        } else if (uri.getScheme().equalsIgnoreCase("file")) {
                            photoPath = data.getDataString().replace("file://", "");
                            if (photoPath != null && !photoPath.equalsIgnoreCase("")) {
                                photoPath = AppUtils.copyFile(photoPath, createImageFile());
                                compressPhotoToFile(photoPath);
                            }
                            showPhotoPreview(photoPath);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 533:
                if (resultCode == RESULT_OK) {
                    // Same as a video capture, except that any exception while resolving the path
                    // is logged.
                    hasPendingMedia = true;
                    photoPath = "";
                    try {
                        videoOutputPath = createVideoFile().getAbsolutePath();
                        videoInputPath = UriPathHelper.getPath(this, data.getData());
                        showVideoPreview(videoInputPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With a pending item, asks first and leaves only on OK. The warning wording follows the
        // current tab; a mediaMode other than 0 means video.
        if (hasPendingMedia) {
            confirmReplaceMedia(mediaMode != 0, new SelectionCallback() {
                @Override
                public void onSelected(int which) {
                    if (which == 1) {
                        RecipePhotoVideoActivity.super.onBackPressed();
                    }
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * checkLoginAndFinish must come first and may end creation. bindLayout must come before
     * initialize and bindClickListeners, because both of them use binding.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (checkLoginAndFinish()) return;
        bindLayout();
        initialize();
        bindClickListeners();
    }

    private void bindLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_recipe_photo_video);
    }

    /**
     * Both request codes need all three permissions granted, read in the order they were
     * requested. A denial on Android 11 or later goes to AppUtils.showSettingsDialogAfterRetries
     * with one counter key shared by both tabs. Code 102 mirrors 101 for the video dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED
                        ) {
                    showMediaSourceDialog(true);
                } else if (AppUtils.isAndroid11OrNewer()) {
                    AppUtils.showSettingsDialogAfterRetries(this,
                            "storage_permission_deny_count",
                            R.string.permission_storage_camera_msg);
                }
                return;
            }
            case 102: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED
                        ) {
                    showMediaSourceDialog(false);
                } else if (AppUtils.isAndroid11OrNewer()) {
                    AppUtils.showSettingsDialogAfterRetries(this,
                            "storage_permission_deny_count",
                            R.string.permission_storage_camera_msg);
                }
            }
        }
    }

    /**
     * Logs the page view on every start, which includes returning from the camera or the picker.
     */
    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.getInstance(this).logEvent("Media Contribution Page");
    }
}
