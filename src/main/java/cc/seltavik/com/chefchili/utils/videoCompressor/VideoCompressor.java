// Stand-in for the app's video compressor, which re-encodes a recipe video with the device's
// media codecs before upload: no codec runs on the JVM here, so the video is copied unchanged.
package cc.seltavik.com.chefchili.utils.videoCompressor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a recipe video to the output path for upload. No codec is used here: the video is
 * copied through unchanged, reporting progress as a percentage of the bytes written.
 */
public class VideoCompressor {

    /**
     * Compression events, in order: onStart, then onProgress as data is written, then onSuccess
     * or onFailure.
     */
    public interface CompressionListener {
        void onStart();

        void onSuccess();

        void onFailure();

        void onProgress(float percent);
    }

    /**
     * Receives the progress of one compression.
     */
    public interface ProgressListener {
        void onProgress(float percent);
    }

    /**
     * Returns true when the output file was written. A missing input or a write error gives false
     * and leaves no partial output behind.
     */
    public static boolean compressVideo(String inputPath, String outputPath, ProgressListener listener) {
        File input = new File(inputPath);
        File output = new File(outputPath);
        // A missing input, or a directory, returns false before any output file is created.
        if (!input.isFile()) {
            return false;
        }
        // At least 1, so an empty input never divides by zero. An empty file reports no progress
        // and still returns true.
        long total = Math.max(input.length(), 1L);
        long written = 0;
        int lastPercent = -1;
        // Opening the output replaces any file already at that path.
        try (InputStream in = new FileInputStream(input); OutputStream out = new FileOutputStream(output)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                // Whole percent of bytes written. For example, the first 65,536 bytes of a
                // 1,000,000-byte video give 6.
                int percent = (int) (written * 100 / total);
                // Reported only when the whole percent changes, and only to a non-null listener.
                if (percent != lastPercent && listener != null) {
                    listener.onProgress(percent);
                }
                lastPercent = percent;
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            output.delete();
            return false;
        }
    }
}
