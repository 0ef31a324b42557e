/*
 * Sends the local recipe list to CloudSync.syncFavourites in the background. enqueueSync queues
 * the work and stores the callback, plus the app name from resources, in static fields. The work
 * reads the recipe list on a pool thread and then hands it to the main thread.
 */
package cc.seltavik.com.chefchili.services;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.callback.LifecycleCallback;
import cc.seltavik.com.chefchili.utils.CloudSync;

import com.seltavik.cc.street_food.R;

import java.util.ArrayList;

public class SyncEdubankWithFirebaseService extends JobIntentService {
    private static LifecycleCallback callback;
    private static String appName;

    public static void enqueueSync(Context context, Intent intent, LifecycleCallback callback) {
        enqueueWork(context, SyncEdubankWithFirebaseService.class, 1008, intent);
        SyncEdubankWithFirebaseService.callback = callback;
        appName = context.getResources().getString(R.string.app_name);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        new FetchEdubankTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class FetchEdubankTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... unused) {
            try {
                ArrayList recipes = (ArrayList) GlobalApplication.getRecipeDao().getRecipeList();
                final Handler handler = new Handler(Looper.getMainLooper());
                // The sync is posted to the main looper 300 ms later, so syncFavourites runs on
                // the main thread, not on this pool thread.
                handler.postDelayed(() -> CloudSync.syncFavourites(recipes,callback, appName), 300);
            } catch (Exception ex) {
                ex.printStackTrace();
                // A failure while reading the list is reported to the caller through onStop.
                callback.onStop();
            }
            return null;
        }
    }
}
