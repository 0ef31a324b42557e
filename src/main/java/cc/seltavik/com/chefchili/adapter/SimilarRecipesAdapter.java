/*
 * Feeds a RecyclerView of similar-recipe cards, each with an image, a rating and a name. Unless
 * hideMoreItem is set, the count is one more than the list, and that extra trailing cell binds
 * with no recipe and shows the default image. The context is taken from the parent in
 * onCreateViewHolder, which runs before any bind that uses it. Clicks forward the card image and
 * the holder's current adapter position to the listener.
 */
package cc.seltavik.com.chefchili.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cc.seltavik.com.chefchili.callback.ItemClickListener;
import cc.seltavik.com.chefchili.dto.CatalogEntry;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.street_food.R;

import java.util.ArrayList;

public class SimilarRecipesAdapter extends RecyclerView.Adapter<SimilarRecipesAdapter.ViewHolder> {


    private Context context;
    private ArrayList<CatalogEntry> recipes;
    /**
     * When true, no extra trailing cell is added.
     */
    private boolean hideMoreItem;
    private ItemClickListener listener;


    public SimilarRecipesAdapter(ItemClickListener itemClickListener, ArrayList<CatalogEntry> recipes, boolean isSearched, boolean hideMoreItem) {
            this.listener = itemClickListener;
        this.recipes = recipes;
        this.hideMoreItem = hideMoreItem;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        ImageView image;
        RatingBar rating;

        public ViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.recipe_name);
            image = (ImageView) itemView.findViewById(R.id.recipe_image);
            rating = (RatingBar) itemView.findViewById(R.id.recipe_rating);
            CardView cardView = itemView.findViewById(R.id.card_view);

        }
    }

    @Override
    public void onBindViewHolder(SimilarRecipesAdapter.ViewHolder holder, int position) {

        // Reads the position from the holder. Any position at or past the end of the list, such as
        // 5 with five recipes, gets null.
        CatalogEntry recipeItem = holder.getAdapterPosition() < recipes.size() ? recipes.get(holder.getAdapterPosition()) : null;

        if(recipeItem != null) {

            AppUtils.loadImageFileOrUrl(context,"https://storage.googleapis.com/app_media/",recipeItem.getModel(),holder.image,false);
            // The brand field must be numeric text such as "4.5", as it is parsed into the star
            // rating.
            holder.rating.setRating(Float.parseFloat(recipeItem.getBrand()));
            holder.name.setText(recipeItem.getLabel());
        } else {
            holder.image.setImageResource(R.drawable.default_image);
        }

        holder.itemView.setOnClickListener(view-> onRecipeClick(holder,view));
    }


    private void onRecipeClick(ViewHolder holder, View view) {
        // Uses the position at click time, so the trailing cell reports recipes.size() to the
        // listener.
        listener.onItemClick(holder.image,holder.getAdapterPosition());
    }

    @Override
    public SimilarRecipesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {

        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.item_similar_recipe, parent, false);

        return new SimilarRecipesAdapter.ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        if(hideMoreItem) return recipes.size();
        // For example, 5 recipes give 6 cells when hideMoreItem is false and 5 when it is true.
        return recipes.size() + 1 ;
    }
}
