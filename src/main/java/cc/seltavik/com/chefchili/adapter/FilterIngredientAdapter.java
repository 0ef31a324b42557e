/*
 * Binds a list of CountResult entries to filter rows for an AdapterView. Each row shows the
 * entry's label on a background chosen from its getPosition() state. Inflated rows are reused
 * through a tag-held ItemHolder, so the label lookup runs once per row.
 */
package cc.seltavik.com.chefchili.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.seltavik.com.chefchili.dto.CountResult;

import com.seltavik.cc.street_food.R;

import java.util.ArrayList;

public class FilterIngredientAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, not copied, so callers that change this list must call
     * notifyDataSetChanged before the rows match it again.
     */
    private ArrayList<CountResult> items;

    public FilterIngredientAdapter(Context c, ArrayList<CountResult> listData) {

        context = c;
        items = listData;
    }

    @Override
    public CountResult getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row index doubles as the id, so an id only identifies the same entry while the list
        // order stays unchanged.
        return i;
    }

    @Override
    public int getCount() {
        return items.size();

    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemHolder holder;
        if (view == null) {
            // Inflated against the parent so its layout params apply, but not attached (false),
            // because the AdapterView adds the row itself.
            view = LayoutInflater.from(context).inflate(R.layout.one_item_filter_ingredients,
                    viewGroup, false);

            holder = new ItemHolder();
            holder.label = (TextView) view.findViewById(R.id.textview);
            view.setTag(holder);

        } else {
            // Every row created by this adapter gets its holder as a tag in the inflate branch, so
            // a recycled row can be cast back here.
            holder = (ItemHolder) view.getTag();
        }

        // 1 = selected, 2 = excluded, anything else = default. Like the label, the background is
        // set on every call, so a recycled row shows its new item's state.
        int getPosition = items.get(i).getPosition();
        switch (getPosition) {
            case 1: {
                view.setBackgroundResource(R.drawable.fiter_item_selector_selected);
                break;
            }
            case 2: {
                view.setBackgroundResource(R.drawable.fiter_item_selector_excluded);
                break;
            }
            default: {
                view.setBackgroundResource(R.drawable.fiter_tem_selector_default);
            }
        }

        holder.label.setText(items.get(i).getLabel());

        return view;
    }

    public class ItemHolder {
        private TextView label;
    }
}
