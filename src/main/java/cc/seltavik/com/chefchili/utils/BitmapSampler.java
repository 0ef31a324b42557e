package cc.seltavik.com.chefchili.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapSampler {

    // Enum to represent scaling mode
    public enum ScaleMode {
        CROP,  // Fill the entire view, cropping if necessary
        FIT    // Fit the entire image within the view, no cropping
    }

    // Method to calculate the inSampleSize for the image scaling
    public static int calculateInSampleSize(int width, int height, int targetWidth, int targetHeight, ScaleMode scaleMode) {
        // FIT divides by the larger of the two side ratios so the whole image fits; CROP divides
        // by the smaller so the image still covers the target. Example, 4000x3000 into 1000x500:
        // FIT gives 3000/500 = 6, CROP gives 4000/1000 = 4. Integer division truncates, a source
        // smaller than the target yields 0, and target sizes must be non-zero.
        int inSampleSize = 1;

        if (scaleMode == ScaleMode.FIT) {
            // FIT mode: Scale down to fit the image within the target dimensions
            if ((float) width / height > (float) targetWidth / targetHeight) {
                inSampleSize = width / targetWidth;
            } else {
                inSampleSize = height / targetHeight;
            }
        } else { // CROP mode: Scale down so the image still covers the target dimensions
            if ((float) width / height > (float) targetWidth / targetHeight) {
                inSampleSize = height / targetHeight;
            } else {
                inSampleSize = width / targetWidth;
            }
        }

        return inSampleSize;
    }

    // Method to decode the scaled bitmap with the calculated inSampleSize
    public static Bitmap decodeScaled(String imgPath, int targetWidth, int targetHeight, ScaleMode scaleMode) {
        // Decode dimensions only
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight. The flag must be cleared before the
        // second pass, or no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);

        // Calculate the in-sample size for scaling
        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, targetWidth, targetHeight, scaleMode);

        // Decode the actual bitmap with the sample size
        return BitmapFactory.decodeFile(imgPath, options);
    }
}
