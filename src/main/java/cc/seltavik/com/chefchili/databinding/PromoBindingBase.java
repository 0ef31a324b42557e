/*
 * Abstract holder that exposes the promo layout's close button and image as public final fields.
 * They are assigned once from the views its subclass finds in the inflated layout.
 */
package cc.seltavik.com.chefchili.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import cc.seltavik.com.chefchili.utils.widget.CircleImageView;

public abstract class PromoBindingBase extends ViewDataBinding {

    // views with ids
    public final CircleImageView closeButton;
    public final ImageView promoImage;

    /**
     * Stores the two views as given. localFieldCount is passed on to ViewDataBinding; PromoBinding
     * passes 0 because it observes nothing.
     */
    protected PromoBindingBase(Object bindingComponent, View root, int localFieldCount
            , CircleImageView closeButton, ImageView promoImage) {
        super(bindingComponent, root, localFieldCount);
        this.closeButton = closeButton;
        this.promoImage = promoImage;
    }
}
