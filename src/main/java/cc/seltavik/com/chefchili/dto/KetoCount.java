/*
 * Immutable counts of recipes per keto phase, set once in the constructor.
 */
package cc.seltavik.com.chefchili.dto;

/**
 * Recipe counts per keto phase (1, 2, 3) and of all recipes counted, as summed from
 * recipe.keto_phases.
 */
public class KetoCount {
    private final int phase1Count;
    private final int phase2Count;
    private final int phase3Count;
    /**
     * Taken as passed, not computed from the three phase counts, so it need not equal their sum.
     */
    private final int allPhaseCount;

    public KetoCount(int phase1Count, int phase2Count, int phase3Count, int allPhaseCount) {
        this.phase1Count = phase1Count;
        this.phase2Count = phase2Count;
        this.phase3Count = phase3Count;
        this.allPhaseCount = allPhaseCount;
    }

    public int getPhase1Count() {
        return phase1Count;
    }

    public int getPhase2Count() {
        return phase2Count;
    }

    public int getPhase3Count() {
        return phase3Count;
    }

    public int getAllPhaseCount() {
        return allPhaseCount;
    }
}
