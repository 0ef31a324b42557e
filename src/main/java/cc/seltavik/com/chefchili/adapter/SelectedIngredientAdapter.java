/*
 * Lists chosen ingredient groups; each row shows the group title and its first entry's name, with
 * a cross button. A tap on either the name or the cross reaches the ItemClickListener with the row
 * position, because the name forwards its click to the cross. Row views are reused through a
 * holder kept in the view tag.
 */
package cc.seltavik.com.chefchili.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.seltavik.com.chefchili.callback.ItemClickListener;
import cc.seltavik.com.chefchili.dto.ServingGroup;

import com.seltavik.cc.street_food.R;

import java.util.List;

public class SelectedIngredientAdapter extends BaseAdapter {
    private final Context context;
    private final List<ServingGroup> ingredientGroups;
    private final ItemClickListener listener;

    /**
     * The context must be an Activity, because getView casts it to get the inflater. The listener
     * may be null, in which case taps are ignored.
     */
    public SelectedIngredientAdapter(Context context, List<ServingGroup> ingredientGroups, ItemClickListener listener) {
        this.context = context;
        this.ingredientGroups = ingredientGroups;
        this.listener = listener;
    }

    class SelectedIngredientHolder {
        TextView name;
        ImageView crossButton;
    }

    private void onCrossClick(int pos, View view) {
        if(listener != null) {
            listener.onItemClick(view, pos);
        }
    }

    /**
     * Builds the row text; for example, title "Sauce" with first entry "Tomato" gives "Sauce -
     * Tomato".
     */
    @Override
    public String getItem(int position) {
        // Assumes each group has at least one entry; otherwise this throws.
        return ingredientGroups.get(position).getTitle() + " - "
                + ingredientGroups.get(position).getEntries().get(0).getName();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return ingredientGroups == null ? 0 : ingredientGroups.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SelectedIngredientHolder holder = new SelectedIngredientHolder();

        if (convertView == null) {
            LayoutInflater mInflater = ((Activity) context).getLayoutInflater();
            convertView = mInflater.inflate(R.layout.one_item_selected_ingredient, parent, false);

            holder.name = (TextView) convertView.findViewById(R.id.text);
            holder.crossButton = (ImageView) convertView.findViewById(R.id.cross_button);

            convertView.setTag(holder);
        } else {
            holder = (SelectedIngredientHolder) convertView.getTag();
        }

        holder.name.setText(getItem(position));
        SelectedIngredientHolder finalHolder = holder;
        // holder is reassigned in the branch above, so the lambda captures this final copy
        // instead. Clicking the name performs a click on the cross, which runs the same listener
        // path.
        holder.name.setOnClickListener(view -> finalHolder.crossButton.performClick());

        holder.crossButton.setOnClickListener(view -> onCrossClick(position, view));

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
