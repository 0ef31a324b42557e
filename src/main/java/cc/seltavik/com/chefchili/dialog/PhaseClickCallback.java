/*
 * Applies a tapped keto phase card once its squish animation ends: it re-enables the card, records
 * the phase and refreshes the start button and row highlights.
 */
package cc.seltavik.com.chefchili.dialog;

import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import cc.seltavik.com.chefchili.callback.TaskCallback;

import com.seltavik.cc.street_food.R;

class PhaseClickCallback implements TaskCallback {
    final KetoPhaseDialog dialog;
    final View view;
    final int phase;

    PhaseClickCallback(KetoPhaseDialog dialog, View view, int phase) {
        this.dialog = dialog;
        this.view = view;
        this.phase = phase;
    }

    @Override
    public void onStart() {
        // The card ignores taps while the animation plays.
        view.setEnabled(false);
    }

    @Override
    public void onFinish() {
        view.setEnabled(true);
        dialog.selectedPhase = phase;
        // Start is enabled only for a phase other than the stored one; tapping the current phase
        // again disables it.
        if (dialog.currentPhase != dialog.selectedPhase) {
            dialog.phaseStartButton.setEnabled(true);
            dialog.phaseStartButton.setBackground(AppCompatResources.getDrawable(dialog.getActivity(), R.drawable.keto_phase_start_selector));
        } else {
            dialog.phaseStartButton.setEnabled(false);
            dialog.phaseStartButton.setBackground(AppCompatResources.getDrawable(dialog.getActivity(), R.drawable.keto_phase_start_selector_un));
        }
        dialog.highlightPhase(dialog.selectedPhase);
    }
}
