/*
 * Disables the given view while a task runs and re-enables it when the task finishes; the activity
 * argument is not kept.
 */
package cc.seltavik.com.chefchili.activity;

import android.view.View;

import cc.seltavik.com.chefchili.callback.TaskCallback;

    class RecipeViewToggleListenerC implements TaskCallback {

        final View view;

        RecipeViewToggleListenerC(final RecipeDetailActivity activity, final View view) {
            this.view = view;
        }

        @Override
        public void onStart() {
            view.setEnabled(false);
        }

        @Override
        public void onFinish() {
            view.setEnabled(true);
        }
    }
