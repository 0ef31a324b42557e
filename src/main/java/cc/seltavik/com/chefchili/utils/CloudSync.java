/*
 * Reads and writes the recipe app's Firestore data, plus a Firebase Storage upload and Firebase
 * Auth user lookups, and reports results through small callback interfaces. Every path starts from
 * helper methods such as foodContributionDocument, userDocument and entityCollection, so document
 * layout is decided in one place. Sync methods pull a cloud collection and mirror it into the
 * local RecipeDatabase, mostly on fresh single-thread executors, then signal completion. Counter
 * and vote methods combine FieldValue increments with create-on-failure or clamp-at-zero
 * fallbacks. Migrate methods copy one user id's documents to another id and delete the old ones
 * only after the copying batch commits.
 */
package cc.seltavik.com.chefchili.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.callback.CompletionCallback;
import cc.seltavik.com.chefchili.callback.CountCallback;
import cc.seltavik.com.chefchili.callback.EmptyCallback;
import cc.seltavik.com.chefchili.callback.EnableCallback;
import cc.seltavik.com.chefchili.callback.LifecycleCallback;
import cc.seltavik.com.chefchili.callback.ListResultCallback;
import cc.seltavik.com.chefchili.callback.MapResultCallback;
import cc.seltavik.com.chefchili.callback.PairCallback;
import cc.seltavik.com.chefchili.callback.RecipeListCallback;
import cc.seltavik.com.chefchili.dao.RecipeDatabase;
import cc.seltavik.com.chefchili.dto.AppIdentifiers;
import cc.seltavik.com.chefchili.dto.AppListItem;
import cc.seltavik.com.chefchili.dto.BlockedUser;
import cc.seltavik.com.chefchili.dto.CatalogEntry;
import cc.seltavik.com.chefchili.dto.DeviceInfo;
import cc.seltavik.com.chefchili.dto.CountResult;
import cc.seltavik.com.chefchili.dto.EntityLikeRecord;
import cc.seltavik.com.chefchili.dto.EntityShareInfo;
import cc.seltavik.com.chefchili.dto.MediaVote;
import cc.seltavik.com.chefchili.dto.MenuFeature;
import cc.seltavik.com.chefchili.dto.RecipeStat;
import cc.seltavik.com.chefchili.dto.ReviewDetails;
import cc.seltavik.com.chefchili.dto.LikeRecord;
import cc.seltavik.com.chefchili.dto.UserProfile;
import cc.seltavik.com.chefchili.dto.SubmittedMedia;

import com.seltavik.cc.street_food.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.WriteBatch;
import com.google.firebase.storage.UploadTask;
import com.google.firebase.storage.FirebaseStorage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * All members are static, and the only fields are the path-name constants. State that must outlive
 * a call goes into GlobalApplication flags, SharedPreferences editors passed in by callers, or the
 * local database.
 */
public class CloudSync {
    /**
     * The popular and trending collections sit under the app document and hold the precomputed
     * top-recipe lists: saveTopRecipes writes them, fetchTopRecipeIds reads them and
     * clearTopRecipes empties them. The user and config names sit directly under the food
     * contribution document.
     */
    private static final String POPULAR_RECIPE_COLLECTION = "popular_recipe";
    private static final String TRENDING_RECIPE_COLLECTION = "trending_recipe";
    private static final String USER_COLLECTION = "user_collection";
    /**
     * This config collection holds the media_verification document read by
     * fetchMediaVerificationStatus and the blocked_user_list and blocked_device_list documents
     * read by checkUserBlocked.
     */
    private static final String USER_CONTRIBUTE_CONFIG = "user_contribute_config";
    private static final String MEDIA_VERIFICATION = "media_verification";

