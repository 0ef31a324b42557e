/*
 * Robolectric tests that drive the recipe screen the way a user reaches it: each test starts Home,
 * opens the all-recipes list from the drawer, taps a row and builds RecipeDetailActivity from the
 * Intent the list started. The helpers run in that order (openRecipe, then chooseUnits for the
 * first-open units prompt), and later steps take the Intents the screen started from its shadow
 * and build the next screen from them. The two shadows registered on the class let WebView loads
 * report a finished page and record print jobs in static fields, which keep their values from test
 * to test in the same JVM. Daily free-use counters live in the app's SharedPreferences, and tests
 * set or read them directly.
 */
package cc.seltavik.com.chefchili.activity;

import static cc.seltavik.com.chefchili.activity.RecipeListActivityTest.bound;
import static cc.seltavik.com.chefchili.activity.RecipeListActivityTest.openFromDrawer;
import static cc.seltavik.com.chefchili.activity.RecipeListActivityTest.row;
import static cc.seltavik.com.chefchili.activity.RecipeListActivityTest.shownNames;
import static cc.seltavik.com.chefchili.activity.RecipeListActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.tasks.TestApp;
import cc.seltavik.com.chefchili.utils.AppSession;

import com.google.firebase.auth.FirebaseAuth;
import com.seltavik.cc.street_food.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The recipe screen as the recipe list opens it, and what it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecipeDetailActivityTest.LoadingWebView.class, RecipeDetailActivityTest.RecordingPrintManager.class})
public class RecipeDetailActivityTest {

    /** A WebView whose local pages finish loading, as on a device, and that can be printed. */
    @Implements(WebView.class)
    public static class LoadingWebView extends ShadowWebView {
        /**
         * Holds the HTML of the most recent load and is overwritten on each call; the print test
         * reads it to check what went into the page that gets printed.
         */
        static String lastHtml;

        @Implementation
        @Override
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            lastHtml = data;
            // Runs the WebViewClient's page-started and page-finished callbacks before the stock
            // shadow records the load, so app code that waits for a page to finish carries on in
            // tests as it would on a device.
            performSuccessfulPageLoadClientCallbacks();
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }

