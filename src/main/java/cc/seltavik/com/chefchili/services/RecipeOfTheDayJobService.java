/*
 * Runs the daily job. It zeroes five per-day usage counters in shared preferences. When the
 * recipe-of-the-day preference is on (it defaults to true), it also posts the notification,
 * cancels the pending job with id 1006 and asks RecipeOfTheDayScheduler to queue a new one. All of
 * this happens synchronously inside onStartJob, and the job reports itself finished before
 * returning.
 */
package cc.seltavik.com.chefchili.services;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.tasks.RecipeOfTheDayNotifier;
import cc.seltavik.com.chefchili.utils.RecipeOfTheDayScheduler;

import java.util.List;

@androidx.annotation.RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class RecipeOfTheDayJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        System.out.println("Daily alarm JobService");

        SharedPreferences prefs = GlobalApplication.getPrefs(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();

        // The counters are reset before the preference check, so they clear on every run even when
        // the notification is turned off; apply writes to disk asynchronously, but the in-memory
        // values change at once.
        editor.putInt("nutrition_view_daily_value", 0).putInt("handsfree_daily_value", 0).
                putInt("menu_planner_daily_value",0).putInt("cook_with_daily_value",0).putInt("view_tips_daily_use_value",0).apply();

        boolean isNotificationEnabled = prefs.getBoolean("showRecipeOfTheDayNotification",true);
        if(isNotificationEnabled) {
            RecipeOfTheDayNotifier notifier = new RecipeOfTheDayNotifier(getApplicationContext());
            notifier.showNotification();
            System.out.println("Notification job scheduler in");
            JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);

            try {
                List<JobInfo> pendingJobs = jobScheduler.getAllPendingJobs();
                // The scheduler is restarted only when at least one job was pending; with an empty
                // pending list neither the cancel nor the restart happens.
                if (pendingJobs.size() > 0) {
                    for (JobInfo job : pendingJobs) {
                        int jobId = job.getId();
                        // Only the first job carrying this id is cancelled, and the loop stops
                        // there.
                        if (jobId == 1006) {
                            jobScheduler.cancel(jobId);
                            System.out.println("Notification jobId cancel" + "- " + jobId);
                            break;
                        }
                    }
                    new RecipeOfTheDayScheduler(getApplicationContext()).start();
                }
            } catch (Exception ex) {
                System.out.println("Notification jobId cancel" + " error- " + ex);
                ex.printStackTrace();
            }

        }
        try {
            // Calling jobFinished with false and then returning false tells JobScheduler the work
            // is complete and should not be retried.
            jobFinished(jobParameters, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false means an interrupted run is not rescheduled.
        return false;
    }
}
