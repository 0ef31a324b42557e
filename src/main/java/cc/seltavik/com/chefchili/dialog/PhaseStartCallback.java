/*
 * Confirms the keto phase choice after the start button's squish animation, keeping the button
 * disabled while it plays, then calls confirmSelection to dismiss with the phase.
 */
package cc.seltavik.com.chefchili.dialog;

import cc.seltavik.com.chefchili.callback.TaskCallback;

class PhaseStartCallback implements TaskCallback {
    final KetoPhaseDialog dialog;

    PhaseStartCallback(KetoPhaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStart() {
        dialog.phaseStartButton.setEnabled(false);
    }

    @Override
    public void onFinish() {
        dialog.phaseStartButton.setEnabled(true);
        dialog.confirmSelection();
    }
}