        @Implementation
        protected PrintDocumentAdapter createPrintDocumentAdapter(String documentName) {
            // The adapter never lays out or writes pages; the tests check only the job name and
            // the loaded HTML, so any printable object is enough for the caller.
            return new PrintDocumentAdapter() {
                @Override
                public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                        CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
                }

                @Override
                public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal, WriteResultCallback callback) {
                }
            };
        }
    }

    /** The system print service: records the jobs it is handed. */
    @Implements(PrintManager.class)
    public static class RecordingPrintManager {
        /**
         * Name of the last job handed to print; it is static, so a test sets it to null before
         * printing to tell a new job from one left by an earlier test.
         */
        static String lastJob;

        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            lastJob = printJobName;
            // No PrintJob is returned, so the screen's code receives null from print.
            return null;
        }
    }

    private HomeActivity home;
    private RecipeListActivity list;
    private ActivityController<RecipeDetailActivity> detailScreen;

    @Before
    public void openAllRecipes() {
        // Seeds the recipes, ingredients and tips that the tests below name.
        TestApp.installData();
        AppSession.launchGuard = 1; // as SplashActivity leaves it
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        list = openFromDrawer(home, R.id.nav_all_recipes);
        // All seven seeded names must be shown before any test taps a row, because openRecipe
        // finds its row by position in shownNames.
        waitUntil(() -> shownNames(list).size() == 7);
    }

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut(); // the stand-in keeps its user for the whole test JVM
    }

    /** Taps the recipe in the list and opens the screen with the Intent the list started. */
    private RecipeDetailActivity openRecipe(String name) {
        // indexOf gives -1 for a name that isn't shown, so the name must match a listed recipe
        // exactly.
        row(list, shownNames(list).indexOf(name)).itemView.performClick();
        // getNextStartedActivity removes the Intent from the shadow's queue; building the screen
        // from it keeps the extras the list put in, as a real launch would.
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The controller is kept in a field so that a test can later deliver a new Intent to the
        // same instance.
        detailScreen = Robolectric.buildActivity(RecipeDetailActivity.class, intent).setup();
        return detailScreen.get();
    }

    /** Opens the recipe, takes metric units in the first-open prompt and waits for its ingredients. */
    private RecipeDetailActivity openRecipeMetric(String name) {
        RecipeDetailActivity detail = openRecipe(name);
        chooseUnits(true);
        // The ingredients adapter is set asynchronously, so checks on ingredient rows must wait
        // for it.
        waitUntil(() -> detail.binding.ingredientsList.getAdapter() != null);
        return detail;
    }

    private static void chooseUnits(boolean metric) {
        // Takes the newest AlertDialog, so this must run right after opening, before anything else
        // shows a dialog; the positive button picks metric and the negative one US units.
        AlertDialog unitDialog = ShadowAlertDialog.getLatestAlertDialog();
        unitDialog.getButton(metric ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    private static String text(RecyclerView.ViewHolder row, int viewId) {
        // Casts the found view to TextView, so the id must name a TextView inside the row's item
        // view.
        return ((TextView) row.itemView.findViewById(viewId)).getText().toString();
    }

    @Test
    public void aRecipeShowsItsIngredientsMethodAndTagsAndOpensTagListsAndRelatedRecipes() {
        RecipeDetailActivity detail = openRecipeMetric("Pav Bhaji");
        assertEquals("Pav Bhaji", detail.binding.recipeTitle.getText().toString());
        assertNotNull(detail.binding.recipeImage.getDrawable());
        assertEquals("4", detail.binding.servingsText.getText().toString());
        assertEquals(5, detail.binding.ingredientsList.getAdapter().getItemCount());
        assertEquals("Potato", text(bound(detail.binding.ingredientsList, 0), R.id.ingredient_name));
        assertEquals("3 medium", text(bound(detail.binding.ingredientsList, 0), R.id.ingre_quan));
        assertTrue(detail.binding.methodText.getText().toString().startsWith("1. Boil the potatoes"));

        // The first tag row's text holds a ClickableSpan; calling its onClick does what a tap on
        // the span would.
        TextView tagText = bound(detail.binding.tagsList, 0).itemView.findViewById(R.id.recipe_tag_text);
        ((Spanned) tagText.getText()).getSpans(0, tagText.length(), ClickableSpan.class)[0].onClick(tagText);
        // The tag opens the list screen, and building that screen from this Intent checks that the
        // tag's list includes the recipe it came from.
        Intent tagList = shadowOf(detail).getNextStartedActivity();
        assertEquals(RecipeListActivity.class.getName(), tagList.getComponent().getClassName());
        RecipeListActivity tagRecipes = Robolectric.buildActivity(RecipeListActivity.class, tagList).setup().get();
        waitUntil(() -> shownNames(tagRecipes).contains("Pav Bhaji"));

        waitUntil(() -> detail.binding.relatedRecipesList.getAdapter() != null);
        RecyclerView related = detail.binding.relatedRecipesList;
        // A RecyclerView binds holders only during layout, so without this measure and layout at
        // 1080 by 800 findViewHolderForAdapterPosition would return null.
        related.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        related.layout(0, 0, 1080, 800);
        RecyclerView.ViewHolder relatedHolder = related.findViewHolderForAdapterPosition(0);
        String relatedName = text(relatedHolder, R.id.recipe_name);
        relatedHolder.itemView.performClick();
        // The click may start the next recipe after a delay, so the test waits before taking the
        // Intent.
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent next = shadowOf(detail).getNextStartedActivity();
        // CLEAR_TOP together with the singleTop screen means the running instance is reused
        // instead of a second one being stacked.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // the screen is singleTop: the related recipe arrives as a new Intent of the same screen
        detailScreen.newIntent(next);
        // The title changes only once the new Intent's recipe has been loaded and bound.
        waitUntil(() -> relatedName.equals(detail.binding.recipeTitle.getText().toString()));
    }

    @Test
    public void theUnitSystemChangesTheAmounts() {
        RecipeDetailActivity usDetail = openRecipe("Chicken Shawarma");
        chooseUnits(false);
        waitUntil(() -> usDetail.binding.ingredientsList.getAdapter() != null);
        // With US units the first Chicken Shawarma row shows ounces with two decimals, the same
        // conversion that turns 350 g into 12.35 oz on the shopping list.
        assertEquals("17.64 oz", text(bound(usDetail.binding.ingredientsList, 0), R.id.ingre_quan));
    }

    @Test
    public void shareCarriesTheRecipeTextAndPrintHandsItsPageToThePrintService() {
        RecipeDetailActivity detail = openRecipeMetric("Pav Bhaji");

        detail.binding.shareButton.performClick();
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // The share button starts a chooser; the ACTION_SEND Intent itself travels inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Pav Bhaji"));
        assertTrue(text.contains("1. potato\t\t  -  3 medium\n")); // amounts as the screen shows them
        assertTrue(text.contains("Boil the potatoes"));

        // Cleared first because the field is static and may still hold a job from an earlier test.
        RecordingPrintManager.lastJob = null;
        detail.binding.printButton.performClick();
        // Printing asks for confirmation first; the positive button goes on to load the page and
        // print it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The job is handed over only after the page loads, which LoadingWebView reports, so the
        // test waits for the name to appear.
        waitUntil(() -> RecordingPrintManager.lastJob != null);
        // The job name is the app name followed by " Document".
        assertEquals(detail.getString(R.string.app_name) + " Document", RecordingPrintManager.lastJob);
        // The printed HTML must carry the title, a method step and an amount in the units chosen
        // at open.
        assertTrue(LoadingWebView.lastHtml.contains("Pav Bhaji"));
        assertTrue(LoadingWebView.lastHtml.contains("Boil the potatoes"));
        assertTrue(LoadingWebView.lastHtml.contains("3 medium"));
    }

    /** Opens Pav Bhaji, whose method is written in numbered steps, as the hands-free reader splits it. */
    private RecipeDetailActivity openRecipeWithSteps() {
        return openRecipeMetric("Pav Bhaji");
    }

    // Second numbered step of Pav Bhaji's method, as the reader speaks it without its number; both
    // "next" and "repeat" expect it.
    private static final String FRY_STEP =
            "Fry the chopped onion in half of the butter until golden, add the tomatoes and cook them down to a sauce.";

    private static String lastSpoken() {
        // Reads from the most recently created TextToSpeech, so it reflects the screen's engine
        // only if nothing else created one afterwards.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    private static void say(String command) {
        Bundle results = new Bundle();
        // One recognition candidate, wrapped in an ArrayList because putStringArrayList takes one.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(command)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        // Runs what the result handler posted to the main thread, so any speech it triggers has
        // happened before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void handsFreeReadsTheStepsAndFollowsVoiceCommands() {
        // Voice commands need the microphone permission and an installed recognition service, so
        // this test grants the permission and registers a service.
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ComponentName recognizer = new ComponentName("com.example.voice", "com.example.voice.Recognizer");
        // SpeechRecognizer looks for a service that answers RecognitionService.SERVICE_INTERFACE,
        // so registering one with that filter makes recognition available.
        shadowOf(TestApp.app().getPackageManager()).addServiceIfNotPresent(recognizer);
        shadowOf(TestApp.app().getPackageManager()).addIntentFilterForService(recognizer,
                new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        RecipeDetailActivity detail = openRecipeWithSteps();

        // Starting shows a dialog asking whether to use voice commands; choosing yes reads the
        // first step straight away.
        detail.binding.startCookingButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.voice_command_yes).performClick();
        assertEquals("Boil the potatoes until soft, then peel and mash them.", lastSpoken());

        // Marks utterance "0" as finished, as the engine would after speaking, and idles so the
        // screen's reaction runs before the first command arrives.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getUtteranceProgressListener().onDone("0");
        shadowOf(Looper.getMainLooper()).idle();
        // "next" moves on to the second step, and "repeat" speaks that same step again, so both
        // leave FRY_STEP as the last text.
        say("next");
        assertEquals(FRY_STEP, lastSpoken());
        say("repeat");
        assertEquals(FRY_STEP, lastSpoken());
        // "finish" ends the session: the start button comes back and the voice controls are
        // hidden.
        say("finish");
        assertEquals(View.VISIBLE, detail.binding.startCookingButton.getVisibility());
        assertEquals(View.GONE, detail.binding.voiceControlsLayout.getVisibility());
    }

    @Test
    public void handsFreeStopsAFreeUserAfterThreeUsesUntilARewardedVideo() {
        // No microphone permission is granted here and voice commands are declined, so only the
        // usage count and the spoken text matter.
        RecipeDetailActivity detail = openRecipeWithSteps();
        detail.binding.startCookingButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.voice_command_no).performClick();
        // Each start, the first included, adds one to handsfree_daily_value, so three starts reach
        // 3.
        detail.binding.startCookingButton.performClick();
        detail.binding.startCookingButton.performClick();
        SharedPreferences prefs = GlobalApplication.getPrefs(detail);
        assertEquals(3, prefs.getInt("handsfree_daily_value", 0));

        // Speaking an empty string clears lastSpoken, so an empty result after the fourth start
        // proves that nothing was read.
        ShadowTextToSpeech.getLastTextToSpeechInstance().speak("", TextToSpeech.QUEUE_FLUSH, null, null);
        // The fourth start is over the free limit and shows a limit dialog instead of reading.
        detail.binding.startCookingButton.performClick();
        assertEquals("", lastSpoken());
        AlertDialog limit = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button opens the premium screen and passes the purchase id as an extra.
        limit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent premium = shadowOf(detail).getNextStartedActivity();
        assertEquals(PremiumActivity.class.getName(), premium.getComponent().getClassName());
        assertEquals("com.ma.chefchili.premium", premium.getStringExtra("in_app_purchase_id"));

        // The negative button takes the rewarded-video route; after three seconds of main-looper
        // time the counter is back at 0 and the user is still not premium.
        limit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, prefs.getInt("handsfree_daily_value", -1));
        assertFalse(GlobalApplication.isPremium(prefs));
        // With the counter reset, a start counts again from 1 and reads a step.
        detail.binding.startCookingButton.performClick();
        assertEquals(1, prefs.getInt("handsfree_daily_value", 0));
        assertFalse(lastSpoken().isEmpty());
    }

    /** Opens the screen the detail started and waits for its first nutrient row. */
    private NutritionValuesActivity openNutrition(RecipeDetailActivity detail) {
        // Takes the next started Intent off the queue, so each call must follow exactly one launch
        // from the detail screen.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        NutritionValuesActivity nutrition = Robolectric.buildActivity(NutritionValuesActivity.class, intent).setup().get();
        waitUntil(() -> nutrition.binding.recyclerView.getAdapter() != null);
        return nutrition;
    }

    private static String nutrient(NutritionValuesActivity nutrition, int position) {
        RecyclerView.ViewHolder row = bound(nutrition.binding.recyclerView, position);
        // Joins name and value with a space, as in "Calories 290.94 kcal".
        return text(row, R.id.nutrition_name) + " " + text(row, R.id.nutrition_value);
    }

    @Test
    public void nutritionOfTheRecipePerServingAndOfOneIngredientWithinTheDailyLimit() {
        RecipeDetailActivity detail = openRecipeMetric("Pav Bhaji");

        detail.binding.nutritionButton.performClick();
        // Recipe values are ingredient totals divided by servings: 231 + 36 + 60 + 200.76 + 636 =
        // 1163.76 kcal, and 1163.76 / 4 = 290.94.
        NutritionValuesActivity recipeNutrition = openNutrition(detail);
        // (300 g potato x 77 + 200 g tomato x 18 + 150 g onion x 40 + 28 g butter x 717
        // + 240 g bread x 265) kcal per 100 g, over 4 servings
        assertEquals("Calories 290.94 kcal", nutrient(recipeNutrition, 0));
        // The toast counts down the free views, and this first one of the day leaves 9.
        assertEquals("9" + detail.getString(R.string.nutrition_free_chances_left_msg), ShadowToast.getTextOfLatestToast());

        RecyclerView.ViewHolder potato = bound(detail.binding.ingredientsList, 0);
        // The ingredient's own button shows that ingredient alone, at 77.00 kcal, the per 100 g
        // figure rather than the 231 kcal of the recipe's 300 g.
        potato.itemView.findViewById(R.id.nutrition_image).performClick();
        NutritionValuesActivity potatoNutrition = openNutrition(detail);
        assertEquals("Potato", potatoNutrition.binding.recipeName.getText().toString());
        assertEquals("Calories 77.00 kcal", nutrient(potatoNutrition, 0));

        // eight more views use up the ten free ones of the day
        SharedPreferences prefs = GlobalApplication.getPrefs(detail);
        // Sets the counter straight to the limit of ten instead of making eight more views.
        prefs.edit().putInt("nutrition_view_daily_value", 10).apply();
        detail.binding.nutritionButton.performClick();
        // Over the limit no screen starts; a limit dialog is shown instead.
        assertNull(shadowOf(detail).getNextStartedActivity());
        // The negative button takes the rewarded-video route, which after three seconds resets the
        // counter to 0 so that the next view goes through.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, prefs.getInt("nutrition_view_daily_value", -1));
        detail.binding.nutritionButton.performClick();
        assertEquals(NutritionValuesActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void healthBenefitsOfAnIngredientWithinTheDailyLimit() {
        RecipeDetailActivity detail = openRecipeMetric("Pav Bhaji");
        RecyclerView.ViewHolder potato = bound(detail.binding.ingredientsList, 0);

        // The tips icon on the first ingredient row opens the benefits screen for that ingredient.
        potato.itemView.findViewById(R.id.tips_image).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        BenefitsActivity benefits = Robolectric.buildActivity(BenefitsActivity.class, intent).setup().get();
        RecyclerView tips = benefits.findViewById(R.id.benefits_list);
        waitUntil(() -> tips.getAdapter() != null);
        assertEquals("Potatoes give quick energy and are a good source of potassium.",
                text(bound(tips, 0), R.id.benefits_text_left));
        // Tips have their own counter, view_tips_daily_use_value, and the first view of the day
        // leaves 9.
        assertEquals("9" + detail.getString(R.string.tips_free_chances_left_msg), ShadowToast.getTextOfLatestToast());

        // nine more views use up the ten free ones of the day
        SharedPreferences prefs = GlobalApplication.getPrefs(detail);
        // Puts the counter at the limit of ten directly, so the next tap is refused.
        prefs.edit().putInt("view_tips_daily_use_value", 10).apply();
        potato.itemView.findViewById(R.id.tips_image).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, prefs.getInt("view_tips_daily_use_value", -1));
        potato.itemView.findViewById(R.id.tips_image).performClick();
        assertEquals(BenefitsActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    // A down and an up 50 ms apart at the same point make one tap; two of them 150 ms apart fall
    // within the platform's default 300 ms double-tap timeout.
    private static void tap(View view, long downTime) {
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 50, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void theRecipeImageOpensFullScreenAndZoomsOnADoubleTap() {
        RecipeDetailActivity detail = openRecipeMetric("Pav Bhaji");
        detail.binding.recipeImage.performClick();
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals("pav_bhaji.png", intent.getStringExtra("bk_image_name"));

        FullScreenViewActivity fullScreen = Robolectric.buildActivity(FullScreenViewActivity.class, intent).setup().get();
        ImageView image = fullScreen.findViewById(R.id.imgDisplay);
        waitUntil(() -> image.getDrawable() != null);
        // Gives the view a size of 1080 by 1920, so the zoom and the scale read below have real
        // dimensions.
        image.layout(0, 0, 1080, 1920);
        long now = SystemClock.uptimeMillis();
        tap(image, now);
        tap(image, now + 150);
        // A double tap zooms by switching the view to matrix scaling.
        assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());

        // back shrinks the image to the size of the recipe's picture before the screen closes
        assertTrue(intent.getIntExtra("width", 0) > 0);
        // The "width" extra is the picture's width on the recipe screen; dividing it by the
        // full-screen width gives the scale that the back animation ends at.
        float pictureScale = (float) intent.getIntExtra("width", 0) / image.getWidth();
        fullScreen.onBackPressed();
        // 300 ms lets the shrink animation finish before its scale is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(pictureScale, image.getScaleX(), 0.001f);
    }

    @Test
    public void aKetoPhaseChosenOnTheRecipeIsStoredAndTheAppRestartsThroughSplash() {
        // phase 1 chosen 15 days ago: its 14 days are over, so the next recipe view offers phase 2
        GlobalApplication.getPrefs(home).edit().putInt("sp_keto_phase", 1)
                .putLong("sp_keto_phase_recipe_first_open_date", System.currentTimeMillis() - 15 * 86400000L).apply();
        // Opened without answering the units prompt; the upgrade prompt appears after a short
        // delay, hence the idle.
        RecipeDetailActivity detail = openRecipe("Pav Bhaji");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The newest dialog is the phase 2 offer, recognised by its message.
        AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(detail.getString(R.string.keto_phase_2_upgrade_msg), shadowOf(upgrade).getMessage().toString());
        upgrade.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting shows the keto phase fragment, which is found by its tag in the platform
        // FragmentManager.
        shadowOf(Looper.getMainLooper()).idle();

        View phases = detail.getFragmentManager().findFragmentByTag("keto_fragment_tag").getView();
        // Picks phase 2 and then starts it, giving each click a second of looper time for delayed
        // work.
        phases.findViewById(R.id.phase_2_card).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        phases.findViewById(R.id.phase_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The phase is stored as 2, and the app restarts through SplashActivity with exactly
        // CLEAR_TOP and NEW_TASK and no other flags.
        assertEquals(2, GlobalApplication.getKetoPhase(GlobalApplication.getPrefs(detail)));
        Intent restart = shadowOf(detail).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());
    }

    private static Intent started(RecipeDetailActivity detail, Class<?> screen) {
        // Idles 400 ms for launches the screen posts with a delay, then takes and checks the next
        // Intent; if nothing was started, the null Intent fails the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void theRecipeOpensItsReviewsPhotosShoppingListAndMenuPlanner() {
        // Creating the user also signs it in before the recipe opens; signOut after the test
        // clears it.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("detail-opens@example.com", "secret1");
        RecipeDetailActivity detail = openRecipeMetric("Pav Bhaji");

        detail.binding.allReviewsButton.performClick();
        // term_id 1 is Pav Bhaji's id, the same id the menu planner receives below.
        assertEquals(1, started(detail, RecipeReviewsActivity.class).getIntExtra("term_id", 0));
        detail.binding.photoVideoButton.performClick();
        assertEquals("Pav Bhaji", started(detail, RecipePhotoVideoActivity.class).getStringExtra("term_name"));

        // Adding all ingredients shows a snackbar whose action opens the shopping list.
        detail.binding.shoppingListAllIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        started(detail, ShoppingListActivity.class);

        detail.binding.menuPlannerButton.performClick();
        // The menu planner receives the recipe's id as a one-item list.
        assertEquals(Collections.singletonList(1),
                started(detail, MenuPlannerActivity.class).getIntegerArrayListExtra("recipeIdList"));
    }
}
