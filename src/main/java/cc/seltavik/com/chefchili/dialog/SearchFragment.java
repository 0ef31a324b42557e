/*
 * Provides a search screen where typed or spoken text runs a background lookup, either by recipe
 * name or by ingredient, and falls back to a phonetic lookup when the direct one finds nothing.
 * The matches fill a list, and tapping a row opens either a recipe detail screen or a recipe list
 * screen. SearchTask, showResults, openRecipeAt and SearchItemClickCallback all share the results
 * field, and the radio buttons flip searchByName to choose the mode. onViewCreated must bind the
 * views and preferences before setupListeners runs; 10 ms later it builds the speech dialog and
 * the recognizer that startListening uses. retryCount limits speech restarts, and setting it to 3
 * stops any further ones.
 */
package cc.seltavik.com.chefchili.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cc.seltavik.com.chefchili.adapter.CookWithAdapter;
import cc.seltavik.com.chefchili.activity.ContributeActivity;
import cc.seltavik.com.chefchili.activity.RecipeDetailActivity;
import cc.seltavik.com.chefchili.activity.RecipeListActivity;
import cc.seltavik.com.chefchili.activity.SearchActivity;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.config.LanguageConfig;
import cc.seltavik.com.chefchili.database.DatabaseManager;
import cc.seltavik.com.chefchili.dto.CookWithItem;
import cc.seltavik.com.chefchili.dto.RecipeFrom;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.CloudSync;

