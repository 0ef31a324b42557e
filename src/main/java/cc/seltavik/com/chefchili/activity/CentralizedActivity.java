/*
 * Base activity that gives drawer screens shared preferences, a device id, theme, ads, the drawer
 * menu and the sign-in flow. The toolbar setup methods post setupDrawer. initAdContainer starts
 * the banner, and initDataObservers starts the cross-app sync whose results fill static lists that
 * drive the drawer's app and feature slots and a flyer dialog. Sign-in runs through the FirebaseUI
 * screen or anonymous sign-in and ends in onFirebaseLoginSuccess, which starts follow-up syncs.
 * Many fields are static, so preferences, caches and the interstitial ad are shared by every
 * instance in the process.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.callback.ChangeCallback;
import cc.seltavik.com.chefchili.callback.CompletionCallback;
import cc.seltavik.com.chefchili.callback.LifecycleCallback;
import cc.seltavik.com.chefchili.callback.ShowHideCallback;
import cc.seltavik.com.chefchili.callback.ToggleListener;
import cc.seltavik.com.chefchili.dao.RecipeDatabase;
import cc.seltavik.com.chefchili.database.UserDatabase;
import cc.seltavik.com.chefchili.dialog.GetInTouchSheet;
import cc.seltavik.com.chefchili.dialog.LanguageSelectDialog;
import cc.seltavik.com.chefchili.dialog.ThemeSelectorSheet;
import cc.seltavik.com.chefchili.dto.AppListItem;
import cc.seltavik.com.chefchili.dto.CatalogEntry;
import cc.seltavik.com.chefchili.dto.MediaDetails;
import cc.seltavik.com.chefchili.dto.RecipeFrom;
import cc.seltavik.com.chefchili.dto.ReviewFields;
import cc.seltavik.com.chefchili.services.SyncCrossAppFirebaseService;
import cc.seltavik.com.chefchili.services.SyncEdubankWithFirebaseService;
import cc.seltavik.com.chefchili.tasks.CoreSyncTask;
import cc.seltavik.com.chefchili.tasks.CoreUtilsTask;
import cc.seltavik.com.chefchili.tasks.ReviewSyncTask;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.CloudSync;
import cc.seltavik.com.chefchili.viewmodel.CategoryViewModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.seltavik.cc.street_food.R;
import com.firebase.ui.auth.AuthUI;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.SignInMethodQueryResult;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Besides drawer item selection it implements the two bottom-sheet listener interfaces. Behaviour
 * for particular screens is chosen with instanceof checks on HomeActivity, RecipeListActivity and
 * RecipeDetailActivity, so a new screen type that needs special handling means extending those
 * checks.
 */
public class CentralizedActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, GetInTouchSheet.BottomSheetListener, ThemeSelectorSheet.BottomSheetThemeListener {

    //UI
    //Ads
    private LinearLayout adContainer;
    /**
     * Created anew by each loadBannerAd call and owned by this instance. onResume, onPause and
     * onDestroy resume, pause and destroy it, and each skips it when no banner was ever loaded.
     */
    private AdView bannerAdView;
    /**
     * Static, so one interstitial outlives the screen that loaded it and any later screen can show
     * it. loadInterstitialAd creates it lazily with the context of whichever activity asks first.
     */
    private static InterstitialAd interstitialAd;
    /**
     * Counts consecutive interstitial load failures. onAdFailedToLoad retries only while this is
     * below 3, and onAdLoaded sets it back to 0.
     */
    private int interstitialFailCount = 0;

    /**
     * Null on screens that pass no drawer to setupDrawer; onBackPressed and onOptionsItemSelected
     * then fall back to normal back handling.
     */
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;

    private ActionBar actionBar;
    //User
    private View headerView;
    /**
     * Drawer header views. onFirebaseLoginSuccess and onSignedOut update them, and both check for
     * null because a screen may lack them.
     */
    private TextView userNameView;
    private ImageView userImageView;

    //Permission
    public String[] storagePermissions = {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, };
    /**
     * Null until setupDrawer runs. Both LiveData observers and onFirebaseLoginSuccess test it
     * before touching menu items.
     */
    private Menu navMenu;

    /**
     * Taken from the first cross-app entry. It sets how many times the flyer check is skipped
     * before a flyer is shown, counted in the "sp_app_flyer_counter" preference.
     */
    private int flyerFrequency = 0;

    /**
     * Read from "device_unique_id". Only the first time ever is it generated from the Android ID
     * hash and stored there, so it stays the same across launches.
     */
    public static String deviceId;

    /**
     * Static pair shared by all instances; onCreate or getPrefs fills them once per process. This
     * class's own writes all go through the same editor with apply().
     */
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor prefsEditor;

    /**
     * List of one-entry maps from recipe id to view count, kept by putRecipeViewCount. It must be
     * assigned before that method runs, since nothing here creates it.
     */
    public static ArrayList<HashMap<Integer, Integer>> recipeViewCounts;

    /**
     * featuredObserver fills these: featuredApps feeds the five more-apps slots and appFlyers the
     * flyer dialog, while navFeatures comes from featureObserver. Because they are static, a
     * screen created later shows them in setupDrawer without a new sync.
     */
    private static ArrayList<MediaDetails> featuredApps;
    private static ArrayList<MediaDetails> appFlyers;
    private static ArrayList<ReviewFields> navFeatures;
    /**
     * Set the first time a non-empty flyer list arrives, so the flyer counter is checked at most
     * once per process, even for premium users.
     */
    private static boolean flyerShown;
    /**
     * Null means the preference has not been read yet. Each shouldShow method reads its preference
     * once and keeps the value for the rest of the process, so later preference changes are not
     * seen here.
     */
    private static Boolean showCourseCache, showFoodTypeCache, showApplianceCache, showCookingTypeCache, showTasteBudCache;
    /**
     * Mirror of "is_firebase_login"; setFirebaseLoginState writes both so they stay in step.
     */
    private static Boolean firebaseLoginCache;

    /**
     * Null until the first cross-app result; initDataObservers only enqueues a sync while it is
     * still null.
     */
    private ArrayList<MediaDetails> crossAppList;
    /**
     * Version of the first cross-app entry, stored on each non-empty result.
     */
    private int remoteVersion;

    /**
     * Id of the recipe currently open, or 0. When it is positive, sign-out first lowers that
     * recipe's view count, and DecrementViewCountCallback sets it back to 0.
     */
    public static int currentRecipeId = 0;

    /**
     * Kept in fields so the same observer instances are handed to the LiveData registered in
     * observeLiveData.
     */
    private Observer<ArrayList<MediaDetails>> featuredObserver;
    private Observer<ArrayList<ReviewFields>> featureObserver;
    private CategoryViewModel PlannerViewModel;

    /**
     * Null until checkInAppUpdate runs; onResume skips the update query while it is null.
     */
    private AppUpdateManager appUpdateManager;
    /**
     * Saved because the sign-in result arrives later, in onActivityResult or in the anonymous
     * sign-in listener. onHide is called on success and onShow on failure.
     */
    private ShowHideCallback loginCallback;
    /**
     * Set when sign-in starts and read by onFirebaseLoginSuccess to decide whether to run
     * ReviewSyncTask and the Edubank sync.
     */
    boolean shouldRunRecipeSync;
    boolean shouldSyncEdubank;

    /**
     * State of the two-step link dialog. EmailCheckCallback sets both once the email lookup
     * finishes, and showLinkAccountDialog resets emailChecked for each new dialog.
     */
    boolean emailChecked;
    boolean isExistingAccount;

    /**
     * Keeps only uiMode, which carries the night-mode bits, from the requested override and takes
     * every other setting from the base context's configuration. setTo overwrites all fields, so
     * uiMode is saved first and restored after; without that the override's night mode would be
     * lost.
     */
    @Override
    public void applyOverrideConfiguration(Configuration configuration) {

        if (configuration != null) {
            int uiMode = configuration.uiMode;
            configuration.setTo(getBaseContext().getResources().getConfiguration());
            configuration.uiMode = uiMode;
        }

        super.applyOverrideConfiguration(configuration);
    }

