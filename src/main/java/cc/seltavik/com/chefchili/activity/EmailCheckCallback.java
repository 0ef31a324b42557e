/*
 * Receives the result of the email lookup in the link-account dialog and moves that dialog to its
 * second step. It holds the dialog's views and the activity. It sets the activity's emailChecked
 * and isExistingAccount fields, which handleLoginSubmit then reads to choose between sign-in and
 * linking.
 */
package cc.seltavik.com.chefchili.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import cc.seltavik.com.chefchili.callback.ChangeCallback;

import com.seltavik.cc.street_food.R;
import com.google.android.material.textfield.TextInputLayout;

class EmailCheckCallback implements ChangeCallback {
    final CentralizedActivity activity;
    final EditText name;
    final TextInputLayout nameLayout;
    final ProgressBar progressBar;
    final Button ok;
    final Button later;
    final EditText password;
    final TextInputLayout passwordLayout;

    EmailCheckCallback(CentralizedActivity activity, EditText name, TextInputLayout nameLayout, ProgressBar progressBar, Button ok, Button later, EditText password, TextInputLayout passwordLayout) {
        this.activity = activity;
        this.name = name;
        this.nameLayout = nameLayout;
        this.progressBar = progressBar;
        this.ok = ok;
        this.later = later;
        this.password = password;
        this.passwordLayout = passwordLayout;
    }

    /**
     * After this, the next Ok press validates and submits instead of looking the email up again.
     * The name field appears only for an unregistered email. Password, Ok and later always appear,
     * and the button text changes from Next to Ok.
     */
    @Override
    public void onChanged(boolean emailExists) {
        activity.emailChecked = true;
        activity.isExistingAccount = emailExists;

        if (!emailExists) {
            name.setVisibility(View.VISIBLE);
            nameLayout.setVisibility(View.VISIBLE);
        }

        progressBar.setVisibility(View.GONE);
        ok.setVisibility(View.VISIBLE);

        later.setVisibility(View.VISIBLE);

        password.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.VISIBLE);

        ok.setText(activity.getString(R.string.ok_title_case));
    }
}
