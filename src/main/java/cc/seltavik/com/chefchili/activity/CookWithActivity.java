/*
 * Builds a list of ingredients from typed or spoken search, keeps a live count of matching
 * recipes, and opens a recipe list for those recipe ids, subject to a daily limit for non-premium
 * users. onCreate runs initViews, which calls setupLists either at once or after the storage
 * permission callback; setupLists creates the adapters, the speech recognizer and the listeners.
 * Typing or recognized speech reaches onSearchTextChange, which starts SearchIngredientsTask to
 * refill searchResults; tapping a result adds it to selectedIngredients, and RecipeCountTask then
 * refreshes recipeIds. The go button, or enough horizontal accelerometer swings, runs
 * onFindRecipesClick, which checks the stored daily counter before animating the selections and
 * opening the list. The background tasks replace the searchResults and recipeIds fields, and the
 * UI thread reads them afterwards.
 */
package cc.seltavik.com.chefchili.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;

import cc.seltavik.com.chefchili.adapter.TitledItemAdapter;
import cc.seltavik.com.chefchili.adapter.IngredientAdapter;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.callback.ItemClickListener;
import cc.seltavik.com.chefchili.config.LanguageConfig;
import cc.seltavik.com.chefchili.database.DatabaseManager;
import cc.seltavik.com.chefchili.databinding.CookWithLayoutBinding;
import cc.seltavik.com.chefchili.dto.RecipeFrom;
import cc.seltavik.com.chefchili.dto.TitledItem;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;
import cc.seltavik.com.chefchili.utils.AppSession;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.RewardedAdHelper;

