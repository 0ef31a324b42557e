// Stand-in for androidx.renderscript.RenderScript, the RenderScript support library, which came
// with the Android build tools (no registry serves it) and runs native code. The stand-ins in this
// package do the work they are asked for in plain Java.
package androidx.renderscript;

import android.content.Context;

/** A RenderScript context. The plain-Java stand-in needs no state. */
public class RenderScript {

    private RenderScript() {
    }

    /**
     * The context is ignored and no native context is created, unlike the library.
     */
    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /** Frees what this object holds. The plain-Java stand-in holds nothing outside the heap. */
    public void destroy() {
    }
}
