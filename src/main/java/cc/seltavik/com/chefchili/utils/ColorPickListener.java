package cc.seltavik.com.chefchili.utils;

public interface ColorPickListener {

    /**
     * Called when a color is picked.
     * @param color the picked color
     */
    void onColorPicked(Integer color);
}
