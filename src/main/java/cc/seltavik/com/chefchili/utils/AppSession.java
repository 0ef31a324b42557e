package cc.seltavik.com.chefchili.utils;

import android.app.Activity;
import android.content.Intent;

import cc.seltavik.com.chefchili.activity.SplashActivity;

public class AppSession {
    public static int launchGuard;
    public static void installCrashHandler() {
        // Replaces the default handler and does not chain to the previous one. Uncaught exceptions
        // are only printed.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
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
