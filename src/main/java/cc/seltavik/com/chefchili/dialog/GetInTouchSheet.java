/*
 * Shows a bottom sheet of four contact rows; tapping a row opens a fixed web page in a custom tab
 * through AppUtils, using the sheet's context. The host context must implement the empty
 * BottomSheetListener interface, which onAttach checks before any view is created.
 */
package cc.seltavik.com.chefchili.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.street_food.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class GetInTouchSheet extends BottomSheetDialogFragment {

    /**
     * Carries no methods; a host only has to declare it.
     */
    public interface BottomSheetListener {
    }

    private BottomSheetListener listener;

    public static GetInTouchSheet newInstance() {
        return new GetInTouchSheet();
    }

    private void openFacebook(View v) {
        AppUtils.openCustomTab(getContext(), "https://www.facebook.com/samplestudio/");
    }

    private void openTwitter(View v) {
        AppUtils.openCustomTab(getContext(), "https://twitter.com/SampleStudio");
    }

    private void openInstagram(View v) {
        AppUtils.openCustomTab(getContext(), "https://www.instagram.com/sample_studio/?hl=en");
    }

    private void openTumblr(View v) {
        AppUtils.openCustomTab(getContext(), "https://samplestudio.tumblr.example/");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface fails at attach time with a ClassCastException that names
        // the context.
        try {
            listener = (BottomSheetListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement BottomSheetListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching, since the fragment framework attaches
        // the returned view itself.
        View view = inflater.inflate(R.layout.get_in_touch_dialog, container, false);

        LinearLayout fbButton = view.findViewById(R.id.fbBtn);
        LinearLayout twitterButton = view.findViewById(R.id.twitterBtn);
        LinearLayout instaButton = view.findViewById(R.id.instaBtn);
        LinearLayout tumblrButton = view.findViewById(R.id.tumblrBtn);

        fbButton.setOnClickListener((View v) -> openFacebook(v));
        twitterButton.setOnClickListener((View v) -> openTwitter(v));
        instaButton.setOnClickListener((View v) -> openInstagram(v));
        tumblrButton.setOnClickListener((View v) -> openTumblr(v));

        return view;
    }
}
