/*
 * Binds nutrient amount entries to rows that show the name, the amount with its unit, and a third
 * label column. The context is taken from the parent in onCreateViewHolder rather than passed to
 * the constructor.
 */
package cc.seltavik.com.chefchili.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.seltavik.com.chefchili.dto.AmountEntry;

import com.seltavik.cc.street_food.R;

import java.util.List;

public class NutrientAdapter extends RecyclerView.Adapter<NutrientAdapter.NutrientViewHolder> {

    private Context context;
    private List<AmountEntry> nutrients;

    public NutrientAdapter(List<AmountEntry> nutrients) {
        // The list is kept by reference, so later changes to it appear after the next notify call.
        this.nutrients = nutrients;
    }

    @Override
    public void onBindViewHolder(NutrientViewHolder holder, int position) {
        if (nutrients != null) {
            AmountEntry nutrient = nutrients.get(position);
            holder.nameView.setText(nutrient.getName());
            // Example: amount 12.5 with unit "g" shows "12.5 g".
            holder.valueView.setText(nutrient.getAmount() + " " + nutrient.getUnit());
            // A null or "-" label is shown as is, with no unit; setText(null) leaves the view
            // empty. Any other label gets the unit appended, so "90" with "mg" shows "90 mg".
            if (nutrient.getLabel() == null || nutrient.getLabel().equalsIgnoreCase("-")) {
                holder.driView.setText(nutrient.getLabel());
            } else {
                holder.driView.setText(nutrient.getLabel() + " " + nutrient.getUnit());
            }
        }
    }

    @Override
    public NutrientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here because the constructor receives no context; the field is set only once
        // the first holder has been created.
        context = parent.getContext();
        return new NutrientViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.one_item_nutrient_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        return nutrients.size();
    }

    public class NutrientViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView valueView;
        TextView driView;
        public NutrientViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.nutrition_name);
            valueView = itemView.findViewById(R.id.nutrition_value);
            driView = itemView.findViewById(R.id.nutrition_dri);
        }
    }

}
