/*
 * Lets the user pick system-default, light or dark theme from three radio buttons in a bottom
 * sheet. On open it derives the checked button from two stored flags and rewrites the stored mode
 * number to match. Each later choice writes the flag and mode through one shared editor; light and
 * dark also set the application-wide dark mode, and then applyThemeMode is asked to apply the
 * stored setting. The host context must implement the empty BottomSheetThemeListener interface or
 * attaching fails.
 */
package cc.seltavik.com.chefchili.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cc.seltavik.com.chefchili.activity.CentralizedActivity;
import cc.seltavik.com.chefchili.application.GlobalApplication;

import com.seltavik.cc.street_food.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ThemeSelectorSheet extends BottomSheetDialogFragment {

    private CentralizedActivity homeActivity;

    public interface BottomSheetThemeListener {
    }

    private BottomSheetThemeListener themeListener;

    /**
     * System default only clears the explicit choice and leaves the application dark-mode setting
     * untouched; apply() updates the in-memory preferences at once, so applyThemeMode already
     * reads the new values.
     */
    private void applySystemDefaultTheme(SharedPreferences.Editor editor, SharedPreferences preferences, View v) {
        editor.putBoolean("is_theme_system_default", true).putInt("sp_theme_mode", 0).apply();
        System.out.println("Call change theme on ThemeSelector: System Default");
        homeActivity.applyThemeMode(preferences, getContext());
    }

    /**
     * Light and dark differ only in the mode number and the dark-mode value pushed into
     * GlobalApplication before the theme is applied.
     */
    private void applyLightTheme(SharedPreferences.Editor editor, SharedPreferences preferences, View v) {
        editor.putBoolean("is_theme_system_default", false).putInt("sp_theme_mode", 1).apply();
        GlobalApplication.getInstance().setDarkMode(false);
        System.out.println("Call change theme on ThemeSelector: light mode");
        homeActivity.applyThemeMode(preferences, getContext());
    }

    private void applyDarkTheme(SharedPreferences.Editor editor, SharedPreferences preferences, View v) {
        editor.putBoolean("is_theme_system_default", false).putInt("sp_theme_mode", 2).apply();
        GlobalApplication.getInstance().setDarkMode(true);
        System.out.println("Call change theme on ThemeSelector: Dark mode");
        homeActivity.applyThemeMode(preferences, getContext());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface fails here with a ClassCastException that names the
        // context.
        try {
            themeListener = (BottomSheetThemeListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement BottomSheetThemeListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.theme_select_layout, container, false);
        homeActivity = new CentralizedActivity();
        final SharedPreferences prefs = GlobalApplication.getPrefs(getContext());
        // One editor serves both the start-up sync below and every later click.
        final SharedPreferences.Editor editor = prefs.edit();
        RadioGroup themeRadioGroup = view.findViewById(R.id.theme_radio_group);
        RadioButton theme_system_default = view.findViewById(R.id.theme_system_default);
        RadioButton theme_lite = view.findViewById(R.id.theme_lite);
        RadioButton theme_dark = view.findViewById(R.id.theme_dark);

        // Theme mode values: 0 = system default, 1 = light, 2 = dark
        if (prefs.getBoolean("is_theme_system_default", true)) {
            editor.putInt("sp_theme_mode", 0).apply();
            theme_system_default.setChecked(true);
        } else {
            if (prefs.getBoolean("is_dark_mode_enabled", false)) {
                editor.putInt("sp_theme_mode", 2).apply();
                theme_dark.setChecked(true);
            } else {
                editor.putInt("sp_theme_mode", 1).apply();
                theme_lite.setChecked(true);
            }
        }

        // Any checked change is routed into the new button's click listener, so every path to a
        // selection applies it. The setChecked calls above run before this listener and the click
        // listeners are set, so opening the sheet applies nothing.
        themeRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = group.findViewById(checkedId);
            radioButton.performClick();
        });
        theme_system_default.setOnClickListener((View v) -> {
            applySystemDefaultTheme(editor, prefs, v);
        });
        theme_lite.setOnClickListener((View v) -> {
            applyLightTheme(editor, prefs, v);
        });
        theme_dark.setOnClickListener((View v) -> {
            applyDarkTheme(editor, prefs, v);
        });

        return view;
    }
}
