/*
 * A WorkManager worker that publishes progress on a fixed timetable without touching any file.
 * After 10 s it sets compress_progress to 100, after 2 more seconds upload_progress to 0, and
 * after 12 more seconds upload_progress to 100, then reports success. Each update is a new Data
 * object, so it replaces the previous keys rather than adding to them.
 */
package cc.seltavik.com.chefchili.services;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class CompressVideoManager extends Worker {

    public CompressVideoManager(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        Data.Builder builder = new Data.Builder();
        builder.putInt("compress_progress", 0);
        // Published from the constructor, so observers see compress_progress 0 before doWork
        // starts.
        setProgressAsync(builder.build());
    }

    @androidx.annotation.NonNull
    @Override
    public ListenableWorker.Result doWork() {
        try {
            // An interruption only cuts a wait short. The sequence continues and still ends in
            // success.
            Thread.sleep(10000);
        } catch (InterruptedException e) {
            // Do nothing
        }
        Data.Builder builder = new Data.Builder();
        builder.putInt("compress_progress", 100);
        setProgressAsync(builder.build());
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            // Do nothing
        }
        setProgressAsync(new Data.Builder().putInt("upload_progress", 0).build());
        try {
            Thread.sleep(12000);
        } catch (InterruptedException e) {
            // Do nothing
        }
        setProgressAsync(new Data.Builder().putInt("upload_progress", 100).build());
        return ListenableWorker.Result.success();
    }
}
