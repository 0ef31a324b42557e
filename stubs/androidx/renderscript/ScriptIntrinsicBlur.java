// Stand-in for androidx.renderscript.ScriptIntrinsicBlur of the RenderScript support library (see
// RenderScript.java in this folder). It blurs for real, with a box blur in plain Java.
package androidx.renderscript;

/** Blurs an input Allocation of ARGB pixels into an output Allocation of the same size. */
public class ScriptIntrinsicBlur {
    private float radius = 5f;
    private Allocation input;

    private ScriptIntrinsicBlur() {
    }

    /**
     * The element is ignored here, while the library rejects element types it does not support.
     */
    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur();
    }

    /** The blur radius in pixels, above 0 and at most 25. */
    public void setRadius(float radius) {
        // Any value is stored here, while the library throws for radii not above 0 or above 25.
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    /**
     * Writes the blurred input into out: each channel of each pixel becomes the mean of the
     * pixels within the radius, first along the row, then along the column (edges repeat).
     */
    public void forEach(Allocation out) {
        // A box blur, so the results differ from the library's Gaussian blur.
        int w = input.width;
        int h = input.height;
        int r = Math.max(1, Math.round(radius));
        int[] rows = new int[w * h];
        for (int y = 0; y < h; y++) {
            boxBlur(input.pixels, rows, y * w, 1, w, r);
        }
        for (int x = 0; x < w; x++) {
            boxBlur(rows, out.pixels, x, w, h, r);
        }
    }

    /** Box-blurs one line of n pixels starting at start, step apart, from src into dst. */
    private static void boxBlur(int[] src, int[] dst, int start, int step, int n, int r) {
        int window = 2 * r + 1;
        int a = 0, red = 0, green = 0, blue = 0;
        for (int i = -r; i <= r; i++) {
            int p = src[start + clamp(i, n) * step];
            a += p >>> 24;
            red += (p >> 16) & 0xff;
            green += (p >> 8) & 0xff;
            blue += p & 0xff;
        }
        for (int i = 0; i < n; i++) {
            dst[start + i * step] = ((a / window) << 24) | ((red / window) << 16) | ((green / window) << 8) | (blue / window);
            int leaving = src[start + clamp(i - r, n) * step];
            int entering = src[start + clamp(i + r + 1, n) * step];
            a += (entering >>> 24) - (leaving >>> 24);
            red += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
            green += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
            blue += (entering & 0xff) - (leaving & 0xff);
        }
    }

    private static int clamp(int i, int n) {
        return i < 0 ? 0 : (i >= n ? n - 1 : i);
    }

    /** Frees what this object holds. The plain-Java stand-in holds nothing outside the heap. */
    public void destroy() {
    }
}