    /**
     * Copies the boolean status field of the media_verification config document into
     * GlobalApplication.needsShoppingRefresh. A missing or non-boolean status leaves the flag
     * false. After the flag is set the callback gets onComplete, or onError with the task
     * exception when the read fails.
     */
    public static void fetchMediaVerificationStatus(CompletionCallback callback) {
        FirebaseFirestore firestore = GlobalApplication.getDefaultFirestore();
        try {
            DocumentReference mediaDoc = foodContributionDocument(firestore)
                    .collection(USER_CONTRIBUTE_CONFIG)
                    .document(MEDIA_VERIFICATION);
            mediaDoc.get().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    DocumentSnapshot result = task.getResult();
                    boolean hasTask = (result != null);
                    boolean isStatus = false;
                    try {
                        // status must be present before the unboxing cast below, since casting a
                        // null Object to boolean throws.
                        hasTask &= (result.get("status") != null);

                        if (hasTask) {

                            // The cast throws ClassCastException when the field holds something
                            // other than a Boolean, such as the text "true". The catch below
                            // swallows it, and isStatus stays false.
                            isStatus = (boolean) result.get("status");

                        }
                    } catch (Exception cause) {
                        cause.printStackTrace();
                    }
                    // The flag is written before the callback runs, so code reacting to onComplete
                    // already sees the new value.
                    GlobalApplication.needsShoppingRefresh = isStatus;
                    if (callback != null) {
                        callback.onComplete();
                    }
                } else {
                    if (callback != null) {
                        callback.onError(task.getException());
                    }
                }
            });
        } catch (Exception cause) {
            // This catch only covers building the document reference and registering the listener.
            // When it fires, the callback is not called at all.
            cause.printStackTrace();
        }

    }

    /**
     * Reads every document in the old user's media_relation_history, rebuilds each one as an
     * EntityLikeRecord, and hands the list to moveMediaRelations, which writes them under the new
     * user id. There is no callback: a failed read is only printed.
     */
    public static void migrateMediaRelationHistory(String oldUserId, String newUserId) {
        try {
            FirebaseFirestore firestore = GlobalApplication.getDefaultFirestore();
            CollectionReference users = foodContributionDocument(firestore).collection(USER_COLLECTION);
            users.document(oldUserId).collection("media_relation_history").get().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    ArrayList<EntityLikeRecord> relations = new ArrayList<>();
                    for (QueryDocumentSnapshot document : task.getResult()) {
                        try {
                            EntityLikeRecord relation = new EntityLikeRecord();
                            // Each field is read through toString and parsed again, so numbers
                            // stored either as numbers or as text both work. For example,
                            // entity_id 42 and "42" both give 42. A missing entity_id becomes 0,
                            // while a missing like_status or time_stamp stays null.
                            relation.setEntityId(document.getData().get("entity_id") == null ? 0
                                    : Integer.parseInt(document.getData().get("entity_id").toString()));
                            relation.setUserId(document.getData().get("user_id") == null ? null
                                    : document.getData().get("user_id").toString());
                            relation.setLikeStatus(document.getData().get("like_status") == null ? null
                                    : Integer.parseInt(document.getData().get("like_status").toString()));
                            Long timeStamp = null;
                            if (document.getData().get("time_stamp") != null) {
                                timeStamp = Long.parseLong(document.getData().get("time_stamp").toString());
                            }
                            relation.setTimeStamp(timeStamp);
                            relations.add(relation);
                        } catch (NumberFormatException e) {
                            // A malformed number drops only that document. The remaining documents
                            // are still collected and migrated.
                            e.printStackTrace();
                        }
                    }
                    // The rebuilt records are passed on, not the snapshots, so moveMediaRelations
                    // computes the target document names again from entity id, user id and time
                    // stamp.
                    moveMediaRelations(relations, firestore, users, oldUserId, newUserId);
                } else {
                    System.out.println("Error getting documents: " + task.getException());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Path: user_contribution/food/app_collection/app_979/popular_recipe.
     */
    public static CollectionReference popularRecipeCollection(FirebaseFirestore firestore) {
        return appDocument(firestore).collection(POPULAR_RECIPE_COLLECTION);
    }

    /**
     * Same flow as migrateMediaRelationHistory, but over review_relation_history with LikeRecord
     * objects, ending in moveReviewRelations. There is no callback, and a failed read is only
     * printed.
     */
    public static void migrateReviewRelationHistory(String oldUserId, String newUserId) {
        try {
            FirebaseFirestore firestore = GlobalApplication.getDefaultFirestore();
            CollectionReference users = foodContributionDocument(firestore).collection(USER_COLLECTION);
            users.document(oldUserId).collection("review_relation_history").get().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    ArrayList<LikeRecord> relations = new ArrayList<>();
                    for (QueryDocumentSnapshot document : task.getResult()) {
                        try {
                            LikeRecord relation = new LikeRecord();
                            relation.setEntityId(document.getData().get("entity_id") == null ? 0
                                    : Integer.parseInt(document.getData().get("entity_id").toString()));
                            relation.setUserId(document.getData().get("user_id") == null ? null
                                    : document.getData().get("user_id").toString());
                            relation.setLikeStatus(document.getData().get("like_status") == null ? null
                                    : Integer.parseInt(document.getData().get("like_status").toString()));
                            Long timeStamp = null;
                            if (document.getData().get("time_stamp") != null) {
                                timeStamp = Long.parseLong(document.getData().get("time_stamp").toString());
                            }
                            relation.setTimeStamp(timeStamp);
                            relations.add(relation);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    moveReviewRelations(relations, firestore, users, oldUserId, newUserId);
                } else {
                    System.out.println("Error getting documents: " + task.getException());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With isDaily set, the whole per-day entity collection for date is read, and field is not
     * used. Otherwise the all-time entity collection is filtered to documents whose field is above
     * 0 and sorted by that field, largest first. The callback receives one RecipeStat per usable
     * document, in query order.
     */
    public static void fetchRecipeStats(boolean isDaily, String field, String date, RecipeListCallback callback) {
        (isDaily ? dailyEntityCollection(GlobalApplication.getDefaultFirestore(), date)
                : entityCollection(GlobalApplication.getDefaultFirestore()).whereGreaterThan(field, Integer.valueOf(0))
                .orderBy(field, Query.Direction.DESCENDING))
                .get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ArrayList<RecipeStat> stats = new ArrayList<>();
                for (QueryDocumentSnapshot document : task.getResult()) {
                    try {
                        RecipeStat stat = new RecipeStat();
                        // Document ids look like "recipe_17", and removing every "recipe_" leaves
                        // "17", which parses to 17. An id that does not parse throws
                        // NumberFormatException, and that document is skipped.
                        int recipeId = Integer.parseInt(document.getId().replaceAll("recipe_", ""));
                        stat.setRecipeId(recipeId);
                        // Missing view count or view time counts as 0, so a document with only one
                        // counter still produces a stat.
                        stat.setViewCount(document.get("recipe_view_count") == null ? 0
                                : Integer.parseInt(document.get("recipe_view_count").toString()));
                        stat.setViewTime(document.get("recipe_view_time") == null ? 0
                                : Integer.parseInt(document.get("recipe_view_time").toString()));
                        // A document whose id parses to 0, such as "recipe_0", is left out of the
                        // list.
                        if (recipeId != 0) {
                            stats.add(stat);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // When nothing matches, onLoaded receives an empty list rather than an error.
                // onError is only used when the query itself fails.
                if (callback != null) {
                    callback.onLoaded(stats);
                }
            } else if (callback != null) {
                callback.onError(task.getException());
            }
        });
    }

    /**
     * Moves the old user's review_collection, or favourite_collection when isReview is false, to
     * the same collection under newUserId. Each document becomes a ReviewDetails carrying
     * newUserId, with oldUserId kept as base user id. It also gets the signed-in account's photo
     * URL, the given userName and the current anonymous flag. For reviews, the new user's existing
     * documents are merged in first. moveReviews then writes and deletes.
     */
    public static void migrateUserCollection(String oldUserId, String newUserId, String userName, boolean isReview,
            CompletionCallback callback) {
        try {
            FirebaseFirestore firestore = GlobalApplication.getDefaultFirestore();
            CollectionReference users = foodContributionDocument(firestore).collection(USER_COLLECTION);
            // This ternary and the next one pick the same collection name from isReview, so the
            // old and new collections are always of the same kind.
            CollectionReference oldCollection = users.document(oldUserId)
                    .collection(isReview ? "review_collection" : "favourite_collection");
            CollectionReference newCollection = users.document(newUserId)
                    .collection(!isReview ? "favourite_collection" : "review_collection");
            oldCollection.get().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    // An empty old collection finishes at once with onComplete. On this path and
                    // on the failure path the callback is called without a null check, so callers
                    // must pass one.
                    if (task.getResult().size() > 0) {
                        // The anonymous flag comes from whoever is signed in when the read
                        // finishes, not from the old documents. Every moved review gets the same
                        // value.
                        int anonymous = isAnonymousUser() ? 1 : 0;
                        ArrayList<ReviewDetails> reviews = new ArrayList<>();
                        for (QueryDocumentSnapshot document : task.getResult()) {
                            try {
                                ReviewDetails review = new ReviewDetails();
                                review.setEntityId(document.get("entity_id") == null ? 0
                                        : Integer.parseInt(document.get("entity_id").toString()));
                                // String concatenation turns a missing field into the text "null"
                                // instead of a null reference. The same applies to app_name,
                                // entity_image, entity_name and table_name below.
                                review.setAppId("" + document.get("app_id"));
                                review.setAppName("" + document.get("app_name"));
                                review.setTimeStamp(document.get("time_stamp") == null ? 0L
                                        : Long.parseLong(document.get("time_stamp").toString()));
                                // base_time_stamp falls back to time_stamp, so a review that has
                                // been moved before keeps its earlier base value. For example,
                                // time_stamp 1000 with no base gives base 1000.
                                review.setBaseTimeStamp(document.get("base_time_stamp") == null ? review.getTimeStamp()
                                        : Long.parseLong(document.get("base_time_stamp").toString()));
                                // The moved document belongs to newUserId, and setBaseUserId
                                // records which user it came from.
                                review.setUserId(newUserId);
                                review.setBaseUserId(oldUserId);
                                review.setUserImageUrl(currentUserPhotoUrl());
                                review.setUserName(userName);
                                review.setAnonymous(anonymous);
                                review.setUserRate(document.get("user_rate") == null ? 0.0F
                                        : Float.parseFloat(document.get("user_rate").toString()));
                                review.setUserReview(document.get("user_review") != null
                                        ? "" + document.get("user_review") : "");
                                review.setEntityImage("" + document.get("entity_image"));
                                review.setEntityName("" + document.get("entity_name"));
                                review.setTableName("" + document.get("table_name"));
                                // Each media list and vote counter has its own try, so one
                                // malformed field does not drop the rest of the review.
                                try {
                                    if (document.get("user_photo") != null) {
                                        // The stored user_photo list is turned into a single
                                        // string by SubmittedMedia.listToString, with true for
                                        // photos and false for videos. A value that is not a list
                                        // fails the cast and is skipped.
                                        review.setUserPhoto(SubmittedMedia.listToString((ArrayList) document.get("user_photo"), true));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (document.get("user_video") != null) {
                                        review.setUserVideo(SubmittedMedia.listToString((ArrayList) document.get("user_video"), false));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // Vote counters carry over to the new user unchanged. An
                                    // unparsable counter keeps whatever default ReviewDetails has.
                                    review.setUserReviewVoteUp(document.get("user_review_vote_up") == null ? 0
                                            : Integer.parseInt(document.get("user_review_vote_up").toString()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    review.setUserReviewVoteDown(document.get("user_review_vote_down") == null ? 0
                                            : Integer.parseInt(document.get("user_review_vote_down").toString()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                reviews.add(review);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // Only reviews are merged with what the new user already has. Favourites
                        // are written by moveReviews over any document with the same recipe id.
                        if (isReview) {
                            // merge what the new user already has into the reviews being moved
                            newCollection.get().addOnCompleteListener(newTask -> {
                                // If the read fails or the new user has no reviews, the old
                                // reviews move exactly as built above.
                                if (newTask.isSuccessful() && newTask.getResult().size() > 0) {
                                    for (QueryDocumentSnapshot document : newTask.getResult()) {
                                        try {
                                            int entityId = document.get("entity_id") == null ? 0
                                                    : Integer.parseInt(document.get("entity_id").toString());
                                            // A linear search finds the moved review for the same
                                            // recipe. A new-user document for a recipe that is not
                                            // being moved is skipped, because moveReviews never
                                            // writes over it.
                                            int index = -1;
                                            for (int i = 0; i < reviews.size(); i++) {
                                                if (entityId == reviews.get(i).getEntityId()) {
                                                    index = i;
                                                    break;
                                                }
                                            }
                                            if (index < 0) {
                                                continue;
                                            }
                                            ReviewDetails newReview = new ReviewDetails();
                                            newReview.setEntityId(entityId);
                                            newReview.setUserRate(document.get("user_rate") != null
                                                    ? Float.parseFloat(document.get("user_rate").toString()) : 0.0F);
                                            newReview.setUserReview(document.get("user_review") == null ? ""
                                                    : "" + document.get("user_review"));
                                            try {
                                                newReview.setUserReviewVoteUp(document.get("user_review_vote_up") == null ? 0
                                                        : Integer.parseInt(document.get("user_review_vote_up").toString()));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                newReview.setUserReviewVoteDown(document.get("user_review_vote_down") == null ? 0
                                                        : Integer.parseInt(document.get("user_review_vote_down").toString()));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                if (document.get("user_photo") != null) {
                                                    String photos = SubmittedMedia.listToString((ArrayList) document.get("user_photo"), true);
                                                    // Blank results are ignored, so an empty list on the
                                                    // new side does not count as media in the merge
                                                    // below.
                                                    if (photos != null && !photos.trim().equalsIgnoreCase("")) {
                                                        newReview.setUserPhoto(photos);
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                if (document.get("user_video") != null) {
                                                    String videos = SubmittedMedia.listToString((ArrayList) document.get("user_video"), false);
                                                    if (videos != null && !videos.trim().equalsIgnoreCase("")) {
                                                        newReview.setUserVideo(videos);
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            ReviewDetails oldReview = reviews.get(index);
                                            // Media strings are joined with the "#@@#" separator,
                                            // the new user's first. For example, new "a" and old
                                            // "b" give "a#@@#b". When only one side has media,
                                            // that side is kept as it is.
                                            String photoUrls = AppUtils.isNotEmptyString(newReview.getUserPhoto()) ? newReview.getUserPhoto() : null;
                                            System.out.println("Photo url :>" + photoUrls);
                                            if (AppUtils.isNotEmptyString(oldReview.getUserPhoto())) {
                                                if (AppUtils.isNotEmptyString(photoUrls)) {
                                                    photoUrls = photoUrls + "#@@#" + oldReview.getUserPhoto();
                                                } else {
                                                    photoUrls = oldReview.getUserPhoto();
                                                }
                                            }
                                            System.out.println("Photo url with old :>" + photoUrls);
                                            if (AppUtils.isNotEmptyString(photoUrls)) {
                                                oldReview.setUserPhoto(photoUrls);
                                            }
                                            String videoUrls = AppUtils.isNotEmptyString(newReview.getUserVideo()) ? newReview.getUserVideo() : null;
                                            if (AppUtils.isNotEmptyString(oldReview.getUserVideo())) {
                                                if (AppUtils.isNotEmptyString(videoUrls)) {
                                                    videoUrls = videoUrls + "#@@#" + oldReview.getUserVideo();
                                                } else {
                                                    videoUrls = oldReview.getUserVideo();
                                                }
                                            }
                                            if (AppUtils.isNotEmptyString(videoUrls)) {
                                                oldReview.setUserVideo(videoUrls);
                                            }
                                            // The new user's rating and text only fill gaps. The
                                            // moved review keeps its own rating unless it is 0 or
                                            // less, and its own text unless it is empty. For
                                            // example, old rate 0 and new rate 4 gives 4, while
                                            // old 3 and new 4 stays 3.
                                            if (oldReview.getUserRate() <= 0.0F && newReview.getUserRate() > 0.0F) {
                                                oldReview.setUserRate(newReview.getUserRate());
                                            }
                                            if ((oldReview.getUserReview() == null || oldReview.getUserReview().equalsIgnoreCase(""))
                                                    && newReview.getUserReview() != null
                                                    && !newReview.getUserReview().equalsIgnoreCase("")) {
                                                oldReview.setUserReview(newReview.getUserReview());
                                            }
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // moveReviews runs inside this listener, so it sees the merged
                                // values. It also runs when the read of the new collection failed.
                                moveReviews(reviews, firestore, newCollection, oldCollection, oldUserId, newUserId, isReview, callback);
                            });
                        } else {
                            moveReviews(reviews, firestore, newCollection, oldCollection, oldUserId, newUserId, isReview, callback);
                        }
                    } else {
                        System.out.println("No data to update to new user");
                        // Called without a null check, like the failure path below.
                        callback.onComplete();
                    }
                } else {
                    System.out.println("Get Data to update new user :: FAILED");
                    callback.onError(task.getException());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Path entity_collection/recipe_<id>/user_list. It holds one entry per user id, which
     * saveReview, saveReviewData, updateReviewMedia and updateReviewVote keep in step with that
     * user's own review_collection document.
     */
    public static CollectionReference recipeUserListCollection(FirebaseFirestore firestore, int recipeId) {
        return entityCollection(firestore).document("recipe_" + recipeId).collection("user_list");
    }

    /**
     * Reads the old user's type_of_diet documents into CountResult objects and hands them to
     * moveDietPreferences. A failed read does nothing and is not reported.
     */
    public static void migrateDietPreferences(String oldUserId, String newUserId) {
        try {
            dietPreferenceCollection(GlobalApplication.getDefaultFirestore(), oldUserId).get().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    GlobalApplication.getRecipeDao();
                    ArrayList<CountResult> preferences = new ArrayList<>();
                    for (QueryDocumentSnapshot document : task.getResult()) {
                        try {
                            CountResult preference = new CountResult();
                            // A missing id or count becomes 0, and a preference with id 0 is
                            // written to a document named "0" by moveDietPreferences.
                            preference.setId(document.get("id") == null ? 0 : Integer.parseInt(document.get("id").toString()));
                            preference.setCount(document.get("count") == null ? 0
                                    : Integer.parseInt(document.get("count").toString()));
                            preferences.add(preference);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    moveDietPreferences(preferences, oldUserId, newUserId);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The entry in a recipe's user_list whose document name is the user id.
     */
    public static DocumentReference recipeUserListDocument(FirebaseFirestore firestore, String userId, int recipeId) {
        return recipeUserListCollection(firestore, recipeId).document(userId);
    }

    /**
     * Writes each preference to the new user's collection, named by its id, in one batch. Only
     * after a successful commit are the old documents deleted, one call each. A failed commit
     * leaves the old data in place, and a failed delete leaves that one old document behind.
     */
    private static void moveDietPreferences(ArrayList<CountResult> preferences, String oldUserId, String newUserId) {
        FirebaseFirestore firestore = GlobalApplication.getDefaultFirestore();
        WriteBatch batch = firestore.batch();
        ArrayList<DocumentReference> oldDocuments = new ArrayList<>();
        CollectionReference oldCollection = dietPreferenceCollection(firestore, oldUserId);
        CollectionReference newCollection = dietPreferenceCollection(firestore, newUserId);
        for (CountResult preference : preferences) {
            try {
                DocumentReference oldDocument = oldCollection.document("" + preference.getId());
                // set replaces any document the new user already has for the same diet id, so
                // counts are not added together.
                batch.set(newCollection.document("" + preference.getId()), preference.toMap());
                oldDocuments.add(oldDocument);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        batch.commit().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                System.out.println("Data updated to new user");
                for (DocumentReference document : oldDocuments) {
                    document.delete().addOnSuccessListener(unused ->
                            System.out.println("Old ReviewRelation Data deleted:" + document.getPath()));
                }
            } else {
                System.out.println("Data updated to new user :: FAILED");
            }
        });
    }

    /**
     * Storage folder prefix. For example, true gives "user_contribution/user_photo/" and false
     * gives "user_contribution/user_video/".
     */
    public static String userContributionPath(boolean isPhoto) {
        return "user_contribution/" + (isPhoto ? "user_photo" : "user_video") + "/";
    }

    /**
     * Sets one counter on the all-time recipe document to 0. update fails when the document is
     * missing, and only success is printed. onRecipeCountsSnapshot calls this for negative
     * counters.
     */
    public static void resetRecipeCount(int recipeId, String key) {
        DocumentReference recipeRef = entityCollection(GlobalApplication.getDefaultFirestore()).document("recipe_" + recipeId);
        recipeRef.update(key, 0)
                .addOnSuccessListener(unused -> System.out.println("Recipe count reset to 0 for invalid values, key: " + key
                        + " success, path:" + recipeRef.getPath()));
    }

    /**
     * The name is uid, recipe id and time stamp joined by underscores, plus ".jpg" or ".mp4" when
     * withExtension is set. For example, uid "u1", recipe 5, time 1700 and a photo give
     * "u1_5_1700.jpg". With nobody signed in, the uid part is the text "null".
     */
    public static String buildMediaFileName(int recipeId, long timeStamp, boolean isPhoto, boolean withExtension) {
        String extension = isPhoto ? ".jpg" : ".mp4";
        return "" + currentUserId() + "_" + recipeId + "_" + timeStamp + (!withExtension ? "" : extension);
    }

    /**
     * Replaces the local media relation table with the signed-in user's media_relation_history.
     * onStart fires first. Then onReset fires after every insert, or onStop when the read fails.
     * With no signed-in user, only onStart is called.
     */
    public static void syncMediaRelationHistory(LifecycleCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        String userId = currentUserId();
        if (userId != null) {
            mediaRelationHistoryCollection(GlobalApplication.getDefaultFirestore(), userId).get().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    // The database work runs on a new single-thread executor, so onReset is called
                    // on that background thread and not on the main thread.
                    Executors.newSingleThreadExecutor().execute(() -> {
                        try {
                            // The table is cleared before inserting, so relations deleted in the
                            // cloud do not stay local. If the clear throws, it is printed and the
                            // inserts still run.
                            GlobalApplication.getRecipeDao().clearMediaRelations();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        for (QueryDocumentSnapshot document : task.getResult()) {
                            try {
                                EntityLikeRecord relation = new EntityLikeRecord();
                                relation.setEntityId(document.getData().get("entity_id") == null ? 0
                                        : Integer.parseInt(document.getData().get("entity_id").toString()));
                                relation.setUserId(document.getData().get("user_id") == null ? null
                                        : document.getData().get("user_id").toString());
                                relation.setLikeStatus(document.getData().get("like_status") == null ? null
                                        : Integer.parseInt(document.getData().get("like_status").toString()));
                                Long timeStamp = null;
                                if (document.getData().get("time_stamp") != null) {
                                    timeStamp = Long.parseLong(document.getData().get("time_stamp").toString());
                                }
                                relation.setTimeStamp(timeStamp);
                                GlobalApplication.getRecipeDao().insertMediaRelation(relation);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                System.out.println("data saved local for id:" + e);
                            }
                        }
                        if (callback != null) {
                            callback.onReset();
                        }
                    });
                } else {
                    System.out.println("Error getting documents: " + task.getException());
                    if (callback != null) {
                        callback.onStop();
                    }
                }
            });
        }
    }

    /**
     * Uses Date.toString, whose pattern is fixed and whose time zone is the device default. A null
     * timestamp throws.
     */
    public static String timestampToString(Timestamp timestamp) {
        return timestamp.toDate().toString();
    }

    /**
     * Same flow and callback order as syncMediaRelationHistory, but for review_relation_history
     * and the local review relation table.
     */
    public static void syncReviewRelationHistory(LifecycleCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        String userId = currentUserId();
        if (userId != null) {
            userDocument(GlobalApplication.getDefaultFirestore(), userId).collection("review_relation_history").get()
                    .addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    Executors.newSingleThreadExecutor().execute(() -> {
                        try {
                            GlobalApplication.getRecipeDao().clearReviewRelations();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        for (QueryDocumentSnapshot document : task.getResult()) {
                            try {
                                LikeRecord relation = new LikeRecord();
                                relation.setEntityId(document.getData().get("entity_id") == null ? 0
                                        : Integer.parseInt(document.getData().get("entity_id").toString()));
                                relation.setUserId(document.getData().get("user_id") == null ? null
                                        : document.getData().get("user_id").toString());
                                relation.setLikeStatus(document.getData().get("like_status") == null ? null
                                        : Integer.parseInt(document.getData().get("like_status").toString()));
                                Long timeStamp = null;
                                if (document.getData().get("time_stamp") != null) {
                                    timeStamp = Long.parseLong(document.getData().get("time_stamp").toString());
                                }
                                relation.setTimeStamp(timeStamp);
                                GlobalApplication.getRecipeDao().insertReviewRelation(relation);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                System.out.println("data saved local for id:" + e);
                            }
                        }
                        if (callback != null) {
                            callback.onReset();
                        }
                    });
                } else {
                    System.out.println("Error getting documents: " + task.getException());
                    if (callback != null) {
                        callback.onStop();
                    }
                }
            });
        }
    }

    /**
     * Loads the top recipe ids from the trending or popular list, limited to limit documents. The
     * "list_update_time" marker document is also read on its own, since it may fall outside that limit.
     */
    public static void fetchTopRecipeIds(boolean isTrending, String field, int limit, ListResultCallback callback) {
        CollectionReference collection = isTrending ? trendingRecipeCollection(GlobalApplication.getDefaultFirestore())
                : popularRecipeCollection(GlobalApplication.getDefaultFirestore());
        // The query is started inside the marker's completion listener, so markerTask has settled,
        // whether it succeeded or failed, by the time both results are combined.
        collection.document("list_update_time").get().addOnCompleteListener(markerTask -> collection
                .whereGreaterThan(field, 0).orderBy(field, Query.Direction.DESCENDING).limit(limit).get()
                .addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ArrayList<Integer> recipeIds = new ArrayList<>();
                boolean isUpdated = false;
                // When the marker was read on its own, a copy of it in the query result is skipped
                // so it is not processed twice. When the marker read failed or found nothing, a
                // marker returned by the query is used instead.
                boolean hasMarker = markerTask.isSuccessful() && markerTask.getResult().exists();
                ArrayList<DocumentSnapshot> documents = new ArrayList<>();
                if (hasMarker) {
                    documents.add(markerTask.getResult());
                }
                for (QueryDocumentSnapshot document : task.getResult()) {
                    if (!hasMarker || !document.getId().equalsIgnoreCase("list_update_time")) {
                        documents.add(document);
                    }
                }
                for (DocumentSnapshot document : documents) {
                    try {
                        // The marker holds the list's last update time instead of a recipe, so it
                        // is handled here and never becomes a recipe id.
                        if (document.getId().equalsIgnoreCase("list_update_time")) {
                            String time = document.get("time") == null ? null : document.get("time").toString();
                            if (time != null) {
                                try {
                                    // The time text is parsed with the pattern from
                                    // AppUtils.getDateFormatPattern(true). A missing time or a
                                    // parse failure leaves isUpdated false.
                                    Date updateTime = new SimpleDateFormat(AppUtils.getDateFormatPattern(true)).parse(time);
                                    // the list counts as updated when it was written after 00:30 GMT today
                                    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                                    calendar.setTime(new Date());
                                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                                    calendar.set(Calendar.MINUTE, 30);
                                    calendar.set(Calendar.SECOND, 0);
                                    // For example, with the cutoff at 00:30 GMT today, a list
                                    // written at 02:15 GMT today is later than the cutoff and
                                    // counts as updated. A list written before the cutoff does
                                    // not.
                                    if (calendar.getTimeInMillis() < updateTime.getTime()) {
                                        isUpdated = true;
                                    }
                                    // difference is negative when the list was written after the
                                    // cutoff. It is only printed.
                                    long difference = calendar.getTimeInMillis() - updateTime.getTime();
                                    System.out.println((isTrending ? "Trending" : "Popular")
                                            + " last update time: [" + updateTime + "] current GMT: ["
                                            + calendar.getTime() + "] isUpdated: [" + isUpdated
                                            + "] diff: [" + difference + "]");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            continue;
                        }
                        try {
                            // Ids come from document names, so "recipe_8" gives 8. Names that do
                            // not parse are skipped.
                            recipeIds.add(Integer.valueOf(Integer.parseInt(document.getId().replaceAll("recipe_", ""))));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // onResult always reports freshness, but onLoaded fires only for an updated list.
                // A stale list therefore yields onResult(false) and no ids.
                if (callback != null) {
                    callback.onResult(isUpdated);
                }
                if (isUpdated && callback != null) {
                    callback.onLoaded(recipeIds);
                }
            } else if (callback != null) {
                // On a failed query both onResult(false) and onError are called, in that order.
                callback.onResult(false);
                callback.onError(task.getException());
            }
        }));
    }

    /**
     * Rebuilds the signed-in user's local reviews from review_collection. The callback is used
     * without null checks. A document is stored only when its recipe exists locally and it has a
     * positive rating or non-blank text. Ids of recipes missing locally are collected for one
     * printed line. With no signed-in user, onStop follows onStart straight away.
     */
    public static void syncUserReviews(LifecycleCallback callback) {
        callback.onStart();
        String userId = currentUserId();
        if (userId != null) {
            reviewCollection(GlobalApplication.getDefaultFirestore(), userId).get().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    Executors.newSingleThreadExecutor().execute(() -> {
                        String baseUserId = userId;
                        RecipeDatabase database = GlobalApplication.getRecipeDao();
                        // clearReviews(userId) runs first, so reviews deleted in the cloud
                        // disappear locally as well.
                        database.clearReviews(userId);
                        StringBuilder missingIds = new StringBuilder("");
                        for (QueryDocumentSnapshot document : task.getResult()) {
                            try {
                                int entityId = document.getData().get("entity_id") == null ? 0
                                        : Integer.parseInt(document.getData().get("entity_id").toString());
                                // getRecipeCount above 0 is the test for a recipe being present in
                                // the local catalogue. Other ids are appended to missingIds.
                                if (database.getRecipeCount(entityId) > 0) {
                                    Object userRate = document.getData().get("user_rate");
                                    // A review qualifies with a rating above 0 or with non-blank
                                    // text. For example, rating 0 with "good" is kept, but rating
                                    // 0 with "  " is not. A non-numeric rating throws
                                    // NumberFormatException and skips the document.
                                    if ((userRate != null && Float.parseFloat(document.getData().get("user_rate").toString()) > 0.0F)
                                            || (document.getData().get("user_review") != null
                                            && document.getData().get("user_review").toString().trim().length() > 0)) {
                                        ReviewDetails review = new ReviewDetails();
                                        review.setEntityId(entityId);
                                        // approved is set when the recipe is a local favourite.
                                        // Otherwise it keeps the ReviewDetails default.
                                        if (database.isFavourite(entityId)) {
                                            review.setApproved(true);
                                        }
                                        review.setEntityName(database.getRecipeName(entityId));
                                        if (document.getData().get("entity_image") != null) {
                                            review.setEntityImage(document.getData().get("entity_image").toString());
                                        }
                                        review.setUserId(userId);
                                        // baseUserId starts as the current user and is replaced by
                                        // base_user_id when the document has one. It is reset
                                        // after each document, so one document's value cannot
                                        // carry into the next.
                                        if (document.getData().get("base_user_id") != null) {
                                            baseUserId = document.getData().get("base_user_id").toString();
                                        }
                                        review.setBaseUserId(baseUserId);
                                        review.setUserRate(document.getData().get("user_rate") == null ? null
                                                : Float.parseFloat(document.getData().get("user_rate").toString()));
                                        if (document.getData().get("user_image_url") != null) {
                                            review.setUserImageUrl(document.getData().get("user_image_url").toString());
                                        }
                                        if (document.getData().get("user_name") != null) {
                                            review.setUserName(document.getData().get("user_name").toString());
                                        }
                                        review.setTimeStamp(document.getData().get("time_stamp") == null ? 0L
                                                : Long.parseLong(document.getData().get("time_stamp").toString()));
                                        review.setBaseTimeStamp(document.getData().get("base_time_stamp") == null
                                                ? review.getTimeStamp()
                                                : Long.parseLong(document.getData().get("base_time_stamp").toString()));
                                        if (document.getData().get("user_review") != null) {
                                            review.setUserReview(document.getData().get("user_review").toString());
                                        }
                                        // A missing app_id is stored as "0", while missing
                                        // app_name and table_name stay null.
                                        review.setAppId(document.getData().get("app_id") == null ? "0"
                                                : document.getData().get("app_id").toString());
                                        review.setAppName(document.getData().get("app_name") == null ? null
                                                : document.getData().get("app_name").toString());
                                        review.setTableName(document.getData().get("table_name") == null ? null
                                                : document.getData().get("table_name").toString());
                                        database.insertReview(review);
                                    }
                                } else {
                                    missingIds.append(entityId);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                System.out.println("data saved local for id:" + e);
                            }
                            baseUserId = userId;
                        }
                        if (missingIds.toString().length() > 0) {
                            System.out.println("Recipe not exists for id:" + missingIds.toString());
                        }
                        // The flag is set on the background thread. The 100 ms post then delivers
                        // onReset on the main thread.
                        GlobalApplication.reviewSyncComplete = true;
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            System.out.println("Review sync complete");
                            callback.onReset();
                        }, 100L);
                    });
                } else {
                    System.out.println("Error getting documents: " + task.getException());
                    callback.onStop();
                }
            });
        } else {
            callback.onStop();
        }
    }

    /**
     * Path: user_contribution/food/app_collection/app_979/trending_recipe.
     */
    public static CollectionReference trendingRecipeCollection(FirebaseFirestore firestore) {
        return appDocument(firestore).collection(TRENDING_RECIPE_COLLECTION);
    }

    /**
     * Syncs favourites. If there are unsynced local recipes and nonSyncFavouritesUpdated is still
     * false, cloud favourite counts are first adjusted by syncEdubankCounts. Those recipes are
     * then saved to the cloud, and favourites are pulled back down. In every other case it only
     * pulls. With no signed-in user, onStop follows onStart.
     */
    public static void syncFavourites(ArrayList<CatalogEntry> nonSyncRecipes, LifecycleCallback callback, String appName) {
        callback.onStart();
        String userId = currentUserId();
        if (userId != null) {
            FirebaseFirestore firestore = GlobalApplication.getDefaultFirestore();
            if (nonSyncRecipes != null && nonSyncRecipes.size() > 0) {
                // The flag is set before the work starts, so a second call takes the else branch
                // even if the first run has not finished or failed.
                if (!GlobalApplication.nonSyncFavouritesUpdated) {
                    GlobalApplication.nonSyncFavouritesUpdated = true;
                    System.out.println("SyncEdubank: updating edubank NonSync recipe");
                    // Both onStop and onReset of this inner listener continue with
                    // saveNonSyncFavourites, so the recipes are saved whether or not the count
                    // step succeeded.
                    syncEdubankCounts(currentUserId(), nonSyncRecipes, new LifecycleCallback() {
                        @Override
                        public void onStop() {
                            CloudSync.saveNonSyncFavourites(nonSyncRecipes, callback, appName, userId);
                        }

                        @Override
                        public void onReset() {
                            CloudSync.saveNonSyncFavourites(nonSyncRecipes, callback, appName, userId);
                        }

                        @Override
                        public void onStart() {}
                    });
                } else {
                    System.out.println("SyncEdubank: alredy updated edubank NonSync recipe");
                    syncFavouritesFromCloud(userId, firestore, callback);
                }
            } else {
                syncFavouritesFromCloud(userId, firestore, callback);
            }
        } else {
            callback.onStop();
        }
    }

    /**
     * Path entity_collection/recipe_<id>/media_relation_count. It holds one vote-count document
     * per uploaded media item.
     */
    public static CollectionReference mediaRelationCountCollection(FirebaseFirestore firestore, int recipeId) {
        return entityCollection(firestore).document("recipe_" + recipeId).collection("media_relation_count");
    }

    /**
     * Copies the user's type_of_diet documents into the local database. Each insert goes to its
     * own new single-thread executor. So onReset and the dietPrefSyncComplete flag happen on the
     * listener's thread without waiting for those inserts, and rows may still be landing when
     * onReset runs.
     */
    public static void syncDietPreferences(LifecycleCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        dietPreferenceCollection(GlobalApplication.getDefaultFirestore(), currentUserId()).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                RecipeDatabase database = GlobalApplication.getRecipeDao();
                for (QueryDocumentSnapshot document : task.getResult()) {
                    CountResult preference = new CountResult();
                    preference.setId(document.get("id") == null ? 0 : Integer.parseInt(document.get("id").toString()));
                    preference.setCount(document.get("count") == null ? 0
                            : Integer.parseInt(document.get("count").toString()));
                    try {
                        // One executor per preference means the inserts may run in any order
                        // relative to each other.
                        Executors.newSingleThreadExecutor().execute(() -> database.insertDietPreference(preference));
                    } catch (Exception e) {
                        System.out.println("Inserting diet pref:" + preference.getId() + " error: " + e);
                    }
                }
                GlobalApplication.dietPrefSyncComplete = true;
                if (callback != null) {
                    callback.onReset();
                }
            } else if (callback != null) {
                callback.onStop();
            }
        });
    }

    /**
     * The document name is uploader id, underscore, time stamp. For example, "u1" and 1700 give
     * "u1_1700".
     */
    public static DocumentReference mediaRelationCountDocument(FirebaseFirestore firestore, String userId, int recipeId,
            long timeStamp) {
        return mediaRelationCountCollection(firestore, recipeId).document(userId + "_" + timeStamp);
    }

    /**
     * Adds increment to current_recipe_view_count on the all-time recipe document, creating the
     * document if the update fails.
     */
    public static void incrementCurrentViewCount(int recipeId, int increment, CompletionCallback callback) {
        incrementCounter(recipeId, increment, "current_recipe_view_count",
                entityCollection(GlobalApplication.getDefaultFirestore()).document("recipe_" + recipeId), callback);
    }

    /**
     * Path user_contribution/food/user_collection/<userId>/media_relation_history.
     */
    public static CollectionReference mediaRelationHistoryCollection(FirebaseFirestore firestore, String userId) {
        return userDocument(firestore, userId).collection("media_relation_history");
    }

    /**
     * Applies +1 or -1 to favourite_count on the all-time recipe document and on today's daily
     * document. Only the all-time write reports to the callback. The two writes are separate, so
     * one can succeed while the other fails.
     */
    public static void updateFavouriteCount(int recipeId, boolean isFavourite, CompletionCallback callback) {
        incrementCounter(recipeId, isFavourite ? 1 : -1, "favourite_count",
                entityCollection(GlobalApplication.getDefaultFirestore()).document("recipe_" + recipeId), callback);
        // formatDate(..., false) yields the day stamp naming the daily document.
        // incrementRecipeOpenCount and setRecipeViewTime pick it the same way.
        String dateStamp = AppUtils.formatDate(new Date(), false);
        incrementCounter(recipeId, !isFavourite ? -1 : 1, "favourite_count",
                dailyEntityCollection(GlobalApplication.getDefaultFirestore(), dateStamp).document("recipe_" + recipeId), null);
    }

    /**
     * A document in the voter's media_relation_history named "recipe_", recipe id, uploader id and
     * time stamp joined by underscores. moveMediaRelations builds the same name from a record, so
     * migrated relations keep their names.
     */
    public static DocumentReference userMediaRelationDocument(FirebaseFirestore firestore, String userId,
            String uploadedUserId, int recipeId, long timeStamp) {
        return mediaRelationHistoryCollection(firestore, userId)
                .document("recipe_" + recipeId + "_" + uploadedUserId + "_" + timeStamp);
    }

    /**
     * Records the signed-in user's vote on one media item and adjusts its counters. likeStatus 0
     * deletes the voter's relation document, and any other value writes it. The count document is
     * then read, adjusted with a floor at zero or created, and written in one batch. onProgress
     * gets the locally computed counts before the commit finishes. A null uploaderId does nothing.
     */
    public static void updateMediaVote(int recipeId, String uploaderId, long timeStamp, int upIncrement, int downIncrement,
            int likeStatus, PairCallback callback) {
        if (uploaderId != null) {
            FirebaseFirestore firestore = GlobalApplication.getDefaultFirestore();
            DocumentReference relationRef = userMediaRelationDocument(firestore, currentUserId(), uploaderId, recipeId, timeStamp);
            // The relation write and the count update below are independent requests. One can fail
            // without affecting the other.
            if (likeStatus == 0) {
                relationRef.delete().addOnFailureListener(e -> System.out.println("User relation not deleted for nutral :"
                        + String.valueOf(e)));
            } else {
                EntityLikeRecord relation = new EntityLikeRecord();
                relation.setEntityId(recipeId);
                relation.setLikeStatus(likeStatus);
                relation.setUserId(uploaderId);
                relation.setTimeStamp(timeStamp);
                relationRef.set(relation.toMap()).addOnSuccessListener(unused -> {})
                        .addOnFailureListener(e -> System.out.println("userMediaRelationDocument Fail:"
                                + String.valueOf(e)));
            }
            DocumentReference countRef = mediaRelationCountDocument(firestore, uploaderId, recipeId, timeStamp);
            countRef.get().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    WriteBatch batch = firestore.batch();
                    int upCount = 0;
                    int downCount = 0;
                    // When there is no count document, it is created with the increments clamped
                    // to zero or more. For example, up +1 and down -1 create up 1 and down 0.
                    if (task.getResult().exists()) {
                        DocumentSnapshot result = task.getResult();
                        if (result != null) {
                            if (result.get("user_media_vote_up") != null) {
                                try {
                                    int currentUp;
                                    boolean storedAsText;
                                    // getLong fails when the field is stored as text such as "3".
                                    // The fallback parses the text and marks it, so the result is
                                    // written as a plain number instead of an increment.
                                    try {
                                        currentUp = result.getLong("user_media_vote_up").intValue();
                                        storedAsText = false;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        currentUp = Integer.parseInt(result.get("user_media_vote_up").toString());
                                        storedAsText = true;
                                    }
                                    // Three cases. A negative stored count is reset to the
                                    // positive part of the increment. A count at 0 ignores a
                                    // decrement, so nothing is written. Otherwise the increment is
                                    // applied. For example, stored 3 with -1 reports 2, and stored
                                    // -2 with +1 writes and reports 1.
                                    if (currentUp < 0) {
                                        batch.update(countRef, "user_media_vote_up", upIncrement > 0 ? upIncrement : 0);
                                        upCount = upIncrement > 0 ? upIncrement : 0;
                                    } else if (currentUp == 0 && upIncrement < 0) {
                                        upCount = 0;
                                    } else {
                                        int newUp = currentUp + upIncrement;
                                        // Text-stored counts are replaced by the computed number,
                                        // clamped at 0, which also turns the field numeric.
                                        // Numeric counts use FieldValue.increment, so concurrent
                                        // votes add up on the server.
                                        if (storedAsText) {
                                            batch.update(countRef, "user_media_vote_up", newUp > 0 ? newUp : 0);
                                        } else {
                                            batch.update(countRef, "user_media_vote_up", FieldValue.increment(upIncrement));
                                        }
                                        upCount = newUp;
                                    }
                                } catch (NumberFormatException e) {
                                    // Reached only when the text value does not parse. The field
                                    // is overwritten with the increment clamped at zero.
                                    e.printStackTrace();
                                    System.out.println("Firestore: FORMAT ERROR, Media reseting up count with upIncrement:"
                                            + upIncrement);
                                    batch.update(countRef, "user_media_vote_up", upIncrement > 0 ? upIncrement : 0);
                                    upCount = upIncrement > 0 ? upIncrement : 0;
                                }
                            } else {
                                // A count document without the up field gets no up write, and 0 is
                                // reported.
                                System.out.println("Firestore: Media vote up key not found");
                                upCount = 0;
                            }
                            if (result.get("user_media_vote_down") != null) {
                                int currentDown = 0;
                                try {
                                    // storedAsText starts true and is cleared only when getLong
                                    // succeeds.
                                    boolean storedAsText = true;
                                    try {
                                        currentDown = result.getLong("user_media_vote_down").intValue();
                                        storedAsText = false;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        currentDown = Integer.parseInt(result.get("user_media_vote_down").toString());
                                    }
                                    // Same three cases as the up count. When the stored count is 0
                                    // and the increment is negative, nothing is written and
                                    // downCount stays 0.
                                    if (currentDown < 0) {
                                        currentDown += downIncrement > 0 ? downIncrement : 0;
                                        batch.update(countRef, "user_media_vote_down", downIncrement > 0 ? downIncrement : 0);
                                        downCount = currentDown;
                                    } else if (!(currentDown == 0 && downIncrement < 0)) {
                                        currentDown += downIncrement;
                                        if (storedAsText) {
                                            batch.update(countRef, "user_media_vote_down", currentDown > 0 ? currentDown : 0);
                                        } else {
                                            batch.update(countRef, "user_media_vote_down", FieldValue.increment(downIncrement));
                                        }
                                        downCount = currentDown;
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    System.out.println("Firestore: FORMAT ERROR, Media reseting down count with downIncrement:"
                                            + downIncrement);
                                    batch.update(countRef, "user_media_vote_down", downIncrement > 0 ? downIncrement : 0);
                                    // Only parseInt throws here, after getLong already failed, so
                                    // currentDown is still 0 and the reported count equals the
                                    // clamped increment.
                                    downCount = currentDown + (downIncrement <= 0 ? 0 : downIncrement);
                                }
                            } else {
                                System.out.println("Firestore: Media vote down key not found");
                            }
                        }
                    } else {
                        System.out.println("Firestore: Media No document, will be created:" + task.getException());
                        MediaVote vote = new MediaVote();
                        vote.setEntityId(recipeId);
                        vote.setUserId(uploaderId);
                        vote.setTimeStamp(timeStamp);
                        vote.setMediaVoteUp(upIncrement > 0 ? upIncrement : 0);
                        vote.setMediaVoteDown(downIncrement > 0 ? downIncrement : 0);
                        batch.set(countRef, vote.toMap());
                        upCount = upIncrement <= 0 ? 0 : upIncrement;
                        downCount = downIncrement <= 0 ? 0 : downIncrement;
                    }
                    // The commit result is only printed. The callback below has already been given
                    // the counts by then, or is given them regardless.
                    batch.commit().addOnCompleteListener(commitTask -> {
                        if (commitTask.isSuccessful()) {
                            System.out.println("Firestore: Media doc created and vote update Success");
                        } else {
                            System.out.println("Firestore: Media doc created Fail:" + commitTask.getException());
                        }
                    });
                    if (callback != null) {
                        callback.onProgress(upCount, downCount);
                    }
                } else if (callback != null) {
                    callback.onError(task.getException());
                }
            });
        }
    }

    /**
     * Path user_contribution/food/user_collection/<userId>/review_collection.
     */
    public static CollectionReference reviewCollection(FirebaseFirestore firestore, String userId) {
        return userDocument(firestore, userId).collection("review_collection");
    }

    /**
     * Writes each given recipe as favourite_collection/recipe_<id> in one batch, with table
     * "recipe" and app id "979". Whether the commit succeeds or not, it then runs
     * syncFavouritesFromCloud, so the outer callback still gets its final onReset or onStop.
     */
    private static void saveNonSyncFavourites(ArrayList<CatalogEntry> recipes, LifecycleCallback callback, String appName,
            String userId) {
        FirebaseFirestore firestore = GlobalApplication.getDefaultFirestore();
        WriteBatch batch = firestore.batch();
        for (CatalogEntry recipe : recipes) {
            String documentId = "recipe_" + recipe.getId();
            EntityShareInfo record = new EntityShareInfo();
            record.setEntityId(recipe.getId());
            record.setEntityName(recipe.getName());
            record.setEntityImage(recipe.getImage());
            record.setEntityTableName("recipe");
            record.setAppName(appName);
            record.setAppId("979");
            Map<String, Object> data = record.toMap();
            batch.set(userDocument(firestore, userId).collection("favourite_collection").document(documentId), data);
        }
        batch.commit().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                System.out.println("Data saved non sync ids");
            } else {
                System.out.println("Data not saved :" + task.getException());
            }
            syncFavouritesFromCloud(userId, firestore, callback);
        });
    }

    /**
     * The user's review of one recipe, named "recipe_" plus the recipe id.
     */
    public static DocumentReference reviewDocument(FirebaseFirestore firestore, String userId, int recipeId) {
        return reviewCollection(firestore, userId).document("recipe_" + recipeId);
    }

    /**
     * Replaces one media field with the parsed list on both the user's review document and the
     * recipe's user_list entry, in one batch. update fails when either document is missing, and
     * the batch then changes neither. saveReviewMedia calls this only after finding the user_list
     * entry. Nothing happens without a signed-in user.
     */
    public static void updateReviewMedia(int recipeId, String field, String mediaUrls, CompletionCallback callback) {
        String userId = currentUserId();
        if (userId != null) {
            FirebaseFirestore firestore = GlobalApplication.getDefaultFirestore();
            WriteBatch batch = firestore.batch();
            DocumentReference reviewRef = reviewDocument(firestore, userId, recipeId);
            DocumentReference userListRef = recipeUserListDocument(firestore, userId, recipeId);
            // SubmittedMedia.parseItemList turns the mediaUrls string into the list of maps
            // written to both documents.
            ArrayList<Map<String, Object>> media = SubmittedMedia.parseItemList(mediaUrls);
            batch.update(reviewRef, field, media);
            batch.update(userListRef, field, media);
            batch.commit().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    if (callback != null) {
                        callback.onComplete();
                    }
                } else {
                    if (callback != null) {
                        callback.onError(task.getException());
                    }
                    System.out.println("Data not saved :" + task.getException());
                }
            });
        }
    }

    /**
     * A document in the voter's review_relation_history, named like userMediaRelationDocument.
     * moveReviewRelations rebuilds the same name when migrating.
     */
    public static DocumentReference userReviewRelationDocument(FirebaseFirestore firestore, String userId,
            String uploadedUserId, int recipeId, long timeStamp) {
        return userDocument(firestore, userId).collection("review_relation_history")
                .document("recipe_" + recipeId + "_" + uploadedUserId + "_" + timeStamp);
    }

    /**
     * Tries FieldValue.increment through update, which needs the document to exist. If the commit
     * fails, it falls back to set with mergeFields(field), which creates the document or changes
     * only that field, storing the increment clamped to zero or more. For example, a first +1 on a
     * new daily document creates it with value 1, and a first -1 stores 0.
     */
    private static void incrementCounter(int recipeId, int increment, String field, DocumentReference document,
            CompletionCallback callback) {
        try {
            // A one-write batch. Its failure, for any reason, leads to the create path below.
            WriteBatch batch = document.getFirestore().batch();
            batch.update(document, field, FieldValue.increment(increment));
            batch.commit().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    if (callback != null) {
                        callback.onComplete();
                    }
                } else {
                    // the document may not exist yet, so create it with the field
                    try {
                        // The fallback stores the clamped increment rather than adding it, so on
                        // an existing document any earlier value of this field is replaced.
                        Map<String, Object> data = new HashMap<>();
                        data.put(field, increment <= 0 ? 0 : increment);
                        // mergeFields limits the write to this one field, so other counters on an
                        // existing document are left untouched.
                        document.set(data, SetOptions.mergeFields(field)).addOnCompleteListener(createTask -> {
                            if (createTask.isSuccessful()) {
                                if (callback != null) {
                                    callback.onComplete();
                                }
                                System.out.println(field + " save success (doc created):" + document.getPath());
                            } else {
                                System.out.println(field + " save fail (doc created):" + recipeId + " "
                                        + createTask.getException());
                                if (callback != null) {
                                    callback.onError(createTask.getException());
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Path user_contribution/food/user_collection/<userId>.
     */
    private static DocumentReference userDocument(FirebaseFirestore firestore, String userId) {
        return foodContributionDocument(firestore).collection(USER_COLLECTION).document(userId);
    }

    /**
     * Adds 1 to recipe_view_count on today's daily document or on the all-time one, creating the
     * document if the update fails.
     */
    public static void incrementRecipeOpenCount(int recipeId, boolean isDaily, CompletionCallback callback) {
        DocumentReference recipeRef;
        if (isDaily) {
            String dateStamp = AppUtils.formatDate(new Date(), false);
            recipeRef = dailyEntityCollection(GlobalApplication.getDefaultFirestore(), dateStamp).document("recipe_" + recipeId);
        } else {
            recipeRef = entityCollection(GlobalApplication.getDefaultFirestore()).document("recipe_" + recipeId);
        }
        incrementCounter(recipeId, 1, "recipe_view_count", recipeRef, callback);
    }

    /**
     * false when nobody is signed in.
     */
    public static boolean isAnonymousUser() {
        return (currentUser() != null) && currentUser().isAnonymous();
    }

    /**
     * Adds viewTime to recipe_view_time through incrementCounter rather than setting it. The long
     * is cast to int, so values above Integer.MAX_VALUE wrap; for example, 2147483648 becomes
     * -2147483648.
     */
    public static void setRecipeViewTime(int recipeId, long viewTime, boolean isDaily) {
        DocumentReference recipeRef;
        if (isDaily) {
            String dateStamp = AppUtils.formatDate(new Date(), false);
            recipeRef = dailyEntityCollection(GlobalApplication.getDefaultFirestore(), dateStamp).document("recipe_" + recipeId);
        } else {
            recipeRef = entityCollection(GlobalApplication.getDefaultFirestore()).document("recipe_" + recipeId);
        }
        incrementCounter(recipeId, (int) viewTime, "recipe_view_time", recipeRef, null);
    }

    /**
     * Same vote flow as updateMediaVote, but the counters live on two documents kept equal: the
     * reviewer's review document and the recipe's user_list entry. Each is written through its own
     * batch. relationUserId names the voter's relation document, while reviewerId selects the
     * reviewed documents. A null reviewerId does nothing.
     */
    public static void updateReviewVote(int recipeId, String reviewerId, String relationUserId, long timeStamp,
            int upIncrement, int downIncrement, int likeStatus, PairCallback callback) {
        if (reviewerId != null) {
            FirebaseFirestore firestore = GlobalApplication.getDefaultFirestore();
            DocumentReference reviewRef = reviewDocument(firestore, reviewerId, recipeId);
            DocumentReference userListRef = recipeUserListDocument(firestore, reviewerId, recipeId);
            DocumentReference relationRef = userReviewRelationDocument(firestore, currentUserId(), relationUserId, recipeId,
                    timeStamp);
            if (likeStatus == 0) {
                relationRef.delete().addOnFailureListener(e -> System.out.println("User relation not deleted for nutral :"
                        + String.valueOf(e)));
            } else {
                LikeRecord relation = new LikeRecord();
                relation.setEntityId(recipeId);
                relation.setLikeStatus(likeStatus);
                relation.setUserId(relationUserId);
                relation.setTimeStamp(timeStamp);
                relationRef.set(relation.toMap()).addOnSuccessListener(unused -> {})
                        .addOnFailureListener(e -> System.out.println("userReviewsRelationDocument Fail:"
                                + String.valueOf(e)));
            }
            // Current counts are read from the user_list entry only. The review document receives
            // the same writes without being read.
            userListRef.get().addOnCompleteListener(task -> {
                System.out.println("Review Vote call of Recipe:" + recipeId + ", user:" + reviewerId
                        + " to update, upIncrement:" + upIncrement + ", downIncrement:" + downIncrement);
                if (task.isSuccessful()) {
                    WriteBatch userListBatch = firestore.batch();
                    WriteBatch reviewBatch = firestore.batch();
                    DocumentSnapshot result = task.getResult();
                    int upCount = 0;
                    int downCount = 0;
                    // A missing user_list document still gives a snapshot whose fields read as
                    // null. So the set-with-merge branches below create both counters, and both
                    // documents.
                    if (result != null) {
                        if (result.get("user_review_vote_up") != null) {
                            try {
                                int currentUp;
                                boolean storedAsText;
                                try {
                                    currentUp = result.getLong("user_review_vote_up").intValue();
                                    storedAsText = false;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    currentUp = Integer.parseInt(result.get("user_review_vote_up").toString());
                                    storedAsText = true;
                                }
                                System.out.println("Firestore: Review vote up key found:" + currentUp);
                                // Same three cases as the media vote. For example, stored 4 with
                                // +1 writes increment(1) and reports 5, and stored 0 with -1
                                // writes nothing and reports 0.
                                if (currentUp < 0) {
                                    upCount = currentUp + (upIncrement > 0 ? upIncrement : 0);
                                    userListBatch.update(userListRef, "user_review_vote_up", upIncrement > 0 ? upIncrement : 0);
                                    reviewBatch.update(reviewRef, "user_review_vote_up", upIncrement > 0 ? upIncrement : 0);
                                    System.out.println("Firestore: Review up count less than 0 and setting valus:" + upCount);
                                } else if (currentUp == 0 && upIncrement < 0) {
                                    System.out.println("Firestore: Review up count is 0 and upIncrement is:" + upIncrement);
                                    upCount = 0;
                                } else {
                                    System.out.println("Firestore: Review updating up count with upIncrement:" + upIncrement);
                                    upCount = currentUp + upIncrement;
                                    if (storedAsText) {
                                        userListBatch.update(userListRef, "user_review_vote_up", upCount > 0 ? upCount : 0);
                                        reviewBatch.update(reviewRef, "user_review_vote_up", upCount > 0 ? upCount : 0);
                                    } else {
                                        long increment = upIncrement;
                                        userListBatch.update(userListRef, "user_review_vote_up", FieldValue.increment(increment));
                                        reviewBatch.update(reviewRef, "user_review_vote_up", FieldValue.increment(increment));
                                    }
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                System.out.println("Firestore: FORMAT ERROR, Review reset up count with upIncrement:"
                                        + upIncrement);
                                userListBatch.update(userListRef, "user_review_vote_up", upIncrement > 0 ? upIncrement : 0);
                                reviewBatch.update(reviewRef, "user_review_vote_up", upIncrement > 0 ? upIncrement : 0);
                                upCount = upIncrement > 0 ? upIncrement : 0;
                            }
                        } else {
                            // With no up field yet, both documents get it through set with
                            // mergeFields, which also creates a missing document. The value is the
                            // increment clamped at zero.
                            Map<String, Object> data = new HashMap<>();
                            data.put("user_review_vote_up", upIncrement > 0 ? upIncrement : 0);
                            userListBatch.set(userListRef, data, SetOptions.mergeFields("user_review_vote_up"));
                            reviewBatch.set(reviewRef, data, SetOptions.mergeFields("user_review_vote_up"));
                            upCount = upIncrement <= 0 ? 0 : upIncrement;
                            System.out.println("Firestore: Review vote up key not found and resetng with:" + upCount);
                        }
                        if (result.get("user_review_vote_down") != null) {
                            try {
                                int currentDown;
                                boolean storedAsText;
                                try {
                                    currentDown = result.getLong("user_review_vote_down").intValue();
                                    storedAsText = false;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    currentDown = Integer.parseInt(result.get("user_review_vote_down").toString());
                                    storedAsText = true;
                                }
                                System.out.println("Firestore: Review vote down key found:" + currentDown);
                                if (currentDown < 0) {
                                    downCount = currentDown + (downIncrement > 0 ? downIncrement : 0);
                                    userListBatch.update(userListRef, "user_review_vote_down", downIncrement > 0 ? downIncrement : 0);
                                    reviewBatch.update(reviewRef, "user_review_vote_down", downIncrement > 0 ? downIncrement : 0);
                                    System.out.println("Firestore: Review down count less than 0 and setting valus:"
                                            + downCount);
                                } else if (currentDown == 0 & downIncrement < 0) {
                                    // The non-short-circuit & gives the same result as && on these
                                    // two comparisons. On this path nothing is written and
                                    // downCount stays 0.
                                    System.out.println("Firestore: Review down count is 0 and downIncrement is:"
                                            + downIncrement);
                                } else {
                                    System.out.println("Firestore: Review updating down count with downIncrement:"
                                            + downIncrement);
                                    downCount = currentDown + downIncrement;
                                    if (storedAsText) {
                                        userListBatch.update(userListRef, "user_review_vote_down", downCount > 0 ? downCount : 0);
                                        reviewBatch.update(reviewRef, "user_review_vote_down", downCount > 0 ? downCount : 0);
                                    } else {
                                        long increment = downIncrement;
                                        userListBatch.update(userListRef, "user_review_vote_down", FieldValue.increment(increment));
                                        reviewBatch.update(reviewRef, "user_review_vote_down", FieldValue.increment(increment));
                                    }
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                System.out.println("Firestore: FORMAT ERROR, Review reseting down count with downIncrement:"
                                        + downIncrement);
                                userListBatch.update(userListRef, "user_review_vote_down", downIncrement > 0 ? downIncrement : 0);
                                reviewBatch.update(reviewRef, "user_review_vote_down", downIncrement > 0 ? downIncrement : 0);
                                downCount = downIncrement > 0 ? downIncrement : 0;
                            }
                        } else {
                            Map<String, Object> data = new HashMap<>();
                            data.put("user_review_vote_down", downIncrement > 0 ? downIncrement : 0);
                            userListBatch.set(userListRef, data, SetOptions.mergeFields("user_review_vote_down"));
                            reviewBatch.set(reviewRef, data, SetOptions.mergeFields("user_review_vote_down"));
                            downCount = downIncrement <= 0 ? 0 : downIncrement;
                            System.out.println("Firestore: Vote down key not found and resetng with:" + downCount);
                        }
                    }
                    System.out.println("Firebase: Vote final to UI, up count:" + upCount + ", down count:" + downCount);
                    // The two batches commit independently, so one document can be updated while
                    // the other is not. The callback gets the computed counts without waiting for
                    // either commit.
                    userListBatch.commit().addOnCompleteListener(commitTask -> {
                        if (commitTask.isSuccessful()) {
                            System.out.println("Firebase: review Vote batch data saved");
                        } else {
                            System.out.println("Firebase: review Vote batch data NOT saved: " + commitTask.getException());
                        }
                    });
                    reviewBatch.commit().addOnCompleteListener(commitTask -> {
                        if (!commitTask.isSuccessful()) {
                            System.out.println("Firebase: review Vote batch data NOT saved: " + commitTask.getException());
                        }
                    });
                    if (callback != null) {
                        callback.onProgress(upCount, downCount);
                    }
                } else if (callback != null) {
                    callback.onError(task.getException());
                }
            });
        }
    }

    /**
     * Writes rating, text and time stamp to the review document and to the user_list entry,
     * leaving their other fields alone. A new review also sets both vote counters and
     * base_time_stamp to 0. An edit writes base_time_stamp only when it is above 0. Nothing
     * happens without a signed-in user.
     */
    public static void saveReviewData(ReviewDetails review, boolean isNewReview) {
        String userId = currentUserId();
        if (userId != null) {
            FirebaseFirestore firestore = GlobalApplication.getDefaultFirestore();
            WriteBatch batch = firestore.batch();
            DocumentReference reviewRef = reviewDocument(firestore, userId, review.getEntityId());
            DocumentReference userListRef = recipeUserListDocument(firestore, userId, review.getEntityId());
            HashMap<String, Object> data = new HashMap<>();
            List<String> fields = new ArrayList<>();
            data.put("user_rate", review.getUserRate());
            data.put("user_review", review.getUserReview());
            data.put("time_stamp", review.getTimeStamp());
            fields.add("user_rate");
            fields.add("user_review");
            fields.add("time_stamp");
            if (isNewReview) {
                data.put("user_review_vote_up", 0);
                data.put("user_review_vote_down", 0);
                data.put("base_time_stamp", 0);
                fields.add("user_review_vote_up");
                fields.add("user_review_vote_down");
                fields.add("base_time_stamp");
            } else if (review.getBaseTimeStamp() > 0L) {
                data.put("base_time_stamp", review.getBaseTimeStamp());
                fields.add("base_time_stamp");
            }
            // mergeFields(fields) restricts the write to the listed keys, and set creates either
            // document when it is missing.
            batch.set(reviewRef, data, SetOptions.mergeFields(fields));
            batch.set(userListRef, data, SetOptions.mergeFields(fields));
            batch.commit().addOnSuccessListener(unused -> System.out.println("Review data saved: " + review.getEntityId()))
                    .addOnFailureListener(e -> System.out.println("Review data not saved: " + review.getEntityId()
                            + " ERROR: " + e));
        }
    }

    /**
     * If the user already has a user_list entry for the recipe, only the photo or video field is
     * updated. Otherwise the whole review is saved with saveReview. Without waiting for that
     * check, a count document with zero votes is written for the review's user and time stamp,
     * replacing any existing one.
     */
    public static void saveReviewMedia(ReviewDetails review, boolean isPhoto) {
        userAppListExists(review.getEntityId(), exists -> {
            if (exists) {
                String field = isPhoto ? "user_photo" : "user_video";
                String mediaUrls = isPhoto ? review.getUserPhoto() : review.getUserVideo();
                updateReviewMedia(review.getEntityId(), field, mediaUrls, null);
            } else {
                saveReview(review);
            }
        });
        createMediaCountDocument(review.getUserId(), review.getEntityId(), review.getTimeStamp());
    }

    /**
     * Writes one document per stat, plus the list_update_time marker, to the trending or popular
     * collection in a single batch. The marker holds the current time from formatDate(..., true)
     * and sets both counters to 1, which lets it match the greater-than-0 filter of
     * fetchTopRecipeIds. Recipes not in stats keep their existing documents, and clearTopRecipes
     * removes those.
     */
    public static void saveTopRecipes(boolean isTrending, ArrayList<RecipeStat> stats, CompletionCallback callback) {
        CollectionReference collection;
        if (isTrending) {
            collection = trendingRecipeCollection(GlobalApplication.getDefaultFirestore());
        } else {
            collection = popularRecipeCollection(GlobalApplication.getDefaultFirestore());
        }
        WriteBatch batch = GlobalApplication.getDefaultFirestore().batch();
        for (RecipeStat stat : stats) {
            DocumentReference recipeRef = collection.document("recipe_" + stat.getRecipeId());
            HashMap<String, Object> data = new HashMap<>();
            data.put("entity_id", stat.getRecipeId());
            data.put("recipe_view_count", stat.getViewCount());
            data.put("recipe_view_time", stat.getViewTime());
            // set without merge replaces each recipe document completely.
            batch.set(recipeRef, data);
        }
        DocumentReference updateTimeRef = collection.document("list_update_time");
        HashMap<String, Object> updateTime = new HashMap<>();
        updateTime.put("time", AppUtils.formatDate(new Date(), true));
        updateTime.put("recipe_view_count", 1);
        updateTime.put("recipe_view_time", 1);
        batch.set(updateTimeRef, updateTime);
        batch.commit().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                if (callback != null) {
                    callback.onComplete();
                }
            } else if (callback != null) {
                callback.onError(task.getException());
            }
        });
    }

    /**
     * Writes to user_detail/<uid> in one batch: profile/login_info and
     * device_collection/<deviceId>, each limited to its key names with mergeFields, and
     * app_collection/979 in full. user must be non-null.
     */
    public static void saveUserBasicInfo(FirebaseUser user, String appName, String appVersion, String deviceId,
            CompletionCallback callback) {
        FirebaseFirestore firestore = GlobalApplication.getDefaultFirestore();
        WriteBatch batch = firestore.batch();
        DocumentReference userDetailRef = firestore.collection("user_detail").document(user.getUid());
        DocumentReference loginInfoRef = userDetailRef.collection("profile").document("login_info");
        UserProfile loginInfo = new UserProfile(user.getUid(), user.getDisplayName(), user.getEmail(), user.getPhoneNumber(),
                user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : null, 0);
        batch.set(loginInfoRef, loginInfo.toMap(), SetOptions.mergeFields(loginInfo.getKeyNames()));
        batch.set(userDetailRef.collection("app_collection").document("979"),
                new AppIdentifiers("979", appName, appVersion, null).toMap());
        DocumentReference deviceRef = userDetailRef.collection("device_collection").document(deviceId);
        DeviceInfo deviceInfo = new DeviceInfo(deviceId, 0);
        batch.set(deviceRef, deviceInfo.toMap(), SetOptions.mergeFields(deviceInfo.getKeyNames()));
        batch.commit().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                System.out.println("UserBasicInfo saved");
                if (callback != null) {
                    callback.onComplete();
                }
            } else {
                System.out.println("Data not saved :" + task.getException());
                if (callback != null) {
                    callback.onError(task.getException());
                }
            }
        });
    }

    /**
     * Adjusts the count for one diet id. Online, or when context is null, it reads the document,
     * computes the new count, writes it in a batch, and reports it through onCount before the
     * commit finishes. Offline it only sends an increment update, and if that fails a set with the
     * raw increment. The callback is not called on the offline path.
     */
    public static void updateDietPreference(Context context, int dietId, int increment, CountCallback callback) {
        String userId = currentUserId();
        FirebaseFirestore firestore = GlobalApplication.getDefaultFirestore();
        DocumentReference preferenceRef = dietPreferenceCollection(firestore, userId).document("" + dietId);
        // A null context skips the network check and takes the online path.
        if (context == null || AppUtils.isNetworkAvailable(context)) {
            preferenceRef.get().addOnCompleteListener(task -> {
                // count starts as the increment and is what onCount reports unless a branch
                // replaces it. For example, +1 on a missing document creates count 1 and reports
                // 1.
                int count = increment;
                if (task.isSuccessful()) {
                    WriteBatch batch = firestore.batch();
                    if (task.getResult().exists()) {
                        DocumentSnapshot result = task.getResult();
                        if (result != null) {
                            if (result.get("count") != null) {
                                try {
                                    int current;
                                    boolean storedAsText;
                                    try {
                                        current = result.getLong("count").intValue();
                                        storedAsText = false;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        storedAsText = true;
                                        current = Integer.parseInt(result.get("count").toString());
                                    }
                                    int newCount;
                                    // A negative increment writes a plain value: the stored count
                                    // plus the increment when the stored count is already
                                    // negative, and the increment alone otherwise. For example,
                                    // stored -2 with -1 gives -3.
                                    if (count < 0) {
                                        if (current < 0) {
                                            newCount = current + count;
                                        } else {
                                            newCount = count;
                                        }
                                        batch.update(preferenceRef, "count", newCount);
                                    } else if (!storedAsText && current >= 0) {
                                        // A non-negative increment on a numeric, non-negative
                                        // count uses FieldValue.increment. For example, stored 4
                                        // with +1 reports 5.
                                        newCount = current + count;
                                        batch.update(preferenceRef, "count", FieldValue.increment(count));
                                    } else {
                                        // Text-stored or negative counts are rewritten as a
                                        // number, with a negative base treated as 0. For example,
                                        // stored -3 with +2 gives 2, and stored "4" with +1 gives
                                        // 5.
                                        newCount = (current < 0 ? 0 : current) + count;
                                        batch.update(preferenceRef, "count", newCount > 0 ? newCount : 0);
                                    }
                                    count = newCount;
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    System.out.println("Firestore: FORMAT ERROR, DietPref reseting up count with upIncrement:"
                                            + count);
                                    // Reached only when the text value does not parse. The field
                                    // is overwritten with the increment.
                                    batch.update(preferenceRef, "count", count);
                                }
                            } else {
                                // A document without a count field gets no write, and 0 is
                                // reported.
                                System.out.println("Firestore: DietPref key not found");
                                count = 0;
                            }
                        } else {
                            count = 0;
                        }
                    } else {
                        System.out.println("Firestore: DietPref No document, will be created:" + task.getException());
                        batch.set(preferenceRef, new CountResult(dietId, count).toMap());
                    }
                    batch.commit().addOnCompleteListener(commitTask -> {
                        if (commitTask.isSuccessful()) {
                            System.out.println("Firestore: DietPref doc created and vote update Success");
                        } else {
                            System.out.println("Firestore: DietPref doc created Fail:" + commitTask.getException());
                        }
                    });
                    if (callback != null) {
                        callback.onCount(count);
                    }
                } else if (callback != null) {
                    callback.onError(task.getException());
                }
            });
        } else {
            WriteBatch batch = GlobalApplication.getDefaultFirestore().batch();
            // update fails when the document is missing. The fallback set then writes the
            // increment as the count, limited to that field with mergeFields.
            batch.update(preferenceRef, "count", FieldValue.increment(increment));
            batch.commit().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    System.out.println("DietPref save offline success:" + dietId);
                } else {
                    System.out.println("DietPref save offline fail:" + dietId + " " + task.getException());
                    preferenceRef.set(new CountResult(dietId, increment).toMap(), SetOptions.mergeFields("count"))
                            .addOnCompleteListener(createTask -> {
                        if (createTask.isSuccessful()) {
                            System.out.println("DietPref save offline success (doc created):" + dietId);
                        } else {
                            System.out.println("DietPref save offline fail (doc created):" + dietId + " "
                                    + createTask.getException());
                        }
                    });
                }
            });
        }
    }

    /**
     * Pushes the current anonymous flag, userName and the account's photo URL to each of this
     * user's recipe user_list entries, and the anonymous flag to each review document, in one
     * batch. Document names come from each review's entity_id. The callback is used without null
     * checks. A null userId returns without calling back.
     */
    public static void updateUserReviewInfo(String userName, String userId, CompletionCallback callback) {
        if (userId == null) {
            return;
        }
        try {
            FirebaseFirestore firestore = GlobalApplication.getDefaultFirestore();
            CollectionReference reviews = reviewCollection(firestore, userId);
            int anonymous;
            if (isAnonymousUser()) {
                anonymous = 1;
            } else {
                anonymous = 0;
            }
            Map<String, Object> reviewData = new HashMap<>();
            reviewData.put("is_anonymous", anonymous);
            Map<String, Object> userListData = new HashMap<>();
            userListData.put("is_anonymous", anonymous);
            userListData.put("user_name", userName);
            userListData.put("user_image_url", currentUserPhotoUrl());
            reviews.get().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    if (task.getResult().size() > 0) {
                        WriteBatch batch = firestore.batch();
                        for (QueryDocumentSnapshot document : task.getResult()) {
                            try {
                                String documentId = "recipe_" + document.get("entity_id");
                                // update fails for a missing user_list entry. Because a batch
                                // applies all its writes or none, one missing entry fails the
                                // whole batch, and onError is called.
                                batch.update(entityCollection(firestore).document(documentId).collection("user_list")
                                        .document(userId), userListData);
                                batch.update(reviews.document(documentId), reviewData);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        batch.commit().addOnSuccessListener(unused -> {
                            System.out.println("Entity, user docs updated");
                            callback.onComplete();
                        }).addOnFailureListener(e -> {
                            System.out.println("Entity, user docs update fail: " + String.valueOf(e));
                            callback.onError(e);
                        });
                    } else {
                        System.out.println("No data to update to new user");
                        callback.onComplete();
                    }
                } else {
                    System.out.println("Get Data to update new user :: FAILED");
                    callback.onError(task.getException());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the file to path in the given storage bucket. It reports onProgress as a whole
     * percentage, onEmpty on success and onError on failure. For example, 512 of 2048 bytes gives
     * 25.
     */
    public static void uploadFile(FirebaseStorage storage, String path, File file, EmptyCallback callback) {
        UploadTask uploadTask = storage.getReference().child(path).putFile(Uri.fromFile(file));
        uploadTask.addOnFailureListener(e -> {
            System.out.println("Upload failed:" + path + " -- error:" + String.valueOf(e));
            if (callback != null) {
                callback.onError(e);
            }
        });
        uploadTask.addOnSuccessListener((OnSuccessListener<UploadTask.TaskSnapshot>) snapshot -> {
            if (callback != null) {
                callback.onEmpty();
            }
        });
        uploadTask.addOnProgressListener((com.google.firebase.storage.OnProgressListener<UploadTask.TaskSnapshot>) snapshot -> {
            // With a total of 0 the division yields NaN, which the int cast turns into 0.
            double progress = snapshot.getBytesTransferred() * 100.0 / snapshot.getTotalByteCount();
            if (callback != null) {
                callback.onProgress((int) progress);
            }
        });
    }

    /**
     * Sets favourite_collection/recipe_<id> for the signed-in user from the recipe's id, name and
     * image, with table "recipe" and app id "979". These are the same fields saveNonSyncFavourites
     * writes. Only failures are printed.
     */
    public static void saveFavouriteRecipe(CatalogEntry recipe, String appName) {
        String userId = currentUserId();
        if (userId != null) {
            FirebaseFirestore firestore = GlobalApplication.getDefaultFirestore();
            String documentId = "recipe_" + recipe.getId();
            EntityShareInfo record = new EntityShareInfo();
            record.setEntityId(recipe.getId());
            record.setEntityName(recipe.getName());
            record.setEntityImage(recipe.getImage());
            record.setEntityTableName("recipe");
            record.setAppName(appName);
            record.setAppId(String.valueOf(979));
            Map<String, Object> data = record.toMap();
            userDocument(firestore, userId).collection("favourite_collection").document(documentId).set(data)
                    .addOnCompleteListener(task -> {
                if (!task.isSuccessful()) {
                    System.out.println("Data not saved :" + task.getException());
                }
            });
        }
    }

    /**
     * Creates or replaces the vote-count document for one uploaded media item, with both counters
     * at 0. A null userId does nothing.
     */
    public static void createMediaCountDocument(String userId, int recipeId, long timeStamp) {
        if (userId != null) {
            DocumentReference countRef = mediaRelationCountDocument(GlobalApplication.getDefaultFirestore(), userId, recipeId,
                    timeStamp);
            MediaVote vote = new MediaVote();
            vote.setEntityId(recipeId);
            vote.setUserId(userId);
            vote.setTimeStamp(timeStamp);
            vote.setMediaVoteUp(0);
            vote.setMediaVoteDown(0);
            countRef.set(vote.toMap()).addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    System.out.println("Media count doc created.");
                }
            });
        }
    }

    /**
     * set without merge replaces both documents whole: the review document with toEntityReviewMap
     * and the user_list entry with toReviewMap. Fields absent from a map are removed from that
     * document. Only failures are printed.
     */
    public static void saveReview(ReviewDetails review) {
        String userId = currentUserId();
        if (userId != null) {
            FirebaseFirestore firestore = GlobalApplication.getDefaultFirestore();
            WriteBatch batch = firestore.batch();
            Map<String, Object> reviewData = review.toEntityReviewMap();
            DocumentReference reviewRef = reviewDocument(firestore, userId, review.getEntityId());
            Map<String, Object> userListData = review.toReviewMap();
            DocumentReference userListRef = recipeUserListDocument(firestore, userId, review.getEntityId());
            batch.set(reviewRef, reviewData);
            batch.set(userListRef, userListData);
            batch.commit().addOnFailureListener(e -> System.out.println("Data not saved :" + String.valueOf(e)));
        }
    }

    /**
     * Same device write as in saveUserBasicInfo, but on its own and for any user id.
     */
    public static void saveDevice(String userId, String deviceId, CompletionCallback callback) {
        DocumentReference deviceRef = GlobalApplication.getDefaultFirestore().collection("user_detail").document(userId)
                .collection("device_collection").document(deviceId);
        DeviceInfo deviceInfo = new DeviceInfo(deviceId, 0);
        deviceRef.set(deviceInfo.toMap(), SetOptions.mergeFields(deviceInfo.getKeyNames())).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                if (callback != null) {
                    callback.onComplete();
                }
            } else if (callback != null) {
                callback.onError(task.getException());
            }
        });
    }

    /**
     * Reports true only when the read succeeds and the user_list entry exists. A failed read also
     * gives false.
     */
    public static void userAppListExists(int recipeId, EnableCallback callback) {
        recipeUserListDocument(GlobalApplication.getDefaultFirestore(), currentUserId(), recipeId).get()
                .addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                if (task.getResult().exists()) {
                    if (callback != null) {
                        callback.onEnabled(true);
                    }
                } else if (callback != null) {
                    callback.onEnabled(false);
                }
            } else if (callback != null) {
                callback.onEnabled(false);
            }
        });
    }

    /**
     * Reads the user's cloud favourites. For each given local recipe whose id is not among them,
     * it calls updateFavouriteCount with that recipe's own favourite flag, +1 if favourite and -1
     * if not. It then posts onReset to the main thread after 100 ms. A failed read calls onStop.
     */
    private static void syncEdubankCounts(String userId, ArrayList<CatalogEntry> recipes, LifecycleCallback callback) {
        userDocument(GlobalApplication.getDefaultFirestore(), userId).collection("favourite_collection").get()
                .addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                try {
                    Executors.newSingleThreadExecutor().execute(() -> {
                        ArrayList<Integer> cloudIds = new ArrayList<>();
                        for (QueryDocumentSnapshot document : task.getResult()) {
                            // A document without entity_id counts as id 0.
                            int entityId = 0;
                            if (document.get("entity_id") != null) {
                                entityId = Integer.parseInt(document.get("entity_id").toString());
                            }
                            cloudIds.add(Integer.valueOf(entityId));
                        }
                        // A nested linear search, so cost grows with local count times cloud
                        // count. For example, 20 local and 50 cloud favourites mean up to 1000
                        // comparisons.
                        for (int i = 0; i < recipes.size(); i++) {
                            boolean found = false;
                            for (int j = 0; j < cloudIds.size(); j++) {
                                if (recipes.get(i).getId() == cloudIds.get(j).intValue()) {
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                System.out.println("Non synced unmatch id: " + recipes.get(i).getId());
                                updateFavouriteCount(recipes.get(i).getId(), recipes.get(i).isFavourite(), null);
                            }
                        }
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            System.out.println("Edubank count sync complete");
                            callback.onReset();
                        }, 100L);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onStop();
                }
            } else {
                System.out.println("Error getting documents: " + task.getException());
                callback.onStop();
            }
        });
    }

    /**
     * Starts a live listener on the all-time recipe document and returns its registration, which
     * the caller must remove when it is no longer needed. Given an activity, Firestore's
     * activity-scoped overload removes the listener when that activity stops.
     */
    public static ListenerRegistration listenRecipeCounts(Activity activity, int recipeId, MapResultCallback callback) {
        DocumentReference recipeRef = entityCollection(GlobalApplication.getDefaultFirestore()).document("recipe_" + recipeId);
        return activity == null
                ? recipeRef.addSnapshotListener((snapshot, error) -> onRecipeCountsSnapshot(recipeId, callback, snapshot, error))
                : recipeRef.addSnapshotListener(activity,
                        (snapshot, error) -> onRecipeCountsSnapshot(recipeId, callback, snapshot, error));
    }

    /**
     * Builds a map of four counters from each snapshot, defaulting missing or unparsable values to
     * 0. A negative value is reported as 0 and also reset in the cloud through resetRecipeCount,
     * which produces a new snapshot. A missing document calls onError with a null error.
     */
    private static void onRecipeCountsSnapshot(int recipeId, MapResultCallback callback, DocumentSnapshot snapshot,
            FirebaseFirestoreException error) {
        if (error != null) {
            if (callback != null) {
                callback.onError(error);
            }
            return;
        }
        if (snapshot != null && snapshot.exists()) {
            HashMap<String, Integer> counts = new HashMap<>();
            String[] keys = {"current_recipe_view_count", "favourite_count", "recipe_view_count", "recipe_view_time"};
            for (String key : keys) {
                try {
                    int value;
                    if (snapshot.get(key) == null) {
                        value = 0;
                    } else {
                        // Parsing through toString lets text counters work. A double such as 3.0
                        // gives "3.0", which fails parseInt, so the counter is reported as 0.
                        value = Integer.parseInt(snapshot.get(key).toString());
                    }
                    if (value < 0) {
                        System.out.println("Reset invalid recipe: " + recipeId + " key:" + key + ": " + value + " to 0");
                        resetRecipeCount(recipeId, key);
                        value = 0;
                    }
                    counts.put(key, value);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    counts.put(key, 0);
                }
            }
            if (callback != null) {
                callback.onLoaded(counts);
            }
        } else if (callback != null) {
            callback.onError(error);
        }
    }

    /**
     * Deletes favourite_collection/recipe_<id> for the signed-in user. Only failures are printed.
     */
    public static void removeFavourite(int recipeId) {
        String userId = currentUserId();
        if (userId != null) {
            FirebaseFirestore firestore = GlobalApplication.getDefaultFirestore();
            String documentId = "recipe_" + recipeId;
            userDocument(firestore, userId).collection("favourite_collection").document(documentId).delete()
                    .addOnFailureListener(e -> System.out.println("Data not saved :" + String.valueOf(e)));
        }
    }

    /**
     * Deletes the vote-count document of one media item. Only failures are printed.
     */
    public static void deleteMediaCountDocument(String userId, int recipeId, long timeStamp) {
        mediaRelationCountDocument(GlobalApplication.getDefaultFirestore(), userId, recipeId, timeStamp).delete()
                .addOnFailureListener(e -> System.out.println("User relation not deleted for nutral :"
                        + String.valueOf(e)));
    }

    /**
     * Deletes every document in the chosen list, the list_update_time marker included, in one
     * batch. The callback gets onComplete whether the read or the commit succeeded or not, so
     * completion does not prove the list is empty.
     */
    public static void clearTopRecipes(boolean isTrending, CompletionCallback callback) {
        FirebaseFirestore firestore = GlobalApplication.getDefaultFirestore();
        (isTrending ? trendingRecipeCollection(firestore) : popularRecipeCollection(firestore)).get()
                .addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                WriteBatch batch = firestore.batch();
                for (QueryDocumentSnapshot document : task.getResult()) {
                    try {
                        batch.delete(document.getReference());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                batch.commit().addOnCompleteListener(deleteTask -> {
                    if (callback != null) {
                        callback.onComplete();
                    }
                });
            } else if (callback != null) {
                callback.onComplete();
            }
        });
    }

    /**
     * Rebuilds the local cross-app and menu feature tables from the cross-app Firestore. The
     * mapping document lists app ids for factfile, featured and flyer. One localized_detail
     * document is fetched per id in the union of those lists, and each is saved on a background
     * thread. Once every fetch has been handled, menu features are synced or onReset is called,
     * and the check time is saved.
     */
    public static void syncCrossApps(int appId, String language, List<AppListItem> installedApps,
            SharedPreferences.Editor editor, LifecycleCallback callback) {
        callback.onStart();
        FirebaseFirestore crossAppFirestore = GlobalApplication.getCrossAppFirestore();
        // The clear is queued on its own executor while the mapping read starts, and nothing here
        // waits for it.
        Executors.newSingleThreadExecutor().execute(() -> {
            try {
                GlobalApplication.getRecipeDao().clearCrossApps();
                GlobalApplication.getRecipeDao().clearMenuFeatures();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Path /app_detail/<appId>/mapping/app_list. On any failure below, onStop is called and
        // the check time is still written.
        crossAppFirestore.document("/app_detail/" + appId + "/mapping/app_list").get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            // Counts finished detail fetches against total. countAppDetail is synchronized because
            // the details are saved on separate executor threads.
            int loadedCount = 0;

            // Turns one localized detail document into an AppListItem and inserts it. A failed
            // fetch still goes through countAppDetail, so the sync can reach its total. Featured
            // marking applies to every app, but factfile and flyer marking only to apps whose id
            // is not in knownApps, the installedApps list passed to syncCrossApps.
            private void saveAppDetail(Task<DocumentSnapshot> task, int flyerInterval, int featuredInterval,
                    int factfileInterval, ArrayList featuredApps, List<AppListItem> knownApps, ArrayList factfileApps,
                    ArrayList flyerApps, int total, ArrayList menuFeatures, FirebaseFirestore firestore,
                    LifecycleCallback listener, SharedPreferences.Editor preferences) {
                if (!task.isSuccessful()) {
                    System.out.println("App detail not loaded: " + task.getException());
                    countAppDetail(total, menuFeatures, firestore, listener, preferences);
                    return;
                }
                DocumentSnapshot result = task.getResult();
                AppListItem app = new AppListItem();
                String appIdText;
                if (result.get("app_id") == null) {
                    appIdText = "";
                } else {
                    appIdText = result.get("app_id").toString();
                }
                // A missing or empty app_id gives 0.
                app.setAppId(appIdText != null && !appIdText.equals("") ? Integer.parseInt(appIdText) : 0);
                app.setAppName(result.get("app_name") == null ? null : result.get("app_name").toString());
                app.setLogoUrl(result.get("app_logo_url") == null ? null : result.get("app_logo_url").toString());
                app.setFactfile(result.get("factfile") == null ? null : result.get("factfile").toString());
                app.setFeatured(result.get("featured") == null ? null : result.get("featured").toString());
                app.setFlyer(result.get("flyer") == null ? null : result.get("flyer").toString());
                app.setPlayStoreUrl(result.get("play_store_url") != null ? result.get("play_store_url").toString() : null);
                app.setFlyerInterval(flyerInterval);
                app.setFeaturedInterval(featuredInterval);
                app.setFactfileInterval(factfileInterval);
                if (featuredApps != null) {
                    for (int i = 0; i < featuredApps.size(); i++) {
                        // List entries may be numbers or strings, so both sides are compared as
                        // text. For example, a stored 12 matches app_id "12".
                        if (String.valueOf(featuredApps.get(i)).equalsIgnoreCase(appIdText)) {
                            app.setFeaturedApp(true);
                            break;
                        }
                    }
                }
                boolean isKnown = false;
                if (knownApps != null) {
                    try {
                        for (int i = 0; i < knownApps.size(); i++) {
                            if (knownApps.get(i).getAppId() == app.getAppId()) {
                                isKnown = true;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!isKnown) {
                    if (factfileApps != null) {
                        for (int i = 0; i < factfileApps.size(); i++) {
                            if (String.valueOf(factfileApps.get(i)).equalsIgnoreCase(appIdText)) {
                                app.setFactfileApp(true);
                                break;
                            }
                        }
                    }
                    if (flyerApps != null) {
                        for (int i = 0; i < flyerApps.size(); i++) {
                            if (String.valueOf(flyerApps.get(i)).equalsIgnoreCase(appIdText)) {
                                app.setFlyerApp(true);
                                break;
                            }
                        }
                    }
                }
                try {
                    GlobalApplication.getRecipeDao().insertCrossApp(app);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                countAppDetail(total, menuFeatures, firestore, listener, preferences);
            }

            // Runs once per handled detail. Only the call that brings loadedCount to total starts
            // the menu sync or onReset and writes the check time.
            private synchronized void countAppDetail(int total, ArrayList menuFeatures, FirebaseFirestore firestore,
                    LifecycleCallback listener, SharedPreferences.Editor preferences) {
                loadedCount++;
                if (loadedCount == total) {
                    if (menuFeatures != null && menuFeatures.size() > 0) {
                        System.out.println("Menu Feature size:" + menuFeatures.size());
                        CloudSync.syncMenuFeatures(firestore, listener, menuFeatures);
                    } else {
                        listener.onReset();
                    }
                    preferences.putLong("sp_cross_app_last_check_time", System.currentTimeMillis()).apply();
                }
            }

            // Moves the save off the listener thread onto a new single-thread executor for each
            // detail.
            private void processAppDetail(int flyerInterval, int featuredInterval, int factfileInterval,
                    ArrayList featuredApps, List<AppListItem> knownApps, ArrayList factfileApps, ArrayList flyerApps,
                    int total, ArrayList menuFeatures, FirebaseFirestore firestore, LifecycleCallback listener,
                    SharedPreferences.Editor preferences, Task<DocumentSnapshot> task) {
                try {
                    Executors.newSingleThreadExecutor().execute(() -> saveAppDetail(task, flyerInterval,
                            featuredInterval, factfileInterval, featuredApps, knownApps, factfileApps, flyerApps, total,
                            menuFeatures, firestore, listener, preferences));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Reads the three app-id lists, the menu feature ids and three intervals from the
            // mapping document, then starts one detail fetch per distinct app id.
            @Override
            public void onSuccess(DocumentSnapshot mapping) {
                AppListItem appInfo;
                ArrayList factfileApps;
                ArrayList flyerApps;
                ArrayList featuredApps;
                ArrayList menuFeatures;
                try {
                    appInfo = new AppListItem();
                    appInfo.setAppId(appId);
                    try {
                        // Each list is read in its own try, so a field of another type disables
                        // only that list.
                        factfileApps = (ArrayList) mapping.get("app_list_factfile");
                    } catch (Exception e) {
                        e.printStackTrace();
                        factfileApps = null;
                    }
                    try {
                        flyerApps = (ArrayList) mapping.get("app_list_flyer");
                    } catch (Exception e) {
                        e.printStackTrace();
                        flyerApps = null;
                    }
                    try {
                        featuredApps = (ArrayList) mapping.get("app_list_featured");
                    } catch (Exception e) {
                        e.printStackTrace();
                        featuredApps = null;
                    }
                    try {
                        menuFeatures = (ArrayList) mapping.get("menu_feature");
                    } catch (Exception e) {
                        e.printStackTrace();
                        menuFeatures = null;
                    }
                } catch (Exception e) {
                    // This path ends the sync with onStop and still records the check time.
                    e.printStackTrace();
                    callback.onStop();
                    editor.putLong("sp_cross_app_last_check_time", System.currentTimeMillis()).apply();
                    return;
                }
                try {
                    int featuredInterval = 0;
                    try {
                        if (mapping.get("featured_interval") == null) {
                            featuredInterval = 0;
                        } else {
                            // Intervals are parsed from text, so numbers and numeric strings both
                            // work. A bad value leaves the interval at 0.
                            featuredInterval = Integer.parseInt(String.valueOf(mapping.get("featured_interval")));
                        }
                        appInfo.setFeaturedInterval(featuredInterval);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    int factfileInterval = 0;
                    try {
                        if (mapping.get("factfile_interval") == null) {
                            factfileInterval = 0;
                        } else {
                            factfileInterval = Integer.parseInt(String.valueOf(mapping.get("factfile_interval")));
                        }
                        appInfo.setFactfileInterval(factfileInterval);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    int flyerInterval = 0;
                    try {
                        if (mapping.get("flyer_interval") == null) {
                            flyerInterval = 0;
                        } else {
                            flyerInterval = Integer.parseInt(String.valueOf(mapping.get("flyer_interval")));
                        }
                        appInfo.setFlyerInterval(flyerInterval);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Builds a union without duplicates: each later list first removes its ids,
                    // then adds them. For example, factfile [1,2], featured [2,3] and flyer [3]
                    // yield [1,2,3].
                    ArrayList appIds = new ArrayList<>();
                    if (factfileApps != null) {
                        appIds.addAll(factfileApps);
                    }
                    if (featuredApps != null) {
                        appIds.removeAll(featuredApps);
                        appIds.addAll(featuredApps);
                    }
                    if (flyerApps != null) {
                        appIds.removeAll(flyerApps);
                        appIds.addAll(flyerApps);
                    }
                    // With no app ids, the return below is reached without calling the callback or
                    // writing the check time.
                    if (appIds.size() > 0) {
                        loadedCount = 0;
                        int total = appIds.size();
                        // The language defaults to "english" and is lower-cased into the path. For
                        // example, "/app_detail/12/localized_detail/english".
                        String languageName = language != null && !language.equalsIgnoreCase("") ? language : "english";
                        // Copies into effectively final locals so the listener lambda below can
                        // capture them.
                        int flyer = flyerInterval;
                        int featured = featuredInterval;
                        int factfile = factfileInterval;
                        ArrayList featuredList = featuredApps;
                        ArrayList factfileList = factfileApps;
                        ArrayList flyerList = flyerApps;
                        ArrayList menuList = menuFeatures;
                        for (int i = 0; i < appIds.size(); i++) {
                            String path = "/app_detail/" + appIds.get(i) + "/localized_detail/" + languageName.toLowerCase();
                            Task<DocumentSnapshot> detailTask = crossAppFirestore.document(path).get();
                            detailTask.addOnCompleteListener(completed -> processAppDetail(flyer, featured, factfile,
                                    featuredList, installedApps, factfileList, flyerList, total, menuList,
                                    crossAppFirestore, callback, editor, completed));
                        }
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onStop();
                editor.putLong("sp_cross_app_last_check_time", System.currentTimeMillis()).apply();
            }
        }).addOnFailureListener(e -> {
            // A failed mapping read ends the sync with onStop and still records the check time.
            e.printStackTrace();
            callback.onStop();
            editor.putLong("sp_cross_app_last_check_time", System.currentTimeMillis()).apply();
        });
    }

    /**
     * Reads the whole menu feature list. It keeps entries whose non-zero id appears in featureIds
     * and whose status parses as true, and inserts them locally. The inserts and the final onReset
     * share one single-thread executor, so onReset runs after them on that thread. A failed read
     * calls onStop.
     */
    public static void syncMenuFeatures(FirebaseFirestore firestore, LifecycleCallback callback, ArrayList<String> featureIds) {
        firestore.collection("/app_feature/menu_feature/list").get().addOnCompleteListener(task -> {
            // One executor, so the callback's reload comes after the features are stored.
            ExecutorService inserts = Executors.newSingleThreadExecutor();
            // Created before the success check, but only used on the success path.
            if (task.isSuccessful()) {
                try {
                    for (QueryDocumentSnapshot document : task.getResult()) {
                        int featureId = document.get("id") != null ? Integer.parseInt(document.get("id").toString()) : 0;
                        for (int i = 0; i < featureIds.size(); i++) {
                            // featureIds entries are parsed through their text, so numeric values
                            // in the raw list passed by syncCrossApps match too.
                            if (featureId == (featureIds.get(i) != null ? Integer.parseInt(String.valueOf(featureIds.get(i))) : 0)
                                    && featureId != 0) {
                                boolean isActive;
                                if (document.get("status") != null) {
                                    // Boolean.parseBoolean accepts only "true", ignoring case.
                                    // Anything else, including a missing field, marks the feature
                                    // inactive, and it is not stored.
                                    isActive = Boolean.parseBoolean(document.get("status").toString());
                                } else {
                                    isActive = false;
                                }
                                if (isActive) {
                                    MenuFeature feature = new MenuFeature();
                                    feature.setId(featureId);
                                    if (document.get("name") != null) {
                                        feature.setName(document.get("name").toString());
                                    }
                                    if (document.get("query") != null) {
                                        feature.setQuery(document.get("query").toString());
                                    }
                                    if (document.get("icon_url") != null) {
                                        feature.setIconUrl(document.get("icon_url").toString());
                                    }
                                    if (document.get("start_date") != null) {
                                        // start_date and end_date must be Firestore Timestamps.
                                        // Another type fails the cast, and the outer catch ends
                                        // the loop with onReset.
                                        feature.setStartDate(timestampToString((Timestamp) document.get("start_date")));
                                    }
                                    if (document.get("end_date") != null) {
                                        feature.setEndDate(timestampToString((Timestamp) document.get("end_date")));
                                    }
                                    feature.setStatus(isActive ? 1 : 0);
                                    try {
                                        // Queued on the shared executor, so this insert runs
                                        // before the onReset queued after the loop.
                                        inserts.execute(() -> {
                                            System.out.println("Inserting menu feature:" + featureId);
                                            GlobalApplication.getRecipeDao().insertMenuFeature(feature);
                                        });
                                    } catch (Exception e) {
                                        System.out.println("Inserting menu feature:" + featureId + " error: " + e);
                                    }
                                }
                            }
                        }
                    }
                    if (callback != null) {
                        // Queued last, so onReset runs after every insert above, on the executor
                        // thread.
                        inserts.execute(callback::onReset);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onReset();
                    }
                }
            } else if (callback != null) {
                callback.onStop();
            }
        });
    }

    /**
     * Path user_collection/<userId>/diet_collection/app_979/type_of_diet.
     */
    public static CollectionReference dietPreferenceCollection(FirebaseFirestore firestore, String userId) {
        return userDocument(firestore, userId).collection("diet_collection").document("app_" + 979)
                .collection("type_of_diet");
    }

    /**
     * Path user_contribution/food/app_collection/app_979, the parent of the popular and trending
     * lists.
     */
    private static DocumentReference appDocument(FirebaseFirestore firestore) {
        return foodContributionDocument(firestore).collection("app_collection").document("app_" + 979);
    }

    /**
     * All-time per-recipe counters, one document per recipe named "recipe_<id>".
     */
    public static CollectionReference entityCollection(FirebaseFirestore firestore) {
        return foodContributionDocument(firestore).collection("entity_collection");
    }

    /**
     * Path entity_day_collection/<date>/entity_collection, holding per-recipe counters for one day
     * stamp.
     */
    public static CollectionReference dailyEntityCollection(FirebaseFirestore firestore, String date) {
        return entityDayCollection(firestore).document(date).collection("entity_collection");
    }

    public static CollectionReference entityDayCollection(FirebaseFirestore firestore) {
        return foodContributionDocument(firestore).collection("entity_day_collection");
    }

    /**
     * Marks each local recipe found in the cloud favourites as favourite and synced, then unmarks
     * local favourites missing from the cloud. It sets needsListRefresh and posts onReset to the
     * main thread after 100 ms. A failed read calls onStop.
     */
    private static void syncFavouritesFromCloud(String userId, FirebaseFirestore firestore, LifecycleCallback callback) {
        userDocument(firestore, userId).collection("favourite_collection").get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                try {
                    Executors.newSingleThreadExecutor().execute(() -> {
                        for (QueryDocumentSnapshot document : task.getResult()) {
                            int entityId = 0;
                            if (document.get("entity_id") != null) {
                                entityId = Integer.parseInt(document.get("entity_id").toString());
                            }
                            CatalogEntry recipe = GlobalApplication.getRecipeDao().getRecipe(entityId);
                            if (recipe != null) {
                                recipe.setFavourite(true);
                                recipe.setFavouriteSynced(true);
                                GlobalApplication.getRecipeDao().updateRecipe(recipe);
                            }
                        }
                        // local favourites that are missing in the cloud are cleared
                        for (CatalogEntry recipe : GlobalApplication.getRecipeDao().getFavouriteRecipes()) {
                            // notInCloud ends true only when the loop finishes without a match. An
                            // empty result never enters the loop, and the size check below covers
                            // that case.
                            boolean notInCloud = false;
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                int entityId = document.get("entity_id") == null ? 0
                                        : Integer.parseInt(document.get("entity_id").toString());
                                if (document.get("app_id") != null) {
                                    Integer.parseInt(document.get("app_id").toString());
                                }
                                if (recipe.getId() == entityId) {
                                    notInCloud = false;
                                    break;
                                }
                                notInCloud = true;
                            }
                            // With no cloud favourites at all, every local favourite is unmarked.
                            if (task.getResult().size() == 0) {
                                notInCloud = true;
                            }
                            if (notInCloud) {
                                recipe.setFavourite(false);
                                recipe.setFavouriteSynced(false);
                                GlobalApplication.getRecipeDao().updateRecipe(recipe);
                            }
                        }
                        GlobalApplication.needsListRefresh = true;
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            System.out.println("Edubank sync complete");
                            callback.onReset();
                        }, 100L);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onStop();
                }
            } else {
                System.out.println("Error getting documents: " + task.getException());
                callback.onStop();
            }
        });
    }

    public static FirebaseUser currentUser() {
        return FirebaseAuth.getInstance().getCurrentUser();
    }

    /**
     * null when signed out. Most write methods test this result and do nothing when it is null.
     */
    public static String currentUserId() {
        FirebaseUser user = currentUser();
        if (user != null) {
            return user.getUid();
        }
        return null;
    }

    /**
     * Refreshes the local blocked-user table from blocked_user_list and sets sp_user_block_status
     * to 1 if userId is listed. Only when the user is not listed is blocked_device_list checked,
     * and the status is then overwritten with the device result. A null userId or deviceId gives
     * onError(null).
     */
    public static void checkUserBlocked(String userId, String deviceId, SharedPreferences.Editor editor,
            CompletionCallback callback) {
        if (userId != null && deviceId != null) {
            FirebaseFirestore firestore = GlobalApplication.getDefaultFirestore();
            try {
                CollectionReference config = foodContributionDocument(firestore).collection(USER_CONTRIBUTE_CONFIG);
                config.document("blocked_user_list").collection("list").get().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        Executors.newSingleThreadExecutor().execute(() -> {
                            RecipeDatabase database = GlobalApplication.getRecipeDao();
                            database.clearBlockedUsers();
                            int blocked = 0;
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                // Matching ignores case. The loop does not stop on a match, so
                                // every listed id is still stored.
                                if (document.getId().equalsIgnoreCase(userId)) {
                                    blocked = 1;
                                }
                                // Every listed id is stored locally, not only the current user's.
                                database.insertBlockedUser(new BlockedUser(document.getId(), 0));
                            }
                            // The user result is saved before the device check, so on the device
                            // path the status reads 0 until the device result replaces it.
                            editor.putInt("sp_user_block_status", blocked).apply();
                            if (blocked == 1) {
                                if (callback != null) {
                                    callback.onComplete();
                                }
                            } else {
                                // A failed device read leaves the status at 0 and calls onError.
                                config.document("blocked_device_list").collection("list").get()
                                        .addOnCompleteListener(deviceTask -> {
                                    if (deviceTask.isSuccessful()) {
                                        int deviceBlocked = 0;
                                        for (QueryDocumentSnapshot document : deviceTask.getResult()) {
                                            if (document.getId().equalsIgnoreCase(deviceId)) {
                                                deviceBlocked = 1;
                                                break;
                                            }
                                        }
                                        editor.putInt("sp_user_block_status", deviceBlocked).apply();
                                        if (callback != null) {
                                            callback.onComplete();
                                        }
                                        return;
                                    }
                                    if (callback != null) {
                                        callback.onError(deviceTask.getException());
                                    }
                                });
                            }
                        });
                    } else if (callback != null) {
                        callback.onError(task.getException());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (callback != null) {
            callback.onError(null);
        }
    }

    /**
     * For each review, writes toReviewMap to the recipe's user_list entry under newUserId in one
     * batch. After the commit succeeds, the entries under oldUserId are deleted one by one. There
     * is no callback.
     */
    public static void migrateUserListEntries(String oldUserId, String newUserId, ArrayList<ReviewDetails> reviews) {
        try {
            FirebaseFirestore firestore = GlobalApplication.getDefaultFirestore();
            CollectionReference entities = entityCollection(firestore);
            WriteBatch batch = firestore.batch();
            ArrayList<DocumentReference> oldEntries = new ArrayList<>();
            ArrayList<CollectionReference> mediaCountCollections = new ArrayList<>();
            for (ReviewDetails review : reviews) {
                try {
                    String documentId = "recipe_" + review.getEntityId();
                    DocumentReference oldEntry = entities.document(documentId).collection("user_list").document(oldUserId);
                    batch.set(entities.document(documentId).collection("user_list").document(newUserId),
                            review.toReviewMap());
                    oldEntries.add(oldEntry);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    mediaCountCollections.add(entities.document("recipe_" + review.getEntityId())
                            .collection("media_relation_count"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            batch.commit().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    System.out.println("Data updated to new user");
                    for (DocumentReference entry : oldEntries) {
                        entry.delete().addOnSuccessListener(unused -> {});
                    }
                } else {
                    System.out.println("Data updated to new user :: FAILED");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * null when signed out or when the account has no photo.
     */
    public static String currentUserPhotoUrl() {
        FirebaseUser user = currentUser();
        if (user != null && user.getPhotoUrl() != null) {
            return user.getPhotoUrl().toString();
        }
        return null;
    }

    /**
     * Copies each relation into the new user's media_relation_history in one batch, then deletes
     * the old documents after the commit succeeds. A failed commit leaves the old data in place.
     */
    private static void moveMediaRelations(ArrayList<EntityLikeRecord> relations, FirebaseFirestore firestore,
            CollectionReference users, String oldUserId, String newUserId) {
        WriteBatch batch = firestore.batch();
        ArrayList<DocumentReference> oldDocuments = new ArrayList<>();
        for (EntityLikeRecord relation : relations) {
            try {
                // Uses the same naming scheme as userMediaRelationDocument. For example, entity 5,
                // user "u2" and time 1700 give "recipe_5_u2_1700". A null time stamp becomes the
                // text "null" in the name.
                String documentId = "recipe_" + relation.getEntityId() + "_" + relation.getUserId() + "_"
                        + relation.getTimeStamp();
                DocumentReference oldDocument = users.document(oldUserId).collection("media_relation_history")
                        .document(documentId);
                batch.set(users.document(newUserId).collection("media_relation_history").document(documentId),
                        relation.toMap());
                oldDocuments.add(oldDocument);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        batch.commit().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                System.out.println("Data updated to new user");
                for (DocumentReference document : oldDocuments) {
                    document.delete().addOnSuccessListener(unused ->
                            System.out.println("Old MediaRelation Data deleted:" + document.getPath()));
                }
            } else {
                System.out.println("Data updated to new user :: FAILED");
            }
        });
    }

    /**
     * Falls back from display name to email to phone number, then to the guest text for anonymous
     * users. Returns null when signed out or when a non-anonymous user has none of these. context
     * is only used in the anonymous case.
     */
    public static String currentUserDisplayName(Context context) {
        FirebaseUser user = currentUser();
        if (user != null) {
            if (!TextUtils.isEmpty(user.getDisplayName())) {
                return user.getDisplayName();
            }
            if (!TextUtils.isEmpty(user.getEmail())) {
                return user.getEmail();
            }
            if (!TextUtils.isEmpty(user.getPhoneNumber())) {
                return user.getPhoneNumber();
            }
            if (user.isAnonymous()) {
                return context.getResources().getString(R.string.sign_in_guest_text);
            }
        }
        return null;
    }

    /**
     * Same as moveMediaRelations, but for review_relation_history and LikeRecord objects.
     */
    private static void moveReviewRelations(ArrayList<LikeRecord> relations, FirebaseFirestore firestore,
            CollectionReference users, String oldUserId, String newUserId) {
        WriteBatch batch = firestore.batch();
        ArrayList<DocumentReference> oldDocuments = new ArrayList<>();
        for (LikeRecord relation : relations) {
            try {
                String documentId = "recipe_" + relation.getEntityId() + "_" + relation.getUserId() + "_"
                        + relation.getTimeStamp();
                DocumentReference oldDocument = users.document(oldUserId).collection("review_relation_history")
                        .document(documentId);
                batch.set(users.document(newUserId).collection("review_relation_history").document(documentId),
                        relation.toMap());
                oldDocuments.add(oldDocument);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        batch.commit().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                System.out.println("Data updated to new user");
                for (DocumentReference document : oldDocuments) {
                    document.delete().addOnSuccessListener(unused ->
                            System.out.println("Old ReviewRelation Data deleted:" + document.getPath()));
                }
            } else {
                System.out.println("Data updated to new user :: FAILED");
            }
        });
    }

    /**
     * Root of almost every path in this class: user_contribution/food.
     */
    private static DocumentReference foodContributionDocument(FirebaseFirestore firestore) {
        return firestore.collection("user_contribution").document("food");
    }

    /**
     * Writes each review to the new collection as "recipe_<id>" with toEntityReviewMap, replacing
     * existing documents, and commits. On success it deletes the old documents and, for reviews,
     * moves the user_list entries. It then calls onComplete without waiting for those follow-ups.
     * The callback must be non-null.
     */
    private static void moveReviews(ArrayList<ReviewDetails> reviews, FirebaseFirestore firestore,
            CollectionReference newCollection, CollectionReference oldCollection, String oldUserId, String newUserId,
            boolean isReview, CompletionCallback callback) {
        ArrayList<DocumentReference> oldDocuments = new ArrayList<>();
        WriteBatch batch = firestore.batch();
        for (ReviewDetails review : reviews) {
            String documentId = "recipe_" + review.getEntityId();
            Map<String, Object> data = review.toEntityReviewMap();
            batch.set(newCollection.document(documentId), data);
            oldDocuments.add(oldCollection.document(documentId));
        }
        batch.commit().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                System.out.println("Data updated to new user");
                for (DocumentReference document : oldDocuments) {
                    document.delete().addOnSuccessListener(unused -> {});
                }
                if (isReview) {
                    migrateUserListEntries(oldUserId, newUserId, reviews);
                }
                callback.onComplete();
            } else {
                System.out.println("Data updated to new user :: FAILED");
                callback.onError(task.getException());
            }
        });
    }
}
