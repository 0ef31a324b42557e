/*
 * Runs course and ingredient recipe searches through DatabaseManager on the AsyncTask thread pool
 * and publishes each kind to its own LiveData. Each kind keeps one current task. A new request
 * cancels the task still held and starts a fresh instance, because an AsyncTask can be executed
 * only once. A task checks for cancellation only after its query returns, and a task cancelled by
 * then does not post its list.
 */
package cc.seltavik.com.chefchili.viewmodel;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;

import cc.seltavik.com.chefchili.database.DatabaseManager;
import cc.seltavik.com.chefchili.dto.CountResult;
import cc.seltavik.com.chefchili.dto.HeadingPair;

import com.seltavik.cc.street_food.R;

import java.util.ArrayList;

public class RecipeSearchViewModel extends BaseViewModel {
    private final Application application;
    private final MutableLiveData<ArrayList<HeadingPair>> courseResults = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<HeadingPair>> ingredientResults = new MutableLiveData<>();
    /**
     * Held so that a later course request, and onCleared, can cancel it.
     */
    private CourseSearchTask courseSearchTask;
    private IngredientSearchTask ingredientSearchTask;

    public RecipeSearchViewModel(final Application application) {
        super(application);
        this.application = application;
    }

    // Called when the view model is cleared: stops a running course search
    @Override
    protected void onCleared() {
        super.onCleared();
        if (courseSearchTask!= null && !courseSearchTask.isCancelled()) {
            courseSearchTask.cancel(true);
        }
    }

    public MutableLiveData<ArrayList<HeadingPair>> searchByIngredients(String requestId, ArrayList<CountResult> itemIds, ArrayList<String> itemNames) {
        // A task that finished normally is not cancelled, so it also takes the else branch, where
        // cancelling changes nothing it has already posted.
        if (ingredientSearchTask == null || ingredientSearchTask.isCancelled()) {
            ingredientSearchTask = new IngredientSearchTask(requestId, itemIds, itemNames);
        } else {
            // cancel(true) interrupts the worker, and a cancelled task skips posting its list.
            ingredientSearchTask.cancel(true);
            ingredientSearchTask = new IngredientSearchTask(requestId, itemIds, itemNames);
        }
        ingredientSearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return ingredientResults;
    }

    public MutableLiveData<ArrayList<HeadingPair>> searchByCourse(String requestId) {
        if (courseSearchTask == null || courseSearchTask.isCancelled()) {
            courseSearchTask = new CourseSearchTask(requestId);
        } else {
            courseSearchTask.cancel(true);
            courseSearchTask = new CourseSearchTask(requestId);
        }
        courseSearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return courseResults;
    }

    /**
     * Raw AsyncTask type: doInBackground takes and returns Object, and executeOnExecutor is called
     * with no parameters.
     */
    public class IngredientSearchTask extends AsyncTask {
        private final String query;
        private final ArrayList<CountResult> counts;
        private final ArrayList<String> names;


        public IngredientSearchTask(String query, ArrayList<CountResult> counts, ArrayList<String> names) {
            this.query = query;
            this.counts = counts;
            this.names = names;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // A null query returns without posting, so observers keep the previous list.
            if (query == null || ingredientResults == null) return null;
            Context context = application.getApplicationContext();
            // Both searches read this same integer resource as the minimum count they pass to the
            // database query.
            int minCount = context.getResources().getInteger(R.integer.recipe_list_min_count_for_course);
            ArrayList<HeadingPair> items = DatabaseManager.getInstance(context).getTopItems(query, counts, names, minCount);

            // Checked after the query returns, so a task cancelled before this point does not post
            // its list.
            if (!isCancelled()) ingredientResults.postValue(items);
            return null;
        }
    }

    public class CourseSearchTask extends AsyncTask {
        private final String query;

        public CourseSearchTask(String query) {
            this.query = query;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            if (query == null || courseResults == null) return null;
            Context context = application.getApplicationContext();
            int minCount = context.getResources().getInteger(R.integer.recipe_list_min_count_for_course);
            // The course search passes only the query and the minimum count.
            ArrayList<HeadingPair> items = DatabaseManager.getInstance(context).getPopularItems(query, minCount);
            if (!isCancelled()) courseResults.postValue(items);
            return null;
        }
    }

}
