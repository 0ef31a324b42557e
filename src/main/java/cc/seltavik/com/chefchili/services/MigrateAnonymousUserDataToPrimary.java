/*
 * Moves cloud data from an anonymous user id to a primary user id in the background.
 * startMigration enqueues the job and stores the ids, the mode flag, the callback and the device
 * display name in static fields, which onHandleWork reads through an AsyncTask on the thread pool.
 * A full migration runs three history and preference migrations, then two collection migrations,
 * and reports completion once both collection callbacks finish. Otherwise only the review info is
 * updated, with the callback handed straight through. onHandleWork returns as soon as the task
 * starts, so the job can end before the migration does.
 */
package cc.seltavik.com.chefchili.services;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.core.app.JobIntentService;

import cc.seltavik.com.chefchili.callback.CompletionCallback;
import cc.seltavik.com.chefchili.utils.CloudSync;

public class MigrateAnonymousUserDataToPrimary extends JobIntentService {

    /**
     * These statics are shared by every enqueued migration, so a later startMigration call
     * replaces the values for any migration that has not started yet.
     */
    private static CompletionCallback listener;
    private static String anonymousUserId;
    private static String primaryUserId;
    private static boolean fullMigration;
    private static String deviceId;
    /**
     * Count of collection migrations started and of those completed; onComplete fires when they
     * become equal.
     */
    private int pendingTaskCount;
    private int completedTaskCount;


    public static void startMigration(Context context,
                                      Intent intent,
                                      String anonymousUserId,
                                      String primaryUserId,
                                      boolean replaceData,
                                      CompletionCallback callback) {
        JobIntentService.enqueueWork(context, MigrateAnonymousUserDataToPrimary.class, 10089, intent);
        MigrateAnonymousUserDataToPrimary.listener = callback;
        MigrateAnonymousUserDataToPrimary.anonymousUserId = anonymousUserId;
        MigrateAnonymousUserDataToPrimary.primaryUserId = primaryUserId;
        MigrateAnonymousUserDataToPrimary.fullMigration = replaceData;
        // The current user's display name serves as the identifier passed to both migration paths.
        deviceId = CloudSync.currentUserDisplayName(context);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        new MigrationTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    private class MigrationTask extends AsyncTask<Void, Void, Void> {

        private void migrateData(String previousUserId, String newUserId,
                                 String userIdentifier, boolean replaceData) {
            // For example, two calls raise pending to 2. The first completion brings completed to
            // 1, which does not match, and the second brings it to 2, which fires onComplete.
            pendingTaskCount++;
            CloudSync.migrateUserCollection(previousUserId, newUserId,
                    userIdentifier, replaceData,
                    new CompletionCallback() {
                        @Override
                        public void onError(Exception e) {
                            System.out.println("Migration failed: " + e);
                            // A failed call reports its error and never advances the completed
                            // count, so onComplete is not fired after a failure.
                            listener.onError(e);
                        }

                        @Override
                        public void onComplete() {
                            completedTaskCount++;
                            if (completedTaskCount == pendingTaskCount) {
                                listener.onComplete();
                            }
                        }
                    });
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (fullMigration) {
                // Each step has its own try block, so an exception in one still lets the later
                // steps run.
                try {
                    CloudSync.migrateReviewRelationHistory(anonymousUserId, primaryUserId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    CloudSync.migrateMediaRelationHistory(anonymousUserId, primaryUserId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    CloudSync.migrateDietPreferences(anonymousUserId, primaryUserId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Runs the collection migration twice, first with replace set to true and then
                    // to false.
                    migrateData(anonymousUserId, primaryUserId, deviceId, true);
                    migrateData(anonymousUserId, primaryUserId, deviceId, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Without full migration, the same callback receives the result of the review-info
                // update directly.
                CloudSync.updateUserReviewInfo(deviceId, primaryUserId, listener);
            }
            return null;
        }
    }
}
