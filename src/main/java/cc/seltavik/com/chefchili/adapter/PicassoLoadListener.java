/*
 * Last fallback in the reviewer-image chain. Its onOpen logs the reviewer's details, read through
 * the wrapped GlideLoadListener, and sets the default avatar on that listener's ImageView without
 * starting any further load.
 */
package cc.seltavik.com.chefchili.adapter;

import cc.seltavik.com.chefchili.callback.OpenCloseCallback;

import com.seltavik.cc.street_food.R;

class PicassoLoadListener implements OpenCloseCallback {
    final GlideLoadListener glideListener;

    PicassoLoadListener(GlideLoadListener glideListener) {
        this.glideListener = glideListener;
    }

    @Override
    public void onOpen() {
        System.out.println("User image load fail using picasso:" + glideListener.review.getUserName() + " uid:" + glideListener.review.getUserId() + " url:" + glideListener.review.getUserImageUrl());
        glideListener.userImage.setImageResource(R.drawable.user_default);
    }

    @Override
    public void onClose() {
    }
}
