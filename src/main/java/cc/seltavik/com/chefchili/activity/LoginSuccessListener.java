/*
 * Resumes a contribution once the login dialog hides. If the contribute screen is still alive, it
 * logs an analytics event and shows a loading dialog for five seconds. It then runs the
 * ingredients-in-steps check that leads to submission, unless AppUtils reports the user as
 * blocked.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.ProgressDialog;
import android.os.Handler;

import cc.seltavik.com.chefchili.callback.ShowHideCallback;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.street_food.R;

class LoginSuccessListener implements ShowHideCallback {
    final ContributeActivity activity;

    LoginSuccessListener(ContributeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        if (this.activity.hostActivity != null) {
            AnalyticsTracker.getInstance(this.activity.hostActivity).logEvent("Firebase login", "from contribute");
            ProgressDialog progressDialog = new ProgressDialog(this.activity.hostActivity);
            progressDialog.setMessage(this.activity.getString(R.string.loading_data));
            progressDialog.show();

            System.out.println("Contribute login success call");
            // The delay runs on a Handler bound to the calling thread's looper.
            new Handler().postDelayed(() -> finishLogin(progressDialog), 5000L);
        }
    }

    private void finishLogin(ProgressDialog progressDialog) {
        // The screen may have finished during the delay and nulled hostActivity, in which case the
        // loading dialog is left as is and nothing else runs.
        if (this.activity.hostActivity == null) {
            return;
        }
        progressDialog.dismiss();
        System.out.println("Contribute login success call delay");
        // A blocked user gets a choice handled by LoginBlockedListener instead of proceeding to
        // submission.
        if (AppUtils.checkUserNotBlocked(this.activity.hostActivity, new LoginBlockedListener(this))) {
            System.out.println("Contribute login: user not blocked");
            this.activity.checkIngredientsInSteps();
        } else {
            System.out.println("Contribute login user blocked");
        }
    }
}
