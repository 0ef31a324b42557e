/*
 * Binds the promo layout, a root plus two views with ids, with no data variables. mapBindings
 * fills a three-slot array. The private constructor hands slots 2 and 1 to PromoBindingBase as the
 * close button and promo image, keeps slot 0 as the root, then tags the root and schedules a first
 * rebind. dirtyFlags, guarded by the instance lock, is the only state the binding cycle reads and
 * writes.
 */
package cc.seltavik.com.chefchili.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import cc.seltavik.com.chefchili.utils.widget.CircleImageView;

import com.seltavik.cc.street_food.R;

public class PromoBinding extends PromoBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray viewIdMap;
    /**
     * The layout's root view, held here rather than in the base class. Its tag is cleared in the
     * constructor.
     */
    private final LinearLayout rootLayout;
    /**
     * Nonzero from the start, so a binding is pending until executeBindings first runs.
     */
    private long dirtyFlags = -1;

    static {
        sIncludes = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.promo_image, 1);
        viewIdMap.put(R.id.close, 2);
    }


    public PromoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Array size 3 is slot 0 for the root plus the two slots in viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, viewIdMap));
    }

    private PromoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order matters here: the base takes the close view first, so slot 2 (R.id.close) is cast
        // to CircleImageView ahead of slot 1 (R.id.promo_image).
        super(bindingComponent, root, 0, (CircleImageView) bindings[2], (ImageView) bindings[1]);
        rootLayout = (LinearLayout) bindings[0];
        // Clears the root view's tag before setRootTag stores this binding on the root.
        rootLayout.setTag(null);

        setRootTag(root);
        // Sets dirtyFlags to 1 and requests a rebind only once every view field is assigned.
        invalidateAll();
    }


    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so there is nothing to set.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so changes are never reported.
        return false;
    }
}
