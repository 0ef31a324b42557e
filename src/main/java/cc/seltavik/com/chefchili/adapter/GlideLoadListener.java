/*
 * Fallback handler for a reviewer's profile picture. When onOpen is called, it logs the reviewer's
 * name, id and image URL, shows the default avatar and asks AppUtils.loadImageUrlWithCallback for
 * a second attempt, passing a PicassoLoadListener that wraps this object. The review and view are
 * package fields so that listener can read them.
 */
package cc.seltavik.com.chefchili.adapter;

import android.widget.ImageView;

import cc.seltavik.com.chefchili.callback.OpenCloseCallback;
import cc.seltavik.com.chefchili.dto.ReviewDetails;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.street_food.R;

class GlideLoadListener implements OpenCloseCallback {
    final ReviewDetails review;
    final ImageView userImage;

    GlideLoadListener(ReviewAdapter reviewAdapter, ReviewDetails review, ImageView userImage) {
        this.review = review;
        this.userImage = userImage;
    }

    @Override
    public void onOpen() {
        System.out.println("User image load fail using glide:" + review.getUserName() + " uid:" + review.getUserId() + " url:" + review.getUserImageUrl());
        userImage.setImageResource(R.drawable.user_default);
        AppUtils.loadImageUrlWithCallback(userImage.getContext(), review.getUserImageUrl(),
                userImage, R.drawable.user_default, false, new PicassoLoadListener(this));
    }

    @Override
    public void onClose() {
    }
}
