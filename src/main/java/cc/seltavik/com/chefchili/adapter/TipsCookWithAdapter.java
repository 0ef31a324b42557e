/*
 * Shows "tips / cook with" tiles in a RecyclerView, each with a title, detail, icon and a coloured
 * image taken from a HealthMetric. All tiles share one fixed-size TableRow.LayoutParams that is
 * built on the first bind and then cached. A tap passes the tile's icon view and its position to
 * the given ItemClickListener.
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

public class TipsCookWithAdapter extends RecyclerView.Adapter<TipsCookWithAdapter.TipsCookWithViewHolder> {

    private final ArrayList<HealthMetric> tiles;
    private final LayoutInflater inflater;
    private final Context context;
    private final ItemClickListener clickListener;
    /**
     * Built lazily by createTileLayoutParams and shared by every tile.
     */
    private TableRow.LayoutParams layoutParams;


    /**
     * The context must be an Activity, because createTileLayoutParams casts it to one.
     */
    public TipsCookWithAdapter(Context context, ArrayList<HealthMetric> tiles, ItemClickListener clickListener) {
        this.tiles = tiles;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
    }

    /**
     * Computed once from the column width for the grid's column count. The width is divided by
     * 1.02 and the height is 1.10 times the column width, so a column of 300 gives a 294 × 330 px
     * tile. The margin is the dimension in pixels divided by density, so 10 px at density 2.0
     * gives 5 px.
     */
    private TableRow.LayoutParams createTileLayoutParams() {
        if (layoutParams == null) {
            double w = AppUtils.getColumnWidth((Activity) context, context.getResources().getInteger(R.integer.home_tips_coockwith_grid_items_row));
            double h = w * 1.10;
            layoutParams = new TableRow.LayoutParams((int) (w / 1.02), (int) h);
            int margin = (int) (context.getResources().getDimension(R.dimen.margin_5_and_2)/context.getResources().getDisplayMetrics().density);
            layoutParams.setMargins(margin, margin, margin, margin);
        }
        return layoutParams;
    }

    /**
     * Only the icon view and the position reach the listener.
     */
    private void onTileClicked(TipsCookWithAdapter.TipsCookWithViewHolder holder, int i, View v) {
        clickListener.onItemClick(holder.icon, i);
    }

    @Override
    public void onBindViewHolder(TipsCookWithAdapter.TipsCookWithViewHolder viewHolder, int i) {
        viewHolder.title.setText(tiles.get(i).getTitle());
        viewHolder.detail.setText(tiles.get(i).getDetail());
        viewHolder.icon.setImageResource(tiles.get(i).getIconResId());
        // The background resource id is set as the image of colorLayout, not as a view background.
        viewHolder.colorLayout.setImageResource(tiles.get(i).getBackgroundResId());

        // The lambda keeps the position this holder was bound with.
        viewHolder.itemView.setOnClickListener(v->onTileClicked(viewHolder, i, v));

        // Layouts without the outer container keep their own sizing.
        if (viewHolder.outer != null)
            viewHolder.outer.setLayoutParams(createTileLayoutParams());
    }

    @Override
    public TipsCookWithViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.home_tips_cookwith_item, viewGroup, false);
        return new TipsCookWithViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return tiles.size();
    }

    public class TipsCookWithViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView  title, detail;

        RelativeLayout outer;
        ImageView colorLayout;

        public TipsCookWithViewHolder(View itemView) {
            super(itemView);

            colorLayout = (ImageView) itemView.findViewById(R.id.tile_color_layout);
            icon = (ImageView) itemView.findViewById(R.id.tile_icon);
            title = (TextView) itemView.findViewById(R.id.tile_text);
            detail = (TextView) itemView.findViewById(R.id.tile_detail);

            outer = itemView.findViewById(R.id.home_tile_outer);
        }
    }
}
