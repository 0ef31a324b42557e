/*
 * Renders catalog entries as recipe cards in a grid, with an optional extra card at the end that
 * invites contributions. Each card shows an image, a rating, the title, calories and a favourite
 * toggle, and can also show favourite and view counters. Tapping the toggle updates the entry in
 * memory and the cloud counters, writes the change to the local DAO on a background thread, and
 * then asks the listener to refresh. The context must be both a RecipeListActivity and a
 * CentralizedActivity, because both casts occur. All cards share one layout-params object, which
 * is built on first use.
 */
package cc.seltavik.com.chefchili.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cc.seltavik.com.chefchili.activity.CentralizedActivity;
import cc.seltavik.com.chefchili.activity.RecipeListActivity;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.callback.CompletionCallback;
import cc.seltavik.com.chefchili.callback.ItemEventListener;
import cc.seltavik.com.chefchili.callback.ShowHideCallback;
import cc.seltavik.com.chefchili.dto.CatalogEntry;
import cc.seltavik.com.chefchili.dto.RecipeFrom;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.CloudSync;

import com.seltavik.cc.street_food.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class RecipeAdapter extends RecyclerView.Adapter<RecipeAdapter.RecipeViewHolder> {

	private final Context context;
	private final ArrayList<CatalogEntry> recipes;
	private final ItemEventListener clickListener;
	private final String pictureCredit;
	/**
	 * Built lazily by getCardLayoutParams and then reused by every card.
	 */
	private TableRow.LayoutParams cardLayoutParams;
	private final boolean isPaidUser, isTrialActive, isPremiumUser, hideContributeItem;
	private ArrayList<Integer> selectedIds;
	private boolean showEdubankCounts;
	private final SharedPreferences prefs;


	public RecipeAdapter(Context context, ArrayList<CatalogEntry> recipes, boolean isPaidUser,
						 boolean hideContributeItem, SharedPreferences prefs, ItemEventListener listener) {
		this.context = context;
		this.recipes = recipes;
		this.isPaidUser = isPaidUser;
		this.hideContributeItem = hideContributeItem;
		this.prefs = prefs;
		this.clickListener = listener;
		this.isPremiumUser = GlobalApplication.isNoDailyLimitPremium(prefs);
		// True once the current time has passed the stored unlock time. With no stored value, the
		// default of 0 makes it true.
		this.isTrialActive = System.currentTimeMillis() > prefs.getLong("recipes_unlocked_till_time",0);
		pictureCredit = context.getResources().getString(R.string.picture_credit)+": "+context.getResources().getString(R.string.edutainment_ventures);
		if(selectedIds!=null) selectedIds.clear();
		selectedIds = new ArrayList<>();
		// Read once at construction; binding uses it to decide whether the counters are shown at
		// all.
		showEdubankCounts = ((RecipeListActivity) context).isEdubankEnabled();
	}

	@Override
	public RecipeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// View type 1 is the contribute card, and every other type uses the recipe card layout.
		int layoutId = viewType == 1 ? R.layout.one_item_contribute_image : R.layout.one_item_recipe_list_new;
		// The view is inflated without a parent, so its XML root layout params are dropped; recipe
		// cards receive theirs from getCardLayoutParams during binding.
		View layout = LayoutInflater.from(context).inflate(layoutId, null, false);
		return new RecipeViewHolder(layout, viewType);
	}

	@Override
	public void onBindViewHolder(final RecipeViewHolder holder, final int position) {
			// The last item is the contribute card unless it is hidden
			if(position != getItemCount()-1 || hideContributeItem) {
			CatalogEntry recipe = recipes.get(position);
			if (recipe != null) {

					AppUtils.loadImageFileOrUrl(context, "https://images.example/recipes/",
							recipe.getModel(), holder.recipeImage, false);

					try {
						// The brand string is parsed as the star rating. If it does not parse, a
						// random value from AppUtils.randomInt(3,5) is shown instead.
						holder.ratingBar.setRating(Float.parseFloat(recipe.getBrand()));
					} catch (NumberFormatException e) {
						e.printStackTrace();
						int r=AppUtils.randomInt(3,5);
						holder.ratingBar.setRating(r);
					}

					holder.titleView.setText(recipe.getLabel());
					holder.pictureCreditView.setText(pictureCredit);
					try {
						// The weight is formatted as the calorie figure. A null or blank result,
						// or any exception, leaves a single space so the text view keeps its
						// height.
						String calories = AppUtils.formatDecimal(recipe.getWeight());
						String calorieText = calories != null && !calories.trim().equalsIgnoreCase("")
								? calories + " " + context.getString(R.string.calorie_text_sort) : " ";
						holder.calorieView.setText(calorieText);
					} catch (Exception e) {
						e.printStackTrace();
						holder.calorieView.setText(" ");
					}

					holder.edubankLayout.setBackground(AppCompatResources.getDrawable(context,
							recipe.isActive() ? R.drawable.edubank_layout_selected_bg : R.drawable.edubank_layout_unselected_bg));
					if(showEdubankCounts) {
						// The sequence value feeds the favourite counter and the offset value
						// feeds the view counter. The favourite counter uses GONE when it is zero
						// or less, while the view-count row uses INVISIBLE, so it keeps its space
						// in the layout.
						if (recipe.getSequence() > 0) {
							holder.edubankCounter.setVisibility(View.VISIBLE);
							holder.edubankCounter.setText(AppUtils.formatCompactNumber(recipe.getSequence()));
						} else {
							holder.edubankCounter.setText("");
							holder.edubankCounter.setVisibility(View.GONE);
						}
						if (recipe.getOffset() > 0) {
							holder.viewCountLayout.setVisibility(View.VISIBLE);
							holder.viewCountView.setText(AppUtils.formatCompactNumber(recipe.getOffset()));
						} else {
							holder.viewCountLayout.setVisibility(View.INVISIBLE);
							holder.viewCountView.setText("");
						}
					} else {
						holder.edubankCounter.setText("");
						holder.edubankCounter.setVisibility(View.GONE);
						holder.viewCountView.setText("");
						holder.viewCountLayout.setVisibility(View.INVISIBLE);
					}
					// Forwards taps on the surrounding layout to the icon, so both paths run the
					// same toggle handler.
					holder.edubankLayout.setOnClickListener(view -> {
						holder.edubankIcon.performClick();
					});

					holder.edubankIcon.setOnClickListener(view1 -> onFavouriteClick(position, holder, view1));
					// The icon is enabled when the user is premium or paid, when the stored unlock
					// time has not yet passed, or when the entry's dirty flag is set; in all other
					// cases it is disabled.
					if (isPremiumUser || isPaidUser || !isTrialActive || recipe.isDirty())
						holder.edubankIcon.setEnabled(true);
					else
						holder.edubankIcon.setEnabled(false);

			} else {
				holder.recipeImage.setImageResource(R.drawable.default_image);
			}
		} else {
			holder.contributeView.setText(context.getResources().getString(R.string.contribute_add_text));
		}
		// The contribute layout may have no container card view, so only layouts that have one
		// receive the shared params.
		if (holder.cardView != null)
			holder.cardView.setLayoutParams(getCardLayoutParams());
		// Captures the bind-time position, and the listener is reset on every bind so recycled
		// holders report their current row.
		holder.itemView.setOnClickListener(view -> onItemClick(holder, position, view));
	}

	private TableRow.LayoutParams getCardLayoutParams() {
		if (cardLayoutParams == null) {
			// The height comes from the utility, which is given the rows-per-grid integer. The
			// margin divides the pixel dimension by density; for example, 40 px at density 2 gives
			// 20.
			cardLayoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
					AppUtils.getWidth120Percent((Activity) context, context.getResources().getInteger(R.integer.recipe_list_grid_items_row)));
			int margin = (int) (context.getResources().getDimension(R.dimen.margin_20_and_5)
					/ context.getResources().getDisplayMetrics().density);
			cardLayoutParams.setMargins(margin, margin, margin, margin);
		}
		return cardLayoutParams;
	}

	private void onFavouriteClick(int position, RecipeViewHolder holder, View view) {
		toggleFavourite(position, holder);
	}

	private void onItemClick(RecipeViewHolder holder, int position, View view) {
		clickListener.onItemClick(holder.recipeImage, position);
	}

	/**
	 * Flips the entry's favourite state and mirrors the change in the card background, the cloud
	 * favourite record, the activity's view count, a snackbar and the local counter. The cloud
	 * count and the database are then updated to the new state.
	 */
	private void toggleFavourite(int position, RecipeViewHolder holder) {
		CatalogEntry recipe = recipes.get(position);
		if (recipe != null) {
			if (recipe.isActive() == false) {
				// The flag defaults to true and is cleared right after the dialog is requested, so
				// the login prompt appears only on the first favourite ever added.
				if(prefs.getBoolean("first_item_favorited", true)) {
					((CentralizedActivity) context).showLoginDialog(true,
							context.getString(R.string.sign_in_msg_edubank), context.getString(R.string.skip_button_text), true, true, new ShowHideCallback() {
						@Override
						public void onHide() {
							AnalyticsTracker.getInstance(context).logEvent("Firebase login", "from edubank");
						}

						@Override
						public void onShow() {
						}
					});
					prefs.edit().putBoolean("first_item_favorited",false).apply();
				}
				recipe.setActive(true);
				// The verified flag follows the favourite state only while the list has this
				// feature enabled; otherwise it is left as it was.
				if (((RecipeListActivity) context).isEdubankEnabled()) {
					recipe.setVerified(true);
				}
				holder.edubankLayout.setBackground(AppCompatResources.getDrawable(context, R.drawable.edubank_layout_selected_bg));
				CloudSync.saveFavouriteRecipe(recipe, context.getString(R.string.app_name));
				((CentralizedActivity) context).putRecipeViewCount(recipe.getCode(),1);
				Snackbar snackbar = Snackbar
						.make(holder.edubankIcon, R.string.successfully_added_to_favourites, Snackbar.LENGTH_LONG);
				snackbar.setAction(R.string.open_favourites, this::openFavourites);
				snackbar.show();

				// Adjusts the local count by one so the counter updates without waiting for the
				// cloud; removal at the other branch subtracts one.
				recipe.setSequence(recipe.getSequence() + 1);
			} else {
				recipe.setActive(false);
				if (((RecipeListActivity) context).isEdubankEnabled()) {
					recipe.setVerified(false);
				}
				holder.edubankLayout.setBackground(AppCompatResources.getDrawable(context, R.drawable.edubank_layout_unselected_bg));
				CloudSync.removeFavourite(recipe.getCode());
				((CentralizedActivity) context).putRecipeViewCount(recipe.getCode(),-1);
				Snackbar.make(holder.edubankIcon, R.string.successfully_removed_from_favourites, Snackbar.LENGTH_LONG).show();
				recipe.setSequence(recipe.getSequence() - 1);
			}
			// The counter is visible only when the feature is enabled and the count is positive. A
			// negative count is displayed as "0".
			if (((RecipeListActivity) context).isEdubankEnabled() && recipe.getSequence() > 0) {
				holder.edubankCounter.setVisibility(View.VISIBLE);
			} else {
				holder.edubankCounter.setVisibility(View.GONE);
			}
			holder.edubankCounter.setText(recipe.getSequence() >=0 ? AppUtils.formatCompactNumber(recipe.getSequence()) : "0");
			// Both callbacks are empty, so the outcome of the cloud update does not affect the
			// card.
			CloudSync.updateFavouriteCount(recipe.getCode(), recipe.isActive(), new CompletionCallback() {
				@Override
				public void onComplete() {

				}

				@Override
				public void onError(Exception e) {

				}
			});
			// Each toggle creates a new single-thread executor so the database write runs off the
			// main thread.
			Executors.newSingleThreadExecutor()
					.execute(() -> saveFavourite(recipe));
		}
	}

	private void saveFavourite(CatalogEntry recipe) {
		GlobalApplication.getRecipeDao().updateFavourite(recipe.getCode(), recipe.isActive(), recipe.isVerified());
		// Runs on the executor thread, so the listener has to move any UI work to the main thread
		// itself.
		clickListener.onRefresh();
	}


	/**
	 * Opens the favourites list in a new RecipeListActivity and sets result code 2 on the current
	 * activity.
	 */
	private void openFavourites(View view) {
		Intent intent = new Intent(context, RecipeListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("recipe_from_parcelable", new RecipeFrom.RecipeFromBuilder("EduBank").build());
		bundle.putString("title",context.getString(R.string.edubank));
		bundle.putBoolean("fromFavorites",true);
		intent.putExtras(bundle);
		context.startActivity(intent);
		((Activity) context).setResult(2);
	}

	@Override
	public int getItemCount() {
		// One slot more than the entries unless the contribute card is hidden.
		if(hideContributeItem) return recipes.size();
		else return recipes.size() + 1;
	}
	@Override
	public int getItemViewType(int position) {
		// Type 1 falls exactly at index recipes.size(), the slot after the last entry, which
		// exists only when the contribute card is shown.
		return(position == recipes.size()) ? 1 : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public class RecipeViewHolder extends RecyclerView.ViewHolder {

		CardView cardView;
		ImageView recipeImage;
		ImageView edubankIcon;
		TextView titleView;
		TextView contributeView;
		TextView calorieView;
		TextView edubankCounter;
		TextView pictureCreditView;
		RelativeLayout edubankLayout;
		RatingBar ratingBar;
		LinearLayout viewCountLayout;
		TextView viewCountView;

		public RecipeViewHolder(View view, int viewType) {
			super(view);
			// Both layouts use the same id for their text view. The title is kept only for recipe
			// cards, while contributeView is looked up in either case. Lookups for ids absent from
			// the contribute layout leave their fields null.
			if(viewType == 0) titleView = (TextView) view.findViewById(R.id.name);
			contributeView = (TextView) view.findViewById(R.id.name);
			recipeImage = (ImageView) view.findViewById(R.id.recipe_image);
			cardView = (CardView) view.findViewById(R.id.container_card_view);
			LinearLayout layout_main = view.findViewById(R.id.layout_main);
			RelativeLayout layout_recipe_image = view.findViewById(R.id.layout_recipe_image);
			calorieView = (TextView) view.findViewById(R.id.tv_calorie);
			RelativeLayout layout_edubank = view.findViewById(R.id.layout_edubank);
			edubankIcon = (ImageView) view.findViewById(R.id.edubank);
			edubankCounter = view.findViewById(R.id.edubank_counter);
			edubankLayout = view.findViewById(R.id.edubank_layout);
			LinearLayout layout_recipe_detail = view.findViewById(R.id.layout_recipe_detail);
			ratingBar = view.findViewById(R.id.recipe_rating);
			LinearLayout layout_picture_credit = view.findViewById(R.id.layout_picture_credit);
			pictureCreditView = (TextView) view.findViewById(R.id.tv_picture_credit_by);
			viewCountLayout = view.findViewById(R.id.current_view_count_ll);
			viewCountView = view.findViewById(R.id.current_view_count);
		}
	}
}
