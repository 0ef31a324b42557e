/*
 * Shows a full-screen, swipeable walkthrough of every image in the know_how_images asset folder,
 * with tab dots and a skip button. Images are decoded into ImageCard entries and handed to
 * KnowHowPagerAdapter; if the folder is empty or cannot be read, the dialog dismisses itself at
 * once. The page listener tracks the current page and the scroll state. It hides skip on the
 * next-to-last page and dismisses the dialog when the pager comes to rest on the last page. Back
 * key presses are consumed, so the back key does not close it.
 */
package cc.seltavik.com.chefchili.dialog;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import cc.seltavik.com.chefchili.adapter.KnowHowPagerAdapter;
import cc.seltavik.com.chefchili.dto.ImageCard;

import com.seltavik.cc.street_food.R;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class KnowHowDialog extends DialogFragment {
    public ViewPager viewPager;
    /**
     * Index of the selected page, updated by onPageSelected and compared with the page count in
     * checkLastPage.
     */
    public int currentPage = 0;
    /**
     * Scroll state from the previous onPageScrollStateChanged call; it is read before being
     * overwritten.
     */
    private int pageState;
    private TextView skipButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_know_how, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            AssetManager assets = getActivity().getAssets();
            ArrayList<ImageCard> imageCardSet = new ArrayList<>();
            String[] imageList = assets.list("know_how_images");
            // A missing or empty folder leaves nothing to show, so the dialog closes.
            if (imageList == null || imageList.length <= 0) {
                dismiss();
            } else {
                for (int i = 0; i < imageList.length; i++) {
                    // The asset list holds entry names only, so each one is joined with the folder
                    // name before opening.
                    Bitmap imageBitmap = BitmapFactory.decodeStream(assets.open("know_how_images" + File.separator + imageList[i]));
                    // Only the bitmap is filled in; title and subtitle are empty strings.
                    imageCardSet.add(new ImageCard("", "", imageBitmap));
                }
                if (imageCardSet.size() > 0) {
                    setupViewPager(imageCardSet);
                } else {
                    dismiss();
                }
            }
        } catch (IOException e) {
            // Any asset read failure closes the dialog before setupViewPager runs, so no partial
            // set is shown.
            e.printStackTrace();
            dismiss();
        }
    }

    private void onSkipClick(View view) {
        dismiss();
    }

    private void setupViewPager(ArrayList<ImageCard> imageCardSet) {
        skipButton = getView().findViewById(R.id.textview_skip);
        skipButton.setOnClickListener(v -> onSkipClick(v));
        // Returning true for KEYCODE_BACK consumes the key, so back does not close the
        // walkthrough; other keys pass through.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        // Stretches the dialog window to fill the screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewPager = getView().findViewById(R.id.viewpager);
        viewPager.setAdapter(new KnowHowPagerAdapter(imageCardSet, KnowHowDialog.this));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // This method will be invoked when the current page is scrolled
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Called when a new page becomes selected.
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            // Called when the scroll state changes
            @Override
            public void onPageScrollStateChanged(int state) {
                // Runs before pageState is updated, so the checks below see the previous state.
                handlePageSelected(state);
                pageState = state;
            }

            // a state of 0 means the pager has come to rest
            private void handlePageSelected(int position) {
                // Despite its parameter name this receives a scroll state; state 0, idle, triggers
                // the last-page check.
                switch (position) {
                    case 0:
                        finishIfLastPage();
                        break;
                    default:
                        break;
                }
            }

            private void finishIfLastPage() {
                // Skipped when the previous state was settling, so the check runs only when rest
                // is reached without a settling phase.
                if (!isSettling()) {
                    checkLastPage();
                }
            }

            private boolean isSettling() {
                return pageState == ViewPager.SCROLL_STATE_SETTLING;
            }

            private void checkLastPage() {
                // Holds the last page index. For example, 5 images give a count of 5 and tabCount
                // 4: resting on page 3 hides skip, and resting on page 4 dismisses.
                int tabCount = viewPager.getAdapter().getCount() - 1;
                if (currentPage == tabCount - 1) {
                    //hide the skip view
                    skipButton.setVisibility(View.GONE);
                }
                if (currentPage == tabCount) {
                    //the user reached the last page so dismiss the dialog
                    dismiss();
                }
            }
        });
        TabLayout tabLayout = getView().findViewById(R.id.tab_layout);
        // Links the tab dots to the pager; the true argument lets the tabs refresh when the
        // adapter changes.
        tabLayout.setupWithViewPager(viewPager, true);
    }
}
