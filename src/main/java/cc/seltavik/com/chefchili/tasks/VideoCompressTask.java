/*
 * AsyncTask splits the work: onPreExecute and onPostExecute run on the main thread around
 * doInBackground, and progress crosses between threads through publishProgress.
 */
package cc.seltavik.com.chefchili.tasks;

import android.os.AsyncTask;

import cc.seltavik.com.chefchili.utils.videoCompressor.VideoCompressor;

/**
 * Compresses one video off the main thread and reports start, progress and the result to the
 * listener on the main thread.
 */
public class VideoCompressTask extends AsyncTask<Void, Float, Boolean> {
    private final String inputPath;
    private final String outputPath;
    private final VideoCompressor.CompressionListener listener;

    public VideoCompressTask(String inputPath, String outputPath, VideoCompressor.CompressionListener listener) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Each percent from the compressor goes to publishProgress, which posts it to
        // onProgressUpdate on the main thread.
        return VideoCompressor.compressVideo(inputPath, outputPath, percent -> publishProgress(percent));
    }

    @Override
    protected void onProgressUpdate(Float... percent) {
        listener.onProgress(percent[0]);
    }

    @Override
    protected void onPostExecute(Boolean compressed) {
        // The listener must be non-null, because each callback calls it directly.
        if (compressed) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }
}
