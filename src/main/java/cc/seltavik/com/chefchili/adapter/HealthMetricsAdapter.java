/*
 * Shows health metric tiles in a RecyclerView grid. Each tile has a title, icon and colour band,
 * plus either its detail and value or a coming-soon badge, depending on isAvailable. Tile size
 * comes from one TableRow.LayoutParams built lazily from a screen-width helper and a per-row
 * column count resource, then shared by every bound tile. Taps go to the ItemClickListener with
 * the tile's icon view and adapter position.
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

import cc.seltavik.com.chefchili.dto.HealthMetric;
import cc.seltavik.com.chefchili.callback.ItemClickListener;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.street_food.R;

import java.util.ArrayList;

public class HealthMetricsAdapter extends RecyclerView.Adapter<HealthMetricsAdapter.MetricViewHolder> {

    /**
     * Must be an Activity, because getItemLayoutParams casts it to one to measure the screen.
     */
    private final Context context;
    private final ArrayList<HealthMetric> metrics;
    private final ItemClickListener listener;
    /**
     * Built once on first bind and then handed to every tile, so all tiles share one params object
     * and one size.
     */
    private TableRow.LayoutParams gridParams;

    public class MetricViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout tileOuter, comingSoonLayout;
        ImageView colorLayout;
        TextView titleText, detailText, valueText;
        ImageView tileIcon;

        public MetricViewHolder(View itemView) {
            super(itemView);
            colorLayout = itemView.findViewById(R.id.tile_color_layout);
            tileIcon = itemView.findViewById(R.id.tile_icon);
            titleText = itemView.findViewById(R.id.tile_text);
            detailText = itemView.findViewById(R.id.tile_detail);
            valueText = itemView.findViewById(R.id.tile_value_text);
            tileOuter = itemView.findViewById(R.id.home_tile_outer);
            comingSoonLayout = itemView.findViewById(R.id.coming_soon_ll);
        }
    }

    public HealthMetricsAdapter(Context context, ArrayList<HealthMetric> metrics, ItemClickListener listener) {
        this.metrics = metrics;
        this.context = context;
        this.listener = listener;

        float scale = context.getResources().getDisplayMetrics().density;
    }

    /**
     * The height is the helper's width times 1.36, and the width is that height divided by 1.182.
     * For example, a helper result of 250 gives a height of 340 and a width of (int)(340 / 1.182)
     * = 287.
     */
    private TableRow.LayoutParams getItemLayoutParams() {
        if (gridParams == null) {
            int widthHeight = (int) (AppUtils
                    .getWidth120Percent((Activity) context, context.getResources()
                            .getInteger(R.integer.home_health_metrics_grid_items_row)) * 1.36);

            gridParams = new TableRow.LayoutParams((int) (widthHeight / 1.182), widthHeight);
            float scale = context.getResources().getDisplayMetrics().density;
        }
        return gridParams;
    }

    private void onMetricClick(MetricViewHolder holder, int position, View v) {
        // Hands the listener the icon view rather than the tapped view v, so it receives the same
        // view whichever part of the tile was touched.
        listener.onItemClick(holder.tileIcon, position);
    }

    @Override
    public void onBindViewHolder(final MetricViewHolder holder, final int position) {
        holder.titleText.setText(metrics.get(position).getTitle());
        holder.detailText.setText(metrics.get(position).getDetail());
        holder.valueText.setText(metrics.get(position).getValue());
        holder.tileIcon.setImageResource(metrics.get(position).getIconRes());
        holder.colorLayout.setImageResource(metrics.get(position).getColorRes());

        // Both branches set all three visibilities because holders are recycled. Setting only one
        // side would leave a tile showing the previous metric's state.
        if (metrics.get(position).isAvailable()) {
            holder.valueText.setVisibility(View.VISIBLE);
            holder.detailText.setVisibility(View.VISIBLE);
            holder.comingSoonLayout.setVisibility(View.GONE);
        } else {
            holder.valueText.setVisibility(View.GONE);
            holder.detailText.setVisibility(View.GONE);
            holder.comingSoonLayout.setVisibility(View.VISIBLE);
        }

        // The badge background is applied on every bind, available or not. It only shows when the
        // coming-soon layout is visible.
        AppUtils.setBackgroundDrawable(context, holder.comingSoonLayout, R.drawable.icn_coming_soon);
        holder.itemView.setOnClickListener(v -> onMetricClick(holder, position, v));

        // findViewById returns null when the inflated layout has no view with this id. In that
        // case the tile keeps its inflated size.
        if (holder.tileOuter != null) {
            holder.tileOuter.setLayoutParams(getItemLayoutParams());
        }
    }

    @Override
    public int getItemCount() {
        return metrics.size();
    }

    @Override
    public MetricViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout_Id = R.layout.home_health_metrics_tile_item;
        // Inflated with no parent, so the root view's own layout_ attributes are not applied. The
        // tile size instead comes from the params set in onBindViewHolder.
        View itemView = LayoutInflater.from(context).inflate(layout_Id, null);
        return new MetricViewHolder(itemView);
    }
}
