/*
 * Background step of deleting the user's review: it removes the local record for the review's
 * entity, then, after a short pause, calls the review screen's onBackPressed, which reports the
 * delete to that screen's caller.
 */
package cc.seltavik.com.chefchili.activity;

import android.os.AsyncTask;
import android.os.Handler;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.dao.RecipeDatabase;
import cc.seltavik.com.chefchili.dto.ReviewDetails;

class ReviewDeleteTask extends AsyncTask<Void, Void, Void> {
    final ReviewDetails review;
    final RecipeReviewsActivity activity;

    ReviewDeleteTask(RecipeReviewsActivity activity, ReviewDetails review) {
        this.activity = activity;
        this.review = review;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            RecipeDatabase recipeDao = GlobalApplication.getRecipeDao();
            // Any failure in these database calls is logged and does not stop the back navigation.
            recipeDao.deleteMeal(review.getEntityId());
            recipeDao.countItems(review.getUserId(), review.getEntityId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The screen is left 300 ms after the background work ends, whether it succeeded or not.
        new Handler().postDelayed(this::finishAfterDelete, 300);
    }

    private void finishAfterDelete() {
        activity.onBackPressed();
    }
}
