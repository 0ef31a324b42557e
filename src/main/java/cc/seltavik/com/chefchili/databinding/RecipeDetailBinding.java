/*
 * Declares typed references to the views of a recipe detail screen: a root DrawerLayout with an
 * app bar, toolbar, image and title, rating and view-count widgets, serving and time text,
 * ingredient, tag and related-recipe lists, voice playback buttons, native ad templates, review
 * sections and action buttons. A generated subclass passes every located view to the protected
 * constructor in a fixed order. The constructor stores many of them in public final fields whose
 * names often differ from the parameter names. Code that uses a field should check which parameter
 * it comes from rather than trust the field name.
 */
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

public abstract class RecipeDetailBinding extends ViewDataBinding {
  /**
   * Receives actionButtonLayout; the three buttons below receive actionPause, actionPlay and
   * actionReplay in that order.
   */
  @NonNull
  public final LinearLayout voiceControlsLayout;

  @NonNull
  public final Button pauseButton;

  @NonNull
  public final Button playButton;

  @NonNull
  public final Button repeatButton;

  /**
   * Receives addAllIngredientToShoppingList, an ImageView; the matching label is
   * shoppingListAllText, which receives textAddAllIngredient.
   */
  @NonNull
  public final ImageView shoppingListAllIcon;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Holds the TextView passed as caloriesCount.
   */
  @NonNull
  public final TextView descriptionText;

  /**
   * This field and the next two receive currentViewCount, currentViewCountImage and
   * currentViewCountLayout.
   */
  @NonNull
  public final TextView viewCountText;

  @NonNull
  public final ImageView viewCountIcon;

  @NonNull
  public final LinearLayout viewCountLayout;

  /**
   * Holds the LinearLayout passed as descriptionLayoutMain.
   */
  @NonNull
  public final LinearLayout reviewCallout;

  /**
   * Holds the DrawerLayout passed as mainLayout, which the implementation takes from slot 0, the
   * root view.
   */
  @NonNull
  public final DrawerLayout mainLayout;

  /**
   * This field and the next two receive the views passed as edubankImage, edubankCounter and
   * edubankLayout.
   */
  @NonNull
  public final ImageView favouriteButton;

  @NonNull
  public final TextView favouriteCountText;

  @NonNull
  public final RelativeLayout favouriteLayout;

  /**
   * Holds the LinearLayout passed as handsfreeLayout, so any click handling for it is set on the
   * whole layout, not on a Button.
   */
  @NonNull
  public final LinearLayout startCookingButton;

  /**
   * Receives ingredientsRecyclerView; it needs an adapter and layout manager set elsewhere before
   * it shows rows.
   */
  @NonNull
  public final RecyclerView ingredientsList;

  /**
   * Receives ivReviewEdit; reviewerImage below receives ivReviewUserImage.
   */
  @NonNull
  public final ImageView editReviewButton;

  @NonNull
  public final ImageView reviewerImage;

  @NonNull
  public final LinearLayout loginForReviewInnerLayout;

  /**
   * Receives loginForReviewLayoutMain, the outer layout around loginForReviewInnerLayout.
   */
  @NonNull
  public final LinearLayout signInToReviewLayout;

  @NonNull
  public final LinearLayout menuPlannerButton;

  @NonNull
  public final TextView methodText;

  /**
   * The two ad layouts, the placeholder image and the two TemplateViews below come from
   * nativeLayout1, nativeLayout2, nativePromoImage, nativeTemplate1 and nativeTemplate2, with the
   * 1 views as the top pair.
   */
  @NonNull
  public final RelativeLayout nativeAdTopLayout;

  @NonNull
  public final RelativeLayout nativeAdBottomLayout;

  @NonNull
  public final ImageView nativeAdPlaceholder;

  @NonNull
  public final TemplateView nativeAdTop;

  @NonNull
  public final TemplateView nativeAdBottom;

  /**
   * Receives nestedScrollView; scrolling code for the main content works on this view.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout nutritionButton;

  @NonNull
  public final NavigationView navigationView;

  /**
   * Receives photoVideoShareLayout, a LinearLayout.
   */
  @NonNull
  public final LinearLayout photoVideoButton;

  @NonNull
  public final LinearLayout printButton;

  @NonNull
  public final ImageView recipeImage;

  /**
   * Receives the TextView passed as recipeName.
   */
  @NonNull
  public final TextView recipeTitle;

  /**
   * Holds the RelativeLayout passed as recipeNextPreviousLayout.
   */
  @NonNull
  public final RelativeLayout loadingLayout;

  @NonNull
  public final RatingBar recipeRating;

  /**
   * These three review layouts receive reviewDescriptionLayout, reviewDetailUserLayout and
   * reviewUserImageLayout, in that order.
   */
  @NonNull
  public final LinearLayout reviewCommentLayout;

  @NonNull
  public final LinearLayout reviewRatingLayout;

  @NonNull
  public final RelativeLayout reviewUserLayout;

  /**
   * Receives servingCount.
   */
  @NonNull
  public final TextView servingsText;

  @NonNull
  public final LinearLayout shareButton;

