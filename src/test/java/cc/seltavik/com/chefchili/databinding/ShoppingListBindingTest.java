package cc.seltavik.com.chefchili.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.seltavik.cc.street_food.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Inflates the shopping list layout the way ShoppingListActivity does, through DataBindingUtil
 * and the generated mapper chain.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListBindingTest {

    @Test
    public void activityShoppingBindsItsViewsByLayoutTag() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        ViewDataBinding raw = DataBindingUtil.inflate(inflater, R.layout.activity_shopping, null, false);

        assertTrue(raw instanceof ShoppingListBinding2);
        ShoppingListBindingBase binding = (ShoppingListBindingBase) raw;
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
        assertEquals(R.id.expandable_shopping_list, binding.ingredientsListView.getId());
        assertEquals(R.id.ll_by_ingredients, binding.mergedTabButton.getId());
        assertEquals(R.id.view_by_recipe, binding.plainTabIndicator.getId());
        assertEquals(R.id.rr_as_required, binding.mergeNoteView.getId());
        assertEquals(R.id.pb_shopping_list, binding.progressBar.getId());
    }
}
