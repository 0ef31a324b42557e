/*
 * Shows recipe cards in a RecyclerView grid, optionally followed by one extra tile that summarises
 * the total recipe count. The extra tile adds one to getItemCount, has view type 1, and sits at
 * position recipes.size(). A card shows the recipe name, an image, and a favourite toggle. With
 * showCalorie set, it also shows calories and, for signed-in users, live view and favourite counts
 * from a cloud listener. With blurEnabled, the card is rendered to a bitmap, blurred and shown in
 * place of its content, and its favourite controls are disabled. The context must be a
 * HomeActivity that is also a CentralizedActivity, because both casts are made.
 */
package cc.seltavik.com.chefchili.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cc.seltavik.com.chefchili.activity.HomeActivity;
import cc.seltavik.com.chefchili.activity.CentralizedActivity;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.DatabaseManager;
import cc.seltavik.com.chefchili.dto.CatalogEntry;
import cc.seltavik.com.chefchili.callback.CompletionCallback;
import cc.seltavik.com.chefchili.callback.MapResultCallback;
import cc.seltavik.com.chefchili.callback.OpenCloseCallback;
import cc.seltavik.com.chefchili.callback.ShowHideCallback;
import cc.seltavik.com.chefchili.callback.ItemCheckListener;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.CloudSync;

import com.seltavik.cc.street_food.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.ListenerRegistration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;

