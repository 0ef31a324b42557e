/*
 * Callback that receives the DialogInterface passed to onDismiss.
 */
package cc.seltavik.com.chefchili.callback;

import android.content.DialogInterface;

public interface DismissCallback {
    void onDismiss(DialogInterface dialog);
}
