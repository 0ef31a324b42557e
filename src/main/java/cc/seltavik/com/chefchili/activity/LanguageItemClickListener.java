/*
 * Handles a tap on a row of the language list. It plays the tap animation on the tapped view and
 * gives the row position to a LanguageLoadingCallback, which reads the fields kept here once the
 * animation ends.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.seltavik.com.chefchili.utils.AppUtils;

import java.util.ArrayList;

class LanguageItemClickListener implements AdapterView.OnItemClickListener {
    final SplashActivity activity;
    final ListView listView;
    /**
     * Indexed by the tapped position, so it must be in the same order as the rows the adapter
     * shows.
     */
    final ArrayList languages;
    final String selectedLanguage;
    final Dialog dialog;
    LanguageItemClickListener(SplashActivity activity, ListView listView, ArrayList languages, String selectedLanguage, Dialog dialog) {
        this.activity = activity; this.listView = listView; this.languages = languages; this.selectedLanguage = selectedLanguage; this.dialog = dialog;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppUtils.animateTap(view, new LanguageLoadingCallback(this, position));
    }
}
