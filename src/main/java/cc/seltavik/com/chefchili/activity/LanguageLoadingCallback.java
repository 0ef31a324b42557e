/*
 * Callback for the tap animation of one language row. The list is disabled while the animation
 * runs, so further taps are ignored. When the animation finishes, the list is re-enabled and that
 * row's language goes to SplashActivity.applyLanguage, along with the stored locale and dialog.
 */
package cc.seltavik.com.chefchili.activity;

import cc.seltavik.com.chefchili.callback.TaskCallback;
import cc.seltavik.com.chefchili.dto.CookingInfo;

class LanguageLoadingCallback implements TaskCallback {
    final LanguageItemClickListener listener;
    final int position;
    LanguageLoadingCallback(LanguageItemClickListener listener, int position) {
        this.listener = listener; this.position = position;
    }

    @Override public void onStart() {
        listener.listView.setEnabled(false);
    }

    @Override public void onFinish() {
        listener.listView.setEnabled(true);
        CookingInfo language = (CookingInfo) listener.languages.get(position);
        listener.activity.applyLanguage(language, listener.selectedLanguage, listener.dialog);
    }
}
