/*
 * Loads category and menu lists from the RecipeDatabase on background threads and hands them to
 * the UI through LiveData. Each load method starts a new AsyncTask on the thread pool and returns
 * its LiveData at once. The list arrives later through postValue, so callers must observe the
 * LiveData rather than read its value straight away. Because the constructor creates every
 * LiveData, repeated load calls keep returning the same objects.
 */
package cc.seltavik.com.chefchili.viewmodel;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.dao.RecipeDatabase;
import cc.seltavik.com.chefchili.dto.AppListItem;
import cc.seltavik.com.chefchili.dto.MediaDetails;
import cc.seltavik.com.chefchili.dto.ReviewFields;

import java.util.ArrayList;

public class CategoryViewModel extends BaseViewModel {

    private MutableLiveData<ArrayList<MediaDetails>> categories;
    private MutableLiveData<ArrayList<ReviewFields>> menus;
    private MutableLiveData<ArrayList<MediaDetails>> dishes;
    private MutableLiveData<ArrayList<MediaDetails>> ingredients;
    private MutableLiveData<ArrayList<MediaDetails>> recipes;
    private MutableLiveData<ArrayList<AppListItem>> cuisines;
    /**
     * Repository that both load tasks use, taken from GlobalApplication.getRecipeDao() when the
     * view model is built.
     */
    private RecipeDatabase application;

    public CategoryViewModel(Application app) {
        super(app);

        if (application == null) {
            application = GlobalApplication.getRecipeDao();
        }

        if (categories == null) {
            categories = new MutableLiveData<>();
        }

        if (dishes == null) {
            dishes = new MutableLiveData<>();
        }

        if (ingredients == null) {
            ingredients = new MutableLiveData<>();
        }

        if (recipes == null) {
            recipes = new MutableLiveData<>();
        }

        if (cuisines == null) {
            cuisines = new MutableLiveData<>();
        }


        if (menus == null) {
            menus = new MutableLiveData<>();
        }
    }

    public MutableLiveData<ArrayList<MediaDetails>> loadCategories() {
        // Each call starts its own task, and on the thread pool these may run in parallel, so
        // observers end with whichever list is posted last.
        new CategoryViewModel.CategoryLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return categories;
    }

    public MutableLiveData<ArrayList<ReviewFields>> loadMenus() {
        new CategoryViewModel.MenuLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return menus;
    }


    private class CategoryLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // A failing query, or a result that is not an ArrayList, is caught below; nothing
                // is then posted and observers keep any earlier value.
                ArrayList<MediaDetails> catalog = (ArrayList<MediaDetails>) application.getZipSize();
                categories.postValue(catalog);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

    }

    private class MenuLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Unlike the category task, nothing is caught here, so a failure leaves doInBackground
            // with an exception and no list is posted.
            ArrayList<ReviewFields> catalog = (ArrayList<ReviewFields>) application.getAllNotes();
            menus.postValue(catalog);
            return null;
        }

    }

}
