/*
 * Declares no fields; only a private constructor, so outside code cannot create one.
 */
package cc.seltavik.com.chefchili;

public final class R$animator { private R$animator() {} }
