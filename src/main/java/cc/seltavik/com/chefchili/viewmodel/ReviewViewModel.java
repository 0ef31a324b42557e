/*
 * Loads recipe reviews from the local recipe DAO and from Firestore and exposes them through four
 * LiveData holders that the public calls return immediately. getRecipeReviews calls the DAO's
 * setRecipeName, reads the recipe's user_list collection, then hands the snapshot to a second
 * task. That task keeps entries whose ids resolve to a blank name and that carry a rating or text,
 * rewrites bad vote counts in Firestore and posts the list. getTopReview walks the same collection
 * in pages of 3, 15 and 40 until it finds one review to show or runs out of pages. getUserReview
 * and getUserReviews read only the local DAO.
 */
package cc.seltavik.com.chefchili.viewmodel;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.dao.RecipeDatabase;
import cc.seltavik.com.chefchili.dto.ReviewDetails;
import cc.seltavik.com.chefchili.utils.CloudSync;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReviewViewModel extends BaseViewModel {

    /**
     * myReview is fed by getUserReview, recipeReviews by getRecipeReviews, topReview by
     * getTopReview (null when nothing qualifies or the query fails), and userReviews by
     * getUserReviews.
     */
    private MutableLiveData<ReviewDetails> myReview = null;
    private MutableLiveData<ArrayList<ReviewDetails>> recipeReviews = null;
    private MutableLiveData<ReviewDetails> topReview = null;
    private MutableLiveData<ArrayList<ReviewDetails>> userReviews = null;

    /**
     * Local DAO used for the name checks in FirestoreReviewTask, the single local review lookup
     * and the per-user review list.
     */
    private RecipeDatabase database = null;

    public ReviewViewModel(Application application) {
        super(application);
        if (myReview == null)
            myReview = new MutableLiveData<>();
        if (recipeReviews == null)
            recipeReviews = new MutableLiveData<>();
        if (topReview == null)
            topReview = new MutableLiveData<>();
        if (userReviews == null)
            userReviews = new MutableLiveData<>();
        if (database == null)
            database = GlobalApplication.getRecipeDao();
    }

    // -- Tasks -- //

    private class LocalReviewTask extends AsyncTask {

        int recipeId;
        String recipeKey;

        ReviewDetails review;

        public LocalReviewTask(int id, String key) {
            recipeId = id;
            recipeKey = key;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The DAO result for this id and key is posted directly, with no cancellation check.
            review = database.getItem(recipeId, recipeKey);
            myReview.postValue(review);
            return null;
        }
    }

    private class ReviewUserListTask extends AsyncTask {

        /**
         * First step of getRecipeReviews; the Firestore read it starts finishes after
         * doInBackground has returned.
         */
        int recipeId;
        String recipeKey;

        public ReviewUserListTask(int id, String key) {
            recipeId = id;
            recipeKey = key;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            RecipeDatabase recipeDatabase = GlobalApplication.getRecipeDao();
            recipeDatabase.setRecipeName(recipeId, recipeKey);

            // The recipe's Firestore document is named from its id, e.g. recipe_42 for id 42, and
            // its reviews sit in the user_list subcollection.
            String entityName = "recipe_" + recipeId;
            com.google.firebase.firestore.Query ref = CloudSync.entityCollection(GlobalApplication.getDefaultFirestore())
                    .document(entityName).collection("user_list");

            // get() is asynchronous, so this returns at once and the listener runs later, on the
            // main thread by default.
            ref.get().addOnCompleteListener(task -> onUserListLoaded(task));
            return null;
        }

        private void onUserListLoaded(Task task) {

            // Parsing and per-document DAO calls move to ReviewMergeTask off the listener thread;
            // on failure the error is printed and recipeReviews gets no new value.
            if (task.isSuccessful()) {
                new ReviewMergeTask(recipeId, recipeKey, task).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                System.out.println("Error getting documents: " + task.getException());
            }
        }
    }

    private class ReviewMergeTask extends AsyncTask {

        private int recipeId;
        private String recipeKey;
        /**
         * A completed, successful query; its result is read in doInBackground.
         */
        private Task<com.google.firebase.firestore.QuerySnapshot> task;

        public ReviewMergeTask(int id, String key, Task<com.google.firebase.firestore.QuerySnapshot> task) {
            recipeId = id;
            this.task = task;
            recipeKey = key;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            RecipeDatabase recipeDatabase = GlobalApplication.getRecipeDao();
            ArrayList<ReviewDetails> reviews = new ArrayList<>();
            for (com.google.firebase.firestore.QueryDocumentSnapshot document : task.getResult()) {
                // user_id must be present, since toString on a missing value throws a
                // NullPointerException.
                String userId = document.getData().get("user_id").toString();
                String baseUserId = userId;
                if (document.getData().get("base_user_id") != null)
                    baseUserId = document.getData().get("base_user_id").toString();

                // base_user_id is checked first and user_id second; the document is kept only if
                // both give a null or blank name.
                String user = recipeDatabase.normalizeName(baseUserId);
                boolean hasUser = false;
                if (!(user == null || user.trim().equalsIgnoreCase("")))
                    hasUser = true;
                else {
                    user = recipeDatabase.normalizeName(userId);
                    if (!(user == null || user.trim().equalsIgnoreCase("")))
                        hasUser = true;
                }
                if (!hasUser) {
                    // The document whose id equals recipeKey is left out of the list.
                    if (!document.getId().equalsIgnoreCase(recipeKey)) {
                        boolean hasRating = false;
                        // A review counts if its rating parses above 0 or its text is non-blank;
                        // for example rate 0 with text "  " is dropped, while rate 0 with "Great"
                        // is kept.
                        if ((document.getData().get("user_rate") != null && (Float.parseFloat(document.getData().get("user_rate").toString()) > 0)))
                            hasRating = true;
                        if (document.getData().get("user_review") != null && document.getData().get("user_review").toString().trim().length() > 0)
                            hasRating = true;

                        if (hasRating) {
                            ReviewDetails review = toReview(document, recipeId);
                            // vote counts that are missing, negative or not stored as numbers are written back
                            if (document.getData().get("user_review_vote_up") != null) {
                                try {
                                    boolean hasInvalidValue = false;
                                    int voteUp = 0;
                                    try {
                                        // getLong fails when the field is stored as something
                                        // other than a number, such as a string, so the value is
                                        // re-parsed from text and flagged for a rewrite; a stored
                                        // -3 is clamped to 0 and written back.
                                        voteUp = document.getLong("user_review_vote_up").intValue();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        voteUp = Integer.parseInt(document.getData().get("user_review_vote_up").toString());
                                        hasInvalidValue = true;
                                    }
                                    if (hasInvalidValue || voteUp < 0) {
                                        String sourceUserId = review.getUserId();
                                        if (voteUp < 0)
                                            voteUp = 0;
                                        updateReviewVote("user_review_vote_up", sourceUserId, recipeId, voteUp);
                                    }
                                    review.setUserReviewVoteUp(voteUp);
                                } catch (NumberFormatException nfe) {
                                    nfe.printStackTrace();
                                    String sourceUserId = review.getUserId();
                                    updateReviewVote("user_review_vote_up", sourceUserId, recipeId, 0);
                                    review.setUserReviewVoteUp(0);
                                }
                            } else {
                                // A missing field is created in Firestore as 0, while this
                                // review's up-vote count is left unset.
                                String sourceUserId = review.getUserId();
                                updateReviewVote("user_review_vote_up", sourceUserId, recipeId, 0);
                            }
                            // Down votes follow the same parse, clamp and write-back rules as up
                            // votes.
                            if (document.getData().get("user_review_vote_down") != null) {
                                try {
                                    boolean hasInvalidValue = false;
                                    int voteDown = 0;
                                    try {
                                        voteDown = document.getLong("user_review_vote_down").intValue();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        voteDown = Integer.parseInt(document.getData().get("user_review_vote_down").toString());
                                        hasInvalidValue = true;
                                    }
                                    if (hasInvalidValue || voteDown < 0) {
                                        String sourceUserId = review.getUserId();
                                        if (voteDown < 0)
                                            voteDown = 0;
                                        updateReviewVote("user_review_vote_down", sourceUserId, recipeId, voteDown);
                                    }
                                    review.setUserReviewVoteDown(voteDown);
                                } catch (NumberFormatException nfe) {
                                    nfe.printStackTrace();
                                    String sourceUserId = review.getUserId();
                                    updateReviewVote("user_review_vote_down", sourceUserId, recipeId, 0);
                                    review.setUserReviewVoteDown(0);
                                }
                            } else {
                                String sourceUserId = review.getUserId();
                                updateReviewVote("user_review_vote_down", sourceUserId, recipeId, 0);
                            }
                            try {
                                // Status comes from countSince on the base user, recipe and base
                                // timestamp; a failure leaves it unset and the review is still
                                // added.
                                review.setReviewStatus(recipeDatabase.countSince(review.getBaseUserId(), review.getEntityId(), review.getBaseTimeStamp()));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            reviews.add(review);
                        }
                    }
                }
            }
            // Posted once after all documents, even if the list ends up empty.
            recipeReviews.postValue(reviews);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {

        }
    }

    /**
     * Finds one review to feature by reading a page, keeping the first qualifying document, and
     * starting a new task for the next, larger page when only blank reviews were seen.
     */
    private class FirestoreReviewTask extends AsyncTask {

        private int recipeId;
        private String recipeKey;
        private int page;
        /**
         * Read when the task is constructed, so each page task captures the user id that is
         * current at that moment.
         */
        private String currentUserId = CloudSync.currentUserId();
        private com.google.firebase.firestore.DocumentSnapshot lastDocument;

        public FirestoreReviewTask(int id, String key, int page, com.google.firebase.firestore.DocumentSnapshot document) {
            recipeId = id;
            recipeKey = key;
            this.page = page;
            lastDocument = document;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            String entityName = "recipe_" + recipeId;
            com.google.firebase.firestore.Query ref = CloudSync.entityCollection(GlobalApplication.getDefaultFirestore())
                    .document(entityName).collection("user_list");

            // Sorts by is_anonymous ascending, then newest first, and the same order holds across
            // pages so startAfter continues correctly.
            ref = ref.orderBy("is_anonymous");
            ref = ref.orderBy("time_stamp", com.google.firebase.firestore.Query.Direction.DESCENDING);

            // later pages continue after the last document of the previous page
            switch (page) {
                case 0:
                    // Page 0 takes 3 documents, page 1 the next 15 and page 2 the next 40; any
                    // other page number gets no limit and no cursor.
                    ref = ref.limit(3);
                    break;
                case 1:
                    if (lastDocument != null)
                        ref = ref.startAfter(lastDocument);
                    ref = ref.limit(15);
                    break;
                case 2:
                    if (lastDocument != null)
                        ref = ref.startAfter(lastDocument);
                    ref = ref.limit(40);
                    break;
            }
            // Success passes the snapshot to a new single-thread executor; failure posts null as
            // the top review.
            ref.get().addOnSuccessListener(queryDocumentSnapshots -> postReviews(queryDocumentSnapshots))
                    .addOnFailureListener(e -> onReviewsFailed(e));
            return null;
        }

        private void onReviewsFailed(Exception e) {
            e.printStackTrace();
            ReviewDetails review = null;
            topReview.postValue(review);
        }

        private void postReviews(com.google.firebase.firestore.QuerySnapshot queryDocumentSnapshots) {
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.execute(() -> onReviewsLoaded(queryDocumentSnapshots));
        }

        private void onReviewsLoaded(com.google.firebase.firestore.QuerySnapshot queryDocumentSnapshots) {
            boolean foundOneIgnored = false;
            ReviewDetails review = null;
            // Takes the first document that passes the same name checks as ReviewMergeTask, is not
            // the current user's own id, and has a rating or text. foundOneIgnored records that an
            // eligible but blank review was passed over.
            for (com.google.firebase.firestore.QueryDocumentSnapshot document : queryDocumentSnapshots) {
                String baseUserId = document.getData().get("user_id").toString();
                if (document.getData().get("base_user_id") != null)
                    baseUserId = document.getData().get("base_user_id").toString();
                String user = database.normalizeName(baseUserId);
                boolean hasUser = false;
                if (!(user == null || user.trim().equalsIgnoreCase("")))
                    hasUser = true;
                else {
                    user = database.normalizeName(document.getData().get("user_id").toString());
                    if (!(user == null || user.trim().equalsIgnoreCase("")))
                        hasUser = true;
                }
                if (!hasUser) {
                    if (!document.getId().equalsIgnoreCase(currentUserId)) {
                        boolean hasActualReview = false;
                        // ignore blank reviews
                        if ((document.getData().get("user_rate") != null && (Float.parseFloat(document.getData().get("user_rate").toString()) > 0)))
                            hasActualReview = true;
                        if (document.getData().get("user_review") != null && document.getData().get("user_review").toString().trim().length() > 0)
                            hasActualReview = true;
                        if (hasActualReview) {
                            review = toReview(document, recipeId);
                            // Vote counts here are parsed from text and clamped at 0 only on the
                            // review object; nothing is written back to Firestore.
                            if (document.getData().get("user_review_vote_up") != null) {
                                try {
                                    int voteUp = Integer.parseInt(document.getData().get("user_review_vote_up").toString());
                                    if (voteUp < 0)
                                        voteUp = 0;
                                    review.setUserReviewVoteUp(voteUp);
                                } catch (NumberFormatException nfe) {
                                    nfe.printStackTrace();
                                    review.setUserReviewVoteUp(0);
                                }
                            }
                            if (document.getData().get("user_review_vote_down") != null) {
                                try {
                                    int voteDown = Integer.parseInt(document.getData().get("user_review_vote_down").toString());
                                    if (voteDown < 0)
                                        voteDown = 0;
                                    review.setUserReviewVoteDown(voteDown);
                                } catch (NumberFormatException nfe) {
                                    nfe.printStackTrace();
                                    review.setUserReviewVoteDown(0);
                                }
                            }
                            break;
                        } else
                            foundOneIgnored = true;
                    }
                }
            }
            // Paging continues only if a blank review was seen, none was picked and the next page
            // is at most 2. For example, page 0 holding three blank reviews starts page 1 after
            // the third document, while a page with no eligible documents posts null.
            page++;
            if (foundOneIgnored && review == null && page <= 2) {
                com.google.firebase.firestore.DocumentSnapshot lastDoc = null;
                try {
                    // The last document of this page becomes the startAfter cursor for the next
                    // page.
                    lastDoc = queryDocumentSnapshots.getDocuments().get(queryDocumentSnapshots.size() - 1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                new ReviewViewModel.FirestoreReviewTask(recipeId, recipeKey, page, lastDoc).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else
                topReview.postValue(review);
        }
    }

    /**
     * user_id, time_stamp, app_id and app_name must be present; base_user_id and base_time_stamp
     * fall back to user_id and time_stamp when absent.
     */
    private ReviewDetails toReview(com.google.firebase.firestore.QueryDocumentSnapshot document, int recipeId) {
        ReviewDetails review = new ReviewDetails();
        review.setEntityId(recipeId);
        review.setUserId(document.getData().get("user_id").toString());
        if (document.getData().get("base_user_id") != null)
            review.setBaseUserId(document.getData().get("base_user_id").toString());
        else
            review.setBaseUserId(review.getUserId());

        if (document.getData().get("user_image_url") != null)
            review.setUserImageUrl(document.getData().get("user_image_url").toString());
        if (document.getData().get("user_name") != null)
            review.setUserName(document.getData().get("user_name").toString());
        review.setTimeStamp(Long.parseLong(document.getData().get("time_stamp").toString()));
        if (document.getData().get("base_time_stamp") != null)
            review.setBaseTimeStamp(Long.parseLong(document.getData().get("base_time_stamp").toString()));
        else
            review.setBaseTimeStamp(review.getTimeStamp());

        if (document.getData().get("user_rate") != null)
            review.setUserRate(Float.parseFloat(document.getData().get("user_rate").toString()));
        review.setAppId(document.getData().get("app_id").toString());
        review.setAppName(document.getData().get("app_name").toString());
        // is_anonymous is parsed from text as an int and defaults to 0 when absent.
        review.setAnonymous(document.getData().get("is_anonymous") == null ? 0 : Integer.parseInt(document.getData().get("is_anonymous").toString()));
        if (document.getData().get("user_review") != null)
            review.setUserReview(document.getData().get("user_review").toString());
        return review;
    }

    private void loadUserReviews(String userId) {
        // Runs on the executor started by getUserReviews and posts the DAO list for the given
        // user.
        ArrayList<ReviewDetails> reviews = (ArrayList<ReviewDetails>) database.getByName(userId);
        userReviews.postValue(reviews);
    }

    /**
     * Writes the same count to the review document and to the recipe's user_list entry in one
     * batch, so both change together or neither does; only success is logged.
     */
    private void updateReviewVote(String key, String userId, int recipeId, int count) {
        FirebaseFirestore db = GlobalApplication.getDefaultFirestore();
        com.google.firebase.firestore.WriteBatch batch = db.batch();
        com.google.firebase.firestore.DocumentReference reviewRef = CloudSync.reviewDocument(db, userId, recipeId);
        com.google.firebase.firestore.DocumentReference listRef = CloudSync.recipeUserListDocument(db, userId, recipeId);

        batch.update(reviewRef, key, count);
        batch.update(listRef, key, count);

        batch.commit().addOnSuccessListener(aVoid -> System.out.println("Review Vote update success for invalid count of recipe:" + recipeId + " user:" + userId + " key:" + key + " value:" + count));
    }

    // -- Public Calls -- //

    public MutableLiveData<ArrayList<ReviewDetails>> getUserReviews(String user) {
        // Each call starts a new single-thread executor for its one DAO read.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> loadUserReviews(user));
        return userReviews;
    }

    public MutableLiveData<ReviewDetails> getUserReview(int recipeId, String recipeKey) {
        new LocalReviewTask(recipeId, recipeKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return myReview;
    }

    public MutableLiveData<ArrayList<ReviewDetails>> getRecipeReviews(int recipeId, String recipeKey) {
        // recipeReviews updates only after the Firestore read and the merge task both complete.
        new ReviewUserListTask(recipeId, recipeKey)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return recipeReviews;
    }

    public MutableLiveData<ReviewDetails> getTopReview(int recipeID, String recipeKey) {
        // Starts at page 0 with no cursor; later pages are chained by FirestoreReviewTask itself.
        new FirestoreReviewTask(recipeID, recipeKey, 0, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return topReview;
    }
}
