/*
 * Lists the app's supported languages, with the device's language first, and lets the user pick
 * one. Entries come from the language_list array, looked up in LanguageConfig.languages. Each tap
 * hands control to LanguageItemCallback, which writes through the shared editor and may start
 * CacheTask. When the dialog is opened with is_from_splash, it cannot be cancelled and CacheTask
 * keeps stored recipe data. A one-shot layout listener sizes the background image to the list
 * container's height, and an optional DismissCallback is told whenever the dialog closes.
 */
package cc.seltavik.com.chefchili.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.os.ConfigurationCompat;

import cc.seltavik.com.chefchili.adapter.LanguageAdapter;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.callback.DismissCallback;
import cc.seltavik.com.chefchili.config.LanguageConfig;
import cc.seltavik.com.chefchili.dto.CookingInfo;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.street_food.R;

import java.util.ArrayList;
import java.util.Collections;

public class LanguageSelectDialog extends DialogFragment {
    private SharedPreferences preferences;
    /**
     * Optional; set through setDismissListener and called from onDismiss.
     */
    private DismissCallback listener;
    /**
     * Read from the is_from_splash argument; it blocks cancelling and stops CacheTask from
     * deleting recipe data.
     */
    private boolean fromSplash;
    /**
     * Package-visible so LanguageItemCallback can write the selection with it.
     */
    SharedPreferences.Editor editor;

    public LanguageSelectDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_select_language, null, false);
        return rootView;
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onLanguageItemClick(ListView list, ArrayList languageSet, String selectedLanguageLocale, AdapterView<?> adapterView, View view, int position, long id) {
        // Defers the choice to LanguageItemCallback until the squish animation on the tapped row
        // finishes.
        AppUtils.animateSquish(view, new LanguageItemCallback(this, list, languageSet, position, selectedLanguageLocale));
    }

    public void setDismissListener(DismissCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature must run before the dialog's content is set, which happens inside super,
        // so it comes first.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            fromSplash = getArguments().getBoolean("is_from_splash", false);
        }
        if (fromSplash) {
            setCancelable(false);
        }
        preferences = GlobalApplication.getPrefs(getActivity());
        editor = preferences.edit();
        // Null when no language has been saved yet.
        final String selectedLanguageLocale = preferences.getString("sp_selected_app_language_locale", null);
        // Taken from the system configuration rather than the app's, so an in-app language switch
        // does not change it.
        final String deviceLanguageLocale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getLanguage();
        ArrayList<CookingInfo> languageSet = new ArrayList<>();
        // Ranks start after 2, so the first non-device entry gets 3, the next 4, and so on; the
        // device language gets 1.
        int index = 2;
        for (String langLocale : getResources().getStringArray(R.array.language_list)) {
            CookingInfo cookingInfo = LanguageConfig.languages.get(langLocale);
            // Array entries missing from LanguageConfig.languages are skipped.
            if (cookingInfo != null) {
                CookingInfo langObj;
                // the device language is sorted first
                if (cookingInfo.getDescription().equalsIgnoreCase(deviceLanguageLocale)) {
                    langObj = new CookingInfo(cookingInfo.getTitle(), cookingInfo.getDescription(), cookingInfo.getAuthor(), cookingInfo.getSource(), 1);
                } else {
                    langObj = new CookingInfo(cookingInfo.getTitle(), cookingInfo.getDescription(), cookingInfo.getAuthor(), cookingInfo.getSource(), ++index);
                }
                languageSet.add(langObj);
            }
        }
        // Sorts ascending by getDuration. For example, the array [en, fr, de] on a French device
        // gives ranks 3, 1, 4 and the order fr, en, de.
        Collections.sort(languageSet, (items, otheritems) -> {
            return Long.valueOf(items.getDuration()).compareTo(Long.valueOf(otheritems.getDuration()));
        });
        ImageView closeButton = getView().findViewById(R.id.close);
        // With no saved language the close button is not offered.
        if (selectedLanguageLocale == null) {
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
        closeButton.setOnClickListener(v -> onCloseClick(v));
        final ListView list = getView().findViewById(R.id.selection_list);
        list.setAdapter(new LanguageAdapter(getActivity(), languageSet, selectedLanguageLocale, deviceLanguageLocale));
        list.setOnItemClickListener((parent, view, position, id) -> onLanguageItemClick(list, languageSet, selectedLanguageLocale, parent, view, position, id));
        final ImageView bg = getView().findViewById(R.id.bg);
        bg.setVisibility(View.GONE);
        final RelativeLayout selectRoot = getView().findViewById(R.id.rl_select_base_language);
        // This local shadows the listener field; it removes itself on the first layout pass, so it
        // runs only once.
        final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                selectRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The measured height of the list container is copied to the background image,
                // which stays hidden until then.
                int height = selectRoot.getMeasuredHeight();
                bg.setVisibility(View.VISIBLE);
                bg.getLayoutParams().height = height;
                bg.requestLayout();
            }
        };
        selectRoot.getViewTreeObserver().addOnGlobalLayoutListener(listener);

    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            // Forwarded to the optional DismissCallback after the normal dismiss handling.
            listener.onDismiss(dialog);
        }
    }

    /**
     * Started by LanguageItemCallback before a language switch. When the dialog was not opened
     * from splash, it deletes stored recipe credentials and ingredients off the main thread and
     * logs any failure.
     */
    class CacheTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (!fromSplash) {
                    GlobalApplication.getRecipeDao().deleteRecipeCredentials();
                    GlobalApplication.getRecipeDao().deleteRecipeIngredients();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
