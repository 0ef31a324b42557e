// Stand-in for androidx.renderscript.Element of the RenderScript support library (see
// RenderScript.java in this folder).
package androidx.renderscript;

/** The type of one cell of an Allocation. Only 4 x 8-bit (ARGB pixels) is used. */
public class Element {

    private Element() {
    }

    /** Four unsigned 8-bit channels: one ARGB_8888 pixel. */
    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
