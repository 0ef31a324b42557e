package cc.seltavik.com.chefchili.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import cc.seltavik.com.chefchili.utils.AppSession;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Linking a guest on the guest-link screen, against the in-process Firebase Auth stand-in. (Sign-in
 * from the login dialog is tested from the home screen's drawer, in HomeActivityTest.)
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
        // A guest is signed in before the screen is built, so the screen opens on an anonymous
        // user.
        FirebaseAuth.getInstance().signInAnonymously();
        screen = Robolectric.buildActivity(AnonymousLinkMigrateActivity.class).setup().get();
    }

    @Test
    public void guestLinkedToANewEmailKeepsItsIdAndGetsTheName() {
        // Read before linking, because linking must keep this uid.
        String guestId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        screen.binding.firstEditText.setText("linda@example.com");
        // The first click sends the email alone; name and password follow once the email is known
        // to be new.
        screen.binding.cancelButton.performClick();
        // Lets the posted result of the email step reach the screen before the next fields are
        // filled.
        runMainLooper();
        // a new email asks for a name as well
        screen.binding.secondEditText.setText("Linda");
        screen.binding.thirdEditText.setText("secret1");
        screen.binding.cancelButton.performClick();
        runMainLooper();

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // The same uid shows the guest account was linked, not replaced by a new one.
        assertEquals(guestId, user.getUid());
        assertFalse(user.isAnonymous());
        assertEquals("linda@example.com", user.getEmail());
        assertEquals("Linda", user.getDisplayName());
    }
}
