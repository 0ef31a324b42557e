/*
 * Runs a cross-app list sync in the background at most once a week. enqueueSync stores the
 * caller's callback, app name and context in static fields, and the queued work starts an
 * AsyncTask that reads those fields. If the last check is recent or there is no network, the
 * callback's onReset is called. Otherwise the cross-app list from the recipe DAO is passed to
 * CloudSync.syncCrossApps along with a preferences editor and the callback.
 */
package cc.seltavik.com.chefchili.services;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.callback.LifecycleCallback;
import cc.seltavik.com.chefchili.dto.AppListItem;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.CloudSync;

import java.util.List;

public class SyncCrossAppFirebaseService extends JobIntentService {
    /**
     * These fields are static so the AsyncTask can read the values that enqueueSync set.
     */
    private static LifecycleCallback callback;
    private static String sourceName;
    private static Context appContext;

    /**
     * The static fields are set before enqueueing; a second call before the work runs overwrites
     * the callback and name used by the first.
     */
    public static void enqueueSync(Context context, Intent intent, String appName, LifecycleCallback callback) {
        SyncCrossAppFirebaseService.callback = callback;
        SyncCrossAppFirebaseService.sourceName = appName;
        appContext = context;
        enqueueWork(context, SyncCrossAppFirebaseService.class, 10088, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // onHandleWork returns as soon as the task is handed to the thread pool, so the sync
        // itself runs on a pool thread rather than on the service's worker thread.
        new FetchCrossAppTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class FetchCrossAppTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... unused) {
            try {
                // -1 is the default when no check time is stored, and it always falls through to
                // the sync. Otherwise a check at time T is skipped until T + 604800000 ms, which
                // is 7 × 24 × 3600 × 1000.
                long lastCheckTime = GlobalApplication.getPrefs(appContext).getLong("sp_cross_app_last_check_time",-1);
                // Checked at most once a week
                if(lastCheckTime != -1 && System.currentTimeMillis() < lastCheckTime + 604800000L) {
                    if(callback != null) {
                        callback.onReset();
                    }
                } else {
                    if(AppUtils.isNetworkAvailable(appContext)) {
                        List<AppListItem> appListItemList = GlobalApplication.getRecipeDao().getCrossAppList();
                        // The callback is passed on to CloudSync, so on this path its methods are
                        // called there rather than here.
                        CloudSync.syncCrossApps(979, sourceName, appListItemList, GlobalApplication.getPrefs(appContext).edit(),callback);
                    } else {
                        if(callback != null) {
                            callback.onReset();
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
    }
}
