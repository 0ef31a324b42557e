/*
 * Supplies the rows of an adapter-backed list of ServingGroup categories and shows each title with
 * its line breaks removed. One position at a time can be marked as selected through
 * setSelectedPosition, which stores it and asks the list to redraw. getView then paints that row
 * with the header colour, white text and a visible arrow. Every other row gets an alternating
 * selector background and a hidden arrow. Views are reused through a holder stored in each view's
 * tag.
 */
package cc.seltavik.com.chefchili.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cc.seltavik.com.chefchili.dto.ServingGroup;

import com.seltavik.cc.street_food.R;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    private final List<ServingGroup> categories;
    private final Context context;

    /**
     * -1 matches no row because positions start at 0, so nothing is highlighted until
     * setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public CategoryAdapter(Context aContext, List<ServingGroup> aCategories) {
        this.context = aContext;
        this.categories = aCategories;
    }

    @Override
    public ServingGroup getItem(int position) {
        return categories.get(position);
    }

    public void setSelectedPosition(final int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parentView) {
        // A fresh holder is built on each call, but it is only kept when a new view is inflated; a
        // recycled view returns the holder saved in its tag.
        CategoryViewHolder viewHolder = new CategoryViewHolder();
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.one_item_category, null);
            viewHolder.categoryText = (TextView) view.findViewById(R.id.cat_textView);
            viewHolder.arrowImage = (ImageView) view.findViewById(R.id.arrow_image);
            view.setTag(viewHolder);
        } else {
            viewHolder = (CategoryViewHolder) view.getTag();
        }
        if (selectedPosition == position) {
            view.findViewById(R.id.rl).setBackgroundColor(ContextCompat.getColor(context, R.color.headerColor));
            ((TextView) view.findViewById(R.id.cat_textView)).setTextColor(ContextCompat.getColor(context, R.color.white));
            viewHolder.arrowImage.setVisibility(View.VISIBLE);
        } else {
            // Both branches reset the background, text colour and arrow visibility because a
            // recycled view may still carry the selected styling. Even positions use the alternate
            // selector.
            if (position % 2 == 0)
                view.findViewById(R.id.rl).setBackgroundResource(R.drawable.selector_category_alternate);
            else
                view.findViewById(R.id.rl).setBackgroundResource(R.drawable.selector_category);

            ((TextView) view.findViewById(R.id.cat_textView)).setTextColor(ContextCompat.getColor(context, R.color.text_color_black_white));
            viewHolder.arrowImage.setVisibility(View.INVISIBLE);
        }
        // Line breaks are deleted rather than replaced with spaces, so a title with a break
        // between Street and Food shows as StreetFood.
        viewHolder.categoryText.setText(getItem(position).getTitle().replace("\n", "").replace("\r", ""));
        return view;
    }

    class CategoryViewHolder {
        TextView categoryText;
        ImageView arrowImage;
    }
}
