/*
 * Shows health and wellness tiles in a RecyclerView, each with a title, detail text, icon and
 * background taken from a HealthMetric, plus a fixed "coming soon" background. All tiles share one
 * TableRow.LayoutParams object, which is built on the first bind and cached in a field. A tap on a
 * tile passes the tile's icon view and its position to the ItemClickListener given to the
 * constructor.
 */
package cc.seltavik.com.chefchili.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.seltavik.com.chefchili.callback.ItemClickListener;
import cc.seltavik.com.chefchili.dto.HealthMetric;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.street_food.R;

import java.util.ArrayList;

public class HealthWellnessAdapter extends RecyclerView.Adapter<HealthWellnessAdapter.HealthWellnessViewHolder> {

    private final ArrayList<HealthMetric> tiles;
    private final LayoutInflater inflater;
    private final Context context;
    private final ItemClickListener clickListener;
    /**
     * Built lazily by createTileLayoutParams and then reused for every tile, so all tiles get the
     * same size and margins.
     */
    private TableRow.LayoutParams layoutParams;


    /**
     * The context must be an Activity, because createTileLayoutParams casts it to one; any other
     * context throws ClassCastException on the first bind.
     */
    public HealthWellnessAdapter(Context context, ArrayList<HealthMetric> tiles, ItemClickListener clickListener) {
        this.tiles = tiles;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
    }

    /**
     * Computes the params only once. The width comes from AppUtils for the column count in the
     * grid resource and is then raised by 10%, so a helper result of 300 gives a width of 330 px.
     * Height wraps content. The margin is the dimension in pixels divided by screen density, so 40
     * px at density 2.0 gives a 20 px margin on every side.
     */
    private TableRow.LayoutParams createTileLayoutParams() {
        if (layoutParams == null) {
            double w = AppUtils.getWidth120Percent((Activity) context, context.getResources().getInteger(R.integer.home_health_wellness_grid_items_row));
            w *= 1.10;
            layoutParams = new TableRow.LayoutParams((int) w, TableRow.LayoutParams.WRAP_CONTENT);
            int margin = (int) (context.getResources().getDimension(R.dimen.margin_20_and_5)/context.getResources().getDisplayMetrics().density);
            layoutParams.setMargins(margin, margin, margin, margin);
        }
        return layoutParams;
    }

    /**
     * Only the icon view and the position reach the listener; the clicked view is not forwarded.
     */
    private void onTileClicked(HealthWellnessViewHolder holder, int i, View v) {
        clickListener.onItemClick(holder.icon, i);
    }

    @Override
    public void onBindViewHolder(HealthWellnessViewHolder holder, int i) {
        holder.title.setText(tiles.get(i).getTitle());
        holder.detail.setText(tiles.get(i).getDetail());
        holder.icon.setImageResource(tiles.get(i).getIconResId());

        AppUtils.setBackgroundDrawable(context, holder.outer, tiles.get(i).getBackgroundResId());
        AppUtils.setBackgroundDrawable(context,holder.comingSoon,R.drawable.icn_coming_soon);

        // The lambda keeps the position this holder was bound with.
        holder.itemView.setOnClickListener(v->onTileClicked(holder, i, v));

        // The layout may lack the outer container; in that case the tile keeps the sizing from its
        // layout.
        if (holder.outer != null)
            holder.outer.setLayoutParams(createTileLayoutParams());
    }

    @Override
    public HealthWellnessViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.home_health_wellness_item, viewGroup, false);
        return new HealthWellnessViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return tiles.size();
    }

    public class HealthWellnessViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView  title, detail;

        RelativeLayout outer, comingSoon;

        public HealthWellnessViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.tile_icon);
            title = (TextView) itemView.findViewById(R.id.tile_text);
            detail = (TextView) itemView.findViewById(R.id.tile_detail);

            outer = itemView.findViewById(R.id.home_tile_outer);
            comingSoon = itemView.findViewById(R.id.coming_soon_ll);
        }
    }
}
