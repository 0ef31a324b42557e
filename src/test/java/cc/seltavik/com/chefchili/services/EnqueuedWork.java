package cc.seltavik.com.chefchili.services;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The system's JobScheduler keeps the work a JobIntentService is enqueued with and hands its
 * Intent to onHandleWork; Robolectric's scheduler drops it, so this one keeps it for the test to
 * deliver.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class EnqueuedWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    /**
     * Static, so it outlives a test; reset() empties it. Intents sit in enqueue order.
     */
    public static final List<Intent> INTENTS = new ArrayList<>();

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem work) {
        // Kept before delegating, so the shadow still records the pending job as usual.
        INTENTS.add(work.getIntent());
        return super.enqueue(job, work);
    }

    /**
     * Forgets the work of earlier tests, and the schedulers JobIntentService keeps from them
     * (created under other tests' shadows), so this test's enqueues are kept here.
     */
    public static void reset() {
        INTENTS.clear();
        try {
            // JobIntentService caches one enqueuer per component, holding the scheduler of the
            // test that made it; a stale one would never call this shadow.
            Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
            enqueuers.setAccessible(true);
            ((Map<?, ?>) enqueuers.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A renamed field fails here, rather than leaving old enqueuers in place.
            throw new AssertionError(e);
        }
    }

    /** The Intent of the last work enqueued for the service, removed from the queue. */
    public static Intent take(Class<?> service) {
        // Searched from the end, so the latest work wins and older work for the service stays
        // queued.
        for (int i = INTENTS.size() - 1; i >= 0; i--) {
            if (service.getName().equals(INTENTS.get(i).getComponent().getClassName())) {
                return INTENTS.remove(i);
            }
        }
        // Null when nothing was enqueued for that service.
        return null;
    }

    /** Hands the service's last enqueued work to its onHandleWork, as the system does. */
    public static void run(Class<? extends JobIntentService> service) {
        Intent work = take(service);
        try {
            // getDeclaredMethod only finds the method if the service class itself declares it.
            Method onHandleWork = service.getDeclaredMethod("onHandleWork", Intent.class);
            onHandleWork.setAccessible(true);
            // A new service instance each call; work is null when nothing was queued.
            onHandleWork.invoke(Robolectric.buildService(service).create().get(), work);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
