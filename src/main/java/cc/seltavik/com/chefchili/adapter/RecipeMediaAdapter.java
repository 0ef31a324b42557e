/*
 * Binds reviews to cards that each show one submitted photo or video, plus the submitter, date,
 * language and up and down vote counts; one adapter serves a single mode. Each entry's media is a
 * serialized map parsed by SubmittedMedia. Its url is resolved through Firebase Storage under a
 * per-mode prefix, and download URIs are cached in the hosting RecipePhotoVideoActivity when the
 * context is one. Vote taps go through the vote callbacks into submitVote, which sends counter
 * changes to CloudSync and rewrites the local entry. Delete taps ask for confirmation, rebuild the
 * user's remaining media in a background task and finish in DeleteCallback.
 */
package cc.seltavik.com.chefchili.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import cc.seltavik.com.chefchili.activity.RecipePhotoVideoActivity;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.callback.CompletionCallback;
import cc.seltavik.com.chefchili.callback.PairCallback;
import cc.seltavik.com.chefchili.dto.EntityLikeRecord;
import cc.seltavik.com.chefchili.dto.ReviewDetails;
import cc.seltavik.com.chefchili.dto.SubmittedMedia;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.CloudSync;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.seltavik.cc.street_food.R;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Executors;

public class RecipeMediaAdapter extends RecyclerView.Adapter<RecipeMediaAdapter.MediaViewHolder> {

    /**
     * Shared with the callbacks and the removal task. Entries are updated in place after votes, so
     * the list also holds the latest counts and status.
     */
    final ArrayList<ReviewDetails> mediaList;
    final boolean photoMode;
    /**
     * Cast to Activity for row sizing and for scoping storage listeners, so it has to be an
     * Activity instance.
     */
    final Context context;
    private final FirebaseStorage storage;
    /**
     * Prefix joined to each media url to form its storage path, both for loading and for deleting.
     */
    final String storagePathPrefix;
    private final String currentUserId;
    private final int itemHeight;
    private final SimpleDateFormat dateFormat;
    /**
     * Built on first bind and then shared by every row, since all rows have the same height.
     */
    private TableRow.LayoutParams cachedLayoutParams;

    /**
     * The current user id and storage prefix are read once here and stay fixed for the adapter's
     * lifetime.
     */
    public RecipeMediaAdapter(Context context, ArrayList<ReviewDetails> list, boolean photo, int height) {
        this.context = context;
        this.mediaList = list;
        this.itemHeight = height;
        this.photoMode = photo;
        this.storage = FirebaseStorage.getInstance();
        this.currentUserId = CloudSync.currentUserId();
        this.storagePathPrefix = CloudSync.userContributionPath(photo);
        this.dateFormat = AppUtils.getDateTimeFormat();
    }