import com.seltavik.cc.street_food.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CookWithActivity extends CentralizedActivity implements SensorEventListener {
    /**
     * Updated by the global layout listener in bindListeners; a non-empty query only starts a
     * search while this or waitingForVoice is true.
     */
    protected boolean keyboardVisible = false;
    private CookWithLayoutBinding binding;
    private SpeechRecognizer speechRecognizer;
    private String speechLanguage;
    private EditText searchEditText;
    /**
     * The same list instance is given to IngredientAdapter, SearchIngredientsTask and
     * RecipeCountTask, so changes made here are what they see.
     */
    private ArrayList<TitledItem> selectedIngredients = new ArrayList<TitledItem>();
    private TitledItemAdapter searchAdapter;
    private IngredientAdapter selectedAdapter;
    /**
     * SearchIngredientsTask replaces this reference on a worker thread rather than filling it, so
     * the list view needs a new adapter afterwards (showSearchResults).
     */
    private List<TitledItem> searchResults = new ArrayList<TitledItem>();
    /**
     * Makes the "not available" toast appear only once until the query is cleared to empty, which
     * resets it.
     */
    private boolean noResultsShown = false;
    /**
     * Counts recognizer errors that allow a retry; setting it to 3 from cancel or back stops any
     * pending or later retry.
     */
    private int voiceErrorCount;
    private SensorManager sensorManager;
    private List<Sensor> sensors;
    private Sensor accelerometer;
    private float lastX;
    private float lastY;
    private float lastZ;
    private boolean hasLastReading;
    /**
     * Counts qualifying accelerometer readings over time, not in a row; it only goes back to 0
     * after a shake triggers the go button.
     */
    private int shakeCount = 0;
    private boolean resumed = false;
    /**
     * Stays null until the first RecipeCountTask finishes, so onFindRecipesClick checks for null
     * as well as for an empty list.
     */
    private ArrayList<Integer> recipeIds;
    /**
     * Created lazily in onReadyForSpeech and shared by the auto-dismiss, result-dismiss and cancel
     * paths, each of which clears its pending callbacks first.
     */
    private Handler handler;
    private ItemClickListener itemRemoveCallback;
    private SharedPreferences prefs3;
    /**
     * Package-private so that ResetChancesListener can write the daily counter through it.
     */
    SharedPreferences.Editor editor;
    /**
     * Set by startVoiceSearch so the text the recognizer puts in the search view is searched even
     * though the keyboard is hidden; the first non-empty change clears it.
     */
    private boolean waitingForVoice;
    /**
     * True once setupLists has run; onPause and onResume check it because sensorManager, sensors
     * and the adapters are null before then.
     */
    private boolean sensorsRegistered;

    /**
     * Resolves the app language key from prefs to a recognizer locale code once and caches it; if
     * the lookup throws, for example on a key missing from the map, the "english" entry is used
     * and cached instead.
     */
    private String getSpeechLanguage() {
        try {
            if (this.speechLanguage == null) {
                String language = this.prefs3.getString("sp_selected_app_language_path_part", "en");
                this.speechLanguage = LanguageConfig.languages.get(language).getLocaleCode();
            }
        } catch (Exception e) {
            this.speechLanguage = LanguageConfig.languages.get("english").getLocaleCode();
            e.printStackTrace();
        }
        return this.speechLanguage;
    }

    /**
     * Has to run before initViews, since every later step reads views through binding.
     */
    private void initBinding() {
        this.binding = DataBindingUtil.setContentView(this, R.layout.cook_with_layout);
    }

    /**
     * Prepares the speech dialog and the recognizer but does not show the dialog; onReadyForSpeech
     * shows it when the recognizer is ready. Dismissing the dialog by any path stops listening
     * through onSpeechDialogDismiss, and the cross button ends retries via cancelSpeechDialog.
     * Recognition itself starts later through postStartListening.
     */
    private void showSpeechDialog() {
        Dialog dialogSpeech = new Dialog(new ContextThemeWrapper(this, R.style.dialogThemeWithParentWidth));
        dialogSpeech.setContentView(R.layout.speak_now_layout);
        final TextView message = dialogSpeech.findViewById(R.id.message);
        message.setText("");
        final CookWithActivity cookWithActivity = this;
        ((ImageView) dialogSpeech.findViewById(R.id.cross)).setOnClickListener(view -> cancelSpeechDialog(cookWithActivity, dialogSpeech, view));
        // The dialog cannot be closed by tapping outside or pressing back, so it closes only
        // through the cross button, the timeouts, the error limit or a result.
        dialogSpeech.setCanceledOnTouchOutside(false);
        dialogSpeech.setCancelable(false);
        dialogSpeech.setOnDismissListener(dialogInterface -> {
            onSpeechDialogDismiss(dialogInterface);
        });
        ImageView speakBg = dialogSpeech.findViewById(R.id.speak_bg);
        AppUtils.startPulse(speakBg, 0);
        // Created once per setupLists call and released in onDestroy.
        this.speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        this.speechRecognizer.setRecognitionListener(new RecognitionListener() {
            public void onBeginningOfSpeech() {
            }

            public void onBufferReceived(byte[] buffer) {
            }

            public void onEndOfSpeech() {
                System.out.println("speechR : onEndOfSpeech");
            }

            // Sorts the error into retry or no retry: audio, server, speech timeout, no match,
            // network and network timeout retry after a delay (0, 4000, 1000 or 3000 ms), while
            // client, busy, permission and unknown codes only log.
            public void onError(int errorCode) {
                String errorMessage = "";
                boolean foundError = true;
                int waitTime = 0;
                switch (errorCode) {
                    case SpeechRecognizer.ERROR_AUDIO:
                        errorMessage = "ERROR_AUDIO";
                        break;
                    case SpeechRecognizer.ERROR_SERVER:
                        errorMessage = "ERROR_SERVER";
                        break;
                    case SpeechRecognizer.ERROR_CLIENT:
                        errorMessage = "ERROR_CLIENT";
                        foundError = false;
                        break;
                    case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                        errorMessage = "ERROR_SPEECH_TIMEOUT";
                        waitTime = 4000;
                        break;
                    case SpeechRecognizer.ERROR_NO_MATCH:
                        errorMessage = "ERROR_NO_MATCH";
                        waitTime = 1000;
                        break;
                    case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                        errorMessage = "ERROR_RECOGNIZER_BUSY";
                        foundError = false;
                        break;
                    case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                        errorMessage = "ERROR_INSUFFICIENT_PERMISSIONS";
                        foundError = false;
                        break;
                    case SpeechRecognizer.ERROR_NETWORK:
                        errorMessage = "ERROR_NETWORK";
                        waitTime = 3000;
                        Activity activity = cookWithActivity;
                        if (activity != null) {
                            AppUtils.showLongToastRes(activity, R.string.net_error_msg);
                        }
                        break;
                    case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                        errorMessage = "ERROR_NETWORK_TIMEOUT";
                        break;
                    default:
                        foundError = false;
                        errorMessage = "ERROR_OTHER:" + errorCode;
                        break;
                }
                System.out.println("speechR : onError " + errorMessage);
                // The counter goes up before the check, so the first two counted errors restart
                // listening and the third dismisses the dialog; e.g. three no-match errors give
                // two restarts 1000 ms apart, then a dismiss.
                if(foundError) {
                    voiceErrorCount++;
                    if(voiceErrorCount < 3) { //try only 3 times
                        final int duration = waitTime;
                        new Handler().postDelayed(() -> restartListening(), duration);
                    } else {
                        Activity activity = cookWithActivity;
                        if (activity != null && !activity.isFinishing()) {
                            if (dialogSpeech != null) {
                                dialogSpeech.dismiss();
                            }
                        }
                    }
                }
            }

            // Checks the counter again because cancel or back may have set it to 3 while the
            // delayed restart was pending.
            private void restartListening() {
                if (voiceErrorCount < 3) {
                    postStartListening();
                }
            }

            public void onEvent(int eventType, Bundle params) {
                System.out.println("speechR : onEvent");
            }

            public void onPartialResults(Bundle partialResults) {
                System.out.println("speechR : onPartialResults");
                // Calls postStartListening, so the recognizer is started again whenever partial
                // results arrive.
                postStartListening();
            }

            // Shows the dialog only when the recognizer is actually listening and sets an 8000 ms
            // auto-dismiss, clearing any earlier pending dismiss so only the newest timeout is
            // live.
            public void onReadyForSpeech(Bundle params) {
                System.out.println("speechR : onReadyForSpeech");
                final Activity activity = cookWithActivity;
                if (activity != null && !activity.isFinishing() && dialogSpeech != null) {
                    message.setText("");
                    dialogSpeech.show();
                    if(handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    } else {
                        handler = new Handler();
                    }
                    handler.postDelayed(() -> {
                        if (activity != null && !activity.isFinishing() && dialogSpeech != null) {
                            dialogSpeech.dismiss();
                        }
                    }, 8000);
                }
            }

            // Takes the first candidate (EXTRA_MAX_RESULTS is 1), shows it in the dialog and
            // writes it to the search view without submitting, which goes through
            // onQueryTextChange into onSearchTextChange. The 8 s timeout is then replaced by a 200
            // ms dismiss.
            public void onResults(Bundle results) {
                String text;
                if (results != null) {
                    ArrayList<String> str = results.getStringArrayList("results_recognition");
                    if (str != null && str.size() > 0) {
                        text = str.get(0);
                        System.out.println("speechR : onResults recognised text: [" + text.trim() + "]");
                        try {
                            message.setText(text);
                            binding.searchView.setQuery(text, false);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        if(handler != null) {
                            handler.removeCallbacksAndMessages(null);
                            final Activity activity = cookWithActivity;
                            handler.postDelayed(() -> {
                                if (activity != null && !activity.isFinishing() && dialogSpeech != null) {
                                    dialogSpeech.dismiss();
                                }
                            }, 200);
                        }
                        return;
                    }
                }
            }

            public void onRmsChanged(float rmsdB) {
            }
        });
    }

    /**
     * Setting the count to 3 stops retries; the dismissal goes through the shared handler after
     * its pending auto-dismiss callbacks are cleared.
     */
    private void cancelSpeechDialog(final Activity activity, final Dialog dialogSpeech, View view) {
        voiceErrorCount = 3;
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> {
                if (activity != null && !activity.isFinishing() && dialogSpeech != null) {
                    dialogSpeech.dismiss();
                }
            }, 10);
        }
    }

    private void onSpeechDialogDismiss(DialogInterface dialogInterface) {
        stopListeningSafely();
    }

    /**
     * Sets the close icon's start and end margins to the mic button width plus 5 px; it is called
     * through voiceInput.post so that getWidth returns the measured width instead of 0.
     */
    private void adjustSearchCloseButton(ImageView closeIcon) {
        int paddingStart = binding.voiceInput.getWidth();
        if (closeIcon != null) {
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) closeIcon.getLayoutParams();
            mp.setMargins(paddingStart + 5, 0, paddingStart + 5
                    , 0);
        }
    }

    /**
     * Maps the keyboard's search action to a go-button click; returning false leaves the default
     * editor handling in place.
     */
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            binding.goButton.performClick();
        }
        return false;
    }

    /**
     * Checks the network first; on Marshmallow and newer without microphone permission it asks for
     * it with request code 2022, and onRequestPermissionsResult starts voice search if the user
     * grants it.
     */
    private void onMicClick(View view) {
        boolean networkAvailable = AppUtils.isNetworkAvailableWithAlert(this, true);
        if (networkAvailable) {
            if (AppUtils.isMarshmallowOrNewer() && !AppUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
                // Marshmallow+
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.RECORD_AUDIO}, 2022);
            } else {
                startVoiceSearch();
            }
        }
    }

    /**
     * Sends recipeIds to RecipeListActivity inside a RecipeFrom parcelable, then, for users
     * without the no-limit premium, raises the stored daily counter and shows how many uses
     * remain.
     */
    private void openRecipeList() {
        Intent intent = new Intent(CookWithActivity.this, RecipeListActivity.class);
        Bundle bundle = new Bundle();
        RecipeFrom.RecipeFromBuilder recipeFromBuilder = new RecipeFrom.RecipeFromBuilder("Cook With");
        recipeFromBuilder.withIds(recipeIds);
        bundle.putParcelable("recipe_from_parcelable", recipeFromBuilder.build());
        bundle.putString("title", getString(R.string.sub_title_cook_with));
        intent.putExtras(bundle);
        startActivity(intent);

        if(!GlobalApplication.isNoDailyLimitPremium(prefs3)) {
            int currentUseCount = prefs3.getInt("cook_with_daily_value", 0);
            editor.putInt("cook_with_daily_value", ++currentUseCount).apply();

            // apply updates the in-memory preferences at once, so this reads the new value; e.g. a
            // stored 1 becomes 2 and leaves 1 remaining, while a stored 2 becomes 3 and shows the
            // no-more-chances message.
            int remainingAttempts = 3 - prefs3.getInt("cook_with_daily_value", 0);
            if (remainingAttempts == 0) {
                AppUtils.showLongToastRes(CookWithActivity.this, R.string.no_more_chances_left);
            } else {
                AppUtils.showLongToast(CookWithActivity.this, remainingAttempts + getString(R.string.cookwith_free_chances_left_msg));
            }
        }
    }

    /**
     * Opens the purchase screen for request code 3217; onActivityResult here only forwards to
     * super.
     */
    private void onGoPremiumClick(DialogInterface dialog, int which) {
        if (AppUtils.isNetworkConnected(CookWithActivity.this, true, null)) {
            Intent goToPremium = new Intent(CookWithActivity.this, PremiumActivity.class);
            Bundle bundleReset = new Bundle();
            bundleReset.putString("in_app_purchase_id", "com.ma.chefchili.premium");
            goToPremium.putExtras(bundleReset);
            startActivityForResult(goToPremium, 3217);
        }
    }

    /**
     * Uses the rewarded-ad helper held statically by HomeActivity; if it is null nothing happens.
     * ResetChancesListener zeroes the daily counter when the helper calls it back.
     */
    private void onWatchVideoClick(DialogInterface dialog, int which) {
        if (AppUtils.isNetworkConnected(CookWithActivity.this, true, null)) {
            RewardedAdHelper rewardedAdHelper = HomeActivity.userSession;
            if (rewardedAdHelper != null) {
                rewardedAdHelper.showRewardedAd(CookWithActivity.this, new ResetChancesListener(CookWithActivity.this));
            }
        }
    }

    /**
     * Checks in order: no ingredients selected, no matching recipe ids (including the count task
     * not having finished), and a daily count of 3 or more for non-premium users; only when all
     * pass does it animate and open the list.
     */
    private void onFindRecipesClick(View view) {
        if (this.selectedIngredients.size() > 0) {
            if (this.recipeIds == null || this.recipeIds.size() == 0) {
                AppUtils.showLongToastRes(CookWithActivity.this, R.string.no_recipes_found);
            } else {
                boolean isLimitOver = false;
                if (!GlobalApplication.isNoDailyLimitPremium(prefs3)) {
                    if (prefs3.getInt("cook_with_daily_value", 0) >= 3) {
                        isLimitOver = true;
                    }
                }
                if (isLimitOver) {
                    // On the limit path the pot is hidden and the selection grid refreshed before
                    // the premium or watch-video dialog appears.
                    binding.cookingPot.setVisibility(View.GONE);
                    searchResults.clear();
                    if (selectedIngredients != null && selectedIngredients.size() > 0) {
                        binding.selectionsGridView.setAdapter(selectedAdapter);
                    }
                    selectedAdapter.notifyDataSetChanged();
                    new AlertDialog.Builder(CookWithActivity.this)
                            .setTitle(R.string.daily_limit_over)
                            .setMessage(R.string.cook_with_per_day_limit_over)
                            .setPositiveButton(R.string.go_premium_alert_txt, (dialog, which) ->
                                    onGoPremiumClick(dialog, which)
                            )
                            .setNegativeButton(R.string.watch_video, (dialog, which) ->
                                    onWatchVideoClick(dialog, which)
                            )
                            .show();
                } else {
                    binding.goButton.setVisibility(View.GONE);
                    binding.cookingPot.setVisibility(View.VISIBLE);
                    // getChildAt only returns visible grid children, so missing indexes give null
                    // and animateViewIntoCart skips them; the loop runs from last to first.
                    for (int i = selectedAdapter.getCount() - 1; i >= 0; i--) {
                        animateViewIntoCart(binding.selectionsGridView.getChildAt(i), i);
                    }
                    // Delay before opening the list, using integer division: 2 or 3 ingredients
                    // wait 1000 ms, 4 or 5 wait 4/2*400 = 800 ms, and 8 wait 1600 ms.
                    new Handler().postDelayed(this::openRecipeList, selectedAdapter.getCount() > 3 ? selectedAdapter.getCount() / 2 * 400 : 1000);
                }
            }
        } else {
            AppUtils.showLongToastRes(CookWithActivity.this, R.string.add_any_ingredients_to_view_desired_recipes);
        }
    }

    /**
     * Removes by adapter position, shows the placeholder when the list becomes empty and recounts
     * matching recipes on the thread pool. When nothing is left, recipeIds keeps its old value,
     * but onFindRecipesClick checks the selection size first.
     */
    private void removeIngredient(View view, int position) {
        selectedIngredients.remove(position);
        if (selectedIngredients.size() == 0) {
            setPlaceholderVisible(Boolean.TRUE);
        }
        selectedAdapter.notifyDataSetChanged();

        if (selectedIngredients.size() > 0) {
            binding.noItemsSelectedMsg.setVisibility(View.VISIBLE);
            RecipeCountTask task = new RecipeCountTask(selectedIngredients);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            binding.noItemsSelectedMsg.setVisibility(View.GONE);
        }
    }

    /**
     * Compares titles case-insensitively to reject duplicates; a new IngredientAdapter is built on
     * each add. The result is read from searchResults before setQuery("") runs, because clearing
     * the query goes through onSearchTextChange and empties searchResults.
     */
    private void onIngredientClick(AdapterView<?> l, View view, int position, long id) {
        boolean alreadyAdded = false;
        for (Iterator<TitledItem> iterator = selectedIngredients.iterator();
             iterator.hasNext(); ) {
            TitledItem i = iterator.next();
            if (i.getTitle().equalsIgnoreCase(searchResults.get(position).getTitle())) {
                alreadyAdded = true;
                break;
            }
        }
        if (alreadyAdded == false) {
            selectedIngredients.add(searchResults.get(position));
            selectedAdapter = new IngredientAdapter(this, selectedIngredients, itemRemoveCallback);
            binding.selectionsGridView.setAdapter(selectedAdapter);

            setPlaceholderVisible(Boolean.FALSE);
        } else {
            AppUtils.showLongToastRes(this, R.string.ingredient_already_added);
        }
        binding.searchView.setQuery("", false);
        if (selectedIngredients.size() > 0) {
            binding.noItemsSelectedMsg.setVisibility(View.VISIBLE);
            RecipeCountTask task = new RecipeCountTask(selectedIngredients);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            binding.noItemsSelectedMsg.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a free-form recognition intent for the cached locale, asking for one result and a
     * 5000 ms silence length. When recognition is unavailable, the toast only appears once the
     * microphone permission has been granted, which sets enableVoiceCommand.
     */
    private void startListening(Activity activity) {
        if(SpeechRecognizer.isRecognitionAvailable(activity)) {
            System.out.println("speechR : startListeningVoice");
            try {
                Intent voiceIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, getSpeechLanguage());
                voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, getSpeechLanguage());
                voiceIntent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, getSpeechLanguage());
                voiceIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
                voiceIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 5000);
                voiceIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
                try {
                    this.speechRecognizer.startListening(voiceIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else {
            if(this.prefs3.getBoolean("enableVoiceCommand", false)) {
                AppUtils.showLongToastRes(activity, R.string.speech_recognotion_not_available_msg);
            }
        }
    }

    /**
     * Ignores a null recognizer, so it is harmless before showSpeechDialog has run.
     */
    private void stopListening() {
        if(this.speechRecognizer != null) {
            System.out.println("speechR : stopListeningVoice");
            try {
                this.speechRecognizer.stopListening();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs after the storage-permission step. bindListeners has to come before the
     * IngredientAdapter is created at the end of this method, because bindListeners assigns
     * itemRemoveCallback, which that adapter receives.
     */
    private void setupLists() {
        sensorsRegistered = true;
        searchAdapter = new TitledItemAdapter(searchResults, this);
        binding.ingredientsListView.setAdapter(searchAdapter);

        showSpeechDialog();
        bindListeners();
        selectedAdapter = new IngredientAdapter(this, selectedIngredients, itemRemoveCallback);
        binding.selectionsGridView.setAdapter(selectedAdapter);
        this.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        this.sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        // getSensorList already returns only accelerometers, so each entry passes the type check.
        // The hint dialog opens only for index 0, and the stored flag stops it on later visits;
        // the separator is hidden and the shake baseline reset only on that first visit.
        if (this.prefs3.getBoolean("cook_with_dialog_shown_first_time", true)) {
            for (int i = 0; i < this.sensors.size(); i++) {
                if (this.sensors.get(i).getType() == Sensor.TYPE_ACCELEROMETER) {
                    if (i == 0) {
                        new AlertDialog.Builder(CookWithActivity.this)
                                .setCancelable(false)
                                .setPositiveButton(R.string.ok_all_caps, (dialog, which) -> dialog.dismiss())
                                .setMessage(R.string.shake_cook_with_msg)
                                .show();
                        this.editor.putBoolean("cook_with_dialog_shown_first_time", false).apply();
                    }
                    binding.separatorGoLayout.setVisibility(View.GONE);
                    this.hasLastReading = false;
                }
            }
        }
    }

    /**
     * Resets the retry counter, clears the query and hides the keyboard before listening;
     * waitingForVoice lets the recognized text trigger a search.
     */
    private void startVoiceSearch() {
        try {
            voiceErrorCount = 0;
            binding.searchView.setQuery("",false);
            AppUtils.hideKeyboard(this);
            this.waitingForVoice = true;
            postStartListening();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three cases: non-empty text while typing or waiting for voice searches once it has at least
     * 2 characters ("o" does not, "on" does); empty text resets results and the no-results toast
     * and shows the placeholder if nothing is selected; other non-empty text with the keyboard
     * hidden just shows the current results again.
     */
    private void onSearchTextChange(String text) {
        if (!text.equalsIgnoreCase("") && (keyboardVisible || waitingForVoice)) {
            waitingForVoice = false;
            ViewGroup.LayoutParams layoutParams = binding.goButton.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            binding.goButton.setLayoutParams(layoutParams);
            if(text.length() >= 2) {
                SearchIngredientsTask task = new SearchIngredientsTask(text);
                task.execute();
            }
            setPlaceholderVisible(Boolean.FALSE);
        } else {
            if (text.equalsIgnoreCase("")) {
                noResultsShown = false;
                searchResults.clear();
                if (selectedIngredients.size() == 0) {
                    setPlaceholderVisible(Boolean.TRUE);
                }
                if (!keyboardVisible) {
                    ViewGroup.LayoutParams lp = binding.goButton.getLayoutParams();
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    binding.goButton.setLayoutParams(lp);
                }
                showSearchResults(searchResults);
            } else {
                if (keyboardVisible == false) {
                    ViewGroup.LayoutParams lp = binding.goButton.getLayoutParams();
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    binding.goButton.setLayoutParams(lp);
                    showSearchResults(searchResults);
                }
            }
        }
    }

    /**
     * Loads prefs and the editor first, because every later step uses them. The intent's extras
     * must be present and carry a "title" for the toolbar.
     */
    private void initViews() {
        prefs3 = this.getPrefs(this);
        editor = prefs3.edit();

        if (!GlobalApplication.isPremium(prefs3)) {
            try {
                initAdContainer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Bundle bundle = getIntent().getExtras();
        setupToolbarLimitedMarquee(bundle.getString("title"), true, null, null);
        binding.cookingPot.setVisibility(View.GONE);
        this.binding.searchView.setIconifiedByDefault(false);
        // The SearchView's inner text field and close button are looked up by their framework ids,
        // since the widget has no direct getter for them.
        int searchEditFrameId = binding.searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditText = (EditText) binding.searchView.findViewById(searchEditFrameId);
        int searchCloseId = binding.searchView.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
        ImageView searchCloseIcon = binding.searchView.findViewById(searchCloseId);
        String part = this.prefs3.getString("sp_selected_app_language_locale", "en");
        // For a right-to-left app language the search view's gravity is set to END.
        for (String rtlLanguage : LanguageConfig.RTL_LANGUAGES) {
            if (rtlLanguage.equalsIgnoreCase(part)) {
                try {
                    binding.searchView.setGravity(Gravity.END);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
        }
        binding.voiceInput.post(() -> adjustSearchCloseButton(searchCloseIcon));
        binding.selectionsGridView.setHorizontalSpacing(-1);
        binding.noItemsSelectedMsg.setVisibility(View.GONE);

        // Asks for storage permission at most once, since the result handler stores
        // is_read_external_storage_asked; otherwise setupLists runs here directly.
        if (!this.prefs3.getBoolean("is_read_external_storage_asked", false) && AppUtils.isMarshmallowOrNewer() && !AppUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this,
                    storagePermissions, 53322);
        } else {
            setupLists();
        }
    }

    /**
     * Installs the crash handler and, when launchGuard is 0, restarts at the splash screen and
     * finishes; onCreate then returns before any binding or setup, and a finish() inside onCreate
     * skips onStart, onResume and onPause.
     */
    private boolean checkAppStateAndExit() {
        AppSession.installCrashHandler();
        if(AppSession.launchGuard == 0) {
            AppSession.restartToSplash(this);
            finish();
            return true;
        }
        return false;
    }

    /**
     * Always builds a new adapter because the list reference may have been replaced; INVISIBLE
     * keeps the list's layout space when it is empty.
     */
    private void showSearchResults(List<TitledItem> items) {
        searchAdapter = new TitledItemAdapter(items, this);
        binding.ingredientsListView.setAdapter(searchAdapter);
        if (items.size() == 0) {
            binding.ingredientsListView.setVisibility(View.INVISIBLE);
        } else {
            binding.ingredientsListView.setVisibility(View.VISIBLE);
        }
    }

    private void bindListeners() {
        searchEditText.setOnEditorActionListener((view, actionId, event) ->
                onSearchEditorAction(view, actionId, event)
        );

        // The listener removes itself before changing the ad layout and re-adds itself through
        // post, so it stays registered for later layouts without being attached while it changes
        // the ad size. A visible keyboard shrinks the ad container to 0×0; otherwise non-premium
        // users get it back at full width.
        binding.searchView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        binding.searchView.post(() ->
                                reattachListener()
                        );
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                            binding.searchView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            binding.searchView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        if (AppUtils.isKeyboardVisible(binding.searchView.getRootView())) {
                            keyboardVisible = true;
                            ViewGroup.LayoutParams p = binding.adViewLayout.getLayoutParams();
                            p.height = 0;
                            p.width = 0;
                            binding.adViewLayout.setLayoutParams(p);
                        } else {
                            keyboardVisible = false;
                            if (!GlobalApplication.isPremium(prefs3)) {
                                ViewGroup.LayoutParams p = binding.adViewLayout.getLayoutParams();
                                p.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                p.width = LinearLayout.LayoutParams.MATCH_PARENT;
                                binding.adViewLayout.setLayoutParams(p);
                            }
                        }
                        binding.adViewLayout.requestLayout();
                    }

                    private void reattachListener() {
                        binding.searchView.getViewTreeObserver().addOnGlobalLayoutListener(this);
                    }
                }
        );

        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting the query behaves like pressing the go button.
                binding.goButton.performClick();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                onSearchTextChange(text);
                return false;
            }
        });

        binding.voiceInput.setOnClickListener(v -> onMicClick(v));

        // Dragging the ingredient list takes focus away from the search box.
        binding.ingredientsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    binding.searchView.clearFocus();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        binding.goButton.setOnClickListener(this::onFindRecipesClick);
        // Must be assigned before any IngredientAdapter is created, because the adapters receive
        // this callback.
        itemRemoveCallback = (view, position) -> removeIngredient(view, position);
        binding.ingredientsListView.setOnItemClickListener((l, v, position, id) ->
                onIngredientClick(l, v, position, id)
        );
    }

    /**
     * Delayed handler callbacks may call this, so recognition is started on the UI thread, where
     * the recognizer expects its calls, and skipped once the activity is finishing.
     */
    private void postStartListening() {
        try {
            if (!isFinishing()) {
                final CookWithActivity cookWithActivity = this;
                runOnUiThread(() -> startListening(cookWithActivity));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Moves one selected tile toward the pot over 2500 ms at a linear rate. A single translationX
     * value animates from the current one: even indexes move to goWidth/2 + x - width, odd ones to
     * goWidth/2 - x - width. E.g. go button 400, x 300, width 100 gives 400 or -200. Y runs from
     * the tile's Y to screen height minus 200.
     */
    private void animateViewIntoCart(View view, int index) {
        if (view != null) {
            AnimatorSet animatorSet = new AnimatorSet();
            Point size = new Point();
            Display display = getWindowManager().getDefaultDisplay();
            display.getSize(size);
            if (index % 2 == 0) {
                animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationX",
                        binding.goButton.getWidth() / 2 + view.getX() - view.getWidth()),
                        ObjectAnimator.ofFloat(view, "translationY", view.getY(), size.y - 200));
            } else {
                animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationX",
                        (binding.goButton.getWidth() / 2) - view.getX() - view.getWidth()),
                        ObjectAnimator.ofFloat(view, "translationY", view.getY(), size.y - 200));
            }
            LinearInterpolator linearInterpolator = new LinearInterpolator();
            linearInterpolator.getInterpolation(1f);
            animatorSet.setInterpolator(linearInterpolator);
            animatorSet.setDuration(2500);
            animatorSet.start();
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    View deleteButton = view.findViewById(R.id.cross_button);
                    deleteButton.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // At the end of the animation the go button comes back and the tile is removed
                    // from the layout; onResume also restores the button and hides the pot.
                    binding.goButton.setVisibility(View.VISIBLE);
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the placeholder's space, so the layout does not jump when
     * the first ingredient is added.
     */
    public void setPlaceholderVisible(Boolean show) {
        binding.noItemsLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Called from the dialog's dismiss listener; it is skipped while finishing, and stopListening
     * runs on the UI thread.
     */
    public void stopListeningSafely() {
        try {
            if (!isFinishing()) {
                runOnUiThread(() -> stopListening());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Setting the count to 3 stops any recognizer retry still pending after the activity is
        // left.
        voiceErrorCount = 3;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stops here when the app has to restart from the splash screen.
        boolean appClosed = checkAppStateAndExit();
        if(appClosed) {
            return;
        }
        initBinding();
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.resumed = false;
        // The listener is registered only in onResume after setup, so unregistering is guarded the
        // same way.
        if(sensorsRegistered) {
            this.sensorManager.unregisterListener(this);
        }
    }

    /**
     * Request 53322 marks storage as asked and raises the stored count on every result, then runs
     * setupLists whatever the outcome. Request 2022 stores enableVoiceCommand from the grant and
     * starts voice search if granted; on Android 11 and newer a denial goes to the settings-dialog
     * helper with its deny-count key.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 53322:
                editor.putInt("storage_permission_deny_count", prefs3.getInt("storage_permission_deny_count", 0) + 1).putBoolean("is_read_external_storage_asked", true).apply();
                setupLists();
                break;
            case 2022:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    editor.putBoolean("enableVoiceCommand", true).apply();
                    startVoiceSearch();
                } else {
                    editor.putBoolean("enableVoiceCommand", false).apply();
                    if(AppUtils.isAndroid11OrNewer()) {
                        AppUtils.showSettingsDialogAfterRetries(this,
                                "record_audio_permission_deny_count",
                                R.string.permission_record_audio_msg);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Resets the go button and pot left over from the find animation, and clears the recipe
        // count text when nothing is selected.
        super.onResume();
        this.resumed = true;
        binding.goButton.setVisibility(View.VISIBLE);
        binding.cookingPot.setVisibility(View.GONE);
        if (this.selectedIngredients == null || this.selectedIngredients.size() <= 0) {
            binding.noItemsSelectedMsg.setText("");
        }
        if(sensorsRegistered) {
            if (this.selectedIngredients != null && this.selectedIngredients.size() > 0) {
                binding.selectionsGridView.setAdapter(this.selectedAdapter);
            }

            if (selectedAdapter != null) {
                selectedAdapter.notifyDataSetChanged();
            }

            // Registers the default accelerometer at UI rate for each listed accelerometer entry,
            // and only after setupLists has set sensorsRegistered.
            for (Sensor sensor : this.sensors) {
                if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    this.sensorManager.registerListener(this, this.accelerometer, SensorManager.SENSOR_DELAY_UI);
                }
            }
        }
    }

    /**
     * The first reading only stores a baseline. After that, X and Y changes below 7 count as 0,
     * and a reading counts toward a shake only when the X change beats the Y change; e.g. X 9 and
     * Y 3 become 9 and 0 and count, while both below 7 give 0 > 0 and do not. Six counted readings
     * while resumed press go and reset the count.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if (this.hasLastReading) {
            float deltaX = Math.abs(this.lastX - x);
            float deltaY = Math.abs(this.lastY - y);
            float deltaZ = Math.abs(this.lastZ - z);
            if (deltaX < 7.0f) {
                deltaX = 0.0f;
            }
            if (deltaY < 7.0f) {
                deltaY = 0.0f;
            }
            int z2 = deltaZ < 7.0f ? -1 : deltaZ == 7.0f ? 0 : 1;
            this.lastX = x;
            this.lastY = y;
            this.lastZ = z;
            if (deltaX > deltaY) {
                this.shakeCount++;
                if (this.shakeCount >= 6 && this.resumed) {
                    binding.goButton.performClick();
                    this.shakeCount = 0;
                }
            }
        } else {
            this.lastX = x;
            this.lastY = y;
            this.lastZ = z;
            this.hasLastReading = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Logs a page event on every start, including returns from the recipe list.
        AnalyticsTracker.getInstance(this).logEvent("Cook With Page");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the recognizer created in showSpeechDialog; it stays null when setup never ran.
        if (this.speechRecognizer != null) {
            this.speechRecognizer.destroy();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Runs the ingredient search for the query, passing the current selection along. It is started
     * with execute(), which uses AsyncTask's serial executor, so searches run one after another.
     */
    public class SearchIngredientsTask extends AsyncTask<Void, Void, String> {
        private final String query;

        public SearchIngredientsTask(String s) {
            this.query = s;
        }

        protected String doInBackground(Void... params) {
            // Replaces the shared field on the worker thread; the UI reads it only in
            // onPostExecute.
            searchResults = DatabaseManager.getInstance(CookWithActivity.this).searchIngredients(this.query, selectedIngredients);
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (searchResults.size() == 0 && !noResultsShown) {
                noResultsShown = true;
                AppUtils.showLongToastRes(CookWithActivity.this, R.string.this_ingredient_is_not_available);
            }
            showSearchResults(searchResults);
        }
    }

    /**
     * Keeps a reference to the activity's selection list, not a copy, and stores the matching
     * recipe ids in the shared recipeIds field for onFindRecipesClick.
     */
    public class RecipeCountTask extends AsyncTask<Void, Void, String> {
        private ArrayList<TitledItem> ingredients = new ArrayList<TitledItem>();

        public RecipeCountTask(ArrayList<TitledItem> list) {
            this.ingredients = list;
        }

        protected String doInBackground(Void... params) {
            recipeIds = DatabaseManager.getInstance(CookWithActivity.this).getRecipeIdsByIngredients(this.ingredients);
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (recipeIds.size() > 0) {
                // DecimalFormat uses only the last grouping interval, so this pattern groups by
                // three with English separators; e.g. 1234 shows as "1,234" followed by the found
                // text.
                DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
                formatter.applyPattern("##,##,##,##,###");
                binding.noItemsSelectedMsg.setText(formatter.format(recipeIds.size()) + " " + getString(R.string.cookwith_recipe_found));
            } else {
                binding.noItemsSelectedMsg.setText(R.string.no_recipes_found);
            }
        }
    }
}
