/*
 * Runs when an ingredient image's fade animation starts and finishes. On finish it opens
 * FullScreenViewActivity and passes the image name, the image's on-screen position and its size.
 * The activity can use these to start from where the image is shown.
 */
package cc.seltavik.com.chefchili.adapter;

import android.content.Intent;
import android.os.Bundle;

import cc.seltavik.com.chefchili.activity.FullScreenViewActivity;
import cc.seltavik.com.chefchili.callback.TaskCallback;

class IngredientImageClickListener implements TaskCallback {
    final IngredientsListAdapter ingredientsListAdapter;
    final IngredientsListAdapter.IngredientViewHolder ingredientViewHolder;
    final int pos;

    IngredientImageClickListener(IngredientsListAdapter ingredientsListAdapter, IngredientsListAdapter.IngredientViewHolder ingredientViewHolder, int pos) {
        this.ingredientsListAdapter = ingredientsListAdapter;
        this.ingredientViewHolder = ingredientViewHolder;
        this.pos = pos;
    }

    @Override
    public void onStart() {
        // Disables the image while the fade runs, so more taps cannot start another fade or open
        // the screen twice.
        ingredientViewHolder.image.setEnabled(false);
    }

    @Override
    public void onFinish() {
        // Re-enables the image first, so it can be tapped again even if building or starting the
        // intent fails below.
        ingredientViewHolder.image.setEnabled(true);
        try {
            Bundle fullscreenbundle = new Bundle();
            // The ingredient's getUnit value is used as the image name, the same value the adapter
            // uses to load the image.
            fullscreenbundle.putString("bk_image_name", ingredientsListAdapter.ingredients.get(pos).getUnit());

            final int[] location = new int[2];
            ingredientViewHolder.image.getLocationOnScreen(location);
            fullscreenbundle.putIntArray("loc", location);
            fullscreenbundle.putInt("width", ingredientViewHolder.image.getWidth());
            fullscreenbundle.putInt("height", ingredientViewHolder.image.getHeight());
            Intent fullscreenintent = new Intent(ingredientsListAdapter.activity, FullScreenViewActivity.class);
            fullscreenintent.putExtras(fullscreenbundle);
            ingredientsListAdapter.activity.startActivity(fullscreenintent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
