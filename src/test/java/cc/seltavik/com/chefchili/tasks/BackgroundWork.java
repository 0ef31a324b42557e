package cc.seltavik.com.chefchili.tasks;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.util.Map;

/**
 * Test support: a test's background work (AsyncTasks, the Room and WorkManager executors, the
 * app's own threads) ends before the next test starts, as each start of the app on a device is a
 * new process. Surefire registers it as a JUnit listener.
 */
public class BackgroundWork extends RunListener {

    /**
     * Class-name prefixes. A thread with any frame from one of these counts as busy.
     * android.database. covers SQLite work below Room.
     */
    private static final String[] WORK = {"cc.seltavik.", "android.database.", "androidx.room.", "androidx.work."};

    @Override
    public void testFinished(Description description) throws InterruptedException {
        // Waits at most 1000 × 20 ms = 20 s. After that the next test starts anyway.
        for (int i = 0; i < 1000 && busy(); i++) {
            Thread.sleep(20);
        }
    }

    /** Whether a thread other than this one is running the app's or its databases' code. */
    public static boolean busy() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            // Skips the listener's own thread: its stack holds BackgroundWork, whose class starts
            // with "cc.seltavik.", so it would always count as busy.
            if (thread.getKey() == Thread.currentThread()) continue;
            for (StackTraceElement frame : thread.getValue()) {
                for (String work : WORK) {
                    if (frame.getClassName().startsWith(work)) return true;
                }
            }
        }
        return false;
    }
}
