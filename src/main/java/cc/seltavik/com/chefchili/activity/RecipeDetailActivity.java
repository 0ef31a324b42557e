/*
 * Shows one recipe from a list of recipe ids passed in the launching intent, with its ingredients,
 * method, tags, related recipes, reviews and native ads. The recipe and its details arrive through
 * view-model LiveData observers, and the screen is filled in as each one emits. While the user is
 * signed in, a cloud "currently viewing" counter goes up by one when a recipe is bound and down by
 * one before almost every jump to another screen. isViewCountPending, currentRecipeId and
 * lastViewedRecipeId let onResume count the view again on return. Hands-free mode reads the method
 * step by step with text to speech and can take spoken commands between steps. onCreate must run
 * initFromIntent, bindLayout, initViewModels and initRecipeScreen in that order, because each step
 * reads fields set by the one before.
 */
package cc.seltavik.com.chefchili.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.seltavik.com.chefchili.adapter.IngredientsListAdapter;
import cc.seltavik.com.chefchili.adapter.SimilarRecipesAdapter;
import cc.seltavik.com.chefchili.adapter.TagsAdapter;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.callback.ActivityResultCallback;
import cc.seltavik.com.chefchili.callback.CompletionCallback;
import cc.seltavik.com.chefchili.callback.ItemClickListener;
import cc.seltavik.com.chefchili.callback.RefreshCallback;
import cc.seltavik.com.chefchili.callback.SelectListener;
import cc.seltavik.com.chefchili.config.LanguageConfig;
import cc.seltavik.com.chefchili.dao.RecipeDatabase;
import cc.seltavik.com.chefchili.database.DatabaseManager;
import cc.seltavik.com.chefchili.databinding.RecipeDetailBinding;
import cc.seltavik.com.chefchili.dialog.KetoPhaseDialog;
import cc.seltavik.com.chefchili.dto.AmountEntry;
import cc.seltavik.com.chefchili.dto.CatalogEntry;
import cc.seltavik.com.chefchili.dto.Ingredient;
import cc.seltavik.com.chefchili.dto.KetoCount;
import cc.seltavik.com.chefchili.dto.RecentRecipe;
import cc.seltavik.com.chefchili.dto.RecipeDetails;
import cc.seltavik.com.chefchili.dto.RecipeFrom;
import cc.seltavik.com.chefchili.dto.RecipeSummary;
import cc.seltavik.com.chefchili.dto.ReviewDetails;
import cc.seltavik.com.chefchili.dto.TextToggle;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;
import cc.seltavik.com.chefchili.utils.AppSession;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.CloudSync;
import cc.seltavik.com.chefchili.utils.HtmlPageBuilder;
import cc.seltavik.com.chefchili.utils.IngredientFormatter;
import cc.seltavik.com.chefchili.utils.RewardedAdHelper;
import cc.seltavik.com.chefchili.viewmodel.RecipeDetailViewModel;
import cc.seltavik.com.chefchili.viewmodel.RecipeListViewModel;
import cc.seltavik.com.chefchili.viewmodel.ReviewViewModel;

import com.seltavik.cc.street_food.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.ListenerRegistration;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * This Class is used to view the contents of a recipe(ingredient and directions)
 * The primary parameter is the list of recipe ids with the selected position
 */
