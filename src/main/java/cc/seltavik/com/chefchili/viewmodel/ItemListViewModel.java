/*
 * Loads home categories from DatabaseManager on the AsyncTask thread pool and publishes them
 * through one LiveData that every loadItems call returns.
 */
package cc.seltavik.com.chefchili.viewmodel;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;

import cc.seltavik.com.chefchili.database.DatabaseManager;
import cc.seltavik.com.chefchili.dto.HomeCategory;

import java.util.ArrayList;

public class ItemListViewModel extends BaseViewModel {
    private final Application application;
    private final MutableLiveData<ArrayList<HomeCategory>> items = new MutableLiveData<>();

    public ItemListViewModel(Application application) {
        super(application);
        this.application = application;
    }

    public MutableLiveData<ArrayList<HomeCategory>> loadItems() {

        // Each call starts a fresh task, because an AsyncTask instance can run only once.
        new ItemLoadTask(application).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return items;
    }

    public class ItemLoadTask extends AsyncTask<Void, Void, Void> {

        /**
         * Stays null if the query throws, and is posted even in that case.
         */
        private ArrayList<HomeCategory> catalog = null;
        private final Application app;

        public ItemLoadTask(Application application) {
            this.app = application;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                DatabaseManager databaseManager = DatabaseManager.getInstance(app.getApplicationContext());
                catalog = databaseManager.getHomeCategories();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Posting happens after the catch, so a failed load sends null to observers instead of
            // leaving the previous list; observers need to handle null.
            items.postValue(catalog);
            return null;
        }
    }


}
