/*
 * Backs a ListView of named counts, one text row per entry, with alternating row backgrounds and
 * one highlighted row. getView recycles row views through a ViewHolder stored in the view tag. It
 * then sets the capitalized name with line breaks removed and picks colors from the row's parity
 * and from selectedPosition. setSelectedPosition moves the highlight and makes every visible row
 * redraw.
 */
package cc.seltavik.com.chefchili.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cc.seltavik.com.chefchili.dto.NamedCount;
import cc.seltavik.com.chefchili.dto.ServingGroup;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.street_food.R;

import java.util.List;

public class CategoryItemsAdapter extends BaseAdapter {

    private Context context;
    private List<NamedCount> categories;
    /**
     * Index of the highlighted row. -1 matches no position, so no row is highlighted until
     * setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    private Integer categoryId;
    private List<ServingGroup> servingGroups;

    public CategoryItemsAdapter(Context c, List<NamedCount> categories, Integer categoryId, List<ServingGroup> servingGroups) {
        this.context = c;
        this.categories = categories;
        this.categoryId = categoryId;
        this.servingGroups = servingGroups;
    }

    @Override
    public NamedCount getItem(int position) {

        return this.categories.get(position);
    }

    /**
     * notifyDataSetChanged makes the list rebind its rows, so the old row loses the highlight and
     * the new one gains it in the same pass.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an entry if the categories list changes.
        return position;
    }

    @Override
    public int getCount() {
        return this.categories.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();

        // A fresh row is inflated and its label is cached in the view tag. A recycled row reads
        // that tag back, so the tag must be set whenever a row is inflated.
        if (convertView == null)

        {
            convertView = LayoutInflater.from(context).inflate(R.layout.one_item_subcategory_turbo_search_listview, null);
            holder.label = (TextView) convertView.findViewById(R.id.sub_cattextview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int currentapiVersion = Build.VERSION.SDK_INT;
        // Even positions get the alternate selector and odd ones the plain one; for example,
        // position 4 uses selector_category_alternate. API levels below 16 lack setBackground,
        // hence the setBackgroundDrawable branch.
        if (position % 2 == 0) {
            if (currentapiVersion < 16) {
                convertView.findViewById(R.id.rl).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_category_alternate));
            } else {
                convertView.findViewById(R.id.rl).setBackground(context.getResources().getDrawable(R.drawable.selector_category_alternate));
            }
        } else {
            if (currentapiVersion < 16) {
                convertView.findViewById(R.id.rl).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_category));
            } else {
                convertView.findViewById(R.id.rl).setBackground(context.getResources().getDrawable(R.drawable.selector_category));
            }
        }

        String name = getItem(position).getName();

        // Carriage returns and newlines are stripped after capitalizing, so a name stored with
        // line breaks shows as one line.
        holder.label.setText(AppUtils.capitalizeWords(name," ").replace("\n","").replace("\r",""));

        for (ServingGroup servingGroup : servingGroups)
            if (servingGroup.getServings() == categoryId.intValue() && servingGroup.getEntries().get(0).getCount() == categories.get(position).getCount()) {
                break;
            }


        // Selection is applied last and overrides the parity background set above. The selected
        // row gets the header color with white text. Every other row is reset to its parity
        // selector and normal text color, which matters because a recycled view may still carry an
        // earlier row's highlight.
        if (selectedPosition == position) {
            convertView.findViewById(R.id.rl).setBackgroundColor(ContextCompat.getColor(context,R.color.headerColor));
            ((TextView) convertView.findViewById(R.id.sub_cattextview)).setTextColor(ContextCompat.getColor(context,R.color.white));
        } else {
            if (position % 2 == 0) {
                convertView.findViewById(R.id.rl).setBackgroundResource(R.drawable.selector_category_alternate);
            } else {
                convertView.findViewById(R.id.rl).setBackgroundResource(R.drawable.selector_category);
            }

            ((TextView) convertView.findViewById(R.id.sub_cattextview)).setTextColor(ContextCompat.getColor(context,R.color.text_color_black_white));
        }


        return convertView;
    }

    class ViewHolder {
        TextView label;
    }

}
