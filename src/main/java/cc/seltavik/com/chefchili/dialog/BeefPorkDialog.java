/*
 * Shows a dialog with one checkbox for beef and one for pork, where a ticked box means the meat is
 * included and the stored preference means it is excluded. On creation the boxes are filled from
 * the stored flags, and tapping anywhere on a row toggles its box. Save writes both flags back
 * through GlobalApplication, dismisses the dialog and then tells the hosting PreferenceActivity
 * this dialog's tag. The hosting activity's OnDismissListener is told only when the dialog closes
 * without that save.
 */
package cc.seltavik.com.chefchili.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.seltavik.com.chefchili.activity.PreferenceActivity;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.street_food.R;

public class BeefPorkDialog extends DialogFragment {

    SharedPreferences prefs;

    private TextView descText;
    private TextView beefText;
    private TextView porkText;
    private Button saveButton;

    private CheckBox beefCheckBox;
    private CheckBox porkCheckBox;

    private LinearLayout beefLayout;
    private LinearLayout porkLayout;

    /**
     * Set only by a save click, before dismissing, so onDismiss can tell a save from any other
     * close.
     */
    private boolean saved;

    private void onBeefLayoutClicked(View v) {
        beefCheckBox.setChecked(!beefCheckBox.isChecked());
    }

    private void onPorkLayoutClicked(View v) {
        porkCheckBox.setChecked(!porkCheckBox.isChecked());
    }

    /**
     * The flags are the inverse of the boxes, so a ticked beef box stores beef-excluded as false.
     * The flag is raised before dismiss() so the dismissal is not forwarded as a cancel; the host
     * must be a PreferenceActivity or the cast fails.
     */
    private void onSaveClicked(View v) {
        GlobalApplication.setBeefExcluded(prefs, !beefCheckBox.isChecked());
        GlobalApplication.setPorkExcluded(prefs, !porkCheckBox.isChecked());
        saved = true;
        dismiss();
        ((PreferenceActivity) getActivity()).savePreference(getTag());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prefs = GlobalApplication.getPrefs(getActivity());
        prefs.edit();
        // Runs before the getString calls below, so the texts are read after the app locale has
        // been applied.
        AppUtils.applyAppLocale(getActivity());

        this.saveButton = (Button) getView().findViewById(R.id.save);
        this.descText = (TextView) getView().findViewById(R.id.desc_text);
        this.beefText = (TextView) getView().findViewById(R.id.beef_text);
        this.porkText = (TextView) getView().findViewById(R.id.pork_text);
        this.beefLayout = (LinearLayout) getView().findViewById(R.id.beef_layout);
        this.porkLayout = (LinearLayout) getView().findViewById(R.id.pork_layout);
        this.descText.setText(getResources().getString(R.string.pork_beef_preference_message));
        this.beefText.setText(getResources().getString(R.string.beef_preference_text));
        this.porkText.setText(getResources().getString(R.string.pork_preference_text));
        this.saveButton.setText(getResources().getString(R.string.preference_submit));
        this.beefCheckBox = (CheckBox) getView().findViewById(R.id.beef_checkbox);
        this.porkCheckBox = (CheckBox) getView().findViewById(R.id.pork_checkbox);

        beefLayout.setVisibility(View.VISIBLE);
        porkLayout.setVisibility(View.VISIBLE);
        // Boxes start from the stored flags, inverted the same way the save step writes them.
        beefCheckBox.setChecked(!GlobalApplication.isBeefExcluded(prefs));
        porkCheckBox.setChecked(!GlobalApplication.isPorkExcluded(prefs));

        beefLayout.setOnClickListener((View v) -> onBeefLayoutClicked(v));

        porkLayout.setOnClickListener((View v) -> onPorkLayoutClicked(v));

        saveButton.setOnClickListener((View v) -> onSaveClicked(v));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_beef_pork, null, false);
        // A transparent window background leaves only the inflated layout's own drawing visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Only a close that did not come from the save button is passed on, and only when the host
        // activity implements OnDismissListener.
        if (!saved) {
            Activity activity = getActivity();
            if (activity instanceof DialogInterface.OnDismissListener) {
                ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
            }
        }
    }
}
