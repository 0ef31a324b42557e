/*
 * Holds two attribute id arrays, of two and eleven entries, and no other fields; other classes
 * cannot construct it.
 */
package cc.seltavik.com.chefchili;

public final class R$styleable {
    private R$styleable() {}

    public static final int[] attrsSmall = { 2130968726, 2130968727 };
    public static final int[] attrsLarge = { 2130968626, 2130968761, 2130968762, 2130968888, 2130968889, 2130969023, 2130969024, 2130969046, 2130969152, 2130969153, 2130969573 };
}
