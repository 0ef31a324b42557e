/*
 * Reacts to the fade-in that a tap on the recipe image starts. It disables the image while the
 * fade runs, so repeated taps do nothing. When the fade ends it re-enables the image and opens the
 * full-screen viewer, passing the image name plus the image's on-screen position, width and
 * height, so the viewer can start from where the image sits.
 */
package cc.seltavik.com.chefchili.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cc.seltavik.com.chefchili.callback.TaskCallback;

class ImageTransitionListener implements TaskCallback {

    final NutritionValuesActivity activity;
    final View view;
    ImageTransitionListener(NutritionValuesActivity activity, View view){
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onStart() {
        activity.binding.recipeImage.setEnabled(false);
    }
    @Override
    public void onFinish() {
        activity.binding.recipeImage.setEnabled(true);
        Bundle bundle = new Bundle();
        bundle.putString("bk_image_name", activity.imageName);
        int[] loc = new int[2];
        activity.binding.recipeImage.getLocationOnScreen(loc);
        bundle.putIntArray("loc", loc);
        bundle.putInt("width", activity.binding.recipeImage.getWidth());
        bundle.putInt("height", activity.binding.recipeImage.getHeight());
        Intent i= new Intent(view.getContext(),FullScreenViewActivity.class);
        i.putExtras(bundle);
        activity.startActivity(i);
    }
}
