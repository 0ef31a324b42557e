// Stand-in for com.google.firebase.storage.OnProgressListener (Firebase Storage, not served
// here): told how many bytes of an upload have been stored.
package com.google.firebase.storage;

/**
 * Progress callback of an upload, run on the main thread.
 */
public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
