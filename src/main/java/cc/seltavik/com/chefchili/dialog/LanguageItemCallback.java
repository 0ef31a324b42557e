/*
 * Applies a language picked in LanguageSelectDialog once the item's squish animation ends. Picking
 * the language already stored just closes the dialog. For the entry whose path part is "english",
 * the choice is saved straight into preferences and the app restarts at SplashActivity. For any
 * other entry, and only when the network is connected, the choice is passed as extras to
 * LanguageLoader. Both switching paths first start the dialog's CacheTask and log the pick.
 */
package cc.seltavik.com.chefchili.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cc.seltavik.com.chefchili.activity.LanguageLoader;
import cc.seltavik.com.chefchili.activity.SplashActivity;
import cc.seltavik.com.chefchili.callback.TaskCallback;
import cc.seltavik.com.chefchili.dto.CookingInfo;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;
import cc.seltavik.com.chefchili.utils.AppUtils;

import java.util.ArrayList;

class LanguageItemCallback implements TaskCallback {
    final LanguageSelectDialog dialog;
    final ListView listView;
    /**
     * Raw list of CookingInfo entries in display order; position indexes into it.
     */
    final ArrayList languages;
    final int position;
    /**
     * Locale stored in preferences when the dialog opened, possibly null; equalsIgnoreCase(null)
     * returns false, so in that case every pick counts as a change.
     */
    final String language;

    LanguageItemCallback(LanguageSelectDialog dialog, ListView listView, ArrayList languages, int position, String language) {
        this.dialog = dialog;
        this.listView = listView;
        this.languages = languages;
        this.position = position;
        this.language = language;
    }

    @Override
    public void onStart() {
        // Blocks further taps while the animation plays; onFinish turns the list back on.
        listView.setEnabled(false);
    }

    @Override
    public void onFinish() {
        listView.setEnabled(true);
        // Each entry's description holds its locale, which is compared case-insensitively with the
        // stored one.
        if (((CookingInfo) languages.get(position)).getDescription().equalsIgnoreCase(language)) {
            dialog.dismiss();
        } else {
            System.out.println("Selected language:" + ((CookingInfo) languages.get(position)).getTitle() + " & locale:" + ((CookingInfo) languages.get(position)).getDescription());
            final CookingInfo cookingData = ((CookingInfo) languages.get(position));
            if (cookingData.getAuthor().equalsIgnoreCase("english")) {
                ((LanguageSelectDialog.CacheTask) dialog.new CacheTask()).execute(new Void[0]);
                AnalyticsTracker.getInstance(dialog.getActivity()).logEvent("Language selected", ((CookingInfo) languages.get(position)).getTitle());
                // Writes the picked title, path part and locale under the keys the dialog reads.
                // It also resets sp_module_extracted, sets is_post_language_change_call and stores
                // -1 as sp_cross_app_last_check_time.
                dialog.editor.putBoolean("sp_module_extracted", false)
                        .putString("sp_selected_app_language", ((CookingInfo) languages.get(position)).getTitle())
                        .putString("sp_selected_app_language_path_part", ((CookingInfo) languages.get(position)).getAuthor())
                        .putString("sp_selected_app_language_locale", ((CookingInfo) languages.get(position)).getDescription())
                        .putBoolean("is_post_language_change_call", true)
                        .putLong("sp_cross_app_last_check_time", -1)
                        .apply();
                System.out.println("Post language selection calling SplashActivity");
                Intent intent = new Intent().setClass(dialog.getActivity(), SplashActivity.class);
                // CLEAR_TOP with NEW_TASK starts SplashActivity fresh, and the current activity is
                // finished right after.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                dialog.getActivity().startActivity(intent);
                dialog.getActivity().finish();
                dialog.dismiss();
            } else {
                // Without a connection nothing is saved or started, and the dialog simply closes.
                if (AppUtils.isNetworkConnected(dialog.getActivity(), true, null)) {
                    ((LanguageSelectDialog.CacheTask) dialog.new CacheTask()).execute(new Void[0]);
                    // On this path only the extraction flag goes to preferences; the language
                    // values travel as intent extras instead.
                    dialog.editor.putBoolean("sp_module_extracted", false).apply();
                    AnalyticsTracker.getInstance(dialog.getActivity()).logEvent("Language selected", ((CookingInfo) languages.get(position)).getTitle());
                    Bundle bundle = new Bundle();
                    bundle.putString("sp_selected_app_language", ((CookingInfo) languages.get(position)).getTitle());
                    bundle.putString("sp_selected_app_language_path_part", ((CookingInfo) languages.get(position)).getAuthor());
                    bundle.putString("sp_selected_app_language_locale", ((CookingInfo) languages.get(position)).getDescription());
                    bundle.putLong("sp_cross_app_last_check_time", -1);
                    // The path part is sent a second time under bk_language_module_key.
                    bundle.putString("bk_language_module_key", ((CookingInfo) languages.get(position)).getAuthor());
                    Intent intent = new Intent().setClass(dialog.getActivity(), LanguageLoader.class);
                    intent.putExtras(bundle);
                    dialog.startActivity(intent);
                }
                dialog.dismiss();
            }
        }
    }
}
