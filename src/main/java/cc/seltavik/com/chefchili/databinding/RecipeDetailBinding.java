package cc.seltavik.com.chefchili.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;

/**
 * Holds the views of the recipe detail screen. Every public field is final and marked non-null, so
 * callers may use them without null checks once construction has finished.
 */
public abstract class RecipeDetailBinding extends ViewDataBinding {
  /**
   * Fields appear in the order of the constructor parameters that feed them. Keep both lists in
   * step when adding or removing a view.
   */
  @NonNull
  public final LinearLayout actionButtonLayout;

  @NonNull
  public final Button actionPause;

  @NonNull
  public final Button actionPlay;

  @NonNull
  public final Button actionReplay;

  @NonNull
  public final ImageView addAllIngredientToShoppingList;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView caloriesCount;

  @NonNull
  public final TextView currentViewCount;

  @NonNull
  public final ImageView currentViewCountImage;

  @NonNull
  public final LinearLayout currentViewCountLayout;

  @NonNull
  public final LinearLayout descriptionLayoutMain;

  /**
   * Despite its name, this field holds the drawer root, not the view whose id is main_layout. That
   * view arrives as mainContentLayout and is not stored.
   */
  @NonNull
  public final DrawerLayout mainLayout;

  /**
   * Filled from the view whose id is edubank. No view with an edubank_image id feeds it.
   */
  @NonNull
  public final ImageView edubankImage;

  @NonNull
  public final TextView edubankCounter;

  @NonNull
  public final RelativeLayout edubankLayout;

  @NonNull
  public final LinearLayout handsfreeLayout;

  @NonNull
  public final RecyclerView ingredientsRecyclerView;

  @NonNull
  public final ImageView ivReviewEdit;

  @NonNull
  public final ImageView ivReviewUserImage;

  @NonNull
  public final LinearLayout loginForReviewInnerLayout;

  @NonNull
  public final LinearLayout loginForReviewLayoutMain;

  @NonNull
  public final LinearLayout menuPlannerLayout;

  @NonNull
  public final TextView methodText;

  @NonNull
  public final RelativeLayout nativeLayout1;

  @NonNull
  public final RelativeLayout nativeLayout2;

  @NonNull
  public final ImageView nativePromoImage;

  /**
   * The two template fields each sit inside their own RelativeLayout container, nativeLayout1 and
   * nativeLayout2.
   */
  @NonNull
  public final TemplateView nativeTemplate1;

  @NonNull
  public final TemplateView nativeTemplate2;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final LinearLayout nutritionLayout;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final LinearLayout photoVideoShareLayout;

  @NonNull
  public final LinearLayout printLayout;

  @NonNull
  public final ImageView recipeImage;

  @NonNull
  public final TextView recipeName;

  @NonNull
  public final RelativeLayout recipeNextPreviousLayout;

  @NonNull
  public final RatingBar recipeRating;

  @NonNull
  public final LinearLayout reviewDescriptionLayout;

  @NonNull
  public final TextView servingCount;

  @NonNull
  public final LinearLayout shareLayout;

  @NonNull
  public final LinearLayout similarRecipesLayout;

  @NonNull
  public final RecyclerView similarRecipesRecyclerView;

  @NonNull
  public final LinearLayout tagsLayout;

  @NonNull
  public final RecyclerView tagsRecyclerView;

  @NonNull
  public final TextView textAddAllIngredient;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView totalTime;

  @NonNull
  public final TextView tvReviewDate;

  @NonNull
  public final TextView tvReviewDescription;

  @NonNull
  public final TextView tvReviewUserName;

  @NonNull
  public final TextView tvViewAllReviews;

  @NonNull
  public final LinearLayout userReviewDetailLayout;

  @NonNull
  public final RatingBar userReviewRating;

  @NonNull
  public final LinearLayout viewAllReviewsLayout;

  @NonNull
  public final LinearLayout writeReviewInnerLayout;

  @NonNull
  public final LinearLayout writeReviewLayoutMain;

