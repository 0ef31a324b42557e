// Stand-in for androidx.renderscript.Allocation of the RenderScript support library (see
// RenderScript.java in this folder).
package androidx.renderscript;

import android.graphics.Bitmap;

/** A block of pixels that scripts read and write, copied from and to a Bitmap. */
public class Allocation {
    final int width;
    final int height;
    final int[] pixels;

    private Allocation(int width, int height) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    /** An allocation the size of the bitmap, holding a copy of its pixels. */
    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        Allocation allocation = new Allocation(bitmap.getWidth(), bitmap.getHeight());
        bitmap.getPixels(allocation.pixels, 0, allocation.width, 0, 0, allocation.width, allocation.height);
        return allocation;
    }

    /** Writes the pixels into the bitmap, which must be mutable and of the same size. */
    public void copyTo(Bitmap bitmap) {
        // Unlike the library, there is no size check: a larger bitmap gets only its top-left area
        // written.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /** Frees what this object holds. The plain-Java stand-in holds nothing outside the heap. */
    public void destroy() {
    }
}
