/*
 * Shows a dialog for choosing one of four keto phases, numbered 1 to 3 plus 4 for all phases, with
 * a recipe count for each. Tapping a card plays a squish animation, and PhaseClickCallback then
 * records selectedPhase, highlights its row and enables the start button only when it differs from
 * the stored currentPhase. Tapping start runs PhaseStartCallback, which calls confirmSelection.
 * The dismiss that follows reports the chosen phase to the host's SelectListener, or -1 when the
 * dialog closed without confirming.
 */
package cc.seltavik.com.chefchili.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.callback.SelectListener;
import cc.seltavik.com.chefchili.database.DatabaseManager;
import cc.seltavik.com.chefchili.dto.KetoCount;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.street_food.R;

public class KetoPhaseDialog extends DialogFragment {
    /**
     * Host cast in onAttach; stays null if the host is not a SelectListener, and then onDismiss
     * reports nothing.
     */
    private SelectListener listener;
    private TextView phaseTitle;
    private CardView phase1Card;
    private CardView phase2Card;
    private CardView phase3Card;
    private CardView phaseAllCard;
    private LinearLayout phase1Row;
    private LinearLayout phase2Row;
    private LinearLayout phase3Row;
    private LinearLayout phaseAllRow;
    private TextView phase1Count;
    private TextView phase2Count;
    private TextView phase3Count;
    private TextView phaseAllCount;
    /**
     * Package-visible, like currentPhase and selectedPhase, because the click callbacks in this
     * package read and change these fields directly.
     */
    TextView phaseStartButton;
    /**
     * Phase stored in preferences when the dialog opened; -1 means none, and then no row is
     * highlighted because highlightPhase has no case for it.
     */
    int currentPhase;
    /**
     * Last tapped phase, 1 to 4; stays 0 until a card is tapped.
     */
    int selectedPhase;
    /**
     * Set only by confirmSelection; decides whether onDismiss reports selectedPhase or -1.
     */
    private boolean confirmed;

    public KetoPhaseDialog() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A failed cast is only logged, so the dialog still opens without a listener.
        try {
            listener = (SelectListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The Activity overload repeats the same cast, so the listener is set whichever attach
        // callback the platform invokes.
        try {
            listener = (SelectListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getTheme() {
        return R.style.dialogThemeWithParentWidth;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_keto_phase_selection, null, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        phase1Card = getView().findViewById(R.id.phase_1_card);
        phase2Card = getView().findViewById(R.id.phase_2_card);
        phase3Card = getView().findViewById(R.id.phase_3_card);
        phaseAllCard = getView().findViewById(R.id.phase_all_card);
        phase1Row = getView().findViewById(R.id.phase_1_rl);
        phase2Row = getView().findViewById(R.id.phase_2_rl);
        phase3Row = getView().findViewById(R.id.phase_3_rl);
        phaseAllRow = getView().findViewById(R.id.phase_all_rl);
        phase1Count = getView().findViewById(R.id.phase_1_count);
        phase2Count = getView().findViewById(R.id.phase_2_count);
        phase3Count = getView().findViewById(R.id.phase_3_count);
        phaseAllCount = getView().findViewById(R.id.phase_all_count);
        phaseTitle = getView().findViewById(R.id.phase_title);
        phaseStartButton = getView().findViewById(R.id.phase_start);
        // Start stays disabled with the neutral background until a card other than the current
        // phase is tapped.
        phaseStartButton.setEnabled(false);
        phaseStartButton.setBackground(AppCompatResources.getDrawable(getActivity(), R.drawable.user_skip_selector));


        currentPhase = GlobalApplication.getKetoPhase(GlobalApplication.getPrefs(getActivity()));
        // -1 means no phase has been chosen yet
        if (currentPhase == -1) {
            phaseTitle.setText(getString(R.string.keto_phase_title_first_time));
        } else {
            phaseTitle.setText(getString(R.string.keto_phase_title_update));
        }

        // Each count label reads as the subtitle, a colon and the number, e.g. "<subtitle>: 12".
        String tempText = getString(R.string.all_recipes_subtitle) + ": ";
        KetoCount ketoCount = DatabaseManager.getInstance(getActivity()).getKetoCounts(true, null, null);
        phase1Count.setText(tempText + ketoCount.getPhase1Count());
        phase2Count.setText(tempText + ketoCount.getPhase2Count());
        phase3Count.setText(tempText + ketoCount.getPhase3Count());
        phaseAllCount.setText(tempText + ketoCount.getAllPhaseCount());

        // Marks the stored phase on open; for -1 nothing is marked.
        highlightPhase(currentPhase);
        setupClickListeners();
    }

    /**
     * Colours the row for the given phase and clears the other three, so at most one row is
     * marked; values outside 1 to 4 change nothing.
     */
    final void highlightPhase(int phase) {
        switch (phase) {
            case 1:
                highlightView(phase1Row);
                clearHighlights(phase2Row, phase3Row, phaseAllRow);
                break;

            case 2:
                highlightView(phase2Row);
                clearHighlights(phase1Row, phase3Row, phaseAllRow);
                break;

            case 3:
                highlightView(phase3Row);
                clearHighlights(phase1Row, phase2Row, phaseAllRow);
                break;

            case 4:
                highlightView(phaseAllRow);
                clearHighlights(phase1Row, phase2Row, phase3Row);
                break;
        }
    }

    /**
     * The squish animation runs first; PhaseClickCallback disables the card when it starts and
     * applies the selection when it ends.
     */
    private void handlePhaseClick(View view, int position, View clicked) {
        AppUtils.animateSquish(clicked, new PhaseClickCallback(this, view, position));
    }

    private void handleStartClick(View clicked) {
        AppUtils.animateSquish(clicked, new PhaseStartCallback(this));
    }

    /**
     * Binds each card to a fixed phase number; the all-phases card uses 4.
     */
    private void bindPhaseClick(View view, int phase) {
        view.setOnClickListener(v -> handlePhaseClick(view, phase, v));
    }

    private void setupClickListeners() {
        bindPhaseClick(phase1Card, 1);
        bindPhaseClick(phase2Card, 2);
        bindPhaseClick(phase3Card, 3);
        bindPhaseClick(phaseAllCard, 4);
        phaseStartButton.setOnClickListener(v -> handleStartClick(v));
    }

    private void highlightView(View view) {
        view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.keto_phase_selected_color));
    }

    private void clearHighlights(View... views) {
        for (View vi : views) {
            vi.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
        }
    }

    @Override
    public void onDetach() {
        // Cleared so a dismiss that happens after detaching does not call back into the host.
        listener = null;
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            // Any close not started by confirmSelection reports -1.
            listener.onSelected(confirmed ? selectedPhase : -1);
        }
    }

    /**
     * The flag is set before dismiss so that onDismiss sees it and reports selectedPhase.
     */
    final void confirmSelection() {
        confirmed = true;
        dismiss();
    }
}
