/*
 * Binds appliance entries from an AppliancesList screen into a RecyclerView of image tiles with a
 * scrolling name. Each bind resolves the tile image from the entry itself, then from a per-item
 * cache, then from a database lookup, in that order. The image is loaded with a fixed storage base
 * prefix. All tiles share one lazily built layout, and clicks report the image view and position
 * to the supplied ItemClickListener.
 */
package cc.seltavik.com.chefchili.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.seltavik.com.chefchili.activity.AppliancesList;
import cc.seltavik.com.chefchili.callback.ItemClickListener;
import cc.seltavik.com.chefchili.database.DatabaseManager;
import cc.seltavik.com.chefchili.dto.StringTriple;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.street_food.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.ViewHolder> {

    private final ArrayList<StringTriple> items;
    private final AppliancesList activity;
    private final ItemClickListener listener;
    private TableRow.LayoutParams layoutParams;

    /**
     * Every image shown by a bind is appended here, repeats included, and the whole list is handed
     * to the database lookup for items resolved later.
     */
    private final ArrayList<String> imageUrls = new ArrayList<>();

    /** Images found by lookup, kept per item so a rebound row shows the same image. */
    private final Map<StringTriple, String> foundImages = new HashMap<>();

    public CourseListAdapter(ArrayList<StringTriple> items, AppliancesList activity,ItemClickListener listener) {
        this.items = items;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Built on first use and shared by every row, so the height is computed once. The number of
     * items per row comes from the recipe_list_grid_items_row resource.
     */
    private TableRow.LayoutParams getItemLayoutParams() {
        if(layoutParams == null) {
            int height = AppUtils.getWidth115Percent(activity,activity.getResources().getInteger(R.integer.recipe_list_grid_items_row));

            layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, height);
        }
        return layoutParams;
    }

    @Override
    public CourseListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.one_item_courses, null);
        return new CourseListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CourseListAdapter.ViewHolder holder, final int position) {

        holder.itemView.setOnClickListener(v -> onCourseClick(holder, position, v));

        String name = AppUtils.capitalizeWords(new StringBuffer().append(items.get(position).getFirst()).toString()," ");
        holder.name.setText(name);
        // A minimum of two lines keeps tile heights even. Marquee ellipsizing only scrolls while
        // the view is selected, hence setSelected(true).
        holder.name.setMinLines(2);
        holder.name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        holder.name.setSelected(true);

        String img = items.get(position).getSecond();

        // Resolution order is the entry's second value, then the cache, then findRecipeImage with
        // the trimmed name, the images shown so far, the table name and the item count. Only
        // non-null lookup results are cached, so an entry with no match is looked up again on
        // every bind.
        if (img == null) {
            img = foundImages.get(items.get(position));
            if (img == null) {
                img = DatabaseManager.getInstance(activity).findRecipeImage(items.get(position).getFirst().trim(),imageUrls,"tbl_base_appliances",items.size());
                if (img != null) {
                    foundImages.put(items.get(position), img);
                }
            }
        }

        if(img != null) {
            imageUrls.add(img);
            AppUtils.loadImageFileOrUrl(activity, "https://storage.googleapis.com/app_media/", img, holder.image, true);
        }

        holder.itemView.setLayoutParams(getItemLayoutParams());
    }

    /**
     * Passes the position captured at bind time together with the tile's image view.
     */
    private void onCourseClick(ViewHolder holder, int position, View v) {
        listener.onItemClick(holder.image,position);
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.large_recipe_image);
            name = (TextView) itemView.findViewById(R.id.course_name);

        }
    }
}