import com.seltavik.cc.street_food.R;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment {
    private ImageView voiceButton;
    private ListView resultList;
    private ProgressBar progressBar;
    private ImageView chefBackground;
    private RelativeLayout contributeLayout;
    private TextView suggestionView;
    private View nameSearchButton;
    private View ingredientSearchButton;
    private TextView contributeButton;
    private SearchView searchView;
    /**
     * Chooses the lookup mode: true searches recipe names, false searches ingredients. SearchTask
     * reads it on its worker thread, and openRecipeAt and onContributeClicked read it too.
     */
    private boolean searchByName = true;
    private boolean isLoading;
    /**
     * Package-private so that SearchItemClickCallback can read the tapped item by its position.
     * SearchTask reassigns it, and runSearch clears it when the query is too short.
     */
    List<CookWithItem> results = new ArrayList<>();
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Created in showSpeechDialog, then destroyed and set to null in onDestroyView.
     */
    private SpeechRecognizer speechRecognizer;
    /**
     * Locale code for speech input, resolved once by getSpeechLanguage and reused for every later
     * recognition request.
     */
    private String language;
    /**
     * The most recent lookup task, kept so that runSearch can cancel it before starting a new one.
     */
    private SearchTask searchTask;
    /**
     * Counts retriable recognizer errors since prepareVoiceInput reset it to 0; once it reaches 3,
     * no restart is scheduled. onDestroy, onDestroyView and onSpeechCancel set it straight to 3 so
     * that a restart already waiting does nothing.
     */
    private int retryCount;
    /**
     * Created the first time onReadyForSpeech runs. It holds the dialog's auto-dismiss callbacks,
     * and they are cleared before each new post so that only one dismissal is ever pending.
     */
    private Handler speechHandler;

    /**
     * Runs a single lookup off the main thread: onPreExecute shows the progress bar,
     * doInBackground fills results, and onPostExecute hides the bar and hands the list to
     * showResults. foundByFallback records whether the phonetic search supplied the matches, which
     * decides whether the suggestion text appears.
     */
    private class SearchTask extends AsyncTask<Void,Void,String> {
        private final Context context;
        private final String query;
        private boolean foundByFallback;

        public SearchTask(Context context,String query) {
            this.context = context;
            this.query = query;
            this.foundByFallback = false;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Starts from a new list so the one the adapter currently shows is left untouched; the
            // list is then reassigned, not filled in place.
            results = new ArrayList<>();
            isLoading = true;
            try {
                if (searchByName) {
                    results = DatabaseManager.getInstance(getActivity()).searchRecipes(query);
                    // A null or empty name match falls back to searchRecipesBySoundex, and the
                    // flag is set only when that fallback actually returns rows.
                    if (results == null || results.size() == 0) {
                        results = DatabaseManager.getInstance(getActivity()).searchRecipesBySoundex(query);
                        if (results != null && results.size() > 0) {
                            foundByFallback = true;
                        }
                    }
                } else {
                    results = DatabaseManager.getInstance(context).getIngredientSuggestions(query);
                    // Ingredient mode follows the same two steps: direct suggestions first, then
                    // the soundex tags only if the direct lookup found nothing.
                    if (results == null || results.size() == 0) {
                        results = DatabaseManager.getInstance(context).getSoundexIngredientTags(query);
                        if (results != null && results.size() > 0) {
                            foundByFallback = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // The fragment may have detached while the lookup ran, so view updates are skipped
                // when there is no activity.
                if (getActivity() != null) {
                    isLoading = false;
                    progressBar.setVisibility(View.GONE);
                    showResults(results, foundByFallback);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the SearchView close button's left and right margins to the voice button's width plus
     * 5: a 48 px icon gives 53 px on both sides. onViewCreated calls this through post, because
     * getWidth returns 0 before the first layout.
     */
    private void alignCloseButton(ImageView imageClose) {
        int widthOfSearchIcon = voiceButton.getWidth();
        if (imageClose != null) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) imageClose.getLayoutParams();
            p.setMargins(widthOfSearchIcon + 5, 0, widthOfSearchIcon + 5, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No request code has its own case, so every result, including request 713 from the
        // contribute screen, goes to the superclass.
        switch (requestCode) {
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.simple_search, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting 3 makes any pending restartListening a no-op, so listening cannot resume after
        // the fragment is gone.
        retryCount = 3;
        stopListeningOnUi();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        retryCount = 3;
        stopListeningOnUi();
        // onDestroyView runs before onDestroy, so by the time onDestroy stops listening the
        // recognizer is already null and stopListening skips it.
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
            speechRecognizer = null;
        }
    }

    private void launchVoiceDialog() {
        showSpeechDialog();
    }

    private void onResultClicked(AdapterView<?> parent, View view, int position, long id) {
        // The row fades in first; SearchItemClickCallback disables the row during the animation
        // and opens the recipe when it ends.
        AppUtils.fadeIn(view, 0,new SearchItemClickCallback(this,view, position));
    }

    private void onContributeClicked(View view) {
        // Contributing is allowed when there is no current user id, or when the user check passes.
        if (CloudSync.currentUserId() == null || AppUtils.checkUserNotBlocked(getContext(), null)) {
            Intent contributeIntent = new Intent(getActivity(), ContributeActivity.class);
            // Only name mode prefills the contribute form, using the current query as the recipe
            // name.
            if (searchByName) {
                Bundle bundle = new Bundle();
                bundle.putString("recipe_name", searchView.getQuery().toString());
                contributeIntent.putExtras(bundle);
            }
            // Request code 713 comes back through onActivityResult, which passes it to the
            // superclass.
            startActivityForResult(contributeIntent, 713);
        }
    }

    private void onNameSearchClicked(View view) {
        // Swaps the radio backgrounds, switches to name mode and reruns the current query so the
        // list matches the new mode.
        getView().findViewById(R.id.name).setBackgroundResource(R.drawable.radio_btn_on);
        getView().findViewById(R.id.ingredient_textview).setBackgroundResource(R.drawable.radio_btn_off);
        searchByName = true;
        runSearch(searchView.getQuery().toString());
    }

    private void onIngredientSearchClicked(View view) {
        getView().findViewById(R.id.ingredient_textview).setBackgroundResource(R.drawable.radio_btn_on);
        getView().findViewById(R.id.name).setBackgroundResource(R.drawable.radio_btn_off);
        searchByName = false;
        runSearch(searchView.getQuery().toString());
    }

    private void onVoiceInputClicked(View view) {
        // Voice input goes ahead only when a network is available.
        if (AppUtils.isNetworkAvailableWithAlert(getContext(), true)) {
            // On Marshmallow and newer, RECORD_AUDIO must be granted at runtime. Request code 2022
            // matches the case handled in onRequestPermissionsResult, which starts voice input
            // once the permission is granted.
            if (AppUtils.isMarshmallowOrNewer()
                    && !AppUtils.hasPermission(getContext(), Manifest.permission.RECORD_AUDIO)) {
                ((SearchActivity) getActivity()).setCurrentTab(101);
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        2022);
            } else {
                prepareVoiceInput();
            }
        }
    }

    /**
     * Builds a free-form recognition intent that uses the cached locale for the language extras,
     * asks for at most one result and sets a 5000 ms completion silence. speechRecognizer comes
     * from showSpeechDialog, and any exception thrown by startListening is printed and ignored.
     */
    private void startListening() {
        if (SpeechRecognizer.isRecognitionAvailable(getContext())) {
            System.out.println("speechR : startListeningVoice");
            try {
                final Intent recognitionIntent = new Intent(
                        RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                recognitionIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                recognitionIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                        getSpeechLanguage());
                recognitionIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE,
                        getSpeechLanguage());
                recognitionIntent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE,
                        getSpeechLanguage());
                // use one result only
                recognitionIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
                recognitionIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 5000);
                recognitionIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                        getActivity().getPackageName());
                try {
                    speechRecognizer.startListening(recognitionIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // enableVoiceCommand is set to true only when the audio permission is granted, so the
            // "not available" toast appears only to users who have already allowed voice input.
            if(prefs.getBoolean("enableVoiceCommand",false)) {
                AppUtils.showLongToastRes(getContext(), R.string.speech_recognotion_not_available_msg);
            }
        }
    }

    private void stopListening() {
        if (speechRecognizer != null) {
            System.out.println("speechR : stopListeningVoice");
            try {
                speechRecognizer.stopListening();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null query, an empty one or a single character such as "a" returns the screen to the idle
     * chef background and clears results without a lookup. Any query of two or more characters
     * starts a new background search.
     */
    private void runSearch(String query) {
        if (query == null || query.equalsIgnoreCase("") || query.length() < 2) {
            suggestionView.setVisibility(View.GONE);
            chefBackground.setVisibility(View.VISIBLE);
            contributeLayout.setVisibility(View.GONE);
            resultList.setVisibility(View.GONE);
            results.clear();
        } else {
            chefBackground.setVisibility(View.GONE);
            // cancel(true) stops the older task's onPostExecute from running, so a slower stale
            // query cannot overwrite the list for a newer one.
            if (searchTask != null) {
                if (!searchTask.isCancelled()) {
                    searchTask.cancel(true);
                }
            }
            searchTask = new SearchTask(getActivity(), query);
            searchTask.execute();
        }
    }

    /**
     * Starting at 0 allows two restarts after the first attempt before the third retriable error
     * closes the dialog. Clearing the query fires onQueryTextChange, which runs runSearch("") and
     * resets the screen.
     */
    private void prepareVoiceInput() {
        try {
            retryCount = 0;
            searchView.setQuery("", false);
            AppUtils.hideKeyboard(getActivity());
            startListeningOnUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter on every call. A null or empty list shows the contribute layout;
     * otherwise the list is shown, and the suggestion text appears only when the matches came from
     * the fallback search.
     */
    private void showResults(List<CookWithItem> results, boolean shouldShowSuggest) {
        progressBar.setVisibility(View.GONE);
        CookWithAdapter cookWithAdapter = new CookWithAdapter(results, getActivity(), this);
        resultList.setAdapter(cookWithAdapter);
        if (results == null || results.size() <= 0) {
            resultList.setVisibility(View.GONE);
            contributeLayout.setVisibility(View.VISIBLE);
            chefBackground.setVisibility(View.GONE);
            suggestionView.setVisibility(View.GONE);
        } else {
            resultList.setVisibility(View.VISIBLE);
            chefBackground.setVisibility(View.GONE);
            contributeLayout.setVisibility(View.GONE);
            suggestionView.setVisibility(shouldShowSuggest ? View.VISIBLE : View.GONE);
        }
    }

    private void setupListeners() {
        // The listener removes itself before it changes visibility, because those changes cause
        // further layout passes that would call it again. It re-adds itself through post so it
        // keeps tracking the keyboard on later layouts.
        searchView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // On SDK levels above JELLY_BEAN this uses removeOnGlobalLayoutListener; otherwise
                // it uses the older removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    searchView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    searchView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                if (AppUtils.isKeyboardVisible(searchView.getRootView())) {
                    ((SearchActivity) getActivity()).setPanelVisible(true);
                    chefBackground.setVisibility(View.INVISIBLE);
                } else {
                    // When the keyboard is hidden, the panel is hidden and the chef background
                    // comes back for an empty query, but only for non-premium users; for premium
                    // users the layout is left unchanged.
                    if (!GlobalApplication.isPremium(GlobalApplication.getPrefs(getContext()))) {
                        ((SearchActivity) getActivity()).setPanelVisible(false);
                        if (searchView.getQuery().toString().equalsIgnoreCase("")) {
                            chefBackground.setVisibility(View.VISIBLE);
                        }
                    }
                }

                searchView.post(this::reattachListener);
            }

            private void reattachListener() {
                searchView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
        });

        resultList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A touch drag on the list takes focus away from the search field.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    searchView.clearFocus();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        resultList.setOnItemClickListener((parent, view, position, id) -> {
            onResultClicked(parent, view, position, id);
        });

        contributeButton.setOnClickListener(view -> {
            onContributeClicked(view);
        });

        nameSearchButton.setOnClickListener(view -> {
            onNameSearchClicked(view);
        });

        ingredientSearchButton.setOnClickListener(view -> {
            onIngredientSearchClicked(view);
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke runs runSearch, and each new query of two or more characters
                // cancels the task started by the previous one.
                chefBackground.setVisibility(View.GONE);
                runSearch(newText);
                return false;
            }
        });

        voiceButton.setOnClickListener(view -> {
            onVoiceInputClicked(view);
        });
    }

    /**
     * Calls into SpeechRecognizer must run on the main thread, so this posts to it. It is called
     * from prepareVoiceInput, from delayed error retries and from partial results, and it does
     * nothing once the activity is finishing.
     */
    private void startListeningOnUi() {
        try {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(() -> {
                    startListening();
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the stored language path part, defaulting to "en", in LanguageConfig.languages, and
     * falls back to the "english" entry if that lookup throws. The value is cached, so a language
     * change while this fragment is alive is not picked up.
     */
    private String getSpeechLanguage() {
        if (this.language == null) {
            try {
                String selectedAppLanguagePathPart = prefs.getString("sp_selected_app_language_path_part", "en");
                this.language = LanguageConfig.languages.get(selectedAppLanguagePathPart).getLocaleCode();
            } catch (Exception e) {
                this.language = LanguageConfig.languages.get("english").getLocaleCode();
                e.printStackTrace();
            }
        }
        return this.language;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 2022, the audio permission, is handled here. An empty result array, which
        // is what a cancelled request produces, counts as a denial.
        switch (requestCode) {
            case 2022: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Stores the grant so that startListening knows to explain when recognition is
                    // unavailable, then starts voice input straight away.
                    prefsEditor.putBoolean("enableVoiceCommand", true).apply();
                    prepareVoiceInput();
                } else {
                    prefsEditor.putBoolean("enableVoiceCommand", false).apply();
                    // On Android 11 and newer, a denial passes the deny-count preference key and
                    // the audio message to AppUtils.showSettingsDialogAfterRetries.
                    if (AppUtils.isAndroid11OrNewer())
                        AppUtils.showSettingsDialogAfterRetries(getContext(),"record_audio_permission_deny_count",R.string.permission_record_audio_msg);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The preferences must be loaded before setupListeners, because getSpeechLanguage and
        // startListening read them.
        prefs = GlobalApplication.getPrefs(getContext());
        prefsEditor = prefs.edit();
        searchView = (SearchView) getView().findViewById(R.id.search_view);
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(getString(R.string.enter_search_term_hint));
        // The close button belongs to the framework's SearchView layout, so it is found by its
        // "android:id/search_close_btn" identifier rather than by an app resource id.
        int searchCloseButtonId = searchView.getContext().getResources()
                .getIdentifier("android:id/search_close_btn", null, null);
        ImageView imageClose = searchView.findViewById(searchCloseButtonId);
        voiceButton = (ImageView) getView().findViewById(R.id.voice_input);
        voiceButton.post(() -> alignCloseButton(imageClose));
        chefBackground = getView().findViewById(R.id.search_chef_bg);
        chefBackground.setVisibility(View.VISIBLE);
        contributeLayout = getView().findViewById(R.id.contribute_layout);
        contributeLayout.setVisibility(View.GONE);
        resultList = (ListView) getView().findViewById(R.id.listview);
        progressBar = (ProgressBar) getView().findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
        suggestionView = getView().findViewById(R.id.suggestion);
        contributeButton = getView().findViewById(R.id.contribute_button);
        nameSearchButton = getView().findViewById(R.id.name_search);
        ingredientSearchButton = getView().findViewById(R.id.ingredient_name_search);
        // After a 10 ms delay this builds the speech dialog and the recognizer without showing
        // anything; the voice button needs that recognizer before it can start listening.
        new Handler().postDelayed(() -> {
            launchVoiceDialog();
        }, 10);
        setupListeners();
    }

    /**
     * Called by SearchItemClickCallback with the tapped row's name and position. In name mode
     * every result id is passed in order, so ids [12, 40, 7] tapped at position 1 send
     * selectedRecipePos 1, recipe_count 3 and that list. In ingredient mode the ids for the tag
     * are queried on the calling thread and a recipe list screen opens.
     */
    final void openRecipeAt(String tag, int pos) {
        searchView.clearFocus();
        AppUtils.hideKeyboard(getActivity());
        if (tag.length() < 1) {
            AppUtils.showLongToastRes(getContext(), R.string.enter_text_msg);
        } else {
            ArrayList<Integer> recipeTagList = new ArrayList<>();
            if (searchByName) {
                for (CookWithItem cookWithItem : results) {
                    recipeTagList.add(cookWithItem.getRecipeId());
                }
                if (recipeTagList.size() == 0) {
                    AppUtils.showLongToastRes(getActivity(), R.string.no_recipes_found);
                } else {
                    Bundle bundle = new Bundle();
                    Intent detailIntent = new Intent(getContext(), RecipeDetailActivity.class);
                    bundle.putInt("selectedRecipePos", pos);
                    bundle.putInt("recipe_count", recipeTagList.size());
                    bundle.putIntegerArrayList("recipe_id_list", recipeTagList);
                    detailIntent.putExtras(bundle);
                    startActivity(detailIntent);
                }
            } else {
                // This branch runs only when searchByName is false, so the lookup always receives
                // false here.
                ArrayList<Integer> idTags = DatabaseManager.getInstance(getContext()).searchRecipeIds(searchByName, tag);
                if (idTags == null || idTags.size() == 0) {
                    AppUtils.showLongToastRes(getActivity(), R.string.no_recipes_found);
                } else {
                    Intent i = new Intent(getActivity(), RecipeListActivity.class);
                    Bundle bundle = new Bundle();
                    RecipeFrom.RecipeFromBuilder builder = new RecipeFrom.RecipeFromBuilder("fromsearch");
                    builder.withIds(idTags);
                    RecipeFrom parcelable = builder.build();
                    bundle.putParcelable("recipe_from_parcelable", parcelable);
                    bundle.putString("title", getString(R.string.search_look_up_by_text));
                    i.putExtras(bundle);
                    startActivity(i);
                }
            }
        }
    }

    /**
     * Builds the dialog and the recognizer but does not show the dialog; onReadyForSpeech shows
     * it. Because back presses and outside touches are disabled, the dialog closes only through
     * the cross, a timeout, a result or exhausted retries, and each of these stops listening
     * through the dismiss listener.
     */
    private void showSpeechDialog() {
        Context context = new ContextThemeWrapper(
                getContext(), R.style.dialogThemeWithParentWidth);
        final Dialog speechDialog = new Dialog(context);
        speechDialog.setContentView(R.layout.speak_now_layout);
        TextView message = speechDialog.findViewById(R.id.message);
        message.setText("");
        ImageView cross = speechDialog.findViewById(R.id.cross);
        cross.setOnClickListener(view -> {
            onSpeechCancel(speechDialog, view);
        });
        speechDialog.setCanceledOnTouchOutside(false);
        speechDialog.setCancelable(false);
        speechDialog.setOnDismissListener(dialogInterface -> {
            onSpeechDialogDismissed(dialogInterface);
        });
        AppUtils.startPulse((ImageView) speechDialog.findViewById(R.id.speak_bg), 0);
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(getContext());
        speechRecognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle params) {
                System.out.println("speechR : onReadyForSpeech");
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (speechDialog != null) {
                        message.setText("");
                        speechDialog.show();
                        if (speechHandler != null) {
                            speechHandler.removeCallbacksAndMessages(null);
                        } else {
                            speechHandler = new Handler();
                        }
                        speechHandler.postDelayed(() -> {
                            dismissAfterTimeout(speechDialog);
                        }, 8000);
                    }
                }
            }

            private void dismissAfterTimeout(Dialog dialog) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onBeginningOfSpeech() {
            }

            @Override
            public void onRmsChanged(float rmsdB) {
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
                System.out.println("speechR : onEndOfSpeech");
            }

            // Each error code is mapped to a log name. Audio, network, network timeout, no match,
            // server and speech timeout errors are retried, with delays of 0, 3000, 0, 1000, 0 and
            // 4000 ms respectively. For example, three no-match errors in a row push retryCount to
            // 1 and 2 (each followed by a restart after 1 s) and then to 3, which dismisses the
            // dialog. Errors that are not retried leave the dialog open until the timeout or the
            // cross.
            @Override
            public void onError(int error) {
                String errMsg = "";
                int errRetryMillis = 0;
                boolean canRetry = false;
                switch (error) {
                    case SpeechRecognizer.ERROR_AUDIO:
                        errMsg = "ERROR_AUDIO";
                        canRetry = true;
                        break;
                    case SpeechRecognizer.ERROR_CLIENT:
                        errMsg = "ERROR_CLIENT";
                        break;
                    case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                        errMsg = "ERROR_INSUFFICIENT_PERMISSIONS";
                        break;
                    case SpeechRecognizer.ERROR_NETWORK:
                        errMsg = "ERROR_NETWORK";
                        canRetry = true;
                        errRetryMillis = 3000;
                        if (getActivity() != null)
                            AppUtils.showLongToastRes(getActivity(), R.string.net_error_msg);
                        break;
                    case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                        errMsg = "ERROR_NETWORK_TIMEOUT";
                        canRetry = true;
                        break;
                    case SpeechRecognizer.ERROR_NO_MATCH:
                        errMsg = "ERROR_NO_MATCH";
                        canRetry = true;
                        errRetryMillis = 1000;
                        break;
                    case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                        errMsg = "ERROR_RECOGNIZER_BUSY";
                        break;
                    case SpeechRecognizer.ERROR_SERVER:
                        errMsg = "ERROR_SERVER";
                        canRetry = true;
                        break;
                    case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                        errMsg = "ERROR_SPEECH_TIMEOUT";
                        canRetry = true;
                        errRetryMillis = 4000;
                        break;
                    default:
                        errMsg = "ERROR_OTHER:" + error;
                        break;
                }
                System.out.println("speechR : onError " + errMsg);
                if (canRetry) {
                    retryCount++;
                    if (retryCount < 3) {
                        new Handler().postDelayed(this::restartListening, errRetryMillis);
                    } else {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (speechDialog != null)
                                speechDialog.dismiss();
                        }
                    }
                }
            }

            // Checks the count again because a cancel or a teardown may have set it to 3 during
            // the delay.
            private void restartListening() {
                if (retryCount < 3) {
                    startListeningOnUi();
                }
            }

            @Override
            public void onResults(Bundle results) {
                if (results != null) {
                    ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                    if (matches != null && matches.size() > 0) {
                        String recognisedText = matches.get(0);
                        System.out.println("speechR : onResults recognised text: [" + recognisedText.trim() + "]");
                        try {
                            message.setText(recognisedText);
                            searchView.setQuery(recognisedText, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (speechHandler != null) {
                            speechHandler.removeCallbacksAndMessages(null);
                            speechHandler.postDelayed(() -> {
                                dismissAfterResults(speechDialog);
                            }, 200);
                        }
                    }
                }
            }

            private void dismissAfterResults(Dialog dialog) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
                System.out.println("speechR : onPartialResults");
                // Partial results lead to a fresh listening request on the main thread.
                startListeningOnUi();
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
                System.out.println("speechR : onEvent");
            }
        });
    }

    private void dismissDialog(Dialog dialog) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (dialog != null)
                dialog.dismiss();
        }
    }

    /**
     * Setting retryCount to 3 blocks any queued restart. The dialog is dismissed 10 ms later
     * through speechHandler, and the dismiss listener then stops the recognizer.
     */
    private void onSpeechCancel(Dialog dialog, View view) {
        retryCount = 3;
        if (speechHandler != null) {
            speechHandler.removeCallbacksAndMessages(null);
            speechHandler.postDelayed(() -> {
                dismissDialog(dialog);
            }, 10);
        }
    }

    /**
     * Every dismissal path ends here: timeout, results, exhausted retries and the cross.
     */
    private void onSpeechDialogDismissed(DialogInterface dialogInterface) {
        stopListeningOnUi();
    }

    /**
     * Public so that the host can stop recognition. The actual stop is posted to the main thread
     * and skipped once the activity is gone or finishing.
     */
    public void stopListeningOnUi() {
        try {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(() -> {
                    stopListening();
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