public class HomeRecipeAdapter extends RecyclerView.Adapter<HomeRecipeAdapter.RecipeViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    private final ArrayList<CatalogEntry> recipes;
    private final ItemCheckListener listener;
    private final boolean showCalorie;
    private final SharedPreferences prefs;
    private final boolean blurEnabled;
    /**
     * Read as a float resource through TypedValue. The value is passed to AppUtils.blurBitmap for
     * every blurred card.
     */
    private final float blurAlpha;
    private final boolean showAllTile;
    /**
     * 0 means not loaded yet. getAllRecipesCount keeps asking the database while it returns 0.
     */
    private int cachedRecipeCount;
    private TableRow.LayoutParams gridParams;

    public HomeRecipeAdapter(Context context, ArrayList<CatalogEntry> recipes,
                             boolean showCalorie, boolean blurEnabled, boolean showAllTile,
                             ItemCheckListener listener) {
        this.context = context;
        this.recipes = recipes;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.showCalorie = showCalorie;
        this.prefs = GlobalApplication.getPrefs(context);
        this.blurEnabled = blurEnabled;

        TypedValue alphaValue = new TypedValue();
        context.getResources().getValue(R.dimen.home_card_blur_alpha, alphaValue, true);
        this.blurAlpha = alphaValue.getFloat();

        this.showAllTile = showAllTile;
        this.cachedRecipeCount = 0;
    }

    public class RecipeViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView recipeImage;
        ImageView favouriteIcon;
        TextView favouriteCounter;
        RelativeLayout favouriteLayout;
        CardView cardView;
        LinearLayout viewCountLayout;
        TextView viewCountText;
        TextView calorieText;
        RelativeLayout calorieLayout;
        ImageView blurLayer;
        LinearLayout mainLayout;
        LinearLayout lockLayout;
        /**
         * Live cloud listener for the counts of the recipe this holder currently shows. It is
         * replaced on each loadViewCounts so a recycled holder listens to only one recipe.
         */
        ListenerRegistration countsRegistration;

        public RecipeViewHolder(View itemView) {
            super(itemView);
            recipeImage = itemView.findViewById(R.id.recipe_image);
            favouriteIcon = itemView.findViewById(R.id.edubank);
            favouriteCounter = itemView.findViewById(R.id.edubank_counter);
            favouriteLayout = itemView.findViewById(R.id.edubank_layout);
            nameText = itemView.findViewById(R.id.name);
            cardView = itemView.findViewById(R.id.container_card_view);
            viewCountLayout = itemView.findViewById(R.id.current_view_count_ll);
            viewCountText = itemView.findViewById(R.id.current_view_count);
            calorieText = itemView.findViewById(R.id.tv_calorie);
            calorieLayout = itemView.findViewById(R.id.ll_calorie);
            blurLayer = itemView.findViewById(R.id.blur_layer);
            mainLayout = itemView.findViewById(R.id.layout_main);
            lockLayout = itemView.findViewById(R.id.lock_ll);
        }
    }

    /**
     * Flips the recipe's active flag, which marks it as a favourite, and mirrors it into the
     * verified flag only when the user is signed in. The change then goes to the card background,
     * cloud favourites, the per-recipe view count (minus 1 on removal, plus 1 on adding) and a
     * snackbar. The cloud favourite count and the local database follow after the branch. The
     * model is changed first, so the later steps all read the new state.
     */
    private void toggleFavourite(CatalogEntry recipe, RecipeViewHolder holder) {
        if (recipe == null) return;

        boolean isFavourite = recipe.isActive();

        if (isFavourite) {
            recipe.setActive(false);
            if (((HomeActivity) context).isSignedIn()) {
                recipe.setVerified(false);
            }

            holder.favouriteLayout.setBackground(
                    AppCompatResources.getDrawable(context, R.drawable.edubank_layout_unselected_bg));
            CloudSync.removeFavourite(recipe.getCode());
            ((CentralizedActivity) context).putRecipeViewCount(recipe.getCode(), -1);

            Snackbar.make(holder.favouriteIcon, R.string.successfully_removed_from_favourites,
                    Snackbar.LENGTH_LONG).show();
        } else {
            // The preference defaults to true, so the sign-in prompt appears on the first
            // favourite ever added. The flag is then stored as false, so the prompt is not shown
            // again.
            if (prefs.getBoolean("first_item_favorited", true)) {
                ((CentralizedActivity) context).showLoginDialog(true,
                        context.getString(R.string.sign_in_msg_edubank),
                        context.getString(R.string.skip_button_text),
                        true, true,
                        new ShowHideCallback() {
                            @Override
                            public void onHide() {
                                AnalyticsTracker.getInstance(context).logEvent(
                                        "Firebase login", "from edubank");
                            }

                            @Override
                            public void onShow() {
                            }
                        });
                prefs.edit().putBoolean("first_item_favorited", false).apply();
            }

            recipe.setActive(true);
            if (((HomeActivity) context).isSignedIn()) {
                recipe.setVerified(true);
            }

            holder.favouriteLayout.setBackground(
                    AppCompatResources.getDrawable(context, R.drawable.edubank_layout_selected_bg));
            CloudSync.saveFavouriteRecipe(recipe, context.getString(R.string.app_name));
            ((CentralizedActivity) context).putRecipeViewCount(recipe.getCode(), 1);

            Snackbar.make(holder.favouriteIcon, R.string.successfully_added_to_favourites,
                    Snackbar.LENGTH_LONG).show();
        }

        // !isFavourite is the new state: true when the recipe was just added, false when it was
        // removed.
        CloudSync.updateFavouriteCount(recipe.getCode(), !isFavourite,new CompletionCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Exception e) {
            }
        });

        // Runs the database write off the main thread, using the recipe's flags as they stand
        // after the toggle above.
        Executors.newSingleThreadExecutor().execute(() -> {
            GlobalApplication.getRecipeDao()
                    .updateFavouriteStatus(recipe.getCode(), recipe.isActive(),
                            recipe.isVerified());
        });

        if (context instanceof HomeActivity) {
            ((HomeActivity) context).applyPendingSelections();
        }
    }

    /**
     * The view is drawn into an ARGB_4444 bitmap through a scaling matrix. For example, a 300x400
     * view at bmpScale 0.5 gives a 150x200 bitmap. Before layout the view measures 0, and
     * createBitmap throws for a zero size.
     */
    private Bitmap scaleViewToBitmap(View viewToScale, float bmpScale) {
        int width = (int) (viewToScale.getWidth() * bmpScale);
        int height = (int) (viewToScale.getHeight() * bmpScale);

        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bmp);
        Matrix m = new Matrix();
        m.preScale(bmpScale, bmpScale);
        canvas.setMatrix(m);
        viewToScale.draw(canvas);

        return bmp;
    }

    private void loadViewCounts(int position, RecipeViewHolder holder) {
        // Both counters are cleared before the new listener reports, so a recycled holder never
        // briefly shows the last recipe's numbers.
        holder.viewCountText.setText("");
        holder.viewCountLayout.setVisibility(View.INVISIBLE);
        holder.favouriteCounter.setText("");
        holder.favouriteCounter.setVisibility(View.GONE);

        // The callback writes into the holder captured here, so the listener of the recipe the
        // holder showed before is removed first.
        if (holder.countsRegistration != null) {
            holder.countsRegistration.remove();
        }
        // The listener writes into this holder whenever the cloud data changes, until it is
        // removed on the holder's next loadViewCounts.
        holder.countsRegistration = CloudSync.listenRecipeCounts(null, recipes.get(position).getCode(),new MapResultCallback() {
            @Override
            public void onLoaded(HashMap data) {
                if (data != null) {
                    try {
                        // The map value is cast straight to int. A value that is not an Integer
                        // throws, and the catch hides this counter.
                        int currentViewCount = 0;
                        if(data.get("current_recipe_view_count")!= null)
                            currentViewCount = (int) data.get("current_recipe_view_count");
                        if (currentViewCount > 0) {
                            holder.viewCountLayout.setVisibility(View.VISIBLE);
                            holder.viewCountText.setText(AppUtils.formatCompactNumber(currentViewCount));
                        } else {
                            // The view count uses INVISIBLE, which keeps its space in the layout,
                            // while the favourite counter below uses GONE, which removes it.
                            holder.viewCountLayout.setVisibility(View.INVISIBLE);
                            holder.viewCountText.setText("");
                        }

                    } catch (Exception ee) {
                        ee.printStackTrace();
                        holder.viewCountLayout.setVisibility(View.INVISIBLE);
                        holder.viewCountText.setText("");
                    }
                    // Handled in a separate try, so a bad favourite value does not hide a valid
                    // view count and the reverse.
                    try {
                        int favCount = 0;
                        if(data.get("favourite_count")!= null)
                            favCount = (int) data.get("favourite_count");
                        if (favCount > 0) {
                            holder.favouriteCounter.setVisibility(View.VISIBLE);
                            holder.favouriteCounter.setText(AppUtils.formatCompactNumber(favCount));
                        } else {
                            holder.favouriteCounter.setVisibility(View.GONE);
                            holder.favouriteCounter.setText("");
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                        holder.favouriteCounter.setVisibility(View.GONE);
                        holder.favouriteCounter.setText("");
                    }
                } else {
                    holder.viewCountLayout.setVisibility(View.INVISIBLE);
                    holder.viewCountText.setText("");
                    holder.favouriteCounter.setText("");
                    holder.favouriteCounter.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception e) {
                holder.viewCountLayout.setVisibility(View.INVISIBLE);
                holder.viewCountText.setText("");
                holder.favouriteCounter.setText("");
                holder.favouriteCounter.setVisibility(View.GONE);
            }
        });
    }

    /**
     * For example, a helper width of 222 gives a card (int)(222 / 1.11) = 200 wide and (int)(222 *
     * 1.3) = 288 high. The margin is the dimension in pixels divided by the density, so 20 px at
     * density 2 gives 10 on each side. The params are built once and shared by every card and the
     * extra tile.
     */
    private TableRow.LayoutParams getItemLayoutParams() {
        if (gridParams == null) {
            double screenWidth = AppUtils.getWidth120Percent((Activity) context,
                    context.getResources().getInteger(R.integer.home_recipe_list_grid_items_row));
            gridParams = new TableRow.LayoutParams(
                    (int) (screenWidth / 1.11),
                    (int) (screenWidth * 1.3));
            int margin = (int) (context.getResources().getDimension(R.dimen.margin_10_and_5)
                    / context.getResources().getDisplayMetrics().density);
            gridParams.setMargins(margin, margin, margin, margin);
        }
        return gridParams;
    }

    /**
     * A count of 0 is not cached, so an empty table is queried again on each call.
     */
    private int getAllRecipesCount() {
        if (cachedRecipeCount == 0) {
            cachedRecipeCount = DatabaseManager.getInstance(context).getRecipeCount();
        }
        return cachedRecipeCount;
    }

    private void onImageClick(int position, RecipeViewHolder holder, View v) {
        // Only the extra trailing tile sits at position recipes.size(), so this flag is true just
        // for that tile.
        boolean allItemSelected = showAllTile && position == recipes.size();
        // With blur on, the blurred layer is what the user sees, so that view is passed instead of
        // the image.
        listener.onItemCheck(blurEnabled ? holder.blurLayer : holder.recipeImage, position, allItemSelected);
    }

    private void onFavouriteClick(int position, RecipeViewHolder holder, View v) {
        CatalogEntry recipe = recipes.get(position);
        toggleFavourite(recipe, holder);
    }

    /**
     * Renders the main layout at full scale, blurs it and shows the result in the blur layer. The
     * original layout is hidden 5 ms later so only the blurred copy stays visible. A failing
     * render or blur is caught and printed, and the card is left unblurred.
     */
    private void applyBlurredImage(View mainLayout, ImageView blurLayer) {
        try {
            Bitmap originalBitmap = scaleViewToBitmap(mainLayout, 1f);
            Bitmap blurredBitmap = AppUtils.blurBitmap(context, originalBitmap, blurAlpha);
            blurLayer.setImageBitmap(blurredBitmap);
            new Handler().postDelayed(() -> mainLayout.setVisibility(View.INVISIBLE), 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posting to the view queue runs the capture after pending layout, when the view has a
     * measured size for scaleViewToBitmap.
     */
    private void applyBlurAfterLayout(View mainLayout, ImageView blurLayer) {
        mainLayout.post(() -> applyBlurredImage(mainLayout, blurLayer));
    }

    @Override
    public void onBindViewHolder(final RecipeViewHolder holder, final int position) {
        // Set first so the extra tile, which returns early below, is also clickable.
        holder.itemView.setOnClickListener(v -> onImageClick(position, holder, v));

        // trailing "all recipes" tile
        if (showAllTile && position == getItemCount() - 1) {
            String text = AppUtils.formatRoundedCount(getAllRecipesCount())
                    + " " + context.getString(R.string.all_recipes_subtitle);
            holder.nameText.setText(text);
            holder.cardView.setLayoutParams(getItemLayoutParams());
            return;
        }

        holder.nameText.setText(recipes.get(position).getLabel());

        if (showCalorie) {
            try {
                // A blank formatted weight becomes a single space instead of a bare unit.
                // Otherwise the calorie unit string is appended after a space.
                String calories = AppUtils.formatDecimal(recipes.get(position).getWeight());
                if (calories == null || calories.trim().equalsIgnoreCase("")) {
                    calories = " ";
                } else {
                    calories += " " + context.getString(R.string.calorie_text_sort);
                }
                holder.calorieText.setText(calories);
                holder.calorieLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                holder.calorieText.setText("");
            }

            holder.favouriteLayout.setVisibility(View.VISIBLE);
            holder.viewCountLayout.setVisibility(View.VISIBLE);

            holder.favouriteCounter.setVisibility(View.GONE);

            // Counts are loaded only for signed-in users. Otherwise both counters stay hidden, and
            // any listener already on this holder is left in place.
            if (((HomeActivity) context).isSignedIn()) {
                loadViewCounts(position, holder);
            } else {
                holder.favouriteCounter.setVisibility(View.GONE);
                holder.viewCountLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.calorieLayout.setVisibility(View.GONE);
            holder.favouriteLayout.setVisibility(View.GONE);
            holder.viewCountLayout.setVisibility(View.GONE);
        }

        // The background is reset from the model on every bind, because toggleFavourite changes it
        // directly on the holder.
        boolean isFavourite = recipes.get(position).isActive();
        holder.favouriteLayout.setBackground(AppCompatResources.getDrawable(context, isFavourite
                ? R.drawable.edubank_layout_selected_bg
                : R.drawable.edubank_layout_unselected_bg));

        // Taps on the surrounding layout are forwarded to the icon, so both views go through the
        // same onFavouriteClick path.
        holder.favouriteLayout.setOnClickListener(v -> holder.favouriteIcon.performClick());
        holder.favouriteIcon.setOnClickListener(v -> onFavouriteClick(position, holder, v));

        AppUtils.loadImageFileOrUrlWithCallback(context, "https://storage.googleapis.com/sample_bucket/",
                recipes.get(position).getModel(), holder.recipeImage, false,
                new OpenCloseCallback() {
                    @Override
                    public void onOpen() {

                    }

                    @Override
                    public void onClose() {
                        // The image has loaded by now, so the card is blurred again to include it.
                        if (blurEnabled) {
                            applyBlurAfterLayout(holder.mainLayout, holder.blurLayer);
                        }
                    }
                });

        // Applied on every bind so cards and the extra tile share one size.
        holder.cardView.setLayoutParams(getItemLayoutParams());

        // Each branch sets enabled state, lock, blur layer and, in the else branch, main layout
        // visibility. A recycled card therefore drops the other mode's state, including the main
        // layout that applyBlurredImage hid.
        if (blurEnabled) {
            holder.favouriteLayout.setEnabled(false);
            holder.favouriteIcon.setEnabled(false);
            holder.lockLayout.setVisibility(View.VISIBLE);
            holder.blurLayer.setVisibility(View.VISIBLE);
            // The first blur runs at bind time, before the image has loaded. The onClose callback
            // above repeats it once the image is in.
            applyBlurAfterLayout(holder.mainLayout, holder.blurLayer);
        } else {
            holder.favouriteLayout.setEnabled(true);
            holder.favouriteIcon.setEnabled(true);
            holder.lockLayout.setVisibility(View.GONE);
            holder.blurLayer.setVisibility(View.INVISIBLE);
            holder.mainLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecipeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.one_item_home_cat_item;

        // View type 1 is the extra tile from getItemViewType. Every other value keeps the recipe
        // card layout.
        if (viewType == 0) {
            layoutId = R.layout.one_item_home_cat_item;
        } else if (viewType == 1) {
            layoutId = R.layout.one_item_home_cat_view_all_recipe;
        }

        View itemView = inflater.inflate(layoutId, parent, false);
        return new RecipeViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return showAllTile ? recipes.size() + 1 : recipes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Matches getItemCount: with showAllTile the last position equals recipes.size() and gets
        // type 1.
        return (showAllTile && position == recipes.size()) ? 1 : 0;
    }
}
