/*
 * Callback that delivers a raw HashMap result, or an Exception on failure.
 */
package cc.seltavik.com.chefchili.callback;

import java.util.HashMap;

public interface MapResultCallback {
    void onLoaded(HashMap result);
    void onError(Exception e);
}
