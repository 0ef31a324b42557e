package cc.seltavik.com.chefchili.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.tasks.TestApp;

import com.seltavik.cc.street_food.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The app started as a user starts it, from the launcher, on a device whose language it does not
 * ship: the splash screen asks for a language, English is chosen, the shipped data is extracted,
 * the EEA consent is answered and the home screen shows the sample recipes. Prints the visible
 * text of each screen and saves a picture of the home screen as target/home.png.
 * Run alone with: mvn -B test -Dtest=StartAppTest
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints the text of the visible text views under root, in layout order. */
    private static void print(String screen, View root) {
        System.out.println("== " + screen + " ==");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // isShown is false if this view or any ancestor is hidden, so the whole hidden subtree is
        // skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines are flattened so each text view prints on one line.
            System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void saveScreenshot(View root, File file) {
        try {
            // A zero width or height makes createBitmap throw. The catch below turns that into a
            // printed note instead of a failed test.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== Home screenshot: " + file.getAbsolutePath() + " ==");
        } catch (IOException | RuntimeException e) {
            System.out.println("== no screenshot: " + e + " ==");
        }
    }

    /** Maven's build folder (target/ unless -Dbuild.dir moves it): the one holding test-classes. */
    private static File buildDir() {
        try {
            // robolectric.properties sits in test-classes, and its grandparent is the build
            // folder. A missing resource or a non-file URL falls back to "target".
            return new File(StartAppTest.class.getClassLoader().getResource("robolectric.properties").toURI()).getParentFile().getParentFile();
        } catch (Exception e) {
            return new File("target");
        }
    }

    @Test
    public void firstStartChoosesEnglishExtractsTheDataAndOpensHome() throws InterruptedException {
        TestApp.device();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(TestApp.app(), SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        idle();

        Dialog chooser = ShadowDialog.getLatestDialog();
        print("Splash: language chooser", chooser.getWindow().getDecorView());
        ListView languages = chooser.findViewById(R.id.selection_list);
        // The chooser must offer exactly two languages.
        assertEquals(2, languages.getCount());
        int english = 0;
        // Reads the laid-out rows. If none says English, getChildAt runs past the end and the loop
        // throws.
        while (!((TextView) languages.getChildAt(english).findViewById(R.id.text)).getText().toString().contains("English")) {
            english++;
        }
        languages.performItemClick(languages.getChildAt(english), english, english);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // the extraction runs in the background; outside the EEA or unknown, consent is asked
        Dialog consent = chooser;
        // Starts equal to the chooser and polls up to about 10 s until a different dialog, the
        // consent dialog, becomes the latest.
        for (int i = 0; i < 200 && consent == chooser; i++) {
            Thread.sleep(50);
            idle();
            consent = ShadowDialog.getLatestDialog();
        }
        print("Splash: ad consent", consent.getWindow().getDecorView());
        consent.findViewById(R.id.btn_consent_yes).performClick();
        idle();
        assertTrue(splash.isFinishing());
        // The default is true, so a missing key fails the check as well as a personalised-ads
        // "no".
        assertFalse(GlobalApplication.getPrefs(splash).getBoolean("is_ad_non_personalized", true));

        Intent homeIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), homeIntent.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        // Ten rounds of a 50 ms real sleep plus 100 ms of looper time let home's background
        // loading post its results.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View root = home.getWindow().getDecorView();
        print("Home", root);

        RecyclerView categories = home.findViewById(R.id.cat_title_list);
        RecyclerView recipes = home.findViewById(R.id.cat_item_list);
        assertTrue(categories.getAdapter().getItemCount() > 0);
        // the seven sample recipes and the "all recipes" tile
        assertEquals(8, recipes.getAdapter().getItemCount());
        saveScreenshot(root, new File(buildDir(), "home.png"));
    }
}
