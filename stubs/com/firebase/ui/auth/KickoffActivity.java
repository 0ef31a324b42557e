// Stand-in for com.firebase.ui.auth.KickoffActivity (FirebaseUI Auth's sign-in screen, over a
// service not reachable here): a plain email + password form that signs in through FirebaseAuth.
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;

/**
 * Signs in with the email and password typed; an unknown email gets a new account, as the
 * FirebaseUI email flow offers. Finishes with RESULT_OK once signed in; back gives
 * RESULT_CANCELED. The fields are android.R.id.text1 (email) and text2 (password), the button
 * android.R.id.button1.
 */
public class KickoffActivity extends Activity {

    static final String EXTRA_LOGO = "extra_logo";
    static final String EXTRA_THEME = "extra_theme";

    private EditText email;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int logo = getIntent().getIntExtra(EXTRA_LOGO, 0);
        if (logo != 0) {
            ImageView logoView = new ImageView(this);
            logoView.setImageResource(logo);
            layout.addView(logoView);
        }
        email = new EditText(this);
        email.setId(android.R.id.text1);
        email.setHint("Email");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        layout.addView(email);
        password = new EditText(this);
        password.setId(android.R.id.text2);
        password.setHint("Password");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(password);
        Button signIn = new Button(this);
        signIn.setId(android.R.id.button1);
        signIn.setText("Sign in");
        signIn.setOnClickListener(view -> signIn());
        layout.addView(signIn);
        setContentView(layout);
    }

    private void signIn() {
        String emailText = email.getText().toString().trim();
        String passwordText = password.getText().toString();
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // An unknown email gets an account at once, without the library's separate sign-up screen.
        auth.signInWithEmailAndPassword(emailText, passwordText).continueWithTask(task ->
                task.getException() instanceof FirebaseAuthInvalidUserException
                        ? auth.createUserWithEmailAndPassword(emailText, passwordText) : task)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        password.setError(task.getException().getMessage());
                    }
                });
    }
}
