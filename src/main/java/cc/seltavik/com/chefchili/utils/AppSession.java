package cc.seltavik.com.chefchili.utils;

import android.app.Activity;
import android.content.Intent;

import cc.seltavik.com.chefchili.activity.SplashActivity;

public class AppSession {
    public static int launchGuard;
    private static boolean crashHandlerInstalled;
    public static synchronized void installCrashHandler() {
        // Every screen calls this, but the handler is installed once, so the chain does not grow.
        // It replaces the default handler and chains to the previous one. Uncaught exceptions
        // are printed first.
        if (crashHandlerInstalled) {
            return;
        }
        crashHandlerInstalled = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            e.printStackTrace();
            if (previous != null) {
                previous.uncaughtException(t, e);
            }
        });
    }

    public static void restartToSplash(Activity activity){
        // A restart happens only while launchGuard is 0.
        if (launchGuard == 0) {
            System.out.println("Restart app to SplashActivity on checkOutOfMemoryRestartApp");
            Intent i = new Intent().setClass(activity, SplashActivity.class);
            // These flags start SplashActivity as a new task and clear activities above it.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
        }
    }
}