  /**
   * Receives similarRecipesLayout; relatedRecipesList below receives similarRecipesRecyclerView.
   */
  @NonNull
  public final LinearLayout relatedRecipesLayout;

  @NonNull
  public final RecyclerView relatedRecipesList;

  @NonNull
  public final LinearLayout tagsLayout;

  @NonNull
  public final RecyclerView tagsList;

  @NonNull
  public final TextView shoppingListAllText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Receives the TextView passed as totalTime.
   */
  @NonNull
  public final TextView cookingTimeText;

  /**
   * This field and the two after it receive tvReviewDate, tvReviewDescription and
   * tvReviewUserName.
   */
  @NonNull
  public final TextView reviewDate;

  @NonNull
  public final TextView reviewCommentText;

  @NonNull
  public final TextView reviewerName;

  /**
   * Receives tvViewAllReviews, a TextView, while viewAllReviewsLayout below is its enclosing
   * LinearLayout.
   */
  @NonNull
  public final TextView allReviewsButton;

  /**
   * Receives userReviewDetailLayout; reviewRatingBar below receives userReviewRating, a separate
   * bar from recipeRating.
   */
  @NonNull
  public final LinearLayout reviewLayout;

  @NonNull
  public final RatingBar reviewRatingBar;

  @NonNull
  public final LinearLayout viewAllReviewsLayout;

  /**
   * Receives writeReviewInnerLayout, and addReviewLayout below receives its outer
   * writeReviewLayoutMain.
   */
  @NonNull
  public final LinearLayout addReviewButton;

  @NonNull
  public final LinearLayout addReviewLayout;

  /**
   * Parameter order is fixed by the subclass that calls this; long runs share a type (TextView,
   * LinearLayout, ImageView), so moving a parameter still compiles but shifts every later view
   * into the wrong field.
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
    // The superclass call must run before the assignments; it records the binding component, the
    // root view and the observed-field count.
    super(_bindingComponent, _root, _localFieldCount);
    // The field on the left often has a different name from the parameter on the right; this block
    // is the only place that links the two, so a rename on either side must be made here as well.
    this.voiceControlsLayout = actionButtonLayout;
    this.pauseButton = actionPause;
    this.playButton = actionPlay;
    this.repeatButton = actionReplay;
    this.shoppingListAllIcon = addAllIngredientToShoppingList;
    this.appBarLayout = appBarLayout;
    this.descriptionText = caloriesCount;
    this.viewCountText = currentViewCount;
    this.viewCountIcon = currentViewCountImage;
    this.viewCountLayout = currentViewCountLayout;
    this.reviewCallout = descriptionLayoutMain;
    this.mainLayout = mainLayout;
    this.favouriteButton = edubankImage;
    this.favouriteCountText = edubankCounter;
    this.favouriteLayout = edubankLayout;
    this.startCookingButton = handsfreeLayout;
    this.ingredientsList = ingredientsRecyclerView;
    this.editReviewButton = ivReviewEdit;
    this.reviewerImage = ivReviewUserImage;
    this.loginForReviewInnerLayout = loginForReviewInnerLayout;
    this.signInToReviewLayout = loginForReviewLayoutMain;
    this.menuPlannerButton = menuPlannerLayout;
    this.methodText = methodText;
    this.nativeAdTopLayout = nativeLayout1;
    this.nativeAdBottomLayout = nativeLayout2;
    this.nativeAdPlaceholder = nativePromoImage;
    this.nativeAdTop = nativeTemplate1;
    this.nativeAdBottom = nativeTemplate2;
    this.scrollView = nestedScrollView;
    this.nutritionButton = nutritionLayout;
    this.navigationView = navigationView;
    this.photoVideoButton = photoVideoShareLayout;
    this.printButton = printLayout;
    this.recipeImage = recipeImage;
    this.recipeTitle = recipeName;
    this.loadingLayout = recipeNextPreviousLayout;
    this.recipeRating = recipeRating;
    this.reviewCommentLayout = reviewDescriptionLayout;
    this.reviewRatingLayout = reviewDetailUserLayout;
    this.reviewUserLayout = reviewUserImageLayout;
    this.servingsText = servingCount;
    this.shareButton = shareLayout;
    this.relatedRecipesLayout = similarRecipesLayout;
    this.relatedRecipesList = similarRecipesRecyclerView;
    this.tagsLayout = tagsLayout;
    this.tagsList = tagsRecyclerView;
    this.shoppingListAllText = textAddAllIngredient;
    this.toolbar = toolbar;
    this.cookingTimeText = totalTime;
    this.reviewDate = tvReviewDate;
    this.reviewCommentText = tvReviewDescription;
    this.reviewerName = tvReviewUserName;
    this.allReviewsButton = tvViewAllReviews;
    this.reviewLayout = userReviewDetailLayout;
    this.reviewRatingBar = userReviewRating;
    this.viewAllReviewsLayout = viewAllReviewsLayout;
    this.addReviewButton = writeReviewInnerLayout;
    this.addReviewLayout = writeReviewLayoutMain;
  }
}
