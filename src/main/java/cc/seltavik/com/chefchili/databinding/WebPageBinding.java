package cc.seltavik.com.chefchili.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.seltavik.cc.street_food.R;

public class WebPageBinding extends WebPageBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray viewIdMap;
    /**
     * Root view from slot 0, kept only in this class.
     */
    private final RelativeLayout rootLayout;
    /**
     * -1 means a binding is pending until the first executeBindings.
     */
    private long dirtyFlags = -1;

    static {
        sIncludes = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.tv, 1);
        viewIdMap.put(R.id.web_view, 2);
        viewIdMap.put(R.id.text_copyright, 3);
        viewIdMap.put(R.id.adView, 4);
    }

    public WebPageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Five slots: the root plus the four ids in viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, viewIdMap));
    }

    private WebPageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passed in base parameter order: adView from slot 4, textCopyright from 3, the tv view
        // from 1 as the toolbar title, then the WebView from 2.
        super(bindingComponent, root, 0, (LinearLayout) bindings[4],(TextView) bindings[3]
                , (TextView) bindings[1], (WebView) bindings[2]);
        rootLayout = (RelativeLayout) bindings[0];
        // Clears the root tag before setRootTag stores this binding there.
        rootLayout.setTag(null);

        setRootTag(root);
        // Last step, so every field is set when the first rebind is requested.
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
        return false;
    }
}
