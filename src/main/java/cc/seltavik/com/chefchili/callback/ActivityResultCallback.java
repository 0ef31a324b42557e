/*
 * Receives an activity result as its request code and returned Intent data.
 */
package cc.seltavik.com.chefchili.callback;

import android.content.Intent;

public interface ActivityResultCallback {
    void onActivityResult(int requestCode, Intent data);
}
