/*
 * Supplies rows for a list of CookWithItem entries, each showing the name, joined with its
 * alternate name when present, on a background that alternates by row. Row views are reused
 * through a holder kept as the view tag, so child views are looked up only when a row is first
 * inflated. getItem returns the item's name rather than the object, and item ids are plain
 * positions.
 */
package cc.seltavik.com.chefchili.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.seltavik.com.chefchili.dialog.SearchFragment;
import cc.seltavik.com.chefchili.dto.CookWithItem;

import com.seltavik.cc.street_food.R;

import java.util.List;

public class CookWithAdapter extends BaseAdapter {

    private List<CookWithItem> data;
    private Context context;

    /**
     * The list is kept by reference, not copied, so later changes the caller makes to it show once
     * the list view is refreshed.
     */
    public CookWithAdapter(List<CookWithItem> data, Context context, SearchFragment fragment) {
        this.data = data;
        this.context = context;
    }

    @Override
    public String getItem(int position) {
        return data.get(position).getName();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CookWithHolder holder = new CookWithHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.one_item_cook_with, parent, false);
            holder.label = (TextView) convertView.findViewById(R.id.textview);
            holder.icon = (ImageView) convertView.findViewById(R.id.imageview);
            holder.row = (RelativeLayout) convertView.findViewById(R.id.main_layout);

            convertView.setTag(holder);
        } else {
            holder = (CookWithHolder) convertView.getTag();
        }

        // Even positions (0, 2, 4...) take the base search colour and odd ones the light colour.
        // The colour is set on every bind, so a reused row does not keep the colour of its last
        // position.
        if (position % 2 == 0) {
            holder.row.setBackgroundColor(context.getResources().getColor(R.color.simple_search_bg_color));
        } else {
            holder.row.setBackgroundColor(context.getResources().getColor(R.color.simple_search_light_color));
        }

        holder.icon.setVisibility(View.VISIBLE);
        try {
            String item = data.get(position).getName();
            String subtitle = data.get(position).getAlternateName();
            String labelText;
            // A null or empty alternate name shows the name alone. Otherwise both are joined with
            // a slash, e.g. "Paneer" and "Cottage cheese" become "Paneer/Cottage cheese".
            if(subtitle != null && !subtitle.equalsIgnoreCase("")) {
                labelText = item + "/" + subtitle;
            } else {
                labelText = item;
            }
            holder.label.setText(labelText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class CookWithHolder {
        TextView label;
        ImageView icon;
        RelativeLayout row;
    }
}
