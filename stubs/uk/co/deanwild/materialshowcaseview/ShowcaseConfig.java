// Stand-in for uk.co.deanwild.materialshowcaseview.ShowcaseConfig of the MaterialShowcaseView
// library, which no registry here serves: a small working replacement (see MaterialShowcaseView).
package uk.co.deanwild.materialshowcaseview;

/** Settings a MaterialShowcaseSequence applies to each of its hints. */
public class ShowcaseConfig {
    private long delay = 0;

    /** How long each hint waits, in milliseconds, before it appears. */
    public void setDelay(long delay) {
        this.delay = delay;
    }

    public long getDelay() {
        return delay;
    }
}
