/*
 * Callback that delivers an ArrayList of Integer items, an error flag, or an Exception.
 */
package cc.seltavik.com.chefchili.callback;

import java.util.ArrayList;

public interface ListResultCallback {
    void onLoaded(ArrayList<Integer> items);
    void onResult(boolean hasError);
    void onError(Exception e);
}