  /**
   * Parameters are positional. The subclass passes an array of views cast in exactly this order,
   * so inserting, removing or swapping a parameter shifts every later argument. A mismatch throws
   * a ClassCastException at runtime, or assigns the wrong view of the same type without any error.
   * Some parameters, such as adView, caloriesImage, coordinateLayout, methodTitle, nextRecipe and
   * previousRecipe, are accepted but not kept in a field. Their views stay reachable only through
   * the view tree.
   */
  protected RecipeDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actionButtonLayout, Button actionPause, Button actionPlay, Button actionReplay,
      LinearLayout adView, ImageView addAllIngredientToShoppingList, AppBarLayout appBarLayout,
      TextView caloriesCount, ImageView caloriesImage,
      CollapsingToolbarLayout collapsingToolbarLayout, CoordinatorLayout coordinateLayout,
      TextView currentViewCount, ImageView currentViewCountImage,
      LinearLayout currentViewCountLayout, LinearLayout descriptionLayoutMain,
      LinearLayout detailAdViewLL, DrawerLayout mainLayout, ImageView edubankImage,
      TextView edubankCounter, RelativeLayout edubankLayout, LinearLayout handsfreeLayout,
      RecyclerView ingredientsRecyclerView, ImageView ivReviewEdit, ImageView ivReviewUserImage,
      LinearLayout loginForReviewInnerLayout, LinearLayout loginForReviewLayoutMain,
      RelativeLayout mainContentLayout, LinearLayout menuPlannerLayout, TextView methodText,
      TextView methodTitle, RelativeLayout nativeLayout1, RelativeLayout nativeLayout2,
      ImageView nativePromoImage, TemplateView nativeTemplate1, TemplateView nativeTemplate2,
      NestedScrollView nestedScrollView, ImageView nextRecipe, LinearLayout nutritionLayout,
      NavigationView navigationView, LinearLayout photoVideoShareLayout, ImageView previousRecipe,
      ImageView printImageView, LinearLayout printLayout, TextView printText, ImageView recipeImage,
      TextView recipeName, LinearLayout recipeNameLayout,
      RelativeLayout recipeNextPreviousLayout, RatingBar recipeRating,
      LinearLayout reviewDescriptionLayout, LinearLayout reviewDetailUserLayout,
      RelativeLayout reviewUserImageLayout, TextView servingCount, ImageView servingImage,
      LinearLayout servingLayout, ImageView shareImageView, LinearLayout shareLayout,
      TextView shareText, TextView similarRecipes, LinearLayout similarRecipesLayout,
      RecyclerView similarRecipesRecyclerView, TextView startVideo, LinearLayout tagsLayout,
      RecyclerView tagsRecyclerView, TextView tagsTitle, TextView textAddAllIngredient,
      TextView textHandsfree, TextView textMenuPlanner, TextView textNutrition, TextView textVideo,
      ImageView timeImage, TextView timeUnit, TextView title, TextView titleCalorie,
      TextView titleServing, TextView titleTime, Toolbar toolbar, TextView totalTime,
      TextView tvLoginForReview, TextView tvReviewDate, TextView tvReviewDescription,
      TextView tvReviewHeading, TextView tvReviewUserName, TextView tvViewAllReviews,
      TextView tvWriteReview, LinearLayout userReviewDetailLayout, RatingBar userReviewRating,
      LinearLayout viewAllReviewsLayout, LinearLayout writeReviewInnerLayout,
      LinearLayout writeReviewLayoutMain) {
    // The base state is set first. Only after that are the field assignments made.
    super(_bindingComponent, _root, _localFieldCount);
    // Each assignment copies a reference, so a field is null only if the caller passed null for
    // it. The @NonNull annotation documents this expectation but does not enforce it at runtime.
    this.actionButtonLayout = actionButtonLayout;
    this.actionPause = actionPause;
    this.actionPlay = actionPlay;
    this.actionReplay = actionReplay;
    this.addAllIngredientToShoppingList = addAllIngredientToShoppingList;
    this.appBarLayout = appBarLayout;
    this.caloriesCount = caloriesCount;
    this.currentViewCount = currentViewCount;
    this.currentViewCountImage = currentViewCountImage;
    this.currentViewCountLayout = currentViewCountLayout;
    this.descriptionLayoutMain = descriptionLayoutMain;
    this.mainLayout = mainLayout;
    this.edubankImage = edubankImage;
    this.edubankCounter = edubankCounter;
    this.edubankLayout = edubankLayout;
    this.handsfreeLayout = handsfreeLayout;
    this.ingredientsRecyclerView = ingredientsRecyclerView;
    this.ivReviewEdit = ivReviewEdit;
    this.ivReviewUserImage = ivReviewUserImage;
    this.loginForReviewInnerLayout = loginForReviewInnerLayout;
    this.loginForReviewLayoutMain = loginForReviewLayoutMain;
    this.menuPlannerLayout = menuPlannerLayout;
    this.methodText = methodText;
    this.nativeLayout1 = nativeLayout1;
    this.nativeLayout2 = nativeLayout2;
    this.nativePromoImage = nativePromoImage;
    this.nativeTemplate1 = nativeTemplate1;
    this.nativeTemplate2 = nativeTemplate2;
    this.nestedScrollView = nestedScrollView;
    this.nutritionLayout = nutritionLayout;
    this.navigationView = navigationView;
    this.photoVideoShareLayout = photoVideoShareLayout;
    this.printLayout = printLayout;
    this.recipeImage = recipeImage;
    this.recipeName = recipeName;
    this.recipeNextPreviousLayout = recipeNextPreviousLayout;
    this.recipeRating = recipeRating;
    this.reviewDescriptionLayout = reviewDescriptionLayout;
    this.servingCount = servingCount;
    this.shareLayout = shareLayout;
    this.similarRecipesLayout = similarRecipesLayout;
    this.similarRecipesRecyclerView = similarRecipesRecyclerView;
    this.tagsLayout = tagsLayout;
    this.tagsRecyclerView = tagsRecyclerView;
    this.textAddAllIngredient = textAddAllIngredient;
    this.toolbar = toolbar;
    this.totalTime = totalTime;
    this.tvReviewDate = tvReviewDate;
    this.tvReviewDescription = tvReviewDescription;
    this.tvReviewUserName = tvReviewUserName;
    this.tvViewAllReviews = tvViewAllReviews;
    this.userReviewDetailLayout = userReviewDetailLayout;
    this.userReviewRating = userReviewRating;
    this.viewAllReviewsLayout = viewAllReviewsLayout;
    this.writeReviewInnerLayout = writeReviewInnerLayout;
    this.writeReviewLayoutMain = writeReviewLayoutMain;
  }
}
