/*
 * Lists the items of one IngredientBundle, one text row each, and renders every item as HTML. A
 * null bundle given to the constructor is replaced by a new IngredientBundle, so the field is
 * never null.
 */
package cc.seltavik.com.chefchili.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.seltavik.com.chefchili.dto.IngredientBundle;

import com.seltavik.cc.street_food.R;

public class TipsAdapter extends RecyclerView.Adapter<TipsAdapter.TipViewHolder>{
    /**
     * Holds the caller's bundle by reference, so later changes to it show up at the next bind.
     */
    private IngredientBundle tipsList;
    private Context context;

    public TipsAdapter(Context context, IngredientBundle tipsList) {
        this.context = context;

        if (tipsList != null) {
            this.tipsList = tipsList;
        } else {
            this.tipsList = new IngredientBundle();
        }

    }

    public class TipViewHolder extends RecyclerView.ViewHolder {
        private TextView descriptionText;

        public TipViewHolder(View itemView) {
            super(itemView);

            descriptionText = itemView.findViewById(R.id.text_description);
        }
    }

    @Override
    public void onBindViewHolder(TipViewHolder holder, int position) {
        // Html.fromHtml turns markup into styled text, so an item such as <b>Salt</b> to taste
        // shows Salt in bold.
        holder.descriptionText.setText(Html.fromHtml(tipsList.getItems().get(position)));
    }

    @Override
    public TipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.one_item_tips, parent, false);
        return new TipViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return tipsList.getItems().size();
    }
}
