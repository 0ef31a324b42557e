/*
 * Lists home categories as tiles in a RecyclerView, with at most one tile highlighted, tracked by
 * adapter position. A tap stores that position and reports it to the ItemClickListener. It then
 * rebinds every tile, so the old highlight is cleared and the new one drawn. Each tile's icon is
 * picked by matching the category's type string against fixed names.
 */
package cc.seltavik.com.chefchili.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cc.seltavik.com.chefchili.dto.HomeCategory;
import cc.seltavik.com.chefchili.callback.ItemClickListener;

import com.seltavik.cc.street_food.R;

import java.util.ArrayList;

public class HomeCategoryAdapter extends RecyclerView.Adapter<HomeCategoryAdapter.CategoryViewHolder> {

    private final Context context;
    private final ArrayList<HomeCategory> categories;
    private final LayoutInflater inflater;
    private final ItemClickListener listener;
    /**
     * -1 means nothing is selected. Adapter positions start at 0, so no tile is highlighted until
     * the first tap.
     */
    private int selectedPosition = -1;

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout tileLayout;
        TextView tileText;
        ImageView tileIcon;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            CardView tileOuter = itemView.findViewById(R.id.home_tile_outer);
            tileLayout = itemView.findViewById(R.id.main_layout);
            tileText = itemView.findViewById(R.id.tile_text);
            tileIcon = itemView.findViewById(R.id.tile_image);
        }
    }

    public HomeCategoryAdapter(Context context, ArrayList<HomeCategory> categories,
                               ItemClickListener listener) {
        this.context = context;
        this.categories = categories;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * The position is stored before the rebind so onBindViewHolder sees the new selection. The old
     * selected position is overwritten and not kept, so a full notifyDataSetChanged is the only
     * way here to redraw the tile that loses its highlight.
     */
    private void onCategoryClick(int position, View v) {
        selectedPosition = position;
        listener.onItemClick(v, position);
        notifyDataSetChanged();
    }

    private void setCategoryIcon(HomeCategory category, ImageView imageView) {
        // Matching is exact and case-sensitive via String.equals, so getType() must not be null or
        // the switch throws NullPointerException. A type matching none of the cases sets no image
        // on the view.
        switch (category.getType()) {
            case "All Recipes":
                imageView.setImageResource(R.drawable.icn_nav_all_recipes);
                break;
            case "Appliances":
                imageView.setImageResource(R.drawable.icn_nav_appliances);
                break;
            case "Cooking Type":
                imageView.setImageResource(R.drawable.icn_nav_cooking_type);
                break;
            case "Accompaniment":
                imageView.setImageResource(R.drawable.icn_nav_food_type);
                break;
            case "Taste Buds":
                imageView.setImageResource(R.drawable.icn_nav_taste_bud);
                break;
            case "Courses":
                imageView.setImageResource(R.drawable.icn_nav_courses);
                break;
        }
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
        holder.tileText.setText(categories.get(position).getName());
        setCategoryIcon(categories.get(position), holder.tileIcon);

        // Both branches set background, text colour and icon tint, so a recycled tile that was
        // highlighted before is fully reset when it is not the selected one.
        if (selectedPosition == position) {
            holder.tileLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.headerColor_and_select));
            holder.tileText.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tileIcon.setColorFilter(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.tileLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.lightGrey_darkGrey));
            holder.tileText.setTextColor(ContextCompat.getColor(context, R.color.text_color_black_white));
            holder.tileIcon.setColorFilter(ContextCompat.getColor(context, R.color.action_bar_color_and_white));
        }
        // The position is captured at bind time. The listener receives the tapped row view itself.
        holder.itemView.setOnClickListener(v -> onCategoryClick(position, v));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout_Id = R.layout.home_cat_tile_item;
        // Inflated against the parent for correct layout params but not attached, since
        // RecyclerView attaches item views itself.
        View itemView = inflater.inflate(layout_Id, parent, false);
        return new CategoryViewHolder(itemView);
    }
}