    /**
     * Only the positive button continues to confirmDelete, with the row position and the media map
     * captured when the row was bound.
     */
    private void showDeleteDialog(final int i, final Map<String, Object> map) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage(photoMode?R.string.photo_delete_msg: R.string.video_delete_msg);
        alertDialog.setPositiveButton(R.string.ok_title_case, (dialog, which) -> confirmDelete(map, i, dialog, which));
        alertDialog.setNegativeButton(R.string.cancel_button_alert_text, (dialog, which) -> dialog.dismiss());
        alertDialog.show();

    }

    /**
     * Removes the file without waiting; success or failure is only logged.
     */
    final void deleteFromStorage(String url)
    {
        storage.getReference().child(url).delete()
                .addOnSuccessListener(aVoid-> System.out.println("Media deleted from storage: "+url))
                .addOnFailureListener(exception -> System.out.println("Media not deleted from storage: "+url));
    }

    private TableRow.LayoutParams getItemLayoutParams() {
        if (cachedLayoutParams == null) {
            // The height is derived from itemHeight once; later calls return the same instance.
            int height = AppUtils.getWidth160Percent((Activity) context, itemHeight);
            cachedLayoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, height);
        }
        return cachedLayoutParams;
    }

    /**
     * Does nothing unless the network check passes.
     */
    private void confirmDelete(Map map, int i, DialogInterface dialog, int which) {
        if (AppUtils.isNetworkConnected(context, true, null)) {

            ProgressDialog progressDialog;
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(photoMode?R.string.photo_deleting_msg: R.string.video_deleting_msg));
            progressDialog.show();
            // The entry's mediaTimestamp picks which of the user's entries the task drops.
            long timestamp = Long.parseLong(map.get("mediaTimestamp").toString());
            String url = map.get("url").toString();
            // The task rebuilds the user's remaining media off the main thread. DeleteCallback
            // then removes the storage file and the row at position i.
            new MediaRemovalTask(mediaList, timestamp, new DeleteCallback(this, progressDialog, url, i)).execute();
        }
    }

    private void onDeleteClick(int position, Map map, View v) {
        showDeleteDialog(position, map);
    }

    /**
     * The vote runs from the tap animation's callback rather than directly, and only when the
     * network check passes.
     */
    private void onVoteUpClick(MediaViewHolder holder, int position, View v) {
        if (AppUtils.isNetworkConnected(context, true, null)) {
            AppUtils.animateTap(v, new MediaVoteUpCallback(this, holder, position));
        }
    }

    private void onVoteDownClick(MediaViewHolder holder, int position, View v) {
        if (AppUtils.isNetworkConnected(context, true, null)) {
            AppUtils.animateTap(v, new MediaVoteDownCallback(this, holder, position));
        }
    }

    /**
     * Starts a fade on the tapped view; FullScreenCallback opens the viewer when the fade ends.
     */
    private void openFullScreenOnClick(ImageView imageView, Uri uri, View v) {
        AppUtils.fadeIn(v, 350, new FullScreenCallback(this, imageView, uri));
    }

    /**
     * Success path of the storage lookup for a photo: hides the spinner, loads the URI with Glide
     * and enables full-screen taps. It also caches the URI by url so later binds of the same entry
     * skip the lookup. Ignored unless the adapter is in photo mode with a context.
     */
    private void onPhotoLoaded(ProgressBar progressBar, ImageView imageView, String url, Uri uri) {
        if (context != null && photoMode) {
            try {
                progressBar.setVisibility(View.GONE);
                Glide.with(context).load(uri)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.default_image)
                        .into(imageView);
                setFullScreenClick(imageView, uri);
                if (context instanceof RecipePhotoVideoActivity) {
                    ((RecipePhotoVideoActivity) context).cachePhotoUri(url, uri);
                }
            } catch (Exception e) {
                // A failure while showing the photo is only logged and leaves the spinner already
                // hidden.
                e.printStackTrace();
            }
        }
    }

    /**
     * Falls back to the default image and disables the view so it does not open the full-screen
     * viewer.
     */
    private void onPhotoLoadFailed(ProgressBar progressBar, ImageView imageView, Exception e) {
        if (context != null && photoMode) {
            progressBar.setVisibility(View.GONE);
            System.out.println("Image failed:" + e);
            imageView.setImageResource(R.drawable.default_image);
            imageView.setEnabled(false);
        }
    }

    /**
     * Hands the URI to an installed video player through a chooser, only when the network check
     * passes.
     */
    private void playVideo(Uri uri, View v) {

        if (AppUtils.isNetworkConnected(context, true, null)) {
            System.out.println("videoPlay uri = [" + uri.toString() + "]");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "video/*");
            context.startActivity(Intent.createChooser(intent, "Play using"));
        }
    }

    /**
     * Glide loads the video URI into VideoThumbTarget instead of the ImageView directly. The play
     * button and the URI cache are therefore set only once a frame is ready.
     */
    private void loadVideoThumb(ProgressBar progressBar, ImageView playButton, ImageView imageView, String url, Uri uri) {
        try {
            if (context != null && !photoMode) {
                Glide.with(context).load(uri).into(new VideoThumbTarget(this, progressBar, playButton, imageView, uri, url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike the photo failure path, the view stays enabled and the play button stays hidden.
     */
    private void onVideoThumbFailed(ProgressBar progressBar, ImageView imageView, Exception e) {
        if (context != null && !photoMode) {
            progressBar.setVisibility(View.GONE);
            System.out.println("Video url failed:" + e);
            imageView.setImageResource(R.drawable.default_image);
        }
    }

    private void setFullScreenClick(final ImageView imageView, final Uri uri) {

        imageView.setEnabled(true);
        imageView.setOnClickListener(v -> openFullScreenOnClick(imageView, uri, v));
    }

    /**
     * Uses a cached download URI when the activity has one; otherwise it resolves the url through
     * storage asynchronously. The listeners are scoped to the activity, so Firebase drops them
     * when the activity stops.
     */
    private void bindPhoto(ImageView imageView, String url, ProgressBar progressBar) {
        // A null or blank url shows the default image with clicks disabled.
        if (url != null && !url.trim().equalsIgnoreCase("")) {
            progressBar.setVisibility(View.VISIBLE);
            Uri downloadUri = null;

            try {
                if (context instanceof RecipePhotoVideoActivity) {
                    downloadUri = ((RecipePhotoVideoActivity) context).getCachedPhotoUri(url);
                }
                if (downloadUri != null) {
                    // Clears the recycled row's previous image before the new load.
                    imageView.setImageResource(android.R.color.transparent);
                    Glide.with(context).load(downloadUri)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.default_image)
                            .into(imageView);
                    setFullScreenClick(imageView, downloadUri);
                    progressBar.setVisibility(View.GONE);
                } else {
                    imageView.setImageResource(android.R.color.transparent);
                    storage.getReference()
                            .child(storagePathPrefix + url).getDownloadUrl()
                            .addOnSuccessListener((Activity) context, uri -> onPhotoLoaded(progressBar, imageView, url, uri))
                            .addOnFailureListener((Activity) context, exception -> onPhotoLoadFailed(progressBar, imageView, exception));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            imageView.setImageResource(R.drawable.default_image);
            imageView.setEnabled(false);
        }

    }

    /**
     * Also called from VideoThumbTarget once a thumbnail frame arrives.
     */
    final void setVideoPlayClick(final ImageView videoPlay, final Uri uri) {
        videoPlay.setOnClickListener(v -> playVideo(uri, v));

    }

    /**
     * Same cache-then-storage flow as bindPhoto, but the play button is hidden first and shown
     * only once a URI is known.
     */
    private void bindVideo(ImageView imageView, String url, ProgressBar progressBar, ImageView playButton) {
        playButton.setVisibility(View.GONE);
        if (url != null && !url.trim().equalsIgnoreCase("")) {
            Uri downloadUri = null;
            if (context instanceof RecipePhotoVideoActivity) {
                downloadUri = ((RecipePhotoVideoActivity) context).getCachedVideoUri(url);
            }
            if (downloadUri != null) {
                progressBar.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                Glide.with(context).load(downloadUri)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.default_image)
                        .into(imageView);
                setVideoPlayClick(playButton, downloadUri);
            } else {
                // The spinner stays visible until VideoThumbTarget or onVideoThumbFailed hides it.
                imageView.setImageResource(android.R.color.transparent);

                StorageReference fileDownloadTask = storage.getReference()
                        .child(storagePathPrefix + url);

                progressBar.setVisibility(View.VISIBLE);

                fileDownloadTask.getDownloadUrl()
                        .addOnSuccessListener((Activity) context, uri -> loadVideoThumb(progressBar, playButton, imageView, url, uri))
                        .addOnFailureListener((Activity) context, exception -> onVideoThumbFailed(progressBar, imageView, exception));
            }
        }
    }

    /**
     * Status 1 selects the up icon and -1 the down icon. Status 0 selects neither, and any other
     * value leaves the icons as they are.
     */
    private void updateVoteIcons(MediaViewHolder holder, int reviewStatus) {
        switch (reviewStatus) {
            case 1:
                holder.voteUpIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.icn_thumb_up_selected));
                holder.voteDownIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.icn_thumb_down));
                break;
            case -1:
                holder.voteUpIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.icn_thumb_up));
                holder.voteDownIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.icn_thumb_down_selected));
                break;
            case 0:
                holder.voteUpIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.icn_thumb_up));
                holder.voteDownIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.icn_thumb_down));
                break;
        }
    }

    /**
     * Writes the vote to the local database on a fresh single-thread executor, keeping the insert
     * off the main thread. The owner is the base user id when it is non-empty, else the user id,
     * the same rule submitVote uses.
     */
    private void saveMediaLocally(ReviewDetails rec, int likeStatus) {

        final EntityLikeRecord entityLikeRecord = new EntityLikeRecord();

        String userId = rec.getBaseUserId();
        if (!AppUtils.isNotEmptyString(userId))
            userId = rec.getUserId();
        entityLikeRecord.setUserId(userId);
        entityLikeRecord.setEntityId(rec.getEntityId());
        entityLikeRecord.setTimeStamp(rec.getTimeStamp());
        entityLikeRecord.setLikeStatus(likeStatus);

        Executors.newSingleThreadExecutor().execute(() -> {
            GlobalApplication.getRecipeDao().insertEntityLike(entityLikeRecord);
            System.out.println("data saved in local db");
        });
    }

    /**
     * Turns a tap into counter changes and a new status based on the current status. Repeating the
     * selected vote withdraws it, and switching moves one count from one side to the other.
     * Example: status -1 with an up tap gives up +1, down -1 and new status 1. Status 1 with an up
     * tap gives up -1, down 0 and status 0.
     */
    final void submitVote(boolean voteUp, int position, MediaViewHolder holder, int reviewStatus) {
        int upVoteAdd = 0;
        int downVoteAdd;
        int rating;
        // counter changes and the new status depend on the current status
        switch (reviewStatus) {
            case 1:
                if (voteUp) {
                    upVoteAdd = -1;
                    downVoteAdd = 0;
                    rating = 0;
                } else {
                    upVoteAdd = -1;
                    downVoteAdd = 1;
                    rating = -1;
                }
                break;
            case -1:
                if (voteUp) {
                    upVoteAdd = 1;
                    downVoteAdd = -1;
                    rating = 1;
                } else {
                    upVoteAdd = 0;
                    downVoteAdd = -1;
                    rating = 0;
                }
                break;
            case 0:
                if (voteUp) {
                    upVoteAdd = 1;
                    downVoteAdd = 0;
                    rating = 1;
                } else {
                    upVoteAdd = 0;
                    downVoteAdd = 1;
                    rating = -1;
                }
                break;
            // Unknown statuses send no counter change and set the status to 0.
            default:
                upVoteAdd = 0;
                downVoteAdd = 0;
                rating = 0;
        }

        // The owner key falls back to userId when the base id is empty.
        String userId = mediaList.get(position).getBaseUserId();
        if (!AppUtils.isNotEmptyString(userId)) {
            userId = mediaList.get(position).getUserId();
        }

        final int voteUpdated = rating;
        CloudSync.updateMediaVote(mediaList.get(position).getEntityId(), userId, mediaList.get(position).getTimeStamp(), upVoteAdd, downVoteAdd, voteUpdated, new PairCallback() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onProgress(int upCount, int downCount) {

                if (context != null) {
                    holder.voteUpCount.setText(upCount > 0 ? AppUtils.formatCompactNumber(upCount) : "0");
                    holder.voteDownCount.setText(downCount > 0 ? AppUtils.formatCompactNumber(downCount) : "0");
                    updateVoteCounts(position, photoMode, upCount > 0 ? upCount : 0, downCount > 0 ? downCount : 0);
                    mediaList.get(position).setReviewStatus(voteUpdated);
                    updateVoteIcons(holder, voteUpdated);

                    // Saved after the status is set, with the same new status.
                    saveMediaLocally(mediaList.get(position), voteUpdated);

                    if (context instanceof RecipePhotoVideoActivity) {
                        ((RecipePhotoVideoActivity) context).setMediaRating(photoMode, position, voteUpdated);
                    }
                }
            }
        });

    }

    /**
     * Parses the entry's serialized media to a map, replaces upVote and downVote, and serializes
     * it back in the same mode so the next bind reads the new counts.
     */
    private void updateVoteCounts(int position, boolean photoMode, int upCount, int downCount) {
        Map<String, Object> map = SubmittedMedia.parseItemMap(photoMode ? mediaList.get(position).getUserPhoto() : mediaList.get(position).getUserVideo());
        map.put("upVote", upCount);
        map.put("downVote", downCount);
        if (photoMode)
            mediaList.get(position).setUserPhoto(SubmittedMedia.mapToString(map, photoMode));
        else
            mediaList.get(position).setUserVideo(SubmittedMedia.mapToString(map, photoMode));
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, final int position) {

        // Anonymous entries show the guest label instead of the stored name.
        if (mediaList.get(position).getAnonymous() == 1) {
            holder.userNameText.setText(context.getString(R.string.sign_in_guest_text));
        } else {
            holder.userNameText.setText(mediaList.get(position).getUserName());
        }
        String userImg = mediaList.get(position).getUserImageUrl();

        if (userImg != null && !userImg.trim().equalsIgnoreCase("")) {
            AppUtils.loadImageUrl(context, userImg, holder.userAvatar, R.drawable.user_default, false);

        } else {
            holder.userAvatar.setImageResource(R.drawable.user_default);
        }
        // Parsed once per bind and captured by the delete listener, so a later delete uses this
        // map's url and timestamp.
        final Map map = SubmittedMedia.parseItemMap(photoMode ? mediaList.get(position).getUserPhoto() : mediaList.get(position).getUserVideo());

        if (photoMode) {
            holder.videoPlayButton.setVisibility(View.GONE);
            bindPhoto(holder.mediaImage, map.get("url").toString(), holder.loadingBar);
        } else {
            bindVideo(holder.mediaImage, map.get("url").toString(), holder.loadingBar, holder.videoPlayButton);
        }

        String m1 = map.get("mediaTimestamp").toString();

        // A blank or non-numeric timestamp hides the date line instead of failing the bind.
        if (m1 != null && !m1.equalsIgnoreCase("")) {
            try {
                Timestamp stamp = new Timestamp(Long.parseLong(m1));
                holder.mediaTimeText.setText(dateFormat.format(stamp));
                holder.mediaTimeText.setVisibility(View.VISIBLE);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                holder.mediaTimeText.setVisibility(View.GONE);
            }
        } else {
            holder.mediaTimeText.setVisibility(View.GONE);
        }
        // A language is shown only for videos with a non-empty appLang.
        if (photoMode) {
            holder.mediaLangText.setVisibility(View.GONE);
        } else if (AppUtils.isNotEmptyString(map.get("appLang").toString())) {
            holder.mediaLangText.setText(map.get("appLang").toString());
            holder.mediaLangText.setVisibility(View.VISIBLE);
        } else {
            holder.mediaLangText.setVisibility(View.GONE);
        }
        // Only the submitter of the entry sees the delete button.
        if (currentUserId.equalsIgnoreCase(mediaList.get(position).getUserId())) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }


        //delete
        holder.deleteButton.setOnClickListener(v -> onDeleteClick(position, map, v));

        //vote
        try {
            // Counts are read as Integer objects from the map; a cast or lookup failure is logged
            // and the counter text is left unchanged.
            int upVote = (Integer) map.get("upVote");
            int downVote = (Integer) map.get("downVote");
            holder.voteUpCount.setText(upVote > 0 ? AppUtils.formatCompactNumber(upVote) : "0");
            holder.voteDownCount.setText(downVote > 0 ? AppUtils.formatCompactNumber(downVote) : "0");
        } catch (Exception e) {
            e.printStackTrace();
        }

        updateVoteIcons(holder, mediaList.get(position).getReviewStatus());

        holder.voteUpIcon.setOnClickListener(v -> onVoteUpClick(holder, position, v));
        holder.voteDownIcon.setOnClickListener(v -> onVoteDownClick(holder, position, v));
        // Every row gets the same cached layout params.
        holder.photoCard.setLayoutParams(getItemLayoutParams());


    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MediaViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.one_item_recipe_photo_video, parent, false));
    }

    /**
     * The vote views are package-visible because the vote callbacks and submitVote enable and
     * update them. Both badges use the same child ids, so each icon and counter is looked up
     * inside its own badge.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout photoCard;
        private TextView mediaTimeText;
        private TextView mediaLangText;
        private ImageView mediaImage;
        private ImageView userAvatar;
        private TextView userNameText;
        private ImageView videoPlayButton;
        private ProgressBar loadingBar;
        private ImageView deleteButton;
        View voteUpBadge;
        ImageView voteUpIcon;
        TextView voteUpCount;
        View voteDownBadge;
        ImageView voteDownIcon;
        TextView voteDownCount;

        public MediaViewHolder(View view) {
            super(view);
            photoCard = view.findViewById(R.id.photo_card);
            mediaImage = view.findViewById(R.id.image);
            userNameText = view.findViewById(R.id.user_name);
            userAvatar = view.findViewById(R.id.user_image);
            loadingBar = view.findViewById(R.id.progress_bar);
            videoPlayButton = view.findViewById(R.id.video_play);
            deleteButton = view.findViewById(R.id.delete_item);
            mediaTimeText = view.findViewById(R.id.media_time);
            mediaLangText = view.findViewById(R.id.media_lang);
            voteUpBadge = view.findViewById(R.id.vote_up_badge);
            voteUpIcon = voteUpBadge.findViewById(R.id.badge_image);
            voteUpCount = voteUpBadge.findViewById(R.id.badge_counter);
            voteDownBadge = view.findViewById(R.id.vote_down_badge);
            voteDownIcon = voteDownBadge.findViewById(R.id.badge_image);
            voteDownCount = voteDownBadge.findViewById(R.id.badge_counter);
        }
    }

    /**
     * Builds the replacement media list after one entry is removed. Every entry by the current
     * user is parsed, and all entries whose mediaTimestamp differs from the deleted one are kept.
     */
    private class MediaRemovalTask extends AsyncTask<Void, Void, StringBuilder> {
        private ArrayList<ReviewDetails> mediaList;
        private long timestamp;
        private CompletionCallback listener;

        public MediaRemovalTask(ArrayList<ReviewDetails> mediaList, long timestamp, CompletionCallback listener) {
            this.mediaList = mediaList;
            this.timestamp = timestamp;
            this.listener = listener;
        }

        @Override
        protected StringBuilder doInBackground(Void... params) {
            ArrayList<Map<String, Object>> mapList = new ArrayList<>();

            int i;
            ReviewDetails rec;

            // An entry whose timestamp is not numeric is skipped and so drops out of the rebuilt
            // list.
            for (i = 0; i < mediaList.size(); i++) {
                rec = mediaList.get(i);
                if (currentUserId.equalsIgnoreCase(rec.getUserId())) {
                    long mTimestamp;
                    try {
                        String item = photoMode ? rec.getUserPhoto() : rec.getUserVideo();
                        Map<String, Object> mediaMap = SubmittedMedia.parseItemMap(item);
                        mTimestamp = Long.parseLong(mediaMap.get("mediaTimestamp").toString());
                        if (mTimestamp != timestamp)
                            mapList.add(mediaMap);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }


            // Stays null when nothing remains, and that null is sent as the field value.
            StringBuilder serializedList = null;
            if (mapList.size() > 0) {
                serializedList = new StringBuilder("");
                for (i = 0; i < mapList.size(); i++) {
                    // Entries are joined with a fixed separator and none comes before the first;
                    // two kept entries give A, separator, B.
                    if (i > 0)
                        serializedList.append("#@@#");
                    serializedList.append(SubmittedMedia.mapToString(mapList.get(i), photoMode));
                }
            }

            return serializedList;
        }

        @Override
        protected void onPostExecute(StringBuilder serializedList) {
            super.onPostExecute(serializedList);
            String fieldName = photoMode ? "user_photo" : "user_video";
            String serialized = serializedList == null ? null : serializedList.toString();
            CloudSync.updateReviewMedia(mediaList.get(0).getEntityId(), fieldName, serialized, listener);
            CloudSync.deleteMediaCountDocument(currentUserId, mediaList.get(0).getEntityId(), timestamp);
        }
    }
}