    /**
     * Prefs must be ready first because the device id, the theme and the ads gate all read them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Static, so only the first activity in the process fetches the preferences; later ones
        // reuse them.
        if (prefs == null) {
            prefs = GlobalApplication.getPrefs(this);
            prefsEditor = prefs.edit();
        }

        // Example: on a fresh install the preference is missing, so a hash is generated and saved,
        // and every later launch reads that saved value instead.
        if (deviceId == null) {
            deviceId = prefs.getString("device_unique_id", null);
            if (deviceId == null) {
                deviceId = AppUtils.getAndroidIdHash(this);
                prefsEditor.putString("device_unique_id", deviceId).apply();
            }
        }

        applyThemeMode(prefs, this);
        AppUtils.applyAppLocale(getBaseContext());

        // needsPlannerRefresh acts as a once-per-process gate here. The first onCreate that finds
        // it false sets it true and, for non-premium users, initialises the ads SDK; later screens
        // skip this while it stays true.
        if (!GlobalApplication.needsPlannerRefresh) {
            GlobalApplication.needsPlannerRefresh = true;
            if (!GlobalApplication.isPremium(prefs)) {
                initMobileAds();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The default value true means a fresh install follows the system setting. Only when that
     * preference is false does GlobalApplication.isDarkMode() force dark or light.
     */
    public void applyThemeMode(SharedPreferences prefs, Context context) {
        boolean isThemeSystemDefault = prefs.getBoolean("is_theme_system_default", true);
        if (!isThemeSystemDefault) {
            boolean isDarkMode = GlobalApplication.getInstance().isDarkMode();
            if (isDarkMode) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }
            else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        }
        else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }

    /**
     * The completion listener is empty, so nothing waits for initialisation before ads are
     * requested.
     */
    private void initMobileAds() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    /**
     * Re-queries update state on each resume once checkInAppUpdate has created the manager. Status
     * 11 is only logged, under the label the code prints for it.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (bannerAdView != null) {
            bannerAdView.resume();
        }

        try {
            if (appUpdateManager != null) {
                appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                    if (appUpdateInfo.installStatus() == 11) {
                        System.out.println("InAppUpdate : onResume : InstallStatus.DOWNLOADED");
                    }
                });
            }
        }
        catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    /**
     * Only granted results are stored, one boolean preference per permission name. Denied ones
     * write nothing, so a key set true earlier stays true. Example: READ granted and WRITE denied
     * stores true under the READ permission string only. An empty result array, as on a cancelled
     * request, changes nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    prefsEditor.putBoolean(permissions[i], true).apply();
                }
            }
        }
    }

    /**
     * Routes each drawer item to its screen or action. It then closes the drawer if it is open and
     * returns true, so the selection counts as handled, unknown ids included.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent intent;
        Bundle bundle;

        switch(item.getItemId()) {
            case R.id.nav_home:
                intent = new Intent(this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.nav_all_recipes:
                // The plain All Recipes entry is not a featured slot, so it passes no query and
                // logs no analytics event.
                openRecipeList(getString(R.string.all_recipes), false, null);
                break;
            case R.id.nav_search:
                intent = new Intent(this, SearchActivity.class);
                intent.putExtra("bk_for_turbo_search", true);
                startActivity(intent);
                break;
            // Slots 1 to 5 map to indices 0 to 4 of navFeatures, the same order updateFeatureMenu
            // fills them in. openRecentFeature ignores an index past the list's end.
            case R.id.nav_feature1:
                openRecentFeature(0);
                break;
            case R.id.nav_feature2:
                openRecentFeature(1);
                break;
            case R.id.nav_feature3:
                openRecentFeature(2);
                break;
            case R.id.nav_feature4:
                openRecentFeature(3);
                break;
            case R.id.nav_feature5:
                openRecentFeature(4);
                break;
            // Same mapping onto featuredApps, matching updateMoreAppsMenu.
            case R.id.nav_more_apps1:
                openFeaturedApp(0);
                break;
            case R.id.nav_more_apps2:
                openFeaturedApp(1);
                break;
            case R.id.nav_more_apps3:
                openFeaturedApp(2);
                break;
            case R.id.nav_more_apps4:
                openFeaturedApp(3);
                break;
            case R.id.nav_more_apps5:
                openFeaturedApp(4);
                break;
            // Opens the saved EduBank list through RecipeListActivity with fromFavorites set.
            // setResult(2) records a result for whichever activity started this one with a request
            // code.
            case R.id.nav_edubank:
                bundle = new Bundle();
                bundle.putParcelable("recipe_from_parcelable", new RecipeFrom.RecipeFromBuilder("EduBank").build());
                bundle.putString("title", getString(R.string.edubank));
                bundle.putBoolean("fromFavorites", true);
                intent = new Intent(this, RecipeListActivity.class);
                intent.putExtras(bundle);

                startActivity(intent);
                setResult(2);

                break;
            case R.id.nav_shopping_list:
                startActivity(new Intent(this, ShoppingListActivity.class));
                break;
            case R.id.nav_bmi_calc:
                startActivity(new Intent(this, BmiCalculator.class));
                break;
            case R.id.nav_menu_planner:
                startActivity(new Intent(this, MenuPlannerListActivity.class));
                break;
            // Reviews require sign-in. Signed-in users go straight there. Others, when online, get
            // the login dialog with a review-specific message, and onHide, called after a
            // successful sign-in, opens the reviews screen. Offline, nothing opens.
            case R.id.nav_user_reviews:

                Intent reviewsIntent = new Intent(this, UserReviewsActivity.class);
                if (isFirebaseLogin()) {
                    startActivity(reviewsIntent);
                }
                else {
                    if (AppUtils.isNetworkConnected(this, true, null)) {
                        // Arguments: show the dialog, default later text, no recipe sync, Edubank
                        // sync on; guest sign-in turns both syncs on anyway.
                        showLoginDialog(true, getString(R.string.sign_in_msg_review), null, false, true, new ShowHideCallback() {
                                @Override
                                public void onShow() {
                                }

                                @Override
                                public void onHide() {
                                    AnalyticsTracker.getInstance(CentralizedActivity.this)
                                            .logEvent("Firebase login", "from reviews");
                                    startActivity(reviewsIntent);
                                }
                            });
                    }
                }

                break;
            case R.id.nav_cook_with:
                intent = new Intent(this, CookWithActivity.class);
                bundle = new Bundle();
                bundle.putString("title", getString(R.string.sub_title_cook_with));
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.nav_tips:
                startActivity(new Intent(this, TipsActivity.class));
                break;
            // A signed-in user must pass checkUserNotBlocked to reach the screen. With no current
            // user id the check is skipped and the screen opens.
            case R.id.nav_contribute:
                if (CloudSync.currentUserId() != null && !AppUtils.checkUserNotBlocked(this, null)) {
                    break;
                }
                startActivity(new Intent(this, ContributeActivity.class));
                break;
            // Opens the developer's store page in whatever app handles the link. Any failure, such
            // as no handler, is printed and ignored.
            case R.id.nav_more_apps:
                try {
                    if (AppUtils.isNetworkConnected(this, true, null)) {
                        Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW);
                        moreAppsIntent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
                        startActivity(moreAppsIntent);

                        AnalyticsTracker.getInstance(CentralizedActivity.this).logEvent("Featured clicked", "Other apps");
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.nav_rate:
                if (AppUtils.isNetworkConnected(this, true, null)) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                }
                break;
            // Shares a text message with the store link for this package through a chooser. Like
            // the other outward actions, it requires network.
            case R.id.nav_share:

                if (AppUtils.isNetworkConnected(this, true, null)) {
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(
                            Intent.EXTRA_SUBJECT, getString(R.string.app_share_msg) + " " + getResources().getString(R.string.app_name)
                    );
                    intent.putExtra(
                            Intent.EXTRA_TEXT,
                            "https://play.google.com/store/apps/details?id=" + getPackageName()
                    );
                    startActivity(Intent.createChooser(intent, getString(R.string.share_app_via)));
                }

                break;
            case R.id.nav_settings:
                intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                break;
            // Only starts the chooser when some app resolves the mailto intent, so a device
            // without a mail app does nothing.
            case R.id.nav_send_feedback:

                if (AppUtils.isNetworkConnected(this, true, null)) {
                    intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:"));
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ "app.support@recipeapp.example" });
                    intent.putExtra(
                            Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + getString(R.string.android)
                    );
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(Intent.createChooser(intent, "Email via..."));
                    }
                }

                break;
            case R.id.nav_get_in_touch:
                GetInTouchSheet bottomSheet = GetInTouchSheet.newInstance();
                bottomSheet.show(getSupportFragmentManager(), "GET_IN_TOUCH_DIALOG");
                break;
            // Starts the purchase screen for a result with request code 3217. onActivityResult
            // acts on result codes, so a 42 from any screen refreshes the options menu.
            case R.id.nav_upgrade_to_premium:
                if (AppUtils.isNetworkConnected(this, true, null)) {
                    intent = new Intent(this, PremiumActivity.class);
                    bundle = new Bundle();
                    bundle.putString("in_app_purchase_id", "com.ma.chefchili.premium");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 3217);
                }
                break;
            // Shown with the platform fragment manager rather than the support one used for the
            // bottom sheets. Its dismiss listener is empty.
            case R.id.nav_change_language:

                LanguageSelectDialog languageSelectDialog = new LanguageSelectDialog();
                languageSelectDialog.show(getFragmentManager(), "langSelection");
                languageSelectDialog.setDismissListener(dialog -> {
                });
                break;
            // Loads recent recipe ids off the main thread, then opens the list or shows a toast;
            // see RecentRecipesTask.
            case R.id.nav_recent_recipes:
                new RecentRecipesTask(this).execute();
                break;
            // The first argument is the table name CourseListActivity receives. Course, food type,
            // cooking type and taste bud share this screen, while appliances have their own.
            case R.id.nav_course:
                openCourseList("course", getString(R.string.sub_title_courses_list));
                break;
            case R.id.nav_food_type:
                openCourseList("food_type", getString(R.string.food_type_name));
                break;
            case R.id.nav_appliance:
                intent = new Intent(this, AppliancesList.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("title", getString(R.string.applicances_recipe_list_subtitle));
                startActivity(intent);
                break;
            case R.id.nav_cooking_type:
                openCourseList("action", getString(R.string.cooking_type_title));
                break;
            case R.id.nav_taste_bud:
                openCourseList("taste_bud", getString(R.string.taste_bud_title));
                break;
            case R.id.nav_sign_out:
                confirmSignOut();
                break;
            case R.id.nav_theme_setting:
                drawerLayout.closeDrawers();
                new ThemeSelectorSheet().show(getSupportFragmentManager(), "bottomSheetThemeDialog");
                break;
            default:
                break;
        }

        // Uses the same drawer gravity constant as every other drawer check in this class.
        if (drawerLayout.isDrawerOpen(8388611)) drawerLayout.closeDrawer(8388611);
        return true;

    }

    /**
     * Pauses the banner before the superclass pause, the same order used for destroy.
     */
    @Override
    protected void onPause() {
        if (bannerAdView != null) {
            bannerAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Builds the ViewModel and both observers, then enqueues the cross-app sync only when this
     * instance has no list yet and both global flags are false. The observers are attached only in
     * the sync's onReset. After the onStop path, which logs a failure, the drawer slots keep what
     * setupDrawer filled from the static lists.
     */
    protected void initDataObservers() {
        PlannerViewModel = new ViewModelProvider(this).get(CategoryViewModel.class);

        // Each change rebuilds all three lists, and an item can land in both featuredApps and
        // appFlyers. On an empty or null list the lists end up empty but the menu is left
        // untouched, since the menu update sits inside the non-empty branch.
        featuredObserver = new Observer<ArrayList<MediaDetails>>() {
            @Override
            public void onChanged(final ArrayList<MediaDetails> list) {
                crossAppList = new ArrayList<>();
                appFlyers = new ArrayList<>();
                featuredApps = new ArrayList<>();
                if (list != null && list.size() > 0) {
                    // remoteVersion and flyerFrequency come from the first entry only; the same
                    // fields on other entries are ignored.
                    remoteVersion = list.get(0).getVersion();
                    flyerFrequency = list.get(0).getFlyerFrequency();

                    crossAppList = list;
                    for (MediaDetails mediaDetails : crossAppList) {
                        if (mediaDetails.isFeatured()) {
                            featuredApps.add(mediaDetails);
                        }

                        if (mediaDetails.isFlyer()) {
                            appFlyers.add(mediaDetails);
                        }
                    }

                    if (navMenu != null) {
                        updateMoreAppsMenu(featuredApps);
                    }

                    if (appFlyers.size() > 0 && !flyerShown) {
                        flyerShown = true;
                        if (!GlobalApplication.isPremium(prefs)) {
                            // Example with flyerFrequency 3: the stored counter goes from 0 to 1
                            // to 2 to 3 over three qualifying processes without a flyer. The
                            // fourth finds 3, which is not below 3, shows a flyer and resets the
                            // counter to 0. With frequency 0 the flyer shows every time.
                            if (prefs.getInt("sp_app_flyer_counter", 0) < flyerFrequency) {
                                prefsEditor.putInt("sp_app_flyer_counter", prefs.getInt("sp_app_flyer_counter", 0) + 1).apply();
                            }
                            else {
                                showAppFlyer(appFlyers);
                                prefsEditor.putInt("sp_app_flyer_counter", 0).apply();
                            }
                        }
                    }
                }
            }
        };

        // Replaces navFeatures, using an empty list for null, and always refreshes the feature
        // slots when the menu exists, so an empty result hides all five.
        featureObserver = new Observer<ArrayList<ReviewFields>>() {
            @Override
            public void onChanged(final ArrayList<ReviewFields> list) {
                navFeatures = new ArrayList<>();
                if (list != null && list.size() > 0) {
                    navFeatures = list;
                }

                if (navMenu != null) {
                    updateFeatureMenu(navFeatures);
                }
            }
        };

        // Flag trace: needsProfileRefresh becomes true at once, so other screens skip this block
        // while the sync runs. onStart and onStop leave it true with needsFavoritesRefresh false,
        // and onReset flips the pair to true and false. None of those three states passes this
        // check again.
        if (crossAppList == null && !GlobalApplication.needsFavoritesRefresh && !GlobalApplication.needsProfileRefresh) {
            GlobalApplication.needsProfileRefresh = true;

            String selectedLanguagePathPart = prefs.getString("sp_selected_app_language_path_part", "english");

            Intent intent = new Intent(this, SyncCrossAppFirebaseService.class);
            SyncCrossAppFirebaseService.enqueueSync(this, intent, selectedLanguagePathPart, new LifecycleCallback() {

                @Override
                public void onStart() {
                    GlobalApplication.needsFavoritesRefresh = false;
                }

                @Override
                public void onStop() {
                    GlobalApplication.needsFavoritesRefresh = false;
                    System.out.println("Cross app sync failed call");
                }

                @Override
                public void onReset() {
                    GlobalApplication.needsFavoritesRefresh = true;
                    GlobalApplication.needsProfileRefresh = false;

                    // LiveData observe must be called on the main thread, so registration is
                    // posted there from the service callback.
                    CentralizedActivity.this.runOnUiThread(this::observeLiveData);
                }

                private void observeLiveData() {
                    // loadCategories feeds the cross-app observer and loadMenus the feature
                    // observer. This activity is the lifecycle owner, so both stop when it is
                    // destroyed.
                    PlannerViewModel.loadCategories().observe(CentralizedActivity.this, featuredObserver);
                    PlannerViewModel.loadMenus().observe(CentralizedActivity.this, featureObserver);
                }

            });

        }

    }

    @Override
    protected void onDestroy() {
        AdView adView = bannerAdView;
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Accepts null for screens without a drawer and then only stores the field. Otherwise it wires
     * the toggle, reads the header and menu, and sets the header text and sign-out item from the
     * login state. It shows or hides optional items from preferences, then fills the app and
     * feature slots from the static lists, so data fetched by an earlier screen appears at once.
     */
    protected void setupDrawer(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
        if (drawerLayout != null) {
            drawerToggle = new ActionBarDrawerToggle(
                    this, drawerLayout, R.string.open, R.string.close
            );
            this.drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.syncState();

            // Expects a NavigationView with id nv in the current layout.
            navigationView = (NavigationView) findViewById(R.id.nv);

            navMenu = navigationView.getMenu();

            headerView = navigationView.getHeaderView(0);

            userNameView = (TextView) headerView.findViewById(R.id.user_name);
            userImageView = (ImageView) headerView.findViewById(R.id.user_image);
            if (userNameView != null) {

                if (isFirebaseLogin()) {
                    userNameView.setText(CloudSync.currentUserDisplayName(this));
                    navMenu.findItem(R.id.nav_sign_out).setVisible(true);
                }
                else {
                    userNameView.setText(getString(R.string.hello_signin_text));
                    navMenu.findItem(R.id.nav_sign_out).setVisible(false);
                }

                // Tapping the name opens sign-in when logged out, or the link-account dialog for a
                // guest; for a full account it does nothing.
                userNameView.setOnClickListener((view) -> {
                    if (!isFirebaseLogin()) {
                        if (drawerLayout.isDrawerOpen(8388611)) drawerLayout.closeDrawer(8388611);
                        showLoginDialog(true, null, null, true, true, new FirebaseLoginCallback(this));
                    }
                    else if (CloudSync.isAnonymousUser()) {
                        if (drawerLayout.isDrawerOpen(8388611)) drawerLayout.closeDrawer(8388611);
                        showLinkAccountDialog();
                    }
                });
            }

            if (userImageView != null) {
                if (isFirebaseLogin()) {
                    String imageUrl = CloudSync.currentUserPhotoUrl();
                    if (imageUrl != null) {
                        AppUtils.loadImageUrl(this, imageUrl, userImageView, R.drawable.user, true);
                    }
                    else {
                        AppUtils.loadResourceImage(this, R.drawable.user, userImageView, true);
                    }
                }
                else {
                    AppUtils.loadResourceImage(this, R.drawable.user, userImageView, true);
                }

                // The photo forwards to the name's click handler, so both behave alike.
                userImageView.setOnClickListener((view) -> {
                    if (userNameView != null) {
                        userNameView.performClick();
                    }
                });
            }

            // Each item toggle sits in its own try, so a failing item does not stop the rest from
            // being set.
            try {
                if (navMenu.findItem(R.id.nav_upgrade_to_premium) != null) {
                    navMenu.findItem(R.id.nav_upgrade_to_premium).setVisible(!GlobalApplication.isNoDailyLimitPremium(prefs));
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (navMenu.findItem(R.id.nav_course) != null) {
                    navMenu.findItem(R.id.nav_course).setVisible(shouldShowCourse());
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (navMenu.findItem(R.id.nav_food_type) != null) {
                    navMenu.findItem(R.id.nav_food_type).setVisible(shouldShowFoodType());
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (navMenu.findItem(R.id.nav_appliance) != null) {
                    navMenu.findItem(R.id.nav_appliance).setVisible(shouldShowAppliance());
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (navMenu.findItem(R.id.nav_cooking_type) != null) {
                    navMenu.findItem(R.id.nav_cooking_type).setVisible(shouldShowCookingType());
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (navMenu.findItem(R.id.nav_taste_bud) != null) {
                    navMenu.findItem(R.id.nav_taste_bud).setVisible(shouldShowTasteBud());
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            // Home hides the group holding its own entry.
            if (this instanceof HomeActivity) {
                try {
                    navMenu.setGroupVisible(R.id.nav_home_icon_group, false);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Example: stored locale "fr" gives the change_language text followed by " - " and FR
            // in bold italics, parsed by Html.fromHtml. An empty stored locale leaves the plain
            // text.
            try {
                if (navMenu.findItem(R.id.nav_change_language) != null) {
                    //hide language if only one language present.
                    String[] languageList = getResources().getStringArray(R.array.language_list);
                    if (languageList != null && languageList.length > 1) {
                        String appLanguage = prefs.getString("sp_selected_app_language_locale", "");
                        if (!appLanguage.equalsIgnoreCase("")) {
                            String changeLanguage = getString(R.string.change_language) + " - <b><i>" + appLanguage.toUpperCase() + "</i></b>";
                            navMenu.findItem(R.id.nav_change_language).setTitle(Html.fromHtml(changeLanguage));
                        }
                        else {
                            navMenu.findItem(R.id.nav_change_language).setTitle(getString(R.string.change_language));
                        }
                        navMenu.findItem(R.id.nav_change_language).setVisible(true);
                    }
                    else {
                        navMenu.findItem(R.id.nav_change_language).setVisible(false);
                    }

                }

            }
            catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

            // Both methods hide all slots when the static list is still null.
            updateMoreAppsMenu(featuredApps);
            updateFeatureMenu(navFeatures);
        }

    }

    /**
     * Has the same shape as setupToolbarMarquee, but here the title scrolls twice and then stops.
     * The focus and selected calls are what let a single-line TextView marquee run. Home gets its
     * own action-bar colour.
     */
    protected void setupToolbarLimitedMarquee(String title, boolean showBack, DrawerLayout drawerLayout, Toolbar toolbar) {

        if (toolbar != null) {
            try {

                setSupportActionBar(toolbar);

                TextView tv = toolbar.findViewById(R.id.title);
                tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                tv.setFocusable(true);
                tv.setFocusableInTouchMode(true);
                tv.requestFocus();
                tv.setSingleLine(true);
                tv.setSelected(true);
                tv.setMarqueeRepeatLimit(2);
                tv.setText(title);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(showBack);
        if (this instanceof HomeActivity) {
            actionBar.setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(R.color.home_action_bar_color))
            );
        }
        else {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.headerColor)));
        }
        // The action-bar title is title-cased, while the toolbar TextView shows the raw string.
        actionBar.setTitle(AppUtils.toTitleCase(title));

        // setupDrawer runs on a later main-thread message about 10 ms from now, not inside this
        // call, so code right after this call still sees navMenu as null.
        new Handler().postDelayed(() -> setupDrawerDelayed(drawerLayout), 10L);
    }

    /**
     * Same as the limited version, except the marquee repeats forever (-1) and every screen gets
     * the gradient background.
     */
    protected void setupToolbarMarquee(String title, boolean showBack, DrawerLayout drawerLayout, Toolbar toolbar) {

        if (toolbar != null) {
            try {

                setSupportActionBar(toolbar);
                TextView tv = toolbar.findViewById(R.id.title);
                tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                tv.setFocusable(true);
                tv.setFocusableInTouchMode(true);
                tv.requestFocus();
                tv.setSingleLine(true);
                tv.setSelected(true);
                tv.setMarqueeRepeatLimit(-1);
                tv.setText(title);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(showBack);
        actionBar.setBackgroundDrawable(
                getResources().getDrawable(R.drawable.recipe_detail_actionbar_gradient)
        );
        actionBar.setTitle(AppUtils.toTitleCase(title));

        new Handler().postDelayed(() -> setupDrawerDelayedAlt(drawerLayout), 10L);
    }

    /**
     * Hides the container first. Non-premium users get a wrap-content container and a banner load
     * posted to the container's queue, so the load runs after this call returns. Premium users get
     * height 0, which collapses the space. In a layout without an adView container this does
     * nothing.
     */
    public void initAdContainer() {
        try {
            adContainer = (LinearLayout) findViewById(R.id.adView);
            if (adContainer == null) return;

            adContainer.setGravity(Gravity.CENTER);
            adContainer.setVisibility(View.GONE);

            if (!GlobalApplication.isPremium(prefs)) {
                adContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                adContainer.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                adContainer.setVisibility(View.VISIBLE);
                adContainer.post(() -> loadBannerAdSafely());
            }
            else {
                adContainer.getLayoutParams().height = 0;
            }

        }
        catch (Exception e) {
            e.printStackTrace();
            adContainer.getLayoutParams().height = 0;
        }
    }

    /**
     * Any exception from building or loading the banner collapses the container to height 0
     * instead of leaving empty space.
     */
    private void loadBannerAdSafely() {
        try {
            loadBannerAd();
        }
        catch (Exception e) {
            e.printStackTrace();
            adContainer.getLayoutParams().height = 0;
        }
    }

    /**
     * Result code 42 from any request refreshes the options menu and takes priority over the
     * 101/1001 pair, which returns to Home with CLEAR_TOP. 10124 is the request code used by the
     * update flow, and 1007 is the one startFirebaseLogin uses for the FirebaseUI sign-in screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 42) {
            supportInvalidateOptionsMenu();
        }
        else if (requestCode == 101 && resultCode == 1001) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        if (requestCode == 10124 && resultCode != RESULT_OK) {
            System.out.println("InAppUpdate : onActivityResult : Not Ok");
        }

        // An OK result stores the logged-in state and calls onHide on the saved callback. Any
        // other result, including the user backing out, stores the logged-out state and calls
        // onShow.
        if (requestCode == 1007) {
            if (resultCode == RESULT_OK) {
                // Successfully signed in
                onFirebaseLoginSuccess(false);
                if (loginCallback != null) {
                    loginCallback.onHide();
                }
            }
            else {
                setFirebaseLoginState(false);
                if (loginCallback != null) {
                    loginCallback.onShow();
                }
                System.out.println("Sign in failed, requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
            }
        }

    }

    /**
     * The flyer's link comes from getAudioUrl. The click is stored on a new single-thread
     * executor, so the database write in saveFlyerClick stays off the main thread.
     */
    private void onFlyerOpened(Dialog flyerDialog, MediaDetails appFlyer, View view) {
        flyerDialog.dismiss();
        try {
            if (AppUtils.isNetworkConnected(this, true, null) && appFlyer != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(appFlyer.getAudioUrl()));
                startActivity(intent);

                Executors.newSingleThreadExecutor().execute(() -> {
                    trackFlyerClick(appFlyer);
                });


                AnalyticsTracker.getInstance(this).logEvent("Flyer clicked", appFlyer.getTitle());
                flyerDialog.dismiss();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onFlyerCloseClicked(Dialog flyerDialog, View view) {
        AnalyticsTracker.getInstance(this).logEvent("Flyer clicked", "Flyer close");
        flyerDialog.dismiss();
    }

    /**
     * For premium users nothing happens and the listener is never called. Otherwise a loaded ad is
     * shown, or the listener gets onToggle(false) and a load starts. The ad listener is replaced
     * on each call, so the latest caller's listener gets onToggle(true) when an ad closes.
     */
    public void showInterstitialAd(ToggleListener toggleListener) {
        if (!GlobalApplication.isPremium(prefs)) {
            try {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                else {
                    toggleListener.onToggle(false);
                    loadInterstitialAd();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (!interstitialAd.isLoaded()) loadInterstitialAd();
                    toggleListener.onToggle(true);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    System.out.println("admob onAdFailedToLoad " + i);
                    // Retry trace: failures one to three each trigger another load, while the
                    // count is 0, 1 and 2. The fourth sees 3 and stops until a successful load
                    // resets the count.
                    if (interstitialFailCount < 3) {
                        loadInterstitialAd();
                    }
                    interstitialFailCount++;
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    interstitialFailCount = 0;
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
        }
    }

    /**
     * Finds the last entry whose value for recipeId is non-null and non-zero and replaces that
     * entry; otherwise it appends. Example: [{5:2},{7:1}] with (5,3) becomes [{5:3},{7:1}].
     * [{5:0}] with (5,4) becomes [{5:0},{5:4}], because a zero count counts as absent.
     */
    public void putRecipeViewCount(int recipeId, int viewCount) {
        HashMap<Integer, Integer> recipeViewRecord = new HashMap<>();
        recipeViewRecord.put(recipeId, viewCount);
        boolean existingViewFound = false;
        int existingViewIndex = 0;
        for (int i = 0; i < recipeViewCounts.size(); i++) {
            Integer integer = recipeViewCounts.get(i).get(recipeId);
            if (integer != null && integer != 0) {
                existingViewFound = true;
                existingViewIndex = i;
            }
        }
        if (existingViewFound) {
            recipeViewCounts.set(existingViewIndex, recipeViewRecord);
        }
        else {
            recipeViewCounts.add(recipeViewRecord);
        }
    }

    /**
     * Runs CoreSyncTask only when the cached login flag is set. execute() puts it on the serial
     * AsyncTask executor, and only onReset does anything, logging completion.
     */
    protected void syncReviewRelation() {
        if (isFirebaseLogin()) {
            new CoreSyncTask(new LifecycleCallback() {

                @Override
                public void onStart() {
                }

                @Override
                public void onStop() {
                }

                @Override
                public void onReset() {
                    System.out.println("Review relation sync complete");
                }
            }).execute();
        }
    }

    /** Brings the signed-in user's diet preferences down from the cloud; Home then reloads its diet row. */
    protected void syncDietPrefs() {
        // Uses the thread-pool executor, so it does not wait behind tasks started with execute().
        // onReset marks "sp_is_type_of_diet_pref_sync" true, and onSignedOut sets it back to
        // false.
        new CoreUtilsTask(new LifecycleCallback() {
            @Override
            public void onStart() {
                System.out.println("Healthy diet pref sync started");
            }

            @Override
            public void onStop() {

            }

            @Override
            public void onReset() {
                System.out.println("Healthy diet pref sync completed");
                prefsEditor.putBoolean("sp_is_type_of_diet_pref_sync", true).apply();
                if (CentralizedActivity.this instanceof HomeActivity) {
                    ((HomeActivity) CentralizedActivity.this).loadDietPrefs();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Does nothing for premium users. The static ad is created once with the interstitial unit id.
     * Each call builds a new request, adding the "npa" extra when the user chose non-personalized
     * ads. It loads only if no ad is already loaded, so a ready ad is kept.
     */
    public void loadInterstitialAd() {
        if (!GlobalApplication.isPremium(prefs)) {
            if (interstitialAd == null) {
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
            }
            AdRequest.Builder builder = new AdRequest.Builder();
            if (prefs.getBoolean("is_ad_non_personalized", false)) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            }

            configureAdRequestPrimary(builder);
            configureAdRequestBanner(builder);
            configureAdRequestExtras(builder);
            configureAdRequestInterstitial(builder);
            configureAdRequestOptional(builder, false);

            if (interstitialAd != null && !interstitialAd.isLoaded()) {
                interstitialAd.loadAd(builder.build());
            }
        }
    }

    /**
     * Hides all five slots, then shows the first min(5, apps.size()) with their titles. Example:
     * three apps show slots 1 to 3 and keep 4 and 5 hidden. getSummary is used as the icon URL,
     * and icons arrive asynchronously: the placeholder shows until then and the default drawable
     * on failure. With navMenu null the exception is caught and nothing changes.
     */
    private void updateMoreAppsMenu(ArrayList<MediaDetails> apps) {
        try {
            ArrayList<MenuItem> items = new ArrayList<>();
            items.add(navMenu.findItem(R.id.nav_more_apps1));
            items.add(navMenu.findItem(R.id.nav_more_apps2));
            items.add(navMenu.findItem(R.id.nav_more_apps3));
            items.add(navMenu.findItem(R.id.nav_more_apps4));
            items.add(navMenu.findItem(R.id.nav_more_apps5));

            for (MenuItem item : items) {
                if (item != null) {
                    item.setVisible(false);
                }
            }

            if (apps != null && apps.size() > 0) {
                for (int k = 0; k < items.size() && k < apps.size(); k++) {
                    final int position = k;
                    if (items.get(k) != null) {
                        items.get(k).setTitle(apps.get(k).getTitle());
                        String imgUrl = apps.get(k).getSummary();
                        // A blank or whitespace-only URL skips the download and keeps the menu's
                        // own icon; the slot is still shown.
                        if (imgUrl != null && !imgUrl.trim().equalsIgnoreCase("")) {
                            RequestCreator requestCreator = Picasso.with(this).load(imgUrl);
                            requestCreator.placeholder(R.drawable.more_apps);
                            requestCreator.into(new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loaded) {
                                    items.get(position).setIcon(new BitmapDrawable(getResources(), bitmap));
                                }

                                @Override
                                public void onBitmapFailed(Drawable drawable) {
                                    items.get(position).setIcon(R.drawable.more_apps);
                                }

                                @Override
                                public void onPrepareLoad(Drawable drawable) {

                                }
                            });

                        }

                        items.get(k).setVisible(true);
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks one flyer from the list via AppUtils.randomInt, wires the close and open handlers, and
     * loads its image with Glide. The dialog cannot be cancelled until the image is ready, and a
     * failed load dismisses it. With a blank image URL the dialog is never shown.
     */
    private void showAppFlyer(ArrayList<MediaDetails> flyerList) {
        if (flyerList != null && flyerList.size() > 0) {
            MediaDetails appFlyer = flyerList.get(AppUtils.randomInt(0, flyerList.size() - 1));

            Dialog flyerDialog = new Dialog(this);
            flyerDialog.setContentView(R.layout.dialog_app_flyer);
            ImageView closeButton = flyerDialog.findViewById(R.id.cross);
            ImageView flyerImage = flyerDialog.findViewById(R.id.flyer);
            ProgressBar pb = flyerDialog.findViewById(R.id.progress_bar);
            // The spinner stays visible until Glide reports success or failure.
            pb.setVisibility(View.VISIBLE);

            closeButton.setOnClickListener((view) -> {
                onFlyerCloseClicked(flyerDialog, view);
            });

            flyerImage.setOnClickListener((view) -> {
                onFlyerOpened(flyerDialog, appFlyer, view);
            });

            String imageUrl = appFlyer.getThumbnailUrl();
            if (imageUrl != null && !imageUrl.trim().equalsIgnoreCase("")) {
                // Several flyer images may be given separated by '|'; pick one at random
                if (imageUrl.contains("|")) {
                    String[] flyers = imageUrl.split("\\|");
                    int randomFlyerIndex = AppUtils.randomInt(0, flyers.length - 1);
                    imageUrl = flyers[randomFlyerIndex];
                }

                RequestBuilder<Drawable> reqBuilder = Glide.with(this).load(imageUrl);
                // Both callbacks return false, so Glide still handles the result itself, setting
                // the image on success and applying its own error handling on failure.
                reqBuilder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                        System.out.println("Flyer gif load failed");
                        // On a failed load the spinner is hidden and the dialog closed, so no
                        // empty dialog stays up.
                        if (flyerDialog != null) {
                            pb.setVisibility(View.GONE);
                            flyerDialog.dismiss();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (pb != null) pb.setVisibility(View.GONE);

                        // Only now can a back press or outside tap close the dialog; while the
                        // spinner shows it cannot be dismissed that way.
                        if (flyerDialog != null) flyerDialog.setCancelable(true);
                        return false;
                    }
                });
                // Disk caching is off, so the flyer image is not stored on disk between showings.
                reqBuilder.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(flyerImage);

                flyerDialog.setCancelable(false);

                flyerDialog.show();
            }
        }
    }

    private void trackFlyerClick(MediaDetails appFlyer) {
        saveFlyerClick(appFlyer);
    }

    /**
     * Stores the clicked flyer as an AppListItem keyed by its media id. Deleting that id before
     * inserting means a repeat click replaces the earlier row instead of adding a second. It runs
     * on the background executor from onFlyerOpened, and failures are only printed.
     */
    private void saveFlyerClick(MediaDetails appFlyer) {
        System.out.println("Post flyer click call");
        if (appFlyer != null) {
            try {
                AppListItem categoryEntry = new AppListItem();
                categoryEntry.setId(appFlyer.getMediaId());
                categoryEntry.setTitle(appFlyer.getTitle());
                categoryEntry.setUrl(appFlyer.getAudioUrl());
                GlobalApplication.getRecipeDao().deleteById(categoryEntry.getId());
                GlobalApplication.getRecipeDao().insertCategory(categoryEntry);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pattern as updateMoreAppsMenu: hide all five feature slots, then show one per entry, up
     * to five. The slot title comes from getUserId and the icon URL from getVideoUrl, with the
     * all-recipes icon as placeholder and fallback.
     */
    public void updateFeatureMenu(ArrayList<ReviewFields> features) {
        try {
            ArrayList<MenuItem> items = new ArrayList<>();
            items.add(navMenu.findItem(R.id.nav_feature1));
            items.add(navMenu.findItem(R.id.nav_feature2));
            items.add(navMenu.findItem(R.id.nav_feature3));
            items.add(navMenu.findItem(R.id.nav_feature4));
            items.add(navMenu.findItem(R.id.nav_feature5));

            for (int k = 0; k < items.size(); k++) {
                if (items.get(k) != null) {
                    items.get(k).setVisible(false);
                }
            }

            if (features != null && features.size() > 0) {
                for (int k = 0; k < items.size() && k < features.size(); k++) {
                    final int position = k;
                    if (items.get(k) != null) {
                        items.get(k).setTitle(features.get(k).getUserId());
                        String imgUrl = features.get(k).getVideoUrl();
                        if (imgUrl != null && !imgUrl.trim().equalsIgnoreCase("")) {
                            RequestCreator requestCreator = Picasso.with(this).load(imgUrl);
                            requestCreator.placeholder(R.drawable.icn_nav_all_recipes);
                            requestCreator.into(new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loaded) {
                                    items.get(position).setIcon(new BitmapDrawable(getResources(), bitmap));
                                }

                                @Override
                                public void onBitmapFailed(Drawable drawable) {
                                    items.get(position).setIcon(R.drawable.icn_nav_all_recipes);
                                }

                                @Override
                                public void onPrepareLoad(Drawable drawable) {

                                }
                            });
                        }

                        items.get(k).setVisible(true);
                    }
                }
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every drawer path opens the AllRecipes source with the keto-phase check on. Featured slots
     * pass recentFeature true with a query string, and only they log an analytics event.
     */
    private void openRecipeList(String title, boolean recentFeature, String categoryName) {
        Intent intent = new Intent(this, RecipeListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("recipe_from_parcelable", new RecipeFrom.RecipeFromBuilder("AllRecipes").build());
        bundle.putBoolean("AllRecipes", true);
        bundle.putString("title", title);
        bundle.putBoolean("bk_for_menu_feature", recentFeature);
        bundle.putString("bk_menu_feature_query", categoryName);
        bundle.putBoolean("bk_check_keto_phase", true);
        intent.putExtras(bundle);
        startActivity(intent);
        if (recentFeature) {
            AnalyticsTracker.getInstance(this).logEvent("Menu Featured clicked", title);
        }
    }

    /**
     * With CLEAR_TOP, an existing CourseListActivity in the task and everything above it are
     * cleared instead of a second copy being stacked.
     */
    private void openCourseList(String type, String title) {
        Intent intent = new Intent(this, CourseListActivity.class);
        intent.putExtra("tableName", type);
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * All five shouldShow methods share this pattern: read the preference once with default false,
     * then return the cached value afterwards.
     */
    private boolean shouldShowCourse() {
        if (showCourseCache == null) {
            showCourseCache = prefs.getBoolean("show_course", false);
        }
        return showCourseCache;
    }

    private boolean shouldShowFoodType() {
        if (showFoodTypeCache == null) {
            showFoodTypeCache = prefs.getBoolean("show_food_type", false);
        }
        return showFoodTypeCache;
    }

    private boolean shouldShowAppliance() {
        if (showApplianceCache == null) {
            showApplianceCache = prefs.getBoolean("show_appliance", false);
        }
        return showApplianceCache;
    }

    private boolean shouldShowCookingType() {
        if (showCookingTypeCache == null) {
            showCookingTypeCache = prefs.getBoolean("show_cooking_type", false);
        }
        return showCookingTypeCache;
    }

    private boolean shouldShowTasteBud() {
        if (showTasteBudCache == null) {
            showTasteBudCache = prefs.getBoolean("show_tase_buds", false);
        }
        return showTasteBudCache;
    }

    /**
     * An out-of-range index simply does nothing, so tapping a slot past the end of a shorter
     * feature list opens nothing. getUserId supplies the title and getPhotoUrl the query.
     */
    private void openRecentFeature(int index) {
        try {
            if (navFeatures != null && navFeatures.size() > index) {
                openRecipeList(navFeatures.get(index).getUserId(), true, navFeatures.get(index).getPhotoUrl());

            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires network and an entry at the index. The link is parsed from getAudioUrl, and any
     * failure, such as no app to open it, is printed.
     */
    private void openFeaturedApp(int index) {

        if (AppUtils.isNetworkConnected(this, true, null)) {
            if (featuredApps != null && featuredApps.size() > index) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(featuredApps.get(index).getAudioUrl()));
                    startActivity(intent);
                    AnalyticsTracker.getInstance(this).logEvent("Featured clicked", featuredApps.get(index).getTitle());
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Caps requests at 10 per install via "sp_inapp_review_show_counter". The counter rises when
     * review info is obtained, not when the sheet actually appears. Example: at counter 9 a
     * request succeeds and stores 10, and the next call only logs. If the request fails, the store
     * listing opens, trying the market scheme first and the web page if no app handles it.
     */
    public void showInAppReview(final Context context, final String source) {
        int shownCounter = getPrefs(context).getInt("sp_inapp_review_show_counter", 0);
        if (shownCounter < 10) {
            final ReviewManager manager = ReviewManagerFactory.create(context);
            final com.google.android.play.core.tasks.Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnSuccessListener(reviewInfo -> {
                prefsEditor.putInt("sp_inapp_review_show_counter", shownCounter + 1).apply();
                com.google.android.play.core.tasks.Task<Void> flow = manager.launchReviewFlow((Activity) context, reviewInfo);
                flow.addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        System.out.println("InAppReview: Rate App: launchReviewFlow successful for:" + source);
                    }
                    else {
                        String error = String.valueOf(task.getException());
                        System.out.println("InAppReview: Rate App: launchReviewFlow not successful for" + source + ", exception:" + error);
                    }
                });
            });
            request.addOnFailureListener(e -> {
                String reviewErrorString = String.valueOf(e);
                System.out.println("InAppReview: Rate App: task not successful, exception:" + reviewErrorString);
                // The fallback needs network; offline, a failed request does nothing more than
                // log.
                if (AppUtils.isNetworkConnected(context, true, null)) {
                    try {
                        context.startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())
                        ));
                    }
                    catch (ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())
                        ));
                    }
                }
            });
        }
        else {
            System.out.println("InAppReview: Rate App: shown max times : " + shownCounter);
        }
    }

    /**
     * The context is used only the first time, when the static preferences are still null.
     */
    public SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = GlobalApplication.getPrefs(context);
        }
        return prefs;
    }

    /**
     * Creates the update manager, keeping it for onResume, and a listener that logs install states
     * under the labels the code prints. On success the info goes to startUpdateIfAvailable;
     * failures are only logged.
     */
    public void checkInAppUpdate() {
        appUpdateManager = AppUpdateManagerFactory.create(this);

        com.google.android.play.core.tasks.Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        InstallStateUpdatedListener listener = installState -> {
            if (installState.installStatus() == 2) {
                installState.bytesDownloaded();
                installState.totalBytesToDownload();
            }
            switch(installState.installStatus()) {
                case 6:
                    System.out.println("InAppUpdate : InstallStatus.CANCELED");
                    break;
                case 11:
                    System.out.println("InAppUpdate : InstallStatus.DOWNLOADED");
                    break;
                case 5:
                    System.out.println("InAppUpdate : InstallStatus.FAILED");
                    break;
                case 4:
                    System.out.println("InAppUpdate : InstallStatus.INSTALLED");
                    break;
                case 0:
                    System.out.println("InAppUpdate : InstallStatus.UNKNOWN");
                    break;
            }
        };

        appUpdateInfoTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                System.out.println("InAppUpdate : appUpdateInfoTask.addOnFailureListener : " + e);
            }
        });

        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> startUpdateIfAvailable(listener, appUpdateInfo));
    }

    /**
     * Registers the install-state listener. When updateAvailability equals 2 it starts the flow
     * with request code 10124, whose result reaches onActivityResult. A SendIntentException is
     * printed and the update is skipped.
     */
    private void startUpdateIfAvailable(InstallStateUpdatedListener listener, AppUpdateInfo appUpdateInfo) {
        appUpdateManager.registerListener(listener);
        if (appUpdateInfo.updateAvailability() == 2) {
            try {
                appUpdateManager.registerListener(listener);
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 1, this, 10124);
            }
            catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
                System.out.println("InAppUpdate : appUpdateInfoTask.addOnSuccessListener : SendIntentException");
            }
        }
    }

    /**
     * An open drawer is closed first; only a second back press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(8388611)) {
            drawerLayout.closeDrawer(8388611);
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * The home button toggles the drawer on drawer screens and acts as back elsewhere. Every item
     * returns true, including ones this switch ignores.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        super.onOptionsItemSelected(item);
        switch(item.getItemId()) {

            case android.R.id.home:
                if (drawerLayout != null) {
                    if (drawerLayout.isDrawerOpen(8388611)) {
                        drawerLayout.closeDrawer(8388611);
                    }
                    else {
                        drawerLayout.openDrawer(8388611);
                    }
                }
                else {
                    onBackPressed();
                }

                break;

        }
        return true;
    }

    /**
     * setupDrawerDelayed and setupDrawerDelayedAlt both just call setupDrawer; each toolbar method
     * posts one of them.
     */
    private void setupDrawerDelayed(DrawerLayout layout) {
        setupDrawer(layout);
    }

    private void setupDrawerDelayedAlt(DrawerLayout layout) {
        setupDrawer(layout);
    }

    private void configureAdRequestPrimary(AdRequest.Builder builder) {
    }

    private void configureAdRequestBanner(AdRequest.Builder builder) {
    }

    private void configureAdRequestInterstitial(AdRequest.Builder builder) {
    }

    private void configureAdRequestExtras(AdRequest.Builder builder) {
    }

    private void configureAdRequestOptional(AdRequest.Builder builder, boolean isPersonalized) {

    }

    /**
     * Each call builds a new AdView and replaces whatever the container holds, sized as the
     * adaptive anchored banner for the screen width. The "npa" extra marks the request
     * non-personalized when the user chose that. A failed load collapses the container to height
     * 0.
     */
    private void loadBannerAd() {
        // Create the adView
        bannerAdView = new AdView(this);
        AdRequest.Builder builder = new AdRequest.Builder();
        bannerAdView.setAdUnitId(getString(R.string.admob_banner_id));
        adContainer.removeAllViews();
        adContainer.addView(bannerAdView);

        AdSize adSize = getAdaptiveBannerSize();

        bannerAdView.setAdSize(adSize);
        bannerAdView.setVisibility(View.VISIBLE);

        try {
            if (prefs.getBoolean("is_ad_non_personalized", false)) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            }

            configureAdRequestBanner(builder);
            configureAdRequestExtras(builder);

            AdRequest request = builder.build();
            bannerAdView.loadAd(request);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                adContainer.getLayoutParams().height = 0;
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive size. Example: 1080 px at
     * density 2.75 gives 392.7, truncated to 392 dp.
     */
    private AdSize getAdaptiveBannerSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int adWidth = (int) (metrics.widthPixels / metrics.density);
        AdSize adsize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        return adsize;

    }

    /**
     * Does nothing when the cached login flag is already set. With showDialog false it goes
     * straight to the FirebaseUI screen. The dialog can only be closed by its buttons: email
     * sign-in, guest sign-in, or the later link, which dismisses without calling the callback. A
     * null message or later text falls back to the default strings.
     */
    public void showLoginDialog(boolean showDialog, String message, String later, boolean syncRecipe, boolean syncEdubank, ShowHideCallback callback) {

        if (!isFirebaseLogin()) {
            if (showDialog) {
                Dialog dialog = new Dialog(new ContextThemeWrapper(this, R.style.dialogThemeWithParentWidth));
                dialog.setContentView(R.layout.dialog_firebase_login);

                TextView loginTitle = dialog.findViewById(R.id.login_title);
                loginTitle.setText(R.string.hello_signin_text);

                TextView loginMsg = dialog.findViewById(R.id.login_msg);
                loginMsg.setText(message == null ? getString(R.string.sign_in_msg) : message);

                LinearLayout loginFirebaseContainer = dialog.findViewById(R.id.login_email_ll);
                TextView loginFirebase = dialog.findViewById(R.id.login_email);
                loginFirebase.setText(R.string.sign_in);

                LinearLayout loginAnonymousContainer = dialog.findViewById(R.id.login_guest_ll);
                TextView loginAnonymous = dialog.findViewById(R.id.login_guest);
                loginAnonymous.setText(R.string.sign_in_guest_login_text);

                TextView loginLater = dialog.findViewById(R.id.login_later);
                String loginLaterText = later == null ? getString(R.string.later_button_alert_text) : later;
                SpannableString content = new SpannableString(loginLaterText);
                // The whole later text is underlined to look like a link.
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                loginLater.setText(content);

                loginFirebaseContainer.setOnClickListener((view) -> {
                    onEmailLoginClicked(syncRecipe, syncEdubank, callback, dialog, view);
                });
                loginAnonymousContainer.setOnClickListener((view) -> {
                    onGuestLoginClicked(syncRecipe, syncEdubank, callback, dialog, view);
                });
                loginLater.setOnClickListener((view) -> dialog.dismiss());
                dialog.setCancelable(false);
                dialog.show();
            }
            else {
                startFirebaseLogin(syncRecipe, syncEdubank, callback);
            }
        }

    }

    private void onEmailLoginClicked(boolean syncRecipe, boolean syncEdubank, ShowHideCallback callback, Dialog dialog, View view) {
        startFirebaseLogin(syncRecipe, syncEdubank, callback);
        dialog.dismiss();
    }

    private void onGuestLoginClicked(boolean syncRecipe, boolean syncEdubank, ShowHideCallback callback, Dialog dialog, View view) {
        startAnonymousLogin(syncRecipe, syncEdubank, callback);
        dialog.dismiss();
    }

    /**
     * Needs network; otherwise nothing happens and the callback is never called. It stores the
     * callback and sync flags for the result in onActivityResult, and offers email as the only
     * provider, with request code 1007.
     */
    private void startFirebaseLogin(boolean syncRecipe, boolean syncEdubank, ShowHideCallback callback) {

        if (AppUtils.isNetworkConnected(this, true, null)) {
            loginCallback = callback;
            shouldRunRecipeSync = syncRecipe;
            shouldSyncEdubank = syncEdubank;

            // Choose authentication providers
            List<AuthUI.IdpConfig> providers = Arrays.asList(
                    new AuthUI.IdpConfig.EmailBuilder().build()
            );

            try {
                startActivityForResult(
                        AuthUI.getInstance().createSignInIntentBuilder().setAvailableProviders(providers).setTosAndPrivacyPolicyUrls(
                                "http://www.recipeapp.example/terms.php", "http://www.recipeapp.example/privacy.php"
                        ).setLogo(
                                R.mipmap.ic_launcher
                        ).setTheme(R.style.MyAppTheme).build(),
                        1007
                );
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Both sync flags are set to true here, so a guest sign-in always runs both follow-up syncs.
     * The listener is tied to this activity, so the Tasks API drops it if the activity stops
     * first. Success calls onFirebaseLoginSuccess(true), which also reruns onResume.
     */
    private void startAnonymousLogin(boolean syncRecipe, boolean syncEdubank, ShowHideCallback callback) {

        if (AppUtils.isNetworkConnected(this, true, null)) {
            loginCallback = callback;
            shouldRunRecipeSync = true;
            shouldSyncEdubank = true;

            FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
            Task<AuthResult> task = firebaseAuth.signInAnonymously();
            task.addOnCompleteListener(this, task1 -> {
                if (task1.isSuccessful()) {
                    AuthResult authResult = task1.getResult();
                    System.out.println("AnonymousLogin succeeded-- Uid: " + authResult.getUser().getUid());
                    onFirebaseLoginSuccess(true);
                    if (loginCallback != null) {
                        loginCallback.onHide();
                    }
                }
                else {
                    System.out.println("--AnonymousLogin failed--: " + task1.getException());
                    if (loginCallback != null) {
                        loginCallback.onShow();
                    }
                }
            });
        }

    }

    /**
     * Step one shows only the email and a Next button. EmailCheckCallback then reveals the
     * password, the name for an unregistered email, and the Ok and later buttons. emailChecked is
     * reset so each new dialog starts at step one.
     */
    public void showLinkAccountDialog() {
        Dialog dialog = new Dialog(new ContextThemeWrapper(this, R.style.dialogThemeWithParentWidth));
        dialog.setContentView(R.layout.dialog_firebase_link_account);

        EditText name = dialog.findViewById(R.id.edit_name);
        name.setVisibility(View.GONE);

        TextInputLayout nameLayout = dialog.findViewById(R.id.ll_name);
        nameLayout.setVisibility(View.GONE);

        EditText email = dialog.findViewById(R.id.edit_email);

        EditText password = dialog.findViewById(R.id.edit_password);
        password.setVisibility(View.GONE);

        TextInputLayout passwordLayout = dialog.findViewById(R.id.ll_password);
        passwordLayout.setVisibility(View.GONE);

        Button ok = dialog.findViewById(R.id.btn_ok_link);
        ok.setText(getString(R.string.next));
        ok.setVisibility(View.VISIBLE);

        Button later = dialog.findViewById(R.id.btn_later);
        later.setVisibility(View.GONE);

        ProgressBar progressBar = dialog.findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);

        emailChecked = false;

        ok.setOnClickListener((view) -> {

            handleLoginSubmit(email, progressBar, ok, name, nameLayout, later, password, passwordLayout, dialog, view);
        });
        later.setOnClickListener((view) -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Step one validates the email and looks it up. Step two validates it again, requires a name
     * only when that field is visible (a new email), then checks the password. An existing email
     * signs in and migrates the guest's data; a new one links the credential to the current guest
     * account.
     */
    private void handleLoginSubmit(EditText email, ProgressBar progressBar, Button ok, EditText name, TextInputLayout nameLayout, Button later, EditText password, TextInputLayout passwordLayout, Dialog dialog, View view) {
        if (AppUtils.isNetworkConnected(this, true, getString(R.string.net_error_msg))) {
            if (!emailChecked) {
                if (!AppUtils.isValidEmail(email.getText())) {
                    email.setError(getString(R.string.sign_in_email_error_msg));
                }
                else {
                    // The spinner replaces the button while the lookup runs; EmailCheckCallback
                    // swaps them back.
                    progressBar.setVisibility(View.VISIBLE);
                    ok.setVisibility(View.GONE);
                    checkEmailRegistered(email.getText().toString(), new EmailCheckCallback(this, name, nameLayout, progressBar, ok, later, password, passwordLayout));
                }
            }
            else {
                if (!AppUtils.isValidEmail(email.getText())) {
                    email.setError(getString(R.string.sign_in_email_error_msg));
                }
                else if (name.getVisibility() == View.VISIBLE && TextUtils.isEmpty(name.getText())) {
                    name.setError(getString(R.string.sign_in_name_error_msg));
                }
                else if (!AppUtils.isValidPassword(password.getText())) {
                    password.setError(getString(R.string.sign_in_password_error_msg));
                }
                else if (isExistingAccount) {

                    // Captured before signing in, because sign-in replaces the current user and
                    // the guest id would be lost.
                    String anonymousUserId = CloudSync.currentUserId();

                    linkEmailAccount(email.getText().toString(), password.getText().toString(), new GuestMigrateCallback(this, dialog, anonymousUserId, password));
                }
                else {
                    linkCredentialAccount(email.getText().toString(), password.getText().toString(), new LinkAccountCallback(this, dialog, name, password));
                }
            }
        }
    }

    /**
     * An email counts as registered only when the lookup succeeds with at least one sign-in
     * method. A failed lookup counts as new and leads to the link path.
     */
    private void checkEmailRegistered(String email, ChangeCallback callback) {

        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        Task<SignInMethodQueryResult> task = firebaseAuth.fetchSignInMethodsForEmail(email);
        task.addOnCompleteListener((complete) -> {

            boolean exists = complete.isSuccessful() && complete.getResult().getSignInMethods().size() > 0;
            callback.onChanged(exists);

        });
    }

    /**
     * Attaches the email and password to the current user, which keeps its id. getCurrentUser must
     * not be null, which holds on this path because a guest is signed in.
     */
    private void linkCredentialAccount(String email, String password, CompletionCallback callback) {
        AuthCredential credential = EmailAuthProvider.getCredential(email, password);
        FirebaseAuth.getInstance().getCurrentUser().linkWithCredential(credential).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                System.out.println("Firebase account linked with email: " + email);
                callback.onComplete();
            }
            else {
                callback.onError(task.getException());
            }
        });

    }

    /**
     * Signs in with the email and password rather than linking, so the current user becomes that
     * existing account.
     */
    private void linkEmailAccount(String email, String password, CompletionCallback callback) {
        try {
            FirebaseAuth auth = FirebaseAuth.getInstance();
            auth.signInWithEmailAndPassword(email, password).addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    System.out.println("Firebase account linked with email: " + email);
                    callback.onComplete();
                }
                else {
                    callback.onError(task.getException());
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Used for a failed sign-out: prints the exception and shows the download-failure toast.
     */
    private void showDownloadFailure(Exception exception) {
        exception.printStackTrace();
        AppUtils.showLongToastRes(this, R.string.download_unsucessful_msg);
    }

    /**
     * Reflects this app's stored flag, not a live FirebaseAuth check. It is read from preferences
     * only once per process unless setFirebaseLoginState changes it.
     */
    public boolean isFirebaseLogin() {
        if (firebaseLoginCache == null) {
            firebaseLoginCache = prefs.getBoolean("is_firebase_login", false);
        }
        return firebaseLoginCache;
    }

    /**
     * Wired as a completion listener, which fires on failure as well as success, so local sign-out
     * state is cleared either way.
     */
    private void onSignOutComplete(Task<Void> task) {
        System.out.println("User logged out");
        onSignedOut();
    }

    /**
     * A recipe detail screen closes itself first. A failed sign-out both clears local state,
     * through the completion listener, and shows the failure toast.
     */
    final void signOutFirebase() {
        if (this instanceof RecipeDetailActivity) {
            ((RecipeDetailActivity) this).closeScreen();
        }

        AuthUI.getInstance().signOut(this).addOnCompleteListener(task -> {
            onSignOutComplete(task);
        }).addOnFailureListener(e -> {
            showDownloadFailure(e);
        });

    }

    /**
     * Needs network. A guest gets a choice between linking the account and signing out, while a
     * full account goes straight to the confirm dialog. With no current user the exception is
     * caught and nothing is shown.
     */
    private void confirmSignOut() {
        System.out.println("User logout called");

        if (AppUtils.isNetworkConnected(this, true, null)) {
            try {
                FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                if (firebaseAuth != null && firebaseAuth.getCurrentUser().getUid() != null) {
                    if (firebaseAuth.getCurrentUser().isAnonymous()) {
                        new AlertDialog.Builder(this).setTitle(
                                R.string.sign_in_guest_text
                        ).setMessage(
                                R.string.sign_in_guest_link_msg
                        ).setPositiveButton(
                                R.string.sign_in_guest_link_title, (dialog, which) -> {
                                    onGuestLinkConfirmed(dialog, which);
                                }
                        ).setNegativeButton(R.string.sign_out_button_text, (dialog, which) -> {
                            onGuestSignOutConfirmed(dialog, which);
                        }).show();
                    }
                    else {
                        showSignOutDialog();
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void onGuestLinkConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        showLinkAccountDialog();
    }

    private void onGuestSignOutConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        showSignOutDialog();
    }

    private void showSignOutDialog() {
        new AlertDialog.Builder(this).setTitle(
                R.string.sign_out_title
        ).setMessage(
                R.string.sign_out_msg
        ).setPositiveButton(R.string.sign_out_button_text, (dialog, which) -> {
            onSignOutConfirmed(dialog, which);
        }).setNegativeButton(R.string.cancel_button_alert_text, (dialog, which) -> dialog.dismiss()).show();
    }

    /**
     * With a recipe open (currentRecipeId above 0), the view count is lowered first, and
     * DecrementViewCountCallback signs out on either outcome; otherwise sign-out starts at once.
     * When the cached flag says logged out, the dialog just closes.
     */
    private void onSignOutConfirmed(DialogInterface dialog, int which) {
        if (isFirebaseLogin()) {
            if (currentRecipeId > 0) {
                CloudSync.incrementCurrentViewCount(currentRecipeId, -1, new DecrementViewCountCallback(this));
            }
            else {
                signOutFirebase();
            }
        }

        dialog.dismiss();
    }

    private void setFirebaseLoginState(boolean state) {
        firebaseLoginCache = state;
        prefsEditor.putBoolean("is_firebase_login", state).apply();
    }

    /**
     * Runs after any successful sign-in. It clears needsListRefresh and shows the sign-out item.
     * When a user exists it stores the login, refreshes the header, saves user info, checks
     * blocking, and starts the diet and review-relation syncs, plus the Edubank sync and
     * ReviewSyncTask when their flags are set.
     */
    public void onFirebaseLoginSuccess(boolean needResumeCall) {
        GlobalApplication.needsListRefresh = false;
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        if (firebaseAuth != null) {
            FirebaseUser user = firebaseAuth.getCurrentUser();

            if (navMenu != null) {
                navMenu.findItem(R.id.nav_sign_out).setVisible(true);
            }

            if (user != null) {

                setFirebaseLoginState(true);
                prefsEditor.putInt("sp_firebase_user_status_check_counter", 0).apply();

                try {
                    CloudSync.fetchMediaVerificationStatus(null);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (userNameView != null) {
                        String displayName = CloudSync.currentUserDisplayName(this);
                        if (displayName != null) {
                            userNameView.setText(displayName);
                        }
                    }
                    if (userImageView != null) {
                        String imageUrl = CloudSync.currentUserPhotoUrl();
                        if (imageUrl != null) {
                            AppUtils.loadImageUrl(this, imageUrl, userImageView, R.drawable.user, true);
                        }
                        else {
                            AppUtils.loadResourceImage(this, R.drawable.user, userImageView, true);
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                CloudSync.saveUserBasicInfo(user, getString(R.string.app_name), getPackageName(), deviceId, new CompletionCallback() {

                    @Override
                    public void onError(Exception ex) {
                    }

                    @Override
                    public void onComplete() {
                        try {
                            // Marks this device as registered only after the save succeeds; errors
                            // are ignored.
                            prefsEditor.putBoolean("is_user_device_added_to_firebase", true).apply();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                CloudSync.checkUserBlocked(user.getUid(), deviceId, prefsEditor, null);
                // Runs on every successful sign-in, whatever the two sync flags say.
                syncDietPrefs();

                if (shouldSyncEdubank) {
                    Intent syncIntent = new Intent(this, SyncEdubankWithFirebaseService.class);
                    SyncEdubankWithFirebaseService.enqueueSync(this, syncIntent, new LifecycleCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onStop() {
                        }

                        @Override
                        public void onReset() {
                            // When the Edubank sync finishes, a Home screen reloads its data and a
                            // recipe list reloads its recipes; other screens do nothing.
                            if (CentralizedActivity.this instanceof HomeActivity) {
                                System.out.println("CentralizedActivity: call Home loadHomeUiData after edubankSync");
                                ((HomeActivity) CentralizedActivity.this).loadHomeUiData();
                            }
                            else if (CentralizedActivity.this instanceof RecipeListActivity) {
                                System.out.println("CentralizedActivity: edubank onRefreshComplete RecipeListActivity : getListLiveDataAndObserve() called");
                                ((RecipeListActivity) CentralizedActivity.this).loadRecipes();
                            }
                        }
                    });
                }

                // Always runs; unlike ReviewSyncTask below, it is not gated by
                // shouldRunRecipeSync.
                syncReviewRelation();

                if (shouldRunRecipeSync) {
                    new ReviewSyncTask(new LifecycleCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onStop() {
                        }

                        @Override
                        public void onReset() {
                        }
                    }).execute();
                }
            }
        }

        // Only anonymous sign-in passes true; the FirebaseUI result and both migration callbacks
        // pass false.
        if (needResumeCall) {
            System.out.println("CentralizedActivity: post postFirebaseLoginWork: needResumeCall onResume() called");
            onResume();
        }
    }

    /**
     * Clears the login flag and the block and status counters, resets the header and hides
     * sign-out, and resets the cross-app timing and diet-sync flag. It then starts the background
     * cleanup and returns Home. Each cleanup step has its own try, so one failing step does not
     * skip the rest.
     */
    private void onSignedOut() {
        setFirebaseLoginState(false);
        prefsEditor.putInt("sp_user_block_status", 0).putInt("sp_firebase_user_status_check_counter", 0).apply();

        try {
            if (userNameView != null) {
                userNameView.setText(getString(R.string.hello_signin_text));
            }

            if (userImageView != null) {
                AppUtils.loadResourceImage(this, R.drawable.user, userImageView, true);
            }

            navMenu.findItem(R.id.nav_sign_out).setVisible(false);

            GlobalApplication.needsSearchRefresh = false;
            GlobalApplication.needsHomeRefresh = false;
            GlobalApplication.needsMenuRefresh = false;
            prefsEditor.putLong("sp_cross_app_last_check_time", 0L).putBoolean("sp_is_type_of_diet_pref_sync", false).apply();
            GlobalApplication.resetStaticKeys();

            // Clear the signed-in user's local data in the background
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    RecipeDatabase database = GlobalApplication.getRecipeDao();
                    try {
                        UserDatabase.getInstance(CentralizedActivity.this).clearFavourites();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        database.getCurrentIndex();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        database.getVersion();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Recent recipes are kept but reset: inactive, sequence and offset 0,
                        // unverified, then written back.
                        ArrayList<CatalogEntry> recipeList = (ArrayList<CatalogEntry>) database.getRecentRecipes();
                        for (CatalogEntry entry : recipeList) {
                            entry.setActive(false);
                            entry.setSequence(0);
                            entry.setOffset(0);
                            entry.setVerified(false);
                            GlobalApplication.getRecipeDao().insertRecipe(entry);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        GlobalApplication.getRecipeDao().clearCache();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        database.resetRecipes();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Home opens 200 ms later on the main thread without waiting for the background
            // cleanup to finish.
            new Handler().postDelayed((this::goToHome), 200L);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * CLEAR_TOP finishes any activities above an existing Home, so the back stack returns to it.
     */
    private void goToHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        System.out.println("Post User log out home called");
    }

    /**
     * onPreExecute shows a progress dialog on the main thread and doInBackground reads the recent
     * ids from the DAO. onPostExecute dismisses the dialog, then opens the list with request code
     * 2, or shows a no-recipes toast when the result is null or empty.
     */
    private class RecentRecipesTask extends AsyncTask<Void, Void, ArrayList<Integer>> {
        ProgressDialog progressDialog = null;
        Context context;

        public RecentRecipesTask(Context context) {
            this.context = context;
        }

        @Override
        protected ArrayList<Integer> doInBackground(Void... voids) {
            return (ArrayList<Integer>) GlobalApplication.getRecipeDao().getRecentRecipeIds(0);
        }

        @Override
        protected void onPostExecute(ArrayList<Integer> recipeIds) {
            super.onPostExecute(recipeIds);
            progressDialog.dismiss();
            if (recipeIds != null && recipeIds.size() > 0) {
                Intent intent = new Intent(context, RecipeListActivity.class);
                RecipeFrom.RecipeFromBuilder builder = new RecipeFrom.RecipeFromBuilder("recentRecipes");
                builder.withIds(recipeIds);
                intent.putExtra("recipe_from_parcelable", builder.build());
                intent.putExtra("title", getString(R.string.recent_recipes_options_menu_text));
                startActivityForResult(intent, 2);
            }
            else {
                AppUtils.showLongToastRes(context, R.string.no_recipes_found);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getString(R.string.loading_data));
            progressDialog.show();
        }
    }
}
