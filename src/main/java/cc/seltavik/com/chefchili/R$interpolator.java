/*
 * Has no fields, and its private constructor keeps other classes from creating instances.
 */
package cc.seltavik.com.chefchili;

public final class R$interpolator { private R$interpolator() {} }
