/*
 * Holds one shared Boolean default, FALSE, as an implicitly static interface constant.
 */
package cc.seltavik.com.chefchili.config;

public interface DefaultFlags {

    Boolean defaultFlag = Boolean.FALSE;
}
