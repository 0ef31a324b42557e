package cc.seltavik.com.chefchili.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import cc.seltavik.com.chefchili.utils.AppSession;

import com.firebase.ui.auth.KickoffActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.seltavik.cc.street_food.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sign-in through the screens' own code, against the in-process Firebase Auth and FirebaseUI
 * stand-ins. The host is the guest-link screen, a CentralizedActivity like every screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseSignInTest {

    private AnonymousLinkMigrateActivity screen;

    private static void runMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void openScreenAsGuest() {
        // a device has an ANDROID_ID (the app hashes it into its device id); Robolectric has none
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        AppSession.launchGuard = 1; // as SplashActivity leaves it
        FirebaseAuth.getInstance().signInAnonymously();
        screen = Robolectric.buildActivity(AnonymousLinkMigrateActivity.class).setup().get();
    }

    @Test
    public void emailSignInFromTheLoginDialogLogsTheUserIn() {
        FirebaseAuth.getInstance().signOut();
        screen.showLoginDialog(true, null, null, false, false, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.login_email_ll).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1007, signIn.requestCode);

        KickoffActivity signInScreen = Robolectric.buildActivity(KickoffActivity.class, signIn.intent).setup().get();
        ((EditText) signInScreen.findViewById(android.R.id.text1)).setText("cook@example.com");
        ((EditText) signInScreen.findViewById(android.R.id.text2)).setText("secret1");
        signInScreen.findViewById(android.R.id.button1).performClick();
        runMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(signInScreen).getResultCode());

        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_OK, shadowOf(signInScreen).getResultIntent());
        runMainLooper();
        assertTrue(screen.isFirebaseLogin());
        assertEquals("cook@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
    }

    @Test
    public void guestLinkedToANewEmailKeepsItsIdAndGetsTheName() {
        String guestId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        screen.binding.firstEditText.setText("linda@example.com");
        screen.binding.cancelButton.performClick();
        runMainLooper();
        // a new email asks for a name as well
        screen.binding.secondEditText.setText("Linda");
        screen.binding.thirdEditText.setText("secret1");
        screen.binding.cancelButton.performClick();
        runMainLooper();

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertEquals(guestId, user.getUid());
        assertFalse(user.isAnonymous());
        assertEquals("linda@example.com", user.getEmail());
        assertEquals("Linda", user.getDisplayName());
    }
}