public class RecipeDetailActivity extends CentralizedActivity implements
		RefreshCallback,
		SelectListener
{
	/**
	 * Static so that showLoadingDialog and dismissCurrentDialog can reach the open screen without
	 * an instance. initRecipeScreen and onNewIntent set it, and onDestroy and finish clear it, so
	 * the static methods do nothing once the screen is gone.
	 */
	private static Activity currentActivity;
	/**
	 * The one blocking dialog opened by showLoadingDialog. Each new call dismisses and replaces
	 * it, and finish and onDestroy drop it.
	 */
	private static AlertDialog currentDialog;
	/**
	 * Set in initFromIntent, which runs first in onCreate. Every preference counter and flag in
	 * this class is read through this field and written through prefsEditor7, so no other method
	 * may run before initFromIntent.
	 */
	SharedPreferences prefs11;
	SharedPreferences.Editor prefsEditor7;
	private Bundle extras;
	RecipeDetailBinding binding;
	Activity activityRef;
	/**
	 * Hands-free reading state. stepsText is the method text as it stood when reading began, and
	 * null means it has not been split yet. stepTexts holds its steps. stepIndex is the next step
	 * to read, except on the last step, where it stays put and isLastStep is true instead.
	 */
	private String[] stepTexts;
	private String stepsText;
	private int stepIndex = 0;
	private boolean isLastStep = false;
	private LiveData<CatalogEntry> recipeLiveData;
	private Observer<CatalogEntry> recipeObserver;
	private LiveData<RecipeDetails> ingredientsLiveData;
	private Observer<RecipeDetails> ingredientsObserver;
	/**
	 * Kept so that an adapter position from the related-recipes list can be mapped back to its
	 * recipe in openRecipeIfUnlocked.
	 */
	private ArrayList<CatalogEntry> relatedRecipes;

	private SpeechRecognizer speechRecognizer;
	private TextToSpeech tts;
	private RecipeDetailViewModel recipeViewModel;
	private RecipeListViewModel reviewViewModel;
	private Observer<ArrayList<CatalogEntry>> relatedObserver;
	private ReviewViewModel userViewModel;
	private RecipeDatabase recipeRepository;
	private boolean fromFavorites = false;
	private Observer<ReviewDetails> reviewObserver;
	private Observer<ReviewDetails> userObserver;
	private IngredientsListAdapter ingredientsAdapter;
	private ArrayList<Ingredient> ingredients;
	private ArrayList<Ingredient> ingredientsCopy;

	/**
	 * Not a real ingredient. Only its inShoppingList flag is used, and it holds whether every
	 * ingredient of the recipe is in the shopping list. That flag drives the add-all / remove-all
	 * button.
	 */
	private Ingredient selectedIngredient;
	private int selectedRecipePos;
	CatalogEntry recipe;
	private RecipeDetails recipeDetails;
	private boolean isEnglish;
	private boolean isTtsSpeaking;
	private boolean isTtsActive;
	/**
	 * False from the moment an utterance starts until it ends on a step that is not the last one.
	 * Speech recognition only starts, and voice commands are only acted on, while this is true, so
	 * the recognizer does not hear the text-to-speech voice.
	 */
	private boolean isVoiceIdle = true;
	private boolean isMenuFeature; // for checking the calling feature is for menu planner/creator
	private String languageCode;
	/**
	 * isReviewLoaded says whether reviewData already holds the top review for this recipe.
	 * forceReviewRefresh is the flag from the latest loadRecipeEngagement call, which tells
	 * onReviewInfoLoaded whether it may reuse that cached value.
	 */
	private boolean isReviewLoaded;
	private boolean forceReviewRefresh;
	private int previousRecipeId;
	/**
	 * Set when the cloud view count is raised. logRecipeViewTime subtracts it from the current
	 * time to get the seconds spent, then sets it back to 0.
	 */
	private long viewStartTime;
	/**
	 * Called once the record-audio permission result arrives. onHandsFreeClick sets it to this
	 * activity so that reading resumes afterwards, and it is cleared when reading ends.
	 */
	private RefreshCallback permissionListener;
	private ItemClickListener ingredientClickListener;
	/**
	 * decrementRecipeView sets it to true when the screen is left for another one. onResume then
	 * counts the view again and clears it. recordPreviousView clears it right away, because there
	 * the screen is switching recipes rather than going to the background.
	 */
	private boolean isViewCountPending;  // for managing back and forth navigation with viewCount increase/decrease
	/**
	 * onViewCountClick reads it as the total number of current viewers, the user included.
	 */
	int currentViewCount;
	/**
	 * Counts speech-recognition errors that asked for a retry. onDone resets it to 0 before each
	 * new listening round, so at most two retries follow each spoken step.
	 */
	private int recognitionRetries;
	/**
	 * Set to true in initRecipeScreen when the user is already signed in. While it is false,
	 * onResume treats a sign-in that happened later as a reason to rebuild the screen.
	 */
	private boolean isUserLoginPending;
	/**
	 * The recipe whose view was last counted. bindRecipe compares against it so that repeated
	 * LiveData emissions for the same recipe do not raise the cloud counter twice.
	 * decrementRecipeView and a sign-in reload set it back to 0 so the next bind counts again.
	 */
	private int lastViewedRecipeId;
	private ObjectAnimator pulseAnimator;
	/**
	 * At most one cloud listener for the recipe's counts is kept. bindRecipe removes the old one
	 * before registering a new one, and finish removes it for good.
	 */
	private ListenerRegistration recipeListenerRegistration;
	private ReviewDetails reviewData;
	private int recipeId;    // holds current  recipeId
	/**
	 * Ids passed in by the launcher under "recipe_id_list". selectedRecipePos picks the shown
	 * recipe from this list.
	 */
	private ArrayList<Integer> recipeIdList;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		// The app locale is applied before the layout is inflated, so the resources loaded
		// afterwards use the chosen language.
		super.onCreate(savedInstanceState);
		AppUtils.applyAppLocale(getBaseContext());
		// initFromIntent returns true only when it has sent the app back to the splash screen. In
		// that case none of the setup runs. Otherwise the layout must exist before the view
		// models, and both must exist before initRecipeScreen starts observing.
		if (!initFromIntent()) {
			bindLayout();
			initViewModels();
			initRecipeScreen();
			setClickListeners();
			hideLoadingView();
		}  else {
			return;
		}
	}

	@Override
	public void onSelected(int level) {
		if(level>0) {
			if (GlobalApplication.getKetoPhase(prefs11) != level) {
				GlobalApplication.setKetoPhase(prefs11, level);

				prefsEditor7.putLong("sp_keto_phase_recipe_first_open_date", System.currentTimeMillis()).apply();

				decrementRecipeView(currentRecipeId);
				System.out.println("Calling splash from Recipe Detail after Keto Phase upgrade");
				Intent intent = new Intent().setClass(this, SplashActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}else if(level==-1){
			prefsEditor7.putLong("sp_keto_phase_recipe_first_open_date", System.currentTimeMillis()).apply();
		}
	}

	@Override
	protected void onDestroy()
	{
		// The static references are cleared first, so a showLoadingDialog call posted after this
		// point finds no activity. Then reading stops and the speech engines are released.
		super.onDestroy();
		activityRef = null;
		currentActivity = null;
		currentDialog = null;
		onRecipeFinished();
		if (tts != null) {
			tts.shutdown();
			tts = null;
		}
		if (speechRecognizer != null) {
			speechRecognizer.destroy();
			speechRecognizer = null;
		}
	}

	@Override
	public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
		System.out.println("RecipeDetail: onTrimMemory");
		// Closes the cloud view of the current recipe under memory pressure. decrementRecipeView
		// also marks the view as pending, so onResume counts it again.
		decrementRecipeView(currentRecipeId);
	}

	@Override
	public void onRefresh()
	{
		// Target of permissionListener. It continues hands-free reading once the record-audio
		// permission has been answered.
		startReading();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		AnalyticsTracker.getInstance(this).logEvent("Recipe Detail Page");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		try {
			// An empty title is passed to the marquee toolbar setup. Any failure there is logged
			// and does not stop the rest of onResume.
			String prefTitle="";
			setupToolbarMarquee(prefTitle, true, binding.mainLayout, binding.toolbar);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs on every resume. The engine is only created once, but its progress listener is
		// attached again each time.
		initTextToSpeech();
		// If the user was not signed in when the screen was built but is now, the whole screen is
		// rebuilt after 1200 ms. lastViewedRecipeId is reset first so that the rebuilt bindRecipe
		// counts the view.
		if (!isUserLoginPending && isFirebaseLogin()) {
			System.out.println("RecipeDetail postInit: NOT uiUpdatedWithUserLogin and firebaseLogin, reloading getListLiveDataAndObserve");
			lastViewedRecipeId=0;
			new Handler().postDelayed(() -> {
				reloadRecipeScreen();
			}, 1200);
		}
		// Coming back from a screen that decremented the view count: the same recipe is counted as
		// viewed again and its timer restarts. This relies on recipe having been bound.
		if (isViewCountPending) {
			lastViewedRecipeId = recipe.getId();
			incrementRecipeViewCount(recipe.getId());
			isViewCountPending = false;
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected void onNewIntent(final Intent intent)
	{
		// Handles a new launch intent delivered to this existing instance. It picks the new recipe
		// from "recipe_id_list" and "selectedRecipePos", the keys that openRecipeAtPosition
		// writes.
		super.onNewIntent(intent);
		setIntent(intent);
		if (intent != null) {
			activityRef = RecipeDetailActivity.this;
			currentActivity = RecipeDetailActivity.this;
			extras = intent.getExtras();

			recipeIdList = extras.getIntegerArrayList("recipe_id_list");
			selectedRecipePos = extras.getInt("selectedRecipePos");
			if (recipeIdList != null && recipeIdList.size() > 0) {
				recipeId = recipeIdList.get(selectedRecipePos);
				currentRecipeId = recipeId;
			} else {
				finish();
			}

			// Closes the cloud view of the recipe shown before the switch, then records the new
			// recipeId as the previous one.
			recordPreviousView(previousRecipeId);

			// When "is_recipe_refreshed" is set, only the review data is reloaded. Otherwise the
			// recipe, its details and its related recipes are observed again for the new id, using
			// the observers created in initRecipeScreen.
			boolean shouldRefresh = extras.getBoolean("is_recipe_refreshed");
			if (shouldRefresh) {
				reloadRecipeData(true);
			} else {
				recipeLiveData = recipeViewModel.loadRecipeDetail(recipeId);
				recipeLiveData.observe( this, recipeObserver);
				ingredientsLiveData = recipeViewModel.loadRecipeRating(recipeId, getString(R.string.app_name));
				ingredientsLiveData.observe(this, ingredientsObserver);
				reviewViewModel.loadRelatedRecipes(recipeId).observe( this, relatedObserver);

				reloadRecipeData(true);
				hideLoadingView();
			}

			// The same staggered delays as initRecipeScreen: keto view counting after 100 ms and
			// in-app review tracking after 150 ms.
			new Handler().postDelayed(() -> {
				incrementViewCountFromIntent();
			}, 100);
			new Handler().postDelayed(() -> {
				trackDetailOpenNow();
			}, 150);

			if (!GlobalApplication.isAdsRemoved(prefs11)) {
				loadNativeAds();
			}
		} else {
			System.out.println("intent null");
		}
	}

	@Override
	public void finish()
	{
		// Closes the current cloud view and sets the id to 0, so the later onDestroy path has
		// nothing left to decrement. The counts listener and the blocking dialog are released here
		// as well, because they would otherwise stay attached to a closing screen.
		super.finish();
		recordPreviousView(currentRecipeId);
		currentRecipeId = 0;
		ListenerRegistration listenerRegistration = recipeListenerRegistration;
		if (listenerRegistration != null) {
			try {
				listenerRegistration.remove();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		AlertDialog dialog = currentDialog;
		if (dialog != null) {
			if (dialog.isShowing()) {
				currentDialog.dismiss();
			}
			currentDialog = null;
		}
		if (currentActivity != null) {
			currentActivity = null;
		}
	}

	private boolean initFromIntent()
	{
		// When AppSession.launchGuard is still 0, the screen does not set itself up. It restarts
		// at the splash screen, finishes, and returns true so that onCreate returns at once.
		AppSession.installCrashHandler();
		if (AppSession.launchGuard == 0) {
			AppSession.restartToSplash(this);
			finish();
			return true;
		}

		final Intent intent = getIntent();
		extras = intent.getExtras();

		prefs11 = getPrefs(RecipeDetailActivity.this);
		prefsEditor7 = prefs11.edit();
		// tts is normally null this early. The check only matters if a reading session is still
		// live.
		if (tts != null && tts.isSpeaking()) {
			tts.stop();
		}
		fromFavorites = extras.getBoolean("fromFavorites");
		isMenuFeature = extras.getBoolean("bk_for_menu_feature", false);

		// A leftover current recipe id is closed in the cloud before it is cleared.
		// isViewCountPending is then reset, so onResume does not count that old view again.
		if (currentRecipeId != 0) {
			decrementRecipeView(currentRecipeId);
			isViewCountPending = false;
		}
		currentRecipeId = 0;
		// selectedRecipePos defaults to 0 when the extra is missing. A missing or empty id list
		// asks the activity to finish.
		recipeIdList = extras.getIntegerArrayList("recipe_id_list");
		selectedRecipePos = extras.getInt("selectedRecipePos");
		if (recipeIdList != null && recipeIdList.size() > 0) {
			recipeId = recipeIdList.get(selectedRecipePos);
		} else {
			finish();
		}
		// The placeholder used for the all-in-shopping-list state. It must exist before
		// bindIngredientsAdapter calls updateIngredientsSelection.
		selectedIngredient = new Ingredient();

		return false;
	}

	private void incrementViewCountFromIntent()
	{
		incrementViewCount();
	}

	private void incrementViewCountDelayed()
	{
		incrementViewCount();
	}

	// counts recipe views for the current keto phase
	private void incrementViewCount()
	{
		// Only when keto mode is enabled. Each open adds one to the overall counter and one to the
		// counter of the current phase. Phase 1 checks for an upgrade after 1209600000 ms (14
		// days) and phase 2 after 2592000000 ms (30 days). Phase 3 only counts views.
		if (GlobalApplication.isKetoEnabled(this)) {
			int phase = GlobalApplication.getKetoPhase(prefs11);
			prefsEditor7.putInt("sp_keto_phase_recipe_view_count", prefs11.getInt("sp_keto_phase_recipe_view_count", 0) + 1).apply();
			if (phase == 1) {
				prefsEditor7.putInt("sp_keto_phase_1_recipe_view_count", prefs11.getInt("sp_keto_phase_1_recipe_view_count", 0) + 1).apply();
				checkKetoPhaseUpgrade(phase, 1209600000L);
			} else if (phase == 2) {
				prefsEditor7.putInt("sp_keto_phase_2_recipe_view_count", prefs11.getInt("sp_keto_phase_2_recipe_view_count", 0) + 1).apply();
				checkKetoPhaseUpgrade(phase, 2592000000L);
			} else if (phase == 3) {
				prefsEditor7.putInt("sp_keto_phase_3_recipe_view_count", prefs11.getInt("sp_keto_phase_3_recipe_view_count", 0) + 1).apply();
			}
		}
	}

	// offers the next keto phase once the phase duration has passed and enough recipes were viewed
	private void checkKetoPhaseUpgrade(int phase, long phaseDuration)
	{
		// The first call of a phase finds no start date, saves the current time and returns. No
		// offer is made until the phase duration has passed since that time.
		long currentTime = System.currentTimeMillis();
		long firstOpenDate = prefs11.getLong("sp_keto_phase_recipe_first_open_date", 0L);
		if (firstOpenDate == 0L) {
			prefsEditor7.putLong("sp_keto_phase_recipe_first_open_date", currentTime).apply();
			return;
		}
		if (currentTime >= firstOpenDate + phaseDuration) {
			System.out.println(" Keto Phase Upgrade call: date true");
			KetoCount ketoCount = DatabaseManager.getInstance(this).getKetoCounts(true, null, null);
			String message = getString(R.string.keto_phase_2_upgrade_msg);
			int requiredViewCount;
			int viewCount;
			if (phase == 1) {
				// The threshold is 10 percent of the number of recipes in the phase, found by
				// integer division. For example, 57 recipes gives 570 / 100 = 5, so 5 viewed
				// recipes are enough. Any other phase has a count of 0, which fails the viewCount
				// > 0 test, so no dialog appears.
				requiredViewCount = ketoCount.getPhase1Count() * 10 / 100;
				viewCount = prefs11.getInt("sp_keto_phase_1_recipe_view_count", 0);
				message = getString(R.string.keto_phase_2_upgrade_msg);
			} else if (phase == 2) {
				requiredViewCount = ketoCount.getPhase2Count() * 10 / 100;
				viewCount = prefs11.getInt("sp_keto_phase_2_recipe_view_count", 0);
				message = getString(R.string.keto_phase_3_upgrade_msg);
			} else {
				requiredViewCount = 0;
				viewCount = 0;
			}
			System.out.println("Phase:" + phase + " total recipe view:" + viewCount + " recipe % count:" + requiredViewCount);
			if (viewCount > 0 && viewCount >= requiredViewCount) {
				System.out.println(" Keto Phase Upgrade call: Recipe view count true");
				// A non-cancellable offer. Start opens the keto phase dialog, whose choice comes
				// back through onSelected. Skip restarts the phase timer from the time of this
				// check, so the offer waits another full duration.
				new AlertDialog.Builder(this).setMessage(message)
						.setTitle(R.string.keto_phase_text_on_setting).setCancelable(false)
						.setPositiveButton(R.string.keto_phase_upgrade_button_start, (dialog, which) -> onKetoUpgradeStart(dialog, which))
						.setNegativeButton(R.string.keto_phase_upgrade_button_skip, (dialog, which) -> onKetoUpgradeSkip(currentTime, dialog, which))
						.show();
			}
		}
	}

	private void onKetoUpgradeStart(DialogInterface dialog, int which)
	{
		showKetoFragment(true);
		dialog.dismiss();
	}

	private void onKetoUpgradeSkip(long currentTime, DialogInterface dialog, int which)
	{
		dialog.dismiss();
		prefsEditor7.putLong("sp_keto_phase_recipe_first_open_date", currentTime).apply();
	}

	private void incrementRecipeViewCount(int recipeId)
	{
		// Only for signed-in users and a non-zero id. It adds one to the cloud current-view count,
		// marks this recipe as the current one, clears the pending flag and starts the time-spent
		// timer.
		if (recipeId != 0) {
			if (isFirebaseLogin()) {
				System.out.println("RecipeDetail: incrementCurrentRecipeViewCount: recipeId: " + recipeId);
				updateRecipeViewCount(recipeId, 1);
				currentRecipeId = recipeId;
				isViewCountPending = false;
				viewStartTime = System.currentTimeMillis();
			}
		} else {
			System.out.println("RecipeDetail: incrementCurrentRecipeViewCount: recipeId is 0");
		}
	}

	final void decrementRecipeView(int recipeId)
	{
		// Called before leaving for another screen. For a signed-in user it subtracts one from the
		// cloud count, logs the time spent and marks the view as pending so that onResume counts
		// it again. currentRecipeId and lastViewedRecipeId are always set to 0, even when signed
		// out or when the id is 0.
		if (recipeId != 0) {
			if (isFirebaseLogin()) {
				isViewCountPending = true;
				System.out.println("RecipeDetail: decrementCurrentRecipeViewCount: recipeId: " + recipeId);
				updateRecipeViewCount(recipeId, -1);
				logRecipeViewTime(recipeId);
			}
		} else {
			System.out.println("RecipeDetail: decrementCurrentRecipeViewCount: recipeId is 0");
		}
		currentRecipeId = 0;
		lastViewedRecipeId = 0;
	}

	private void recordPreviousView(int previousId)
	{
		try {
			// Used while switching recipes in place. The old recipe's view is closed, and the
			// pending flag that decrementRecipeView set is cleared again, because no resume will
			// follow to use it. Exceptions are logged and ignored.
			if (isFirebaseLogin()) {
				decrementRecipeView(previousId);
				isViewCountPending = false;
			}
			previousRecipeId = recipeId;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateRecipeViewCount(int recipeId, int value)
	{
		if (isFirebaseLogin()) {
			// The callbacks are empty, so neither success nor failure of the cloud update changes
			// anything on screen.
			CloudSync.incrementCurrentViewCount(recipeId, value,  new CompletionCallback() {
				@Override
				public void onError(Exception ex) {
				}

				@Override
				public void onComplete() {
				}
			});
		}
	}

	private void logRecipeViewTime(int recipeId)
	{
		long now = System.currentTimeMillis();
		// With no start time the elapsed time is 0. Anything under a second becomes 1001 ms, which
		// is 1 second after integer division. For example, 4500 ms is stored as 4 seconds.
		long timeDiff = viewStartTime > 0 ? (now - viewStartTime) : 0;
		if (timeDiff < 1000) {
			timeDiff = 1001; // less than a second is counted as one second
		}
		long sec = timeDiff / 1000;
		System.out.println("RecipeDetail recipe:" + recipeId + " spent time in sec:" + sec);
		// The same duration is written twice, once with the flag false and once with it true. The
		// timer is then set back to 0 so the next view starts fresh.
		CloudSync.setRecipeViewTime(recipeId, sec, false);
		CloudSync.setRecipeViewTime(recipeId, sec,true);
		viewStartTime = 0;
	}

	private void markRecipeViewed(CatalogEntry recipeEntry)
	{
		updateRecipeOpenCount(recipeEntry.getId());
	}

	private void updateRecipeOpenCount(int recipeId)
	{
		if (isFirebaseLogin()) {
			// Like the time-spent log, the open count is raised in two places, selected by the
			// boolean argument. Signed-out users are not counted.
			CloudSync.incrementRecipeOpenCount(recipeId, false, null);
			CloudSync.incrementRecipeOpenCount(recipeId, true, null);
		}
	}

	private void setClickListeners()
	{
		// The favourite layout only forwards the click to the favourite button, so both go through
		// toggleFavorite. Most other handlers fade the view in first and then do their work.
		binding.favouriteLayout.setOnClickListener(this::onFavoriteButtonClick);
		binding.favouriteButton.setOnClickListener(this::toggleFavorite);
		binding.viewCountLayout.setOnClickListener(this::onViewCountClick);
		binding.recipeImage.setOnClickListener(this::onSearchClick);
		binding.nutritionButton.setOnClickListener(this::onNutritionClick);
		binding.menuPlannerButton.setOnClickListener(this::onAnimatedClick);
		binding.photoVideoButton.setOnClickListener(this::onFavoriteClick);
		binding.shoppingListAllIcon.setOnClickListener(this::toggleShoppingListAll);
		binding.startCookingButton.setOnClickListener(this::onHandsFreeClick);
		binding.playButton.setOnClickListener(this::onStartVoiceClick);
		binding.pauseButton.setOnClickListener(this::onStopVoiceClick);
		binding.repeatButton.setOnClickListener(this::onRepeatClick);
		binding.printButton.setOnClickListener(this::showPrintDialog);
		binding.shareButton.setOnClickListener(this::shareRecipe);
		binding.allReviewsButton.setOnClickListener(this::onReviewButtonClick);
		binding.editReviewButton.setOnClickListener(this::onRateClick);
		binding.reviewLayout.setOnClickListener(this::onEditClick);
		binding.addReviewButton.setOnClickListener(this::onAddReviewClick);
	}

	private void onFavoriteButtonClick(View view)
	{
		binding.favouriteButton.performClick();
	}

	private void loadReviews()
	{
		// The observer is created once and reused, so repeated calls do not each build a new
		// callback. The top review is requested with the current user id, which is null when
		// signed out.
		if (userObserver == null) {
			userObserver = this::onReviewLoaded;
		}
		userViewModel.getTopReview(recipeId, CloudSync.currentUserId())
				.observe(this, userObserver);
	}

	private void onReviewLoaded(ReviewDetails review)
	{
		reviewData = review;
		isReviewLoaded = true;
		bindReview(review);
	}

	/**
	 * Shows the top review of the recipe, which is not the user's own, so the edit button stays
	 * hidden and the add-review layout stays visible.
	 */
	private void bindReview(ReviewDetails review)
	{
		if (review != null) {
			binding.signInToReviewLayout.setVisibility(View.GONE);
			binding.reviewUserLayout.setVisibility(View.VISIBLE);
			binding.reviewRatingLayout.setVisibility(View.VISIBLE);
			binding.addReviewLayout.setVisibility(View.VISIBLE);
			binding.editReviewButton.setVisibility(View.GONE);
			binding.reviewCommentLayout.setVisibility(View.GONE);
			if (review.getUserPhotoUrl() != null && !review.getUserPhotoUrl().equalsIgnoreCase("")) {
				AppUtils.loadImageUrl(this, review.getUserPhotoUrl(), binding.reviewerImage, R.drawable.user_default, false);
			} else {
				binding.reviewerImage.setImageResource(R.drawable.user_default);
			}
			// Status 1 hides the author behind the guest label and the comment behind "...".
			// Statuses 0 and 2 show both. Any other status shows an empty comment.
			if (review.getStatus() == 1) {
				binding.reviewerName.setText(getResources().getString(R.string.sign_in_guest_text));
			} else {
				binding.reviewerName.setText(review.getUserName());
			}
			Timestamp timestamp = new Timestamp(review.getTimestamp());
			binding.reviewDate.setText(AppUtils.getDateTimeFormat().format(timestamp));
			binding.reviewRatingBar.setRating(review.getRating());
			if (review.getComment() != null && review.getComment().length() > 0) {
				binding.reviewCommentLayout.setVisibility(View.VISIBLE);
				if (review.getStatus() == 0 || review.getStatus() == 2) {
					binding.reviewCommentText.setText(review.getComment());
				} else if (review.getStatus() == 1) {
					binding.reviewCommentText.setText("...");
				} else {
					binding.reviewCommentText.setText("");
				}
			} else {
				binding.reviewCommentLayout.setVisibility(View.GONE);
			}
		} else {
			// With no review to show, a signed-out user sees the sign-in prompt and a signed-in
			// user sees the add-review layout.
			if (CloudSync.currentUserId() == null) {
				binding.signInToReviewLayout.setVisibility(View.VISIBLE);
				binding.addReviewLayout.setVisibility(View.GONE);
			} else {
				binding.addReviewLayout.setVisibility(View.VISIBLE);
				binding.signInToReviewLayout.setVisibility(View.GONE);
			}
			binding.reviewUserLayout.setVisibility(View.GONE);
			binding.reviewRatingLayout.setVisibility(View.GONE);
			binding.reviewCommentLayout.setVisibility(View.GONE);
			binding.editReviewButton.setVisibility(View.GONE);
		}
	}

	private void openMenuPlanner(View view)
	{
		// The view is closed in the cloud before the planner opens. onResume counts it again on
		// return.
		decrementRecipeView(currentRecipeId);
		Intent menuPlannerIntent = new Intent(RecipeDetailActivity.this, MenuPlannerListActivity.class);
		this.startActivity(menuPlannerIntent);
	}

	private void removeAllShoppingItems()
	{
		// Runs on a background executor, because it is a database write. It removes every shopping
		// entry stored under this recipe's id.
		GlobalApplication.getShoppingListDao().clearCategory(recipeId);
	}

	private void toggleShoppingListAll(View view)
	{
		// The button toggles as a whole, based on the placeholder flag. In the adding branch, an
		// ingredient with no type gets the default type first. Its base id is looked up on the
		// calling thread, and the actual insert runs on its own single-thread executor. The loop
		// index is copied into pos because the lambda needs an effectively final value.
		boolean isAllInShoppingList = selectedIngredient.isInShoppingList();
		if (!isAllInShoppingList) {
			for (int i = 0; i < ingredients.size(); i++) {
				if (ingredients.get(i).getType() == null) {
					ingredients.get(i).setType(getString(R.string.base_ingredient_default_type));
				}
				int ingBaseId = DatabaseManager.getInstance(this).getIngredientId(ingredients.get(i).getName());
				int pos = i;
				Executors.newSingleThreadExecutor().execute(() -> saveIngredientToShopping(ingBaseId, pos));
				// The on-screen state is changed right away, without waiting for the background
				// writes, so the list and the button update at once.
				ingredients.get(i).setInShoppingList(true);
			}
			Snackbar snackbar = Snackbar.make(view, R.string.shopping_single_ingredient_added_msg, Snackbar.LENGTH_SHORT);
			snackbar.setAction(R.string.shopping_view_list, this::openShoppingList);
			snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.snackbar_action_color));
			snackbar.show();
			ingredientsAdapter.notifyDataSetChanged();
			selectedIngredient.setInShoppingList(true);
			updateShoppingButton(selectedIngredient);
		} else {
			// Removal is one background clear for the whole recipe. Then every local ingredient
			// and the button flag are unmarked.
			Executors.newSingleThreadExecutor().execute(this::removeAllShoppingItems);
			Snackbar.make(view, R.string.shopping_all_ingredients_removed_msg, Snackbar.LENGTH_SHORT).show();
			selectedIngredient.setInShoppingList(false);
			updateShoppingButton(selectedIngredient);
			for (int i = 0; i < ingredients.size(); i++) {
				ingredients.get(i).setInShoppingList(false);
			}
			ingredientsAdapter.notifyDataSetChanged();
		}
	}

	private void showPrintDialog(View v)
	{
		List<TextToggle> printItemList = new ArrayList<>();
		// The list indexes 0, 1 and 2 match the dialog rows, so a tapped row number can set its
		// own toggle. Ingredients and method start checked and nutrients start unchecked.
		printItemList.add(new TextToggle(0, getResources().getString(R.string.ingredients_tab_name), true));
		printItemList.add(new TextToggle(1, getResources()
				.getString(R.string.method_tab_name), true));
		printItemList.add(new TextToggle(2, getResources()
				.getString(R.string.nutrients_title_msg), false));
		String[] items = new String[]{printItemList.get(0).getText(), printItemList.get(1).getText(), printItemList.get(2).getText()};
		boolean[] checkedItems = new boolean[]{printItemList.get(0).isChecked(), printItemList.get(1).isChecked(),
				printItemList.get(2).isChecked()};
		AlertDialog.Builder printDialog = new AlertDialog.Builder(this);
		printDialog.setTitle(R.string.title_select_print_item).setCancelable(false).setMultiChoiceItems(items,
				checkedItems, (dialog, which, isChecked) -> printItemList.get(which).setChecked(isChecked))
				.setPositiveButton(R.string.print_text, (dialog, which) -> onPrintItemsConfirmed(printItemList, dialog, which)).
				setNegativeButton(R.string.cancel, (dialog, which) -> onPrintCancel(dialog, which));
		AlertDialog alert = printDialog.create();
		alert.show();
	}

	/**
	 * The three flags select which sections go into the page. The HTML is built off the main
	 * thread and loaded into a WebView that is never attached to the layout. Printing only starts
	 * once that page has finished loading.
	 */
	private void printRecipe(boolean showIngredients, boolean method, boolean nutrients)
	{
		WebView webView = new WebView(this);
		final ProgressDialog progressDialog = new ProgressDialog(this);

		String prefLangCode = prefs11.getString("sp_selected_app_language_locale", "en");

		new AsyncTask<Void, Void, String>()
		{
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				progressDialog.setMessage(getString(R.string.loading_data));
				progressDialog.show();
			}

			@Override
			protected String doInBackground(Void... params)
			{
				// The layout is right-to-left when the saved language code matches any entry of
				// LanguageConfig.RTL_LANGUAGES, ignoring case.
				boolean isRtl = false;
				String[] rtlLangs = LanguageConfig.RTL_LANGUAGES;
				for (String lang : rtlLangs) {
					if (lang.equalsIgnoreCase(prefLangCode)) {
						isRtl = true;
						break;
					}
				}
				boolean rtlLayout = isRtl;

				List<Ingredient> ingredients = RecipeDetailActivity.this.ingredients;
				List<AmountEntry> totalEntry = new ArrayList<>();
				List<AmountEntry> filterAmountList;
				// Each ingredient's nutrients are scaled by its amount and the recipe's servings.
				// The first non-empty list becomes the running total, and each later list is added
				// to it with AmountEntry.sumAll.
				if (nutrients) {
					for (int i = 0; i < ingredients.size(); i++) {
						int id = ingredients.get(i).getId();
						float qty = ingredients.get(i).getAmount();
						List<AmountEntry> amountList = DatabaseManager.getInstance(RecipeDetailActivity.this.activityRef)
								.getScaledNutritionValues(id, qty, recipe.getServings(), false);
						if (i == 0 || totalEntry.size() == 0) {
							totalEntry = amountList;
						} else {
							totalEntry = AmountEntry.sumAll(totalEntry, amountList);
						}
					}
					// nutrients with a zero value are left out
					filterAmountList = new ArrayList<>();
					// Null values and the zero strings "0.0" and "0.00" are dropped so that the
					// printed table only lists nutrients that are present. When nutrients are not
					// chosen, an empty list is passed on.
					for (AmountEntry amountEntry : totalEntry) {
						if (amountEntry.getValue() != null
								&& !amountEntry.getValue().equalsIgnoreCase("0.0")
								&& !amountEntry.getValue().equalsIgnoreCase("0.00")) {
							filterAmountList.add(amountEntry);
						}
					}
				} else {
					filterAmountList = totalEntry;
				}
				HtmlPageBuilder htmlPageBuilder = new HtmlPageBuilder();
				String wholeHtmlText = null;
				// If building the HTML throws, null is returned. onPostExecute then only closes
				// the progress dialog and prints nothing.
				try {
					wholeHtmlText = htmlPageBuilder.buildRecipeHtml(activityRef, recipe, recipeDetails,
							filterAmountList, showIngredients, method, nutrients, rtlLayout);

				} catch (Exception e) {
					e.printStackTrace();
				}
				return wholeHtmlText;
			}

			@Override
			protected void onPostExecute(String contentText)
			{
				super.onPostExecute(contentText);
				progressDialog.dismiss();
				if (contentText != null) {
					// Returning false from shouldOverrideUrlLoading keeps any link loads inside
					// this WebView. onPageFinished is the point where the content is complete
					// enough to print.
					webView.loadDataWithBaseURL(null, contentText, "text/html", "UTF-8", null);
					webView.setWebViewClient(new WebViewClient()
					{
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String urlNewString)
						{
							return false;
						}

						@Override
						public void onPageFinished(WebView view, String url)
						{
							try {
								printWebView(view);
							} catch (Exception exception) {
								exception.printStackTrace();
							}
						}
					});
				}
			}
		}.execute();


	}

	private void printWebView(WebView webView)
	{
		// PrintManager needs API 19 and createPrintDocumentAdapter with a job name needs API 21.
		// Since both must be non-null, printing only happens on API 21 or newer.
		PrintManager printMgr = null;
		if (Build.VERSION.SDK_INT >= 19)
			printMgr = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);

		PrintDocumentAdapter printAdapter = null;
		if (Build.VERSION.SDK_INT >= 21)
			printAdapter = webView.createPrintDocumentAdapter("doc");

		String jobName = getString(R.string.app_name) + " Document";

		if (Build.VERSION.SDK_INT >= 19 && printAdapter != null && printMgr != null)
			printMgr.print(jobName, printAdapter, new PrintAttributes.Builder().build());
	}

	private void bindLayout()
	{
		// The navigation drawer reports item picks to onNavigationItemSelected in this class.
		binding = DataBindingUtil.setContentView(this, R.layout.activity_recipe_detail);
		binding.navigationView.setNavigationItemSelectedListener(this);
	}

	private void reloadRecipeScreen()
	{
		initRecipeScreen();
	}

	private void hideLoadingView()
	{
		binding.loadingLayout.setVisibility(View.GONE);
	}

	private void initRecipeScreen()
	{
		// The static references are set here so that the static loading dialog can attach to this
		// screen. If the user is already signed in, isUserLoginPending stops onResume from
		// rebuilding the screen a second time.
		activityRef = this;
		currentActivity = this;
		if(isFirebaseLogin()){
			isUserLoginPending = true;
		}
		if (!GlobalApplication.isAdsRemoved(prefs11)) {
			try {
				initDataObservers();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				loadNativeAds();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The starting state of the review area depends on the sign-in state. bindReview or
		// showReviewDetails replace it once data arrives.
		if (CloudSync.currentUserId() == null) {
			binding.signInToReviewLayout.setVisibility(View.VISIBLE);
			binding.addReviewLayout.setVisibility(View.GONE);
		} else {
			binding.signInToReviewLayout.setVisibility(View.GONE);
			binding.addReviewLayout.setVisibility(View.VISIBLE);
		}

		recipeRepository = GlobalApplication.getRecipeDatabase();
		// The LiveData objects are created here but only observed later, in observeRecipe and
		// observeIngredients, after the observers exist.
		recipeLiveData = recipeViewModel.loadRecipeDetail(recipeId);
		ingredientsLiveData = recipeViewModel.loadRecipeRating(recipeId, getString(R.string.app_name));

		// Two one-time prompts, at most one per visit. The unit-system choice comes first and the
		// favourite hint waits for a later visit. Each flag is stored as false before its prompt
		// shows, so neither prompt appears twice.
		if (prefs11.getBoolean("first_time_home_load_recipe_details", true)) {
			prefsEditor7.putBoolean("first_time_home_load_recipe_details", false).apply();
			showUnitSystemDialog();
		} else if (prefs11.getBoolean("show_recipe_detail_edubank_hint", true)) {
			prefsEditor7.putBoolean("show_recipe_detail_edubank_hint", false).apply();
			showEdubankHint();
		}

		// While a video is being compressed, a blocking dialog appears and is closed after 120000
		// ms (2 minutes) if it is still showing. Otherwise an ongoing extraction shows its own
		// blocking dialog, with no automatic close.
		if (GlobalApplication.isVideoCompressing) {
			RecipeDetailActivity.showLoadingDialog(getString(R.string.video_compression_wait_msg));
			if (currentActivity != null && currentDialog != null && currentDialog.isShowing()) {
				new Handler().postDelayed(() -> {
					dismissCurrentDialog();
				}, 120000);
			}
		} else {
			if (prefs11.getBoolean("unzippingStatus", false)) {
				RecipeDetailActivity.showLoadingDialog(getString(R.string.extraction_wait_msg));
			}
		}
		// A marquee only scrolls while the TextView is selected and focused, so focus is taken
		// here.
		binding.recipeTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		binding.recipeTitle.setFocusable(true);
		binding.recipeTitle.setFocusableInTouchMode(true);
		binding.recipeTitle.requestFocus();
		binding.recipeTitle.setSelected(true);
		binding.methodText.setTextIsSelectable(false);
		// The favourite count and the view-count badge stay hidden until counts are known.
		binding.favouriteCountText.setVisibility(View.GONE);
		binding.viewCountLayout.setVisibility(View.INVISIBLE);
		AppUtils.setBackgroundDrawable(this, binding.reviewCallout, R.drawable.icn_review_callout);

		// The recognizer must exist before any hands-free session. The observers are attached
		// before the review load, and the recent-recipe insert runs last on a background thread.
		initVoiceRecognizer();
		observeRecipe();
		observeIngredients();
		observeRelatedRecipes();
		reloadRecipeData(true);
		loadDietPrefs(recipeId);

		// Staggered delays of 100, 150 and 200 ms keep the keto counting, the user status check
		// and the in-app review tracking from running in the same frame.
		new Handler().postDelayed(() -> {
			incrementViewCountDelayed();
		}, 100);
		new Handler().postDelayed(() -> {
			checkUserStatusDelayed();
		}, 150);
		new Handler().postDelayed(() -> {
			trackDetailOpenDelayed();
		}, 200);
	}

	private void initViewModels()
	{
		recipeViewModel = new ViewModelProvider(this).get(RecipeDetailViewModel.class);
		reviewViewModel = new ViewModelProvider(this).get(RecipeListViewModel.class);
		userViewModel = new ViewModelProvider(this).get(ReviewViewModel.class);
	}

	private void observeRelatedRecipes()
	{
		relatedObserver = this::showRelatedRecipes;
		ingredientClickListener = this::onRelatedRecipeClick;
		reviewViewModel.loadRelatedRecipes(recipeId).observe(this, relatedObserver);
	}

	private void showRelatedRecipes(ArrayList<CatalogEntry> relatedRecipes)
	{
		// The carousel is hidden inside the menu feature and when there are no related recipes.
		// Clicks on its items reach onRelatedRecipeClick.
		if (!isMenuFeature && relatedRecipes != null && relatedRecipes.size() > 0) {
			this.relatedRecipes = relatedRecipes;
			binding.relatedRecipesList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
			binding.relatedRecipesList.setHasFixedSize(false);
			SimilarRecipesAdapter relatedRecipeListAdapter = new SimilarRecipesAdapter(ingredientClickListener, this.relatedRecipes, false, true);
			binding.relatedRecipesList.setAdapter(relatedRecipeListAdapter);
			binding.relatedRecipesLayout.setVisibility(View.VISIBLE);
		} else {
			binding.relatedRecipesLayout.setVisibility(View.GONE);
		}
	}

	private void loadNativeAds()
	{

		// The bottom ad is not requested inside the menu feature, where its slot is collapsed.
		String adId = getAdmobNativeId();
		loadTopNativeAd(adId);
		if (!isMenuFeature) {
			loadBottomNativeAd(adId);
		}
	}

	private void observeRecipe()
	{
		recipeObserver = this::bindRecipe;
		if (recipeLiveData != null) {
			recipeLiveData.observe(this, recipeObserver);
		}
	}

	private void bindRecipe(CatalogEntry recipeObject)
	{
		// The title is always shown. The rest of the recipe is bound only while recipes are
		// unlocked by time, for premium users, for free recipes, or when the screen was opened
		// from favourites. A locked recipe leaves recipe null.
		if (recipeObject != null) {
			previousRecipeId = recipeObject.getId();
			binding.recipeTitle.setText(recipeObject.getName());
			// locked recipes are only shown while unlocked, for premium users, when free or opened from favourites
			if ((System.currentTimeMillis() <= prefs11.getLong("recipes_unlocked_till_time", 0)) || GlobalApplication.isPremium(prefs11) || recipeObject.isFree() || fromFavorites) {
				this.recipe = recipeObject;
				// Ingredients can arrive before the recipe. In that case bindIngredientsAdapter
				// returned early, so the adapter is built here instead.
				if (ingredients != null && ingredientsAdapter == null) {
					bindIngredientsAdapter();
				}
				AppUtils.loadImageFileOrUrl(this, "https://media.example/recipes/", recipeObject.getImageName().trim(), binding.recipeImage, false);
				try {
					// A missing rating is shown as "4", and a rating string that does not parse
					// also falls back to 4.
					binding.recipeRating.setRating(Float.parseFloat(recipeObject.getRating() == null ? "4" : recipeObject.getRating()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
					binding.recipeRating.setRating(4); // if no rating
				}
				try {
					binding.servingsText.setText(recipeObject.getServings() + "");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A cooking time that is null or blank after title-casing is shown as "-".
				String cookingTTs = AppUtils.toTitleCase(recipeObject.getCookingTime());
				if (cookingTTs == null || cookingTTs.trim().equalsIgnoreCase("")) {
					cookingTTs = "-";
				}
				binding.cookingTimeText.setText(cookingTTs);
				binding.descriptionText.setText(recipeObject.getDescription());
				binding.favouriteLayout.setBackground(AppCompatResources.getDrawable(RecipeDetailActivity.this, recipeObject.isFavourite() ? R.drawable.edubank_layout_selected_bg : R.drawable.edubank_layout_unselected_bg));

				// setServings(0) sets the recipe's favourite count to 0 and hides its label.
				// animateServings(0, false) hides the viewer badge. Both are cleared before the
				// counts listener is registered.
				setServings(0);
				animateServings(0, false);

				if (isFirebaseLogin()) {
					// Any earlier counts listener is removed before a new one is registered, so
					// only one listener feeds this screen.
					ListenerRegistration listenerRegistration = recipeListenerRegistration;
					if (listenerRegistration != null) {
						try {
							listenerRegistration.remove();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					recipeListenerRegistration = CloudSync.listenRecipeCounts(null, recipeObject.getId(), new RecipeViewCountCallback(this)); // listenerReg for multi-user UI auto update

					new Handler().postDelayed(() -> {
						markRecipeViewed(recipeObject);
					}, 50);
					// The user is shown as the only viewer until other counts arrive. The view is
					// counted only when this recipe differs from lastViewedRecipeId.
					binding.viewCountText.setText("1");
					if (lastViewedRecipeId != recipeObject.getId()) {
						lastViewedRecipeId = recipeObject.getId();
						incrementRecipeViewCount(recipeObject.getId());
					}
				}
			}
		}
	}

	private void observeIngredients()
	{
		ingredientsObserver = this::onIngredientsLoaded;
		if (ingredientsLiveData != null) {
			ingredientsLiveData.observe(this, ingredientsObserver);
		}
	}

	private void onIngredientsLoaded(RecipeDetails recipeDetails)
	{
		// ingredientsCopy ends up referring to the same list object as ingredients, not to a
		// separate copy. The tag list gets a listener that can start other screens, and the tags
		// are hidden inside the menu feature.
		if (recipeDetails != null) {
			this.recipeDetails = recipeDetails;
			binding.ingredientsList.setLayoutManager(new LinearLayoutManager(this));
            binding.ingredientsList.setHasFixedSize(false);
			ingredients = new ArrayList<>();
            ingredientsCopy = new ArrayList<>();
			ingredients = recipeDetails.getIngredients();
            ingredientsCopy = ingredients;
			bindIngredientsAdapter();
			binding.methodText.setText(nullableText(recipeDetails.getMethod()));
			binding.tagsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
			binding.tagsList.setHasFixedSize(false);
			RecyclerView.Adapter<TagsAdapter.TagViewHolder> adapter = new TagsAdapter(recipeDetails.getTags(), this, new RecipeActivityResultListener(this));
			binding.tagsList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			binding.tagsLayout.setVisibility(isMenuFeature ? View.GONE : View.VISIBLE);
		}
	}

	private void bindIngredientsAdapter()
	{
		// The shopping-all button is brought up to date even when the adapter cannot be built yet.
		updateIngredientsSelection(ingredients);
		// The adapter needs recipe. When ingredients arrive before the recipe, bindRecipe binds
		// the adapter once recipe is set.
		if (recipe == null) {
			return;
		}
		// The adapter's callback starts the activity it is given. Result code 206 starts it for
		// result with request 3217, and any other code starts it plainly. In both cases the
		// current view is closed first.
		ingredientsAdapter = new IngredientsListAdapter(ingredients, recipe.getServings(), this, recipe.getName(), recipeId, new ActivityResultCallback()
		{
			@Override
			public void onActivityResult(int resultCode, Intent intent)
			{
				if (resultCode != 206) {
					startActivity(intent);
				} else {
					startActivityForResult(intent, 3217);
				}
				decrementRecipeView(currentRecipeId);
			}
		});

		binding.ingredientsList.setAdapter(ingredientsAdapter);
		ingredientsAdapter.notifyDataSetChanged();
	}

	private void saveIngredientToShopping(int ingBaseId, int pos)
	{
		// Runs on a background thread and reads the ingredient at pos from the shared list. When
		// getDifference for this recipe and base id is above 0, the item goes in through
		// insertPantryItem. Otherwise it goes in through saveItem.
		RecipeSummary recipeSummary = new RecipeSummary(recipeId, ingBaseId, recipe.getName(), ingredients.get(pos).getName(),
				ingredients.get(pos).getPreparation(), 0, ingredients.get(pos).getAlternative(), ingredients.get(pos).getId(),
				ingredients.get(pos).getType(), ingredients.get(pos).getCategory());
		if (GlobalApplication.getShoppingListDao().getDifference(recipeId, ingBaseId) > 0) {
			GlobalApplication.getShoppingListDao().insertPantryItem(recipeSummary);
		} else {
			GlobalApplication.getShoppingListDao().saveItem(recipeSummary);
		}
	}

	private void onRelatedRecipeClick(View view, int adapPos)
	{
		ViewGroup relatedList = binding.relatedRecipesList;
		// Clicks are ignored while the related list is disabled. Otherwise the card is enlarged
		// and the listener takes over with the clicked position.
		if (relatedList != null && relatedList.isEnabled()) {
			AppUtils.animateEnlarge(view, new RelatedRecipeClickListener(this, adapPos));
		}
	}

	final void openRecipeIfUnlocked(int adapPos, boolean showInterstitialAd)
	{
		if (relatedRecipes != null && relatedRecipes.size() > 0) {
			try {
				// A related recipe is locked when the timed unlock has expired, the user is not
				// premium and the recipe is not free. Locked recipes offer premium or a rewarded
				// video instead of opening.
				if (System.currentTimeMillis() > prefs11.getLong("recipes_unlocked_till_time", 0) && !(GlobalApplication.isPremium(prefs11)) && (!relatedRecipes.get(adapPos).isFree())) {
					// locked recipe: offer premium or a rewarded video
					new AlertDialog.Builder(this)
							.setMessage(R.string.lock_recipes_click_premium_msg)
							.setTitle(R.string.sub_title_get_premium_version)
							.setPositiveButton(R.string.go_premium_alert_txt, (dialog, id) -> onGoPremiumUnlock(dialog, id)

							).setNegativeButton(R.string.watch_video, (dialog, id) -> onWatchVideoUnlock(dialog, id)).show();
				} else {
					// The whole related list is passed on, with the clicked position, so the
					// opened screen receives the same ids in the same order.
					ArrayList<Integer> relatedRecipeIds = new ArrayList<>();
					// to pass whole related recipe list
					for (CatalogEntry catalogEntry : relatedRecipes) {
						relatedRecipeIds.add(catalogEntry.getId());
					}
					// The first recipe with alcohol needs a confirmation that is stored once.
					// Cancelling leaves the current screen as it is.
					if (!prefs11.getBoolean("age_above_alcohol_usage_rights", false) && relatedRecipes.get(adapPos).hasAlcohol()) {
						new AlertDialog.Builder(this)
								.setCancelable(false)
								.setMessage(R.string.app_leavel_alcohol_msg)
								.setPositiveButton(R.string.continue_text, (dialog, id) -> {
									prefsEditor7.putBoolean("age_above_alcohol_usage_rights", true).apply();
									openRecipeAtPosition(relatedRecipeIds, adapPos, showInterstitialAd);
								}).
								setNegativeButton(R.string.cancel_button_alert_text, (dialog, id) -> {
										}
								).show();
					} else {
						openRecipeAtPosition(relatedRecipeIds, adapPos, showInterstitialAd);
					}
				}
			} catch (Exception e) {
				// Failures such as a position outside the list are logged and the click is
				// dropped.
				e.printStackTrace();
			}
		}
	}

	private void onGoPremiumUnlock(DialogInterface dialog, int id)
	{
		if (AppUtils.isNetworkConnected(this, true, null)) {
			openPremium(this);
		}
	}

	private void onWatchVideoUnlock(DialogInterface dialog, int id)
	{
		if (AppUtils.isNetworkConnected(this, true, null)) {
			// Needs the rewarded-ad helper held by HomeActivity. If it is null, nothing happens.
			RewardedAdHelper rewardedAdHelper = HomeActivity.userSession;
			if (rewardedAdHelper != null) {
				rewardedAdHelper.showRewardedAd(this, this::unlockRecipesOneHour);
			}
		}
	}

	private void unlockRecipesOneHour()
	{
		// One hour is 60 * 60 * 1000 = 3600000 ms from now. bindRecipe and openRecipeIfUnlocked
		// both compare the clock against this stored time.
		prefsEditor7.putLong("recipes_unlocked_till_time", System.currentTimeMillis() + (60 * 60 * 1000)).apply();
	}

	private void openRecipeAtPosition(ArrayList<Integer> relatedRecipeIds, int adapPos, boolean showInterstitialAd)
	{
		// Reading stops before the switch. The extras use the keys that initFromIntent and
		// onNewIntent read. "recipe_count" is written but not read in this class.
		onRecipeFinished();
		Intent intent = new Intent(RecipeDetailActivity.this, RecipeDetailActivity.class);
		Bundle extras = new Bundle();
		extras.putInt("recipe_count", relatedRecipeIds.size());
		extras.putInt("selectedRecipePos", adapPos);
		extras.putIntegerArrayList("recipe_id_list", relatedRecipeIds);
		intent.putExtras(extras);
		try {
			startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When the flag is set, the scroll view moves back to the top 10 ms after the new recipe
		// is requested.
		if (showInterstitialAd) {
			new Handler().postDelayed(() -> scrollToTop(), 10);
		}
	}

	private void scrollToTop()
	{
		try {
			NestedScrollView scrollView = binding.scrollView;
			if (scrollView != null) {
				// 33 is View.FOCUS_UP. scrollTo(0, 0) and expanding the app bar make sure the
				// header is fully visible again.
				scrollView.fullScroll(33);
				binding.scrollView.scrollTo(0, 0);
				binding.appBarLayout.setExpanded(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onStartVoiceClick(View view)
	{
		startReading();
	}

	// reads the method steps one by one with text to speech
	public void startReading()
	{
		// Starts or continues hands-free reading. The method text is split into steps only once
		// per session. Each call speaks the step at stepIndex, highlights it and moves stepIndex
		// forward.
		binding.playButton.setVisibility(View.VISIBLE);
		binding.pauseButton.setVisibility(View.VISIBLE);
		binding.repeatButton.setVisibility(View.VISIBLE);
		if (stepsText == null) {
			stepsText = binding.methodText.getText().toString();
			// The text is split at one or more newlines followed by a number and a dot. For
			// example, "1. Boil\n2. Drain\n\n3. Serve" becomes "1. Boil", " Drain" and " Serve".
			// The first step has its "1." cut off.
			stepTexts = stepsText.split("\\n+\\d+\\.");
			if (stepTexts.length > 0) {
				// The first step has no newline before it, so its "1." prefix is cut here.
				stepTexts[0] = (stepTexts[0].trim().startsWith("1.") ? stepTexts[0].substring(2) : stepTexts[0]);
			}
		}
		// QUEUE_FLUSH would replace queued speech anyway. Stopping first also ends an utterance
		// that is already playing.
		if (tts.isSpeaking()) {
			tts.stop();
		}
		// Only an in-range step is spoken. Before API 21 the utterance id goes in a HashMap, and
		// from API 21 in a Bundle. Either way the id is the step number, which
		// UtteranceProgressListener receives.
		if (stepIndex < stepTexts.length) {
			highlightStep(stepIndex);
			System.out.println("KEY_PARAM_UTTERANCE_ID utteranceId");
			if (android.os.Build.VERSION.SDK_INT < 21) {
				HashMap<String, String> params = new HashMap<>();
				params.put("utteranceId", "" + stepIndex);
				tts.speak(stepTexts[stepIndex].trim(), TextToSpeech.QUEUE_FLUSH, params);
			} else {
				Bundle bundle = new Bundle();
				bundle.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "" + stepIndex);
				tts.speak(stepTexts[stepIndex].trim(), TextToSpeech.QUEUE_FLUSH, bundle, "unique_id_tts");
			}
			// On the last step stepIndex is not advanced and isLastStep is set. onDone then ends
			// the session, and repeat or pause do not step back.
			if (stepIndex == stepTexts.length - 1) {
				isLastStep = true;
				binding.playButton.setVisibility(View.GONE);
				binding.pauseButton.setVisibility(View.VISIBLE);
				binding.repeatButton.setVisibility(View.VISIBLE);
			} else {
				isLastStep = false;
				stepIndex++;
			}
		}
	}

	public void highlightStep(int position)
	{

		// The step is found with indexOf in the full method text and made bold there. For example,
		// in "1. Boil\n2. Drain" the step " Drain" starts at index 10, so characters 10 to 16
		// become bold.
		if (stepsText != null && stepTexts != null) {
			SpannableString sb = new SpannableString(stepsText);
			int sPosition = stepsText.indexOf(stepTexts[position]);
			int sLength = stepTexts[position].length();
			sb.setSpan(new StyleSpan(Typeface.BOLD), sPosition, sPosition + sLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			binding.methodText.setText(sb);
		}
	}

	private void showKetoFragment(boolean isCancelable)
	{
		// The platform DialogFragment, shown through getFragmentManager. Its choice comes back to
		// onSelected.
		DialogFragment newFragmentDialog = new KetoPhaseDialog();

		newFragmentDialog.setCancelable(isCancelable);

		newFragmentDialog.show(getFragmentManager(), "keto_fragment_tag");
	}

	final void reloadRecipeData(boolean isReviewDetailUpdated)
	{
		// Reviews are only loaded for signed-in users. Signed-out users keep the review layout set
		// up in initRecipeScreen.
		if (isFirebaseLogin()) {
			loadRecipeEngagement(isReviewDetailUpdated);
		}
	}

	private void loadRecipeEngagement(boolean isReviewDetailUpdated)
	{
		// The flag is kept for onReviewInfoLoaded, which runs later, when the user's own review
		// arrives.
		forceReviewRefresh = isReviewDetailUpdated;
		if (reviewObserver == null) {
			reviewObserver = this::onReviewInfoLoaded;
		}
		userViewModel.getUserReview(recipeId, CloudSync.currentUserId())
				.observe(this, reviewObserver);
	}

	private void onReviewInfoLoaded(ReviewDetails review)
	{
		// The user's own review counts as empty when it is null, or when it has no rating above 0
		// and no comment. Then the top review is shown instead. A forced refresh always fetches it
		// again, and otherwise a cached top review is reused when one is loaded.
		if (review == null || (review.getRating() <= 0 && !AppUtils.isNotEmptyString(review.getComment()))) {
			binding.editReviewButton.setVisibility(View.GONE);
			if (forceReviewRefresh) {
				reviewData = null;
				isReviewLoaded = false;
				loadReviews();
			} else {
				if (isReviewLoaded) {
					bindReview(reviewData);
				} else {
					reviewData = null;
					loadReviews();
				}
			}
		} else {
			showReviewDetails(review);
		}
	}

	// shows the current user's own review
	private void showReviewDetails(ReviewDetails review)
	{
		// Shows the user's own review with the edit button and without the add-review layout. A
		// missing photo or name is filled in from the signed-in account and written back into the
		// review object.
		binding.signInToReviewLayout.setVisibility(View.GONE);
		binding.reviewUserLayout.setVisibility(View.VISIBLE);
		binding.reviewRatingLayout.setVisibility(View.VISIBLE);
		binding.editReviewButton.setVisibility(View.VISIBLE);
		binding.addReviewLayout.setVisibility(View.GONE);
		binding.reviewCommentLayout.setVisibility(View.GONE);
		if (review.getUserPhotoUrl() == null) {
			review.setUserPhotoUrl(CloudSync.currentUserPhotoUrl());
		}
		if (review.getUserPhotoUrl() != null) {
			AppUtils.loadImageUrl(this, review.getUserPhotoUrl(), binding.reviewerImage, R.drawable.user_default, false);
		} else {
			binding.reviewerImage.setImageResource(R.drawable.user_default);
		}
		if (review.getStatus() == 1) {
			binding.reviewerName.setText(getResources().getString(R.string.sign_in_guest_text));
		} else {
			if (review.getUserName() == null) {
				review.setUserName(CloudSync.currentUserDisplayName(this));
			}
			binding.reviewerName.setText(review.getUserName());
		}
		Timestamp timestamp = new Timestamp(review.getTimestamp());
		binding.reviewDate.setText(AppUtils.getDateTimeFormat().format(timestamp));
		binding.reviewRatingBar.setRating(review.getRating());
		if (review.getComment() != null && review.getComment().length() > 0) {
			binding.reviewCommentLayout.setVisibility(View.VISIBLE);
			binding.reviewCommentText.setText(review.getComment());
		} else {
			binding.reviewCommentLayout.setVisibility(View.GONE);
		}
	}

	final void openReviews(boolean isRateClicked)
	{
		// Blocked users cannot open reviews. The view is closed before leaving, and request 1888
		// lets onActivityResult reload the review data on return.
		if (AppUtils.checkUserNotBlocked(this, null)) {
			decrementRecipeView(currentRecipeId);
			Intent intent = new Intent(RecipeDetailActivity.this, RecipeReviewsActivity.class);
			intent.putExtra("term_id", recipe.getId());
			intent.putExtra("term_name", recipe.getName());
			intent.putExtra("imageName", recipe.getImageName());
			intent.putExtra("free_status", recipe.isFree());
			intent.putExtra("intent_for_review_edit", isRateClicked);
			startActivityForResult(intent, 1888);
		}
	}

	private void trackDetailOpenDelayed()
	{
		trackInAppReview();
	}

	private void trackDetailOpenNow()
	{
		trackInAppReview();
	}

	// asks for an in-app review on the 5th and 20th opening, then counts again from 5
	private void trackInAppReview()
	{
		// The counter rises by one on every call. A prompt is shown at 5 and at 20, and 20 sets
		// the counter back to 5. After the first prompt, one more appears every 15 openings.
		int _recipeDetailOpenCounter = prefs11.getInt("sp_inapp_review_recipe_detail_open_counter", 0);
		_recipeDetailOpenCounter++;
		if (_recipeDetailOpenCounter == 5) {
			showInAppReview(this, "Recipe detail page");
		} else if (_recipeDetailOpenCounter == 20) {
			showInAppReview(this, "Recipe detail page");
			_recipeDetailOpenCounter = 5;
		}
		prefsEditor7.putInt("sp_inapp_review_recipe_detail_open_counter", _recipeDetailOpenCounter).apply();
	}

	final void setServings(int count)
	{
		// Despite its name, it stores the recipe's favourite count. The label shows the compact
		// number when the count is above 0, and is hidden and emptied otherwise.
		recipe.setFavouriteCount(count);
		if (count > 0) {
			binding.favouriteCountText.setVisibility(View.VISIBLE);
			binding.favouriteCountText.setText(AppUtils.formatCompactNumber(count));
		} else {
			binding.favouriteCountText.setVisibility(View.GONE);
			binding.favouriteCountText.setText("");
		}
	}

	private void onViewCountClick(View view)
	{
		// The count includes the user, so the toast reports the others. For example, 4 viewers
		// puts "3" in place of "@". Nothing is shown when the user is alone.
		if (currentViewCount > 1) {
			AppUtils.showLongToast(this, getString(R.string.recipe_current_view_msg)
					.replaceAll("@", AppUtils.formatCompactNumber(currentViewCount - 1)));
		}
	}

	private void toggleFavorite(View view)
	{
		// Flips the favourite state of the bound recipe. Clicks before a recipe is bound do
		// nothing.
		if (recipe != null) {
			boolean isFavorite;
			if (recipe.isFavourite()) {
				binding.favouriteLayout.setBackground(AppCompatResources.getDrawable(this, R.drawable.edubank_layout_unselected_bg));
				recipe.setFavourite(false);
				if (isFirebaseLogin()) {
					recipe.setCloudFavourite(false);
				}
				CloudSync.removeFavourite(recipe.getId());
				putRecipeViewCount(recipe.getId(), -1);
				Snackbar snackbar = Snackbar.make(view, R.string.successfully_removed_from_favourites, Snackbar.LENGTH_LONG);
				snackbar.show();
				isFavorite = false;
			} else {
				// The very first favourite also offers sign-in, once, with a skip option.
				if (prefs11.getBoolean("first_item_favorited", true)) {
					showLoginDialog(true, getString(R.string.sign_in_msg_edubank), getString(R.string.skip_button_text), true, true, new RecipeEdubankLoginCallback(this));
					prefsEditor7.putBoolean("first_item_favorited", false).apply();
				}
				binding.favouriteLayout.setBackground(AppCompatResources.getDrawable(this, R.drawable.edubank_layout_selected_bg));
				recipe.setFavourite(true);
				if (isFirebaseLogin()) {
					recipe.setCloudFavourite(true);
				}
				CloudSync.saveFavouriteRecipe(recipe, getString(R.string.app_name));
				putRecipeViewCount(recipe.getId(), 1);
				Snackbar snackbar = Snackbar.make(view, R.string.successfully_added_to_favourites, Snackbar.LENGTH_LONG);
				snackbar.setAction(R.string.open_favourites, v -> {
					openFavorites(v);
				});
				snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.snackbar_action_color));
				snackbar.show();
				isFavorite = true;
			}
			// The local count moves by one either way. Its label is shown only for signed-in users
			// with a count above 0.
			if (isFavorite) {
				recipe.setFavouriteCount(recipe.getFavouriteCount() + 1);
			} else {
				recipe.setFavouriteCount(recipe.getFavouriteCount() - 1);
			}
			if (isFirebaseLogin() && recipe.getFavouriteCount() > 0) {
				binding.favouriteCountText.setVisibility(View.VISIBLE);
			} else {
				binding.favouriteCountText.setVisibility(View.GONE);
			}
			binding.favouriteCountText.setText(recipe.getFavouriteCount() > 0 ? AppUtils.formatCompactNumber(recipe.getFavouriteCount()) : "0");
			// The cloud count and the local database are updated separately, the local one on a
			// background thread. Result 33 lets the launching screen know that a favourite
			// changed.
			CloudSync.updateFavouriteCount(recipe.getId(), isFavorite, new RecipeEmptyLoginCallback(this));
			Executors.newSingleThreadExecutor().execute(this::updateRecipeFavorite);
			setResult(33);
		}
	}


	final void animateServings(final int count, boolean isByCounter)
	{
		// Any running pulse is stopped and dropped, so pulses never stack on the icon.
		if (pulseAnimator != null) {
			try {
				pulseAnimator.removeAllListeners();
				pulseAnimator.end();
				pulseAnimator.cancel();
				pulseAnimator = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The badge only appears when more than one person is viewing. The pulse plays only when
		// the change comes from the live counter.
		if (count > 1) {
			binding.viewCountLayout.setVisibility(View.VISIBLE);
			binding.viewCountText.setText(AppUtils.formatCompactNumber(count));
			if (isByCounter) {
				pulseAnimator = AppUtils.pulseView(binding.viewCountIcon, null);
			}
		} else {
			binding.viewCountLayout.setVisibility(View.INVISIBLE);
			binding.viewCountText.setText("");
		}
	}

	// stores the favourite state in the local database
	private void updateRecipeFavorite()
	{
		// Runs on a background executor, because it writes to the database. It reads recipe at the
		// moment it runs.
		GlobalApplication.getRecipeDatabase().updateFavourite(recipe.getId(), recipe.isFavourite(), recipe.isCloudFavourite());
	}

	private void showUnitSystemDialog()
	{
		// Non-cancellable, so one of the two unit systems has to be chosen. The positive button
		// picks the MKS system.
		new AlertDialog.Builder(this).setCancelable(false).setPositiveButton(R.string.alert_msg_unit_sytem_mks_txt, (dialog, id) -> onUnitMksClick(dialog, id)).
				setNegativeButton(R.string.alert_msg_unit_sytem_lps_txt, (dialog, id) -> onSettingsDeclined(dialog, id)).setMessage(R.string.alert_msg_unit_sytem_choose).show();
	}

	private void loadDietPrefs(int recipeId)
	{
		// The insert and the trimming are database work, so they run off the main thread.
		Executors.newSingleThreadExecutor().execute(() -> insertRecentRecipe(recipeId));
	}

	// adds the recipe to the recent list and trims the list when it grows past 20 entries
	private void insertRecentRecipe(int recipeId)
	{
		try {
			RecentRecipe recentRecipe = new RecentRecipe();
			recentRecipe.setRecipeId(recipeId);
			recipeRepository.insertRecentRecipe(recentRecipe);
			// After the insert, a count above 20 runs the delete query supplied by DatabaseManager
			// to shorten the recent list. Failures are logged and ignored.
			if (recipeRepository.getRecentRecipeCount() > 20) {
				String trimQuery = DatabaseManager.getInstance(this).getDeleteRecentRecipesQuery();
				androidx.sqlite.db.SimpleSQLiteQuery query = new androidx.sqlite.db.SimpleSQLiteQuery(trimQuery);
				recipeRepository.rawQuery(query);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void shareRecipe(View view)
	{
		new ShareRecipeTask().execute();
	}


	public void updateIngredientsSelection(ArrayList<Ingredient> ingredients)
	{
		boolean isAllSelected = true;
		// The button shows "remove all" only when every ingredient is already in the shopping
		// list. An empty list never clears the flag, so it also counts as all selected.
		for (int i = 0; i < ingredients.size(); i++) {
			if (!ingredients.get(i).isInShoppingList()) {
				isAllSelected = false;
			}
		}
		selectedIngredient.setInShoppingList(isAllSelected);
		updateShoppingButton(selectedIngredient);
	}

	public void updateShoppingButton(Ingredient selectedIngredient)
	{
		int drawableId = selectedIngredient.isInShoppingList() ? R.drawable.icn_minus_icon : R.drawable.icn_add_icon;
		String buttonText = selectedIngredient.isInShoppingList() ? getResources().getString(R.string.remove_all_from_shopping_list) :
				getResources().getString(R.string.add_all_to_shopping_list);

		Drawable ic_menu_drawable = AppCompatResources.getDrawable(this, drawableId);
		binding.shoppingListAllIcon.setImageDrawable(ic_menu_drawable);
		binding.shoppingListAllText.setText(buttonText);
	}

	private void onGoPremiumClick(DialogInterface dialog, int id)
	{
		if (AppUtils.isNetworkConnected(this, true, null)) {
			openPremium(this);
		}
	}

	final void openPhotoVideo(Context context, boolean cameraClicked)
	{
		// The view is closed after 1500 ms when the camera was chosen and after 5 ms otherwise.
		// The photo screen itself opens at once.
		new Handler().postDelayed(() -> resetCurrentRecipeView(), cameraClicked ? 1500 : 5);
		Intent intent = new Intent(context, RecipePhotoVideoActivity.class);
		intent.putExtra("term_id", recipe.getId());
		intent.putExtra("term_name", recipe.getName());
		intent.putExtra("imageName", recipe.getImageName());
		startActivity(intent);
	}

	private void resetCurrentRecipeView()
	{
		decrementRecipeView(currentRecipeId);
	}

	private void onRateClick(View v)
	{
		// The fade-in gets its own listener, and openReviews(true) opens the reviews screen in
		// edit mode.
		AppUtils.fadeIn(v, 300, new RecipeViewToggleListenerC(this, v));
		openReviews(true);
	}

	private void onReviewButtonClick(View v)
	{
		AppUtils.fadeIn(v, 300, new RecipeViewToggleListenerB(this, v));
		openReviews(false);
	}

	private void onNutritionClick(View v)
	{
		AppUtils.fadeIn(v, 300, null);
		// Non-premium users are limited to 10 nutrition views a day. This counter is only read
		// here. A rewarded video sets it back to 0 through resetNutritionCounter.
		int counterNutritionDailyValue = prefs11.getInt("nutrition_view_daily_value", 0);
		if (!GlobalApplication.isPremium(prefs11) && counterNutritionDailyValue >= 10) {
			new AlertDialog.Builder(this).setTitle(R.string.daily_limit_over).setMessage(R.string.nutrition_view_daily_limit_over).setPositiveButton(R.string.go_premium_alert_txt, (dialog, id) -> onNutritionPremiumClick(dialog, id)
			).setNegativeButton(R.string.watch_video, (dialog, id) -> onNutritionWatchVideo(dialog, id)).show();
		} else {
			openNutritionValues();
		}
	}

	private void onFavoriteClick(View v)
	{
		// Without a network connection nothing happens. Otherwise the fade-in listener takes over.
		if (AppUtils.isNetworkConnected(this, true, null)) {
			AppUtils.fadeIn(v, 300, new RecipePhotoClickListener(this, v));
		}
	}

	private void onEditClick(View v)
	{
		AppUtils.fadeIn(v, 300, new RecipeViewToggleListenerD(this, v));
		openReviews(false);
	}

	private void onAddReviewClick(View v)
	{
		AppUtils.fadeIn(v, 300, new RecipeViewToggleListenerE(this, v));
		// A signed-in user gets the own-review data refreshed and the reviews screen opened.
		// Otherwise a sign-in dialog appears, and its callback gets the tapped view.
		if (AppUtils.isNetworkConnected(this, true, null)) {
			if (CloudSync.currentUserId() != null) {
				reloadRecipeData(true);
				openReviews(false);
			} else {
				showLoginDialog(true, getString(R.string.sign_in_msg_review), null, true, true, new RecipeReviewLoginCallback(this, v));
			}
		}
	}

	private void onHandsFreeClick(View v)
	{
		AppUtils.fadeIn(v, 300, null);
		if (activityRef != null) {
			// Non-premium users get 3 hands-free sessions a day, and a limit dialog appears once
			// the counter reaches 3. setPermissionListener(this) lets a later permission answer
			// resume reading.
			if (!GlobalApplication.isPremium(prefs11) && prefs11.getInt("handsfree_daily_value", 0) >= 3) {
				new AlertDialog.Builder(this).setTitle(R.string.daily_limit_over).setMessage(R.string.hands_free_view_daily_limit_over).setPositiveButton(R.string.go_premium_alert_txt, (dialog, id) -> onGoPremiumClick(dialog, id)
				).setNegativeButton(R.string.watch_video, (dialog, id) -> onWatchVideoClick(dialog, id)
				).show();
			} else {
				setPermissionListener(this);
				binding.startCookingButton.setVisibility(View.GONE);
				binding.voiceControlsLayout.setVisibility(View.VISIBLE);
				// The first session shows the voice-command dialog, which does its own counting
				// and starting. Later sessions count here. For example, a counter of 1 becomes 2,
				// and 3 - 2 = 1 chance is reported. When the counter reaches 3, the "no more
				// chances" toast is shown.
				if (prefs11.getBoolean("firstTimeStartCooking", true)) {
					showVoiceCommandDialog();
					binding.startCookingButton.setVisibility(View.GONE);
					binding.voiceControlsLayout.setVisibility(View.VISIBLE);
				} else {
					if (!GlobalApplication.isPremium(prefs11)) {
						prefsEditor7.putInt("handsfree_daily_value", prefs11.getInt("handsfree_daily_value", 0) + 1).apply();
						int freeChances = 3 - prefs11.getInt("handsfree_daily_value", 0);
						if (freeChances == 0) {
							AppUtils.showLongToastRes(this, R.string.no_more_chances_left);
						} else {
							AppUtils.showLongToast(this, freeChances + getString(R.string.handsfree_free_chances_left_msg));
						}
					}

					// With voice commands on, a missing RECORD_AUDIO permission is requested with
					// code 2022. onRequestPermissionsResult then starts reading through
					// permissionListener.
					if (prefs11.getBoolean("enableVoiceCommand", false)) {
						if (AppUtils.isMarshmallowOrNewer() && !AppUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
							ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 2022);
						} else {
							startReading();
						}
					} else {
						startReading();
					}
				}
			}
		}
	}

	public void stopVoiceListeningUi()
	{
		// Called from text-to-speech callbacks, which do not run on the main thread. The
		// recognizer is only touched on the UI thread.
		runOnUiThread(this::stopVoiceRecognition);
	}

	private void stopVoiceRecognition()
	{
		SpeechRecognizer recognizer = speechRecognizer;
		if (recognizer != null) {
			recognizer.stopListening();
		}
	}

	public void refreshSteps()
	{
		TextView methodText = binding.methodText;
		if (methodText != null) {
			// Setting the plain string again removes the bold span that highlightStep added.
			methodText.setText(methodText.getText().toString());
		}
	}

	public void setPermissionListener(RefreshCallback listener)
	{
		permissionListener = listener;
	}

	private void openFavorites(final View v)
	{
		decrementRecipeView(currentRecipeId);
		Intent intent = new Intent(RecipeDetailActivity.this, RecipeListActivity.class);
		Bundle bundle = new Bundle();
		// Opens the favourites list, named "EduBank" in the request. Result 2 is set for the
		// screen that launched this one.
		bundle.putParcelable("recipe_from_parcelable", new RecipeFrom.RecipeFromBuilder("EduBank")
				.build());
		bundle.putString("title", getString(R.string.edubank));
		bundle.putBoolean("fromFavorites", true);
		intent.putExtras(bundle);
		startActivity(intent);
		setResult(2);
	}

	private void openNutritionValues()
	{
		decrementRecipeView(currentRecipeId);
		Intent intent = new Intent(RecipeDetailActivity.this, NutritionValuesActivity.class);
		Bundle extras = new Bundle();
		extras.putString("title", recipe.getName().trim());
		// The ingredient list and serving count are passed along, so the nutrition screen can
		// scale values the same way printRecipe does.
		extras.putParcelableArrayList("ingredient_list", ingredients);
		extras.putInt("bk_recipe_serving_count", recipe.getServings());
		extras.putString("bk_image_name", recipe.getImageName());
		extras.putBoolean("isRecipeImageClick", true);
		intent.putExtras(extras);
		startActivity(intent);
	}

	private void onNutritionPremiumClick(DialogInterface dialog, int id)
	{
		if (AppUtils.isNetworkConnected(this, true, null)) {
			openPremium(this);
		}
	}

	final void openPremium(Context context)
	{
		// The view is closed before the purchase screen opens. Request 3217 is the same one used
		// for the ingredient adapter's result launches.
		decrementRecipeView(currentRecipeId);
		Intent premiumInt = new Intent(context, PremiumActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("in_app_purchase_id", "com.ma.chefchili.premium");
		premiumInt.putExtras(bundle);
		startActivityForResult(premiumInt, 3217);
	}

	private void onSearchClick(View v)
	{
		AppUtils.fadeIn(v, 300, new RecipeFullScreenImageListener(this, v));
	}

	private void onAnimatedClick(View v)
	{
		AppUtils.fadeIn(v, 300, new RecipeMenuPlannerClickListener(this, v));
	}

	private void onNutritionWatchVideo(DialogInterface dialog, int id)
	{
		if (AppUtils.isNetworkConnected(this, true, getResources().getString(R.string.net_error_msg))) {
			RewardedAdHelper rewardedAdHelper = HomeActivity.userSession;
			if (rewardedAdHelper != null) {
				// A completed rewarded video sets the daily nutrition counter back to 0.
				rewardedAdHelper.showRewardedAd(this, this::resetNutritionCounter);
			}
		}
	}

	private void resetNutritionCounter()
	{
		prefsEditor7.putInt("nutrition_view_daily_value", 0).apply();
	}

	private void onWatchVideoClick(DialogInterface dialog, int id)
	{
		if (AppUtils.isNetworkConnected(this, true, null)) {
			RewardedAdHelper rewardedAdHelper = HomeActivity.userSession;
			if (rewardedAdHelper != null) {
				// A completed rewarded video sets the daily hands-free counter back to 0.
				rewardedAdHelper.showRewardedAd(this, this::resetHandsfreeCounter);
			}
		}
	}

	private void resetHandsfreeCounter()
	{
		prefsEditor7.putInt("handsfree_daily_value", 0).apply();
	}

	private void onStopVoiceClick(View view)
	{
		pauseReading();
	}


	private void onRepeatClick(View view)
	{
		repeatStep();
	}

	public void repeatStep()
	{
		// stepIndex already points past the step just read. Stepping back one makes startReading
		// read that step again. For example, after step 2 (index 1) stepIndex is 2, so repeat goes
		// back to 1. On the last step the index was never advanced, so it is left alone.
		if (tts.isSpeaking()) {
			tts.stop();
		}
		if (stepIndex > 0 && !isLastStep) {
			stepIndex--;
		}
		startReading();
	}

	public void pauseReading()
	{
		// Only the play button stays visible. The index steps back, as in repeatStep, so that
		// pressing play reads the interrupted step again.
		binding.playButton.setVisibility(View.VISIBLE);
		binding.pauseButton.setVisibility(View.GONE);
		binding.repeatButton.setVisibility(View.GONE);
		if (tts.isSpeaking()) {
			tts.stop();
		}
		if (stepIndex > 0 && !isLastStep) {
			stepIndex--;
		}
	}

	private void openShoppingList(View v)
	{
		decrementRecipeView(currentRecipeId);
		Intent shoppingListIntent = new Intent(RecipeDetailActivity.this, ShoppingListActivity.class);
		this.startActivity(shoppingListIntent);
	}

	private void onPrintCancel(DialogInterface dialog, int which)
	{
		binding.printButton.setEnabled(true);
		dialog.dismiss();
	}

	private void onPrintItemsConfirmed(List<TextToggle> printItemList, DialogInterface dialog, int which)
	{
		// At least one section must be checked. The print button is then disabled for 2000 ms so
		// that a quick second tap cannot start a second job.
		boolean allItemsNotSelected = true;
		for (TextToggle printItem : printItemList) {
			if (printItem.isChecked()) {
				allItemsNotSelected = false;
			}
		}
		if (!allItemsNotSelected) {
			binding.printButton.setEnabled(false);
			new Handler().postDelayed(() -> enablePrintButton(), 2000);
			printRecipe(printItemList.get(0).isChecked(), printItemList.get(1).isChecked(), printItemList.get(2).isChecked());
			dialog.dismiss();
			decrementRecipeView(currentRecipeId);
		} else {
			AppUtils.showLongToastRes(this, R.string.select_item_for_printing);
		}
	}

	private void enablePrintButton()
	{
		binding.printButton.setEnabled(true);
	}

	public void closeScreen()
	{
		finish();
	}

	private void checkUserStatusDelayed()
	{
		checkFirebaseUserStatus();
	}

	// checks the signed in user's status on every 20th opening
	private void checkFirebaseUserStatus()
	{
		// Only for a signed-in user with a network connection. The counter goes from 0 up to 20 on
		// successive calls. The call that finds 20 runs the blocked-user check and sets it back to
		// 0, so the check runs on every 21st such call.
		if (CloudSync.currentUserId() != null && AppUtils.isNetworkAvailable(this)) {
			int networkCounter = prefs11.getInt("sp_firebase_user_status_check_counter", 0);
			if (networkCounter < 20) {
				prefsEditor7.putInt("sp_firebase_user_status_check_counter", ++networkCounter).apply();
			} else {
				try {
					CloudSync.checkUserBlocked(CloudSync.currentUserId(), deviceId, prefsEditor7, null);
					prefsEditor7.putInt("sp_firebase_user_status_check_counter", 0).apply();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void loadTopNativeAd(String adId)
	{
		AdLoader.Builder builder = new AdLoader.Builder(this, adId);
		// The top ad view shows instead of its placeholder. A failed load collapses its container
		// to height 0, and a successful load gives it its content height back.
		binding.nativeAdTop.setVisibility(View.VISIBLE);
		binding.nativeAdPlaceholder.setVisibility(View.GONE);
		builder.forUnifiedNativeAd(unifiedNativeAd -> {
			showNativeAd(unifiedNativeAd);
		});

		builder.withAdListener(new AdListener()
		{
			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				System.out.println("loadNativeAds : error code : " + errorCode);
				binding.nativeAdTopLayout.getLayoutParams().height = 0;
			}

			@Override
			public void onAdLoaded()
			{
				super.onAdLoaded();
				binding.nativeAdTopLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
		});

		AdLoader adLoader = builder.build();

		if (!adLoader.isLoading()) {
			// Up to 3 native ads are requested on a new loader. Each ad that arrives replaces the
			// one shown in the top slot.
			adLoader.loadAds(new AdRequest.Builder().build(), 3);
		}
	}

	private void loadBottomNativeAd(String adId)
	{
		AdLoader.Builder builder = new AdLoader.Builder(this, adId);
		builder.forUnifiedNativeAd(unifiedNativeAd -> {
			showBottomNativeAd(unifiedNativeAd);
		});

		builder.withAdListener(new AdListener()
		{
			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				System.out.println("loadNativeAds : error code : " + errorCode);
				binding.nativeAdBottomLayout.getLayoutParams().height = 0;
			}

			@Override
			public void onAdLoaded()
			{
				super.onAdLoaded();
				// Inside the menu feature the bottom container stays at height 0, both after
				// loading and right after the request.
				binding.nativeAdBottomLayout.getLayoutParams().height = isMenuFeature ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
			}
		});

		AdLoader adLoader = builder.build();

		if (!adLoader.isLoading()) {
			adLoader.loadAds(new AdRequest.Builder().build(), 3);
		}
		if (isMenuFeature) {
			binding.nativeAdBottomLayout.getLayoutParams().height = 0;
		}
	}

	private void initVoiceRecognizer()
	{
		try {
			// The language comes from the saved path part. Any failure, such as a name missing
			// from LanguageConfig.languages, falls back to the English locale code.
			String localePathString = prefs11.getString("sp_selected_app_language_path_part", "en");
			isEnglish = "english".equalsIgnoreCase(localePathString);
			languageCode = (LanguageConfig.languages.get(localePathString)).getLocaleCode();
		} catch (Exception e) {
			languageCode = (LanguageConfig.languages.get("english")).getLocaleCode();
			e.printStackTrace();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.voice_recognition_listening_msg);
		String[] boldWords = getResources().getStringArray(R.array.voice_bold_text_array);
		SpannableString ss;
		String dialogMessage = getString(R.string.voice_recognition_msg);
		ss = new SpannableString(dialogMessage);
		try {
			// Each word from voice_bold_text_array is made bold at its first place in the message.
			for (String word : boldWords) {
				ss.setSpan(new StyleSpan(Typeface.BOLD), dialogMessage.indexOf(word), dialogMessage.indexOf(word) + word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		builder.setMessage(ss.toString());
		AlertDialog listeningDialog = builder.create();
		final RecipeDetailActivity self = this;
		// One recognizer for the screen's lifetime. onDestroy releases it. Its callbacks decide
		// what a spoken word does and when to listen again.
		speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
		speechRecognizer.setRecognitionListener(new RecognitionListener()
		{
			private void retryListening()
			{
				startVoiceListening();
			}

			private void restartListening()
			{
				startVoiceListening();
			}

			@Override
			public void onEndOfSpeech()
			{
				if (listeningDialog != null && !self.isFinishing()) {
					listeningDialog.dismiss();
				}
			}

			@Override
			public void onError(int error)
			{
				// Errors that may pass on their own ask for a retry. counter is the delay before
				// it: 3000 ms for network errors, which also show a toast, 4000 ms for no match or
				// silence, and 0 otherwise. Retries happen while the retry count, after
				// increasing, stays under 3, so at most two per round.
				String errorText = "";
				boolean retry = false;
				int counter = 0;
				switch (error) {
					case SpeechRecognizer.ERROR_AUDIO:
						errorText = "ERROR_AUDIO";
						retry = true;
						break;
					case SpeechRecognizer.ERROR_CLIENT:
						errorText = "ERROR_CLIENT";
						retry = false;
						break;
					case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
						errorText = "ERROR_INSUFFICIENT_PERMISSIONS";
						retry = false;
						break;
					case SpeechRecognizer.ERROR_NETWORK:
						errorText = "ERROR_NETWORK";
						retry = true;
						counter = 3000;
						AppUtils.showLongToastRes(RecipeDetailActivity.this, R.string.net_error_msg);
						break;
					case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
						errorText = "ERROR_NETWORK_TIMEOUT";
						retry = true;
						break;
					case SpeechRecognizer.ERROR_NO_MATCH:
						errorText = "ERROR_NO_MATCH";
						retry = true;
						counter = 4000;
						break;
					case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
						errorText = "ERROR_RECOGNIZER_BUSY";
						retry = false;
						break;
					case SpeechRecognizer.ERROR_SERVER:
						errorText = "ERROR_SERVER";
						retry = true;
						break;
					case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
						errorText = "ERROR_SPEECH_TIMEOUT";
						retry = true;
						counter = 4000;
						break;
					default:
						errorText = "ERROR_OTHER:" + error;
						break;
				}
				System.out.println("speechR : onError " + errorText);
				if (retry) {
					recognitionRetries++;
					if (recognitionRetries < 3) {
						new Handler().postDelayed(() -> {
							retryListening();
						}, counter);
					}
				}
			}

			@Override
			public void onPartialResults(Bundle partialResults)
			{
				// Listening restarts only while the screen is not speaking.
				if (isVoiceIdle) {
					startVoiceListening();
				}
			}

			@Override
			public void onReadyForSpeech(Bundle params)
			{
				// The listening hint is shown when the recognizer is ready and closed after 3500
				// ms, or earlier when speech ends.
				if (listeningDialog != null && !self.isFinishing()) {
					listeningDialog.show();
					new Handler().postDelayed(() -> {
						if (listeningDialog != null && !self.isFinishing()) {
							listeningDialog.dismiss();
						}
					}, 3500);
				}
			}

			@Override
			public void onResults(Bundle results)
			{
				// Only the first match is used, and only while idle. "play" and "next" read the
				// next step, "pause" and "repeat" call their methods, and "end" or "finish" close
				// the session. Any other word, matched ignoring case and spaces, restarts
				// listening after 800 ms.
				if (results != null) {
					ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
					if (matches != null && matches.size() > 0) {
						String voiceCommand = matches.get(0);
						System.out.println("speechR recognised text: [" + voiceCommand.trim() + "]");
						if (isVoiceIdle && voiceCommand != null) {
							if (!voiceCommand.trim().equalsIgnoreCase(getResources().getString(R.string.voice_play)) && !voiceCommand.trim().equalsIgnoreCase(getResources().getString(R.string.voice_next))) {
								if (voiceCommand.trim().equalsIgnoreCase(getResources().getString(R.string.voice_pause))) {
									pauseReading();
								} else if (voiceCommand.trim().equalsIgnoreCase(getResources().getString(R.string.voice_repeat))) {
									repeatStep();
								} else if (voiceCommand.trim().equalsIgnoreCase(getResources().getString(R.string.voice_end)) || voiceCommand.trim().equalsIgnoreCase(getResources().getString(R.string.voice_finish))) {
									System.out.println("speechR recognised matched: finish/end");
									onRecipeFinished();
								} else {
									new Handler().postDelayed(() -> {
										restartListening();
									}, 800);
								}
							} else {
								startReading();
							}
						}
					}
				}
			}

			@Override
			public void onBeginningOfSpeech()
			{
			}

			@Override
			public void onBufferReceived(byte[] buffer)
			{
			}

			@Override
			public void onEvent(int eventType, Bundle params)
			{
			}

			@Override
			public void onRmsChanged(float rmsdB)
			{
			}
		});
	}

	private void initTextToSpeech()
	{
		// The engine is created once, with the speech rate set to 0.8. The progress listener below
		// drives the step-by-step flow.
		if (tts == null) {
			tts = new TextToSpeech(this, this::onTtsInit);
		}
		TextToSpeech textToSpeech = tts;
		if (textToSpeech != null) {
			textToSpeech.setSpeechRate(0.8F);
		}
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener()
		{
			private void showStartCookingButton()
			{
				binding.voiceControlsLayout.setVisibility(View.GONE);
				binding.startCookingButton.setVisibility(View.VISIBLE);
				refreshSteps();
			}

			private void showPlayControls()
			{
				binding.playButton.setVisibility(View.VISIBLE);
				binding.pauseButton.setVisibility(View.GONE);
				binding.repeatButton.setVisibility(View.VISIBLE);
			}

			@Override
			public void onDone(String utteranceId)
			{
				isTtsSpeaking = false;
				isTtsActive = false;
				if (isLastStep) {
					stepIndex = 0;
					runOnUiThread(() -> showStartCookingButton());
					stopVoiceListeningUi();
					setPermissionListener(null);
				} else {
					isVoiceIdle = true;
					runOnUiThread(() -> showPlayControls());
					if (prefs11.getBoolean("enableVoiceCommand", false)) {
						recognitionRetries = 0;
						startVoiceListening();
					}
				}
			}

			@Override
			public void onError(String utteranceId)
			{
				System.out.println("tts error " + utteranceId);
			}

			@Override
			public void onStart(String utteranceId)
			{
				// Marks the screen as busy and stops the recognizer, so the spoken step is not
				// taken as a command.
				isTtsSpeaking = true;
				isVoiceIdle = false;
				stopVoiceListeningUi();
			}
		});
	}

	private void onTtsInit(int status)
	{
		// English uses Locale.US. Other languages use the code set in initVoiceRecognizer, which
		// initRecipeScreen runs before onResume creates the engine.
		if (status != TextToSpeech.ERROR) {
			TextToSpeech textToSpeech = tts;
			if (textToSpeech != null) {
				if (isEnglish) {
					textToSpeech.setLanguage(Locale.US);
				} else {
					Locale locale = new Locale(languageCode);
					tts.setLanguage(locale);
				}
			}
		}
	}

	private void startVoiceListening()
	{
		runOnUiThread(() -> startVoiceRecognition());
	}

	private void showVoiceCommandDialog()
	{
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_voice_command_dialog);
		String[] boldWords = getResources().getStringArray(R.array.voice_bold_text_array);
		SpannableString ss;
		// The dialog text joins two messages, with the same words made bold as in the listening
		// hint.
		String dialogMessage = getString(R.string.voice_recognition_msg) + getResources().getString(R.string.voice_recognition_msg2);

		ss = new SpannableString(dialogMessage);
		for (String word : boldWords) {
			ss.setSpan(new StyleSpan(Typeface.BOLD), dialogMessage.indexOf(word), dialogMessage.indexOf(word) + word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		TextView yesButton, noButton;
		TextView introText = dialog.findViewById(R.id.intro_text);
		introText.setText(ss);
		yesButton = dialog.findViewById(R.id.voice_command_yes);
		noButton = dialog.findViewById(R.id.voice_command_no);
		yesButton.setOnClickListener(v -> {
			onVoiceYesClick(dialog, v);
		});
		noButton.setOnClickListener(view -> {
			onVoiceNoClick(dialog, view);
		});
		dialog.setCancelable(false);
		dialog.show();
		Window win = dialog.getWindow();
		// The dialog takes 90 percent of the screen width and the height of its content.
		win.setLayout((int) (AppUtils.getScreenWidth(this) * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
	}

	private void onVoiceYesClick(Dialog dialog, View view)
	{
		// Yes turns voice commands on and starts reading only when the record-audio permission is
		// already there. Otherwise the permission is requested, and its result stores the choice
		// and resumes reading. Either way one daily session is counted for non-premium users.
		if (AppUtils.isMarshmallowOrNewer() && !AppUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 2022);
		} else {
			prefsEditor7.putBoolean("firstTimeStartCooking", false).putBoolean("enableVoiceCommand", true).apply();
			startReading();
		}
		if (!GlobalApplication.isPremium(prefs11)) {
			prefsEditor7.putInt("handsfree_daily_value", prefs11.getInt("handsfree_daily_value", 0) + 1).apply();
			int freeChances = 3 - prefs11.getInt("handsfree_daily_value", 0);
			if (freeChances == 0) {
				AppUtils.showLongToastRes(this, R.string.no_more_chances_left);
			} else {
				AppUtils.showLongToast(this, freeChances + getString(R.string.handsfree_free_chances_left_msg));
			}
		}
		dialog.dismiss();
	}

	private void onVoiceNoClick(Dialog dialog, View view)
	{
		// No turns voice commands off for good, counts one daily session for non-premium users and
		// starts reading without listening.
		prefsEditor7.putBoolean("firstTimeStartCooking", false).putBoolean("enableVoiceCommand", false).apply();
		if (!GlobalApplication.isPremium(prefs11)) {
			prefsEditor7.putInt("handsfree_daily_value", prefs11.getInt("handsfree_daily_value", 0) + 1).apply();
			int freeChances = 3 - prefs11.getInt("handsfree_daily_value", 0);
			if (freeChances == 0) {
				AppUtils.showLongToastRes(this, R.string.no_more_chances_left);
			} else {
				AppUtils.showLongToast(this, freeChances + getString(R.string.handsfree_free_chances_left_msg));
			}
		}
		startReading();
		dialog.dismiss();
	}

	private void startVoiceRecognition()
	{
		// Listening starts only when a recognizer exists on the device and the screen is not
		// speaking. It asks for one free-form result in the app language and waits through up to
		// 5000 ms of silence.
		if (SpeechRecognizer.isRecognitionAvailable(this)) {
			if (isVoiceIdle) {
				try {
					Intent speechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
					speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
							RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
					speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,languageCode);
					speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE,
							languageCode);
					speechRecognizerIntent.putExtra(
							RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, languageCode);
					speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
					speechRecognizerIntent.putExtra(
							RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 5000);
					speechRecognizerIntent.putExtra(
							RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());

					speechRecognizer.startListening(speechRecognizerIntent);

				} catch (Exception e3) {
					e3.printStackTrace();
				}
			}
		} else {
			// The missing-recognizer toast only shows when voice commands are turned on.
			if (prefs11.getBoolean("enableVoiceCommand", false)) {
				AppUtils.showLongToastRes(this, R.string.speech_recognotion_not_available_msg);
			}
		}
	}

	public void onRecipeFinished()
	{
		// Posted to the UI thread because it may be called from recognizer callbacks. The
		// permission listener is cleared so that a late permission answer does not start reading
		// again.
		runOnUiThread(() -> {
			stopSpeechReading();
		});
		setPermissionListener(null);
	}

	private void stopSpeechReading()
	{
		// Skipped while the screen is finishing. Otherwise the step cache is cleared, so the next
		// session splits the method text again, and the start button comes back.
		if (!isFinishing()) {
			stepIndex = 0;
			stepTexts = null;
			stepsText = null;
			if (tts != null && tts.isSpeaking()) {
				tts.stop();
				System.out.println("speechR: stop tts");
			}
			binding.voiceControlsLayout.setVisibility(View.GONE);
			binding.startCookingButton.setVisibility(View.VISIBLE);
			refreshSteps();
		}
	}

	@Override
	public void onActivityResult(final int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request 714 returning with "bk_is_menu_planned" shows a snackbar that can open the menu
		// planner. Request 1888 returning OK forces a review reload when the review was refreshed
		// or deleted, and does a non-forced reload otherwise.
		if (requestCode != 714) {
			if (requestCode == 1888 && resultCode == RESULT_OK && data != null) {
				if (!data.getBooleanExtra("is_recipe_refreshed", false) && !data.getBooleanExtra("is_recipe_review_deleted", false)) {
					reloadRecipeData(false);
				} else {
					reloadRecipeData(true);
				}
			}
		} else if (data != null && data.getBooleanExtra("bk_is_menu_planned", false)) {
			try {
				Snackbar snackbarText = Snackbar.make(findViewById(android.R.id.content), R.string.remove_planned_menu_title_msg, Snackbar.LENGTH_LONG);
				snackbarText.setAction(R.string.open_text_button, this::openMenuPlanner);
				snackbarText.setActionTextColor(ContextCompat.getColor(this, R.color.snackbar_action_color));
				snackbarText.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		if (requestCode == 2022) {
			// A result of 0 is PackageManager.PERMISSION_GRANTED. Either answer ends the
			// first-time prompt and stores whether voice commands are on. On Android 11 and newer,
			// a denial can lead to a settings dialog once the stored deny count allows it.
			if (grantResults.length > 0 && grantResults[0] == 0) {
				prefsEditor7.putBoolean("firstTimeStartCooking", false).putBoolean("enableVoiceCommand", true).apply();
			} else {
				prefsEditor7.putBoolean("firstTimeStartCooking", false).putBoolean("enableVoiceCommand", false).apply();
				if (AppUtils.isAndroid11OrNewer()) {
					AppUtils.showSettingsDialogAfterRetries(this, "record_audio_permission_deny_count", R.string.permission_record_audio_msg);
				}
			}
			// Reading resumes through the listener whatever the answer, with or without voice
			// commands.
			RefreshCallback listener = permissionListener;
			if (listener != null) {
				listener.onRefresh();
			}
		}
	}

	private void onUnitMksClick(DialogInterface dialog, int id)
	{
		saveUnitSystem(true);
		dialog.dismiss();
	}

	private void onSettingsDeclined(DialogInterface dialog, int id)
	{
		saveUnitSystem(false);
		dialog.dismiss();
	}

	private void saveUnitSystem(boolean useMksSystem)
	{
		// Stores the unit system that ShareRecipeTask reads through "mks_system_enabled" when
		// formatting quantities.
		prefsEditor7.putBoolean("mks_system_enabled", useMksSystem).apply();
		AppUtils.showLongToastRes(this, R.string.richValueInfoMsg);
	}

	private void showEdubankHint()
	{
		new Handler().postDelayed(this::showFavoriteHint, 200);
	}

	private void showFavoriteHint()
	{
		// A one-item showcase around the favourite button. It appears after a 20 ms delay and
		// closes on any touch.
		MaterialShowcaseSequence _sequence = new MaterialShowcaseSequence(this);
		ShowcaseConfig config = new ShowcaseConfig();
		config.setDelay(20);
		_sequence.setConfig(config);
		_sequence.setOnItemShownListener((showcaseView, position) -> {
		});
		_sequence.setOnItemDismissedListener((showcaseView, position) -> {
		});
		MaterialShowcaseView.Builder builder = new MaterialShowcaseView.Builder(this);
		builder.setTarget(binding.favouriteButton);
		builder.setTitleText(getResources().getString(R.string.edubank));
		builder.setTitleTextColor(getResources().getColor(R.color.showcase_title_color));
		builder.setContentText(getResources().getString(R.string.favourite_hint_msg));
		builder.setContentTextColor(getResources().getColor(R.color.showcase_message_color));
		builder.setDismissText(getResources().getString(R.string.favourite_hint_ok));
		builder.setDismissTextColor(getResources().getColor(R.color.showcase_dismiss_button_color));
		builder.setDismissStyle(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
		builder.setTargetTouchable(true);
		builder.setDismissOnTouch(true);
		_sequence.addSequenceItem(builder.build());
		_sequence.start();
	}

	private void showBottomNativeAd(UnifiedNativeAd unifiedNativeAd)
	{
		// The bottom slot gets no ad inside the menu feature.
		if (!isMenuFeature) {
			binding.nativeAdBottom.setNativeAd(unifiedNativeAd);
		}
	}

	private void showNativeAd(UnifiedNativeAd unifiedNativeAd)
	{
		binding.nativeAdTop.setNativeAd(unifiedNativeAd);
	}

	private String getAdmobNativeId()
	{
		return getResources().getString(R.string.admob_native_id);
	}

	public static void dismissCurrentDialog()
	{
		try {
			// Only acts while a recipe screen is alive. Errors from dismissing are logged.
			if (currentActivity != null) {
				AlertDialog dialog = currentDialog;
				if (dialog != null && dialog.isShowing()) {
					currentDialog.dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// shows a blocking message whose only button closes the recipe screen
	public static void showLoadingDialog(String message)
	{
		// Builds the dialog on the UI thread of the current screen, closing any earlier one first.
		// Its only button closes the dialog and finishes the recipe screen.
		try {
			Activity activity = currentActivity;
			if (activity != null) {
				activity.runOnUiThread(() -> {
					AlertDialog dialog = currentDialog;
					if (dialog != null && dialog.isShowing()) {
						currentDialog.dismiss();
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
					builder.setMessage(message).setPositiveButton(R.string.go_back, (dialogInterface, which) -> {
						AlertDialog shownDialog = currentDialog;
						if (shownDialog != null && shownDialog.isShowing()) {
							currentDialog.dismiss();
						}
						Activity openActivity = currentActivity;
						if (openActivity != null) {
							openActivity.finish();
						}
					}).setCancelable(false);
					currentDialog = builder.show();
					currentDialog.show();
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

		@Override
		public boolean onNavigationItemSelected(@androidx.annotation.NonNull MenuItem item) {
			// The listed drawer destinations each leave this screen, so the cloud view is closed
			// first. The parent class then handles the navigation for every item.
			switch (item.getItemId()) {
				case R.id.nav_home:
				case R.id.nav_edubank:
				case R.id.nav_search:
				case R.id.nav_all_recipes:
				case R.id.nav_feature1:
				case R.id.nav_feature2:
				case R.id.nav_feature3:
				case R.id.nav_feature4:
				case R.id.nav_feature5:
				case R.id.nav_tips:
				case R.id.nav_appliance:
				case R.id.nav_recent_recipes:
				case R.id.nav_taste_bud:
				case R.id.nav_user_reviews:
				case R.id.nav_bmi_calc:
				case R.id.nav_cook_with:
				case R.id.nav_course:
				case R.id.nav_cooking_type:
				case R.id.nav_food_type:
				case R.id.nav_shopping_list:
				case R.id.nav_menu_planner:
				case R.id.nav_contribute:
				case R.id.nav_settings:
					decrementRecipeView(currentRecipeId);
					break;
				default:
					break;
			}
			return super.onNavigationItemSelected(item);
		}

	private class ShareRecipeTask extends AsyncTask<Void, Void, String>
	{
		/**
		 * The progress dialog is created with activityRef when the task object is built, so the
		 * task has to start after initRecipeScreen has set it.
		 */
		ProgressDialog loadingDialog = new ProgressDialog(activityRef);

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			loadingDialog.setMessage(getString(R.string.loading_data));
			loadingDialog.show();
		}

		@Override
		protected String doInBackground(Void... voids)
		{
			// Builds a plain-text share message: an intro line, the recipe title, numbered
			// ingredients with quantities in the chosen unit system, the method and a store link
			// built from the package name.
			String shareContent = "";
			final StringBuilder sharingTextBuilder = new StringBuilder("");
			String recipeTitle = recipe.getName();

			sharingTextBuilder.append(getString(R.string.app_share_msg)).append(" : ");

			// append recipe name
			sharingTextBuilder.append("\n\n");
			sharingTextBuilder.append(" ------ ").append(getString(R.string.recipe_title)).append(" ------ ");
			sharingTextBuilder.append("\n");
			sharingTextBuilder.append(recipeTitle);

			// append ingredients if present
			if (ingredients != null && ingredients.size() > 0) {
				StringBuilder ingredientsBuilder = new StringBuilder("");

				ingredientsBuilder.append("\n\n");
				ingredientsBuilder.append(" ------ ").append(getString(R.string.ingredients_tab_name)).append(" ------ ");
				ingredientsBuilder.append("\n");
				int count = 1;
				boolean mks_system_enable = prefs11.getBoolean("mks_system_enabled", false);

				IngredientFormatter ingredientFormatter = new IngredientFormatter();
				for (Ingredient shoppingItem : ingredients) {
					ingredientsBuilder.append(count).append(". ").append(AppUtils.valueOrDefault(shoppingItem.getName(), ""));
					ingredientsBuilder.append("\t\t  -  ").append(ingredientFormatter.formatQuantity(mks_system_enable, shoppingItem.getPreparation(), shoppingItem.getAlternative()));

					ingredientsBuilder.append("\n");
					count++;
				}
				sharingTextBuilder.append(ingredientsBuilder.toString());
			}
			// append method
			sharingTextBuilder.append("\n").append(" ------ ").append(getString(R.string.method_tab_name)).append(" ------ ");
			// A missing method shares as an empty text. Double newlines become single ones, so
			// "Boil\n\nDrain" is shared as "Boil\nDrain".
			sharingTextBuilder.append("\n").append((recipeDetails.getMethod() != null ? recipeDetails.getMethod() : "").replaceAll("\n\n", "\n"));

			// append the store link of the app
			sharingTextBuilder.append("\n\n").append("__________________________\n").append(getString(R.string.recipe_share_app_link_title))
					.append("\n").append("https://play.google.com/store/apps/details?id=").append(getPackageName()).append("\n");
			shareContent = sharingTextBuilder.toString();

			return shareContent;
		}

		@Override
		protected void onPostExecute(String s)
		{
			super.onPostExecute(s);
			loadingDialog.dismiss();
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);

			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
			intent.putExtra(android.content.Intent.EXTRA_TEXT, s);
			intent.setType("text/plain");
			// The text goes to the system chooser, so the user picks the app to share with.
			startActivity(Intent.createChooser(intent, getString(R.string.share_options_menu)));

		}
	}


	private String nullableText(String description)
	{
		// Returns the method text as given, null included.
		return description != null ? description : null;
	}

}
