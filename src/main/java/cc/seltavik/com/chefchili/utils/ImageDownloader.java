/*
 * Starts a download described by a PersonProfile through AppUtils.enqueueDownload and records its
 * details in shared preferences. A download starts only when the Wi-Fi setting allows it, the
 * previous download is complete and unzippingStatus is not set. Otherwise an in-progress toast is
 * shown, but only when the context is an Activity.
 */
package cc.seltavik.com.chefchili.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.dto.PersonProfile;

import com.seltavik.cc.street_food.R;

public class ImageDownloader {
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private Context context;

    public ImageDownloader(Context context){
        this.context = context;
        prefs = GlobalApplication.getPrefs(context);
        prefsEditor = prefs.edit();
    }

    public void download(PersonProfile person) {
        // Passes when autoDownloadOverWifi is off, or when it is on and Wi-Fi is connected.
        if(!prefs.getBoolean("autoDownloadOverWifi",false) ||
                (prefs.getBoolean("autoDownloadOverWifi",false) &&
                        AppUtils.isWifiConnected(context,false, null))){
            if(AppUtils.isDownloadComplete(context) &&
                    !prefs.getBoolean("unzippingStatus", false)){

                long downLoadId = AppUtils.enqueueDownload(context, person.getFirstName(),
                        person.getCity(),person.getLastName());

                prefsEditor.putLong("downLoadId",downLoadId);

                if(!person.isActive()) {
                    // packageNumber is written only for inactive profiles, so an active one leaves
                    // the stored value unchanged.
                    prefsEditor.putInt("packageNumber", person.getScore());
                }

                prefsEditor.putString("fileName",
                        person.getLastName());

                prefsEditor.putBoolean("ebookMode", person.isActive());

                // The profile's fields are stored under these keys as they stand: age as ebookId,
                // country as updateToVersion, city as notificationText, and first name as url.
                prefsEditor.putInt("ebookId",person.getAge());
                prefsEditor.putString("updateToVersion",person.getCountry());
                prefsEditor.putString("notificationText",person.getCity());
                prefsEditor.putString("url",person.getFirstName());

                // apply stores every key above as one batch, written to disk in the background.
                prefsEditor.apply();

                if(person.isActive()){
                    AppUtils.showLongToastRes(context, R.string.download_starts_msg_ebook);
                }
            } else {
                if(context instanceof Activity){
                    AppUtils.showLongToastRes(context, R.string.download_in_progress_msg);
                }
            }
        } else {
            if(context instanceof Activity){
                AppUtils.showLongToastRes(context, R.string.download_in_progress_msg);
            }
        }
    }
}
