/*
 * Holds typed references to the views of the recipe-contribution screen: recipe name, servings and
 * cooking time fields, ingredient entry fields and list, two kinds of preparation-step lists,
 * video selection images, and the action buttons. The class is abstract; the constructor takes
 * every view that has an ID in the layout, passes the binding component, root and local field
 * count to ViewDataBinding, and keeps only a subset as public final fields. A concrete subclass
 * must supply the views in exactly the constructor's parameter order, because each argument is
 * matched by position, not by type alone.
 */
package cc.seltavik.com.chefchili.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import cc.seltavik.com.chefchili.utils.dragndroplist.DragNDropListView;
import cc.seltavik.com.chefchili.utils.widget.ExtendedAutoCompleteTextView;

public abstract class ContributeRecipeBinding extends ViewDataBinding {
  /**
   * Auto-complete field, like the other ingredient inputs below, of the project's
   * ExtendedAutoCompleteTextView type rather than a plain EditText.
   */
  public final ExtendedAutoCompleteTextView actionTime;

  public final Button addIngredientButton;

  public final Button addOwnStepButton;

  /**
   * Supplied from the view whose ID is add_preparation_step_button, while addOwnStepButton comes
   * from add_own_preparation_step_button.
   */
  public final Button addStepButton;

  public final Button buttonIngredient;

  public final Button buttonPreparation;

  public final Button continueButton;

  public final Button contributeButton;

  public final ImageView contributeImage;

  public final ExtendedAutoCompleteTextView contributedIngredients;

  public final EditText cookingTime;

  public final EditText editOwnPreparation;

  public final ImageView editPreparationView;

  public final ExtendedAutoCompleteTextView ingredientActions;

  public final ExtendedAutoCompleteTextView ingredientName;

  public final ExtendedAutoCompleteTextView ingredientQuantity;

  public final ExtendedAutoCompleteTextView ingredientUnit;

  public final LinearLayout ingredientsLayout;

  public final ListView listIngredients;

  /**
   * The two step lists are DragNDropListView instances, so their rows can be reordered by
   * dragging; listIngredients is a plain ListView.
   */
  public final DragNDropListView listMethod;

  public final DragNDropListView listOwnMethod;

  public final CardView llSelectVideo;

  public final RelativeLayout methodLayout;

  public final LinearLayout preparationOwnEditLayout;

  public final CardView preparationOwnEditSelector;

  public final LinearLayout preparationSmartEditLayout;

  public final CardView preparationSmartEditSelector;

  public final ImageView preparationVideoPlay;

  public final LinearLayout preparationViewType;

  public final EditText recipeName;

  public final ImageView selectPreparationVideo;

  public final ExtendedAutoCompleteTextView servings;

  public final RelativeLayout underlineIngredient;

  public final RelativeLayout underlinePreparation;

  /**
   * Several parameters (adView, bottomRl, container, container2, divider, ll1, ll2, llIngredient,
   * llPreparation, the four preparation text views, progress, rlSwipe, scrollView, topLayout) are
   * accepted but not stored in any field. Positional order matters: two adjacent parameters of the
   * same type, such as ingredientName and ingredientQuantity, can be swapped by a caller without
   * any compile error.
   */
  protected ContributeRecipeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ExtendedAutoCompleteTextView actionTime, LinearLayout adView, Button addIngredientButton,
      Button addOwnStepButton, Button addStepButton, RelativeLayout bottomRl,
      Button buttonIngredient, Button buttonPreparation, CardView container,
      RelativeLayout container2, Button continueButton, Button contributeButton,
      ImageView contributeImage, ExtendedAutoCompleteTextView contributedIngredients,
      EditText cookingTime, RelativeLayout divider, EditText editOwnPreparation,
      ImageView editPreparationView, ExtendedAutoCompleteTextView ingredientActions,
      ExtendedAutoCompleteTextView ingredientName, ExtendedAutoCompleteTextView ingredientQuantity,
      ExtendedAutoCompleteTextView ingredientUnit, LinearLayout ingredientsLayout,
      ListView listIngredients, DragNDropListView listMethod, DragNDropListView listOwnMethod,
      LinearLayout ll1, LinearLayout ll2, LinearLayout llIngredient, LinearLayout llPreparation,
      CardView llSelectVideo, RelativeLayout methodLayout, LinearLayout preparationOwnEditLayout,
      TextView preparationOwnEditMsg, CardView preparationOwnEditSelector,
      TextView preparationOwnEditTxt, LinearLayout preparationSmartEditLayout,
      TextView preparationSmartEditMsg, CardView preparationSmartEditSelector,
      TextView preparationSmartEditTxt, ImageView preparationVideoPlay,
      LinearLayout preparationViewType, ProgressBar progress, EditText recipeName,
      RelativeLayout rlSwipe, ScrollView scrollView, ImageView selectPreparationVideo,
      ExtendedAutoCompleteTextView servings, RelativeLayout topLayout,
      RelativeLayout underlineIngredient, RelativeLayout underlinePreparation) {
    // Must run first because Java requires the superclass constructor before any field assignment;
    // the final fields are then each set exactly once.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionTime = actionTime;
    this.addIngredientButton = addIngredientButton;
    this.addOwnStepButton = addOwnStepButton;
    this.addStepButton = addStepButton;
    this.buttonIngredient = buttonIngredient;
    this.buttonPreparation = buttonPreparation;
    this.continueButton = continueButton;
    this.contributeButton = contributeButton;
    this.contributeImage = contributeImage;
    this.contributedIngredients = contributedIngredients;
    this.cookingTime = cookingTime;
    this.editOwnPreparation = editOwnPreparation;
    this.editPreparationView = editPreparationView;
    this.ingredientActions = ingredientActions;
    this.ingredientName = ingredientName;
    this.ingredientQuantity = ingredientQuantity;
    this.ingredientUnit = ingredientUnit;
    this.ingredientsLayout = ingredientsLayout;
    this.listIngredients = listIngredients;
    this.listMethod = listMethod;
    this.listOwnMethod = listOwnMethod;
    this.llSelectVideo = llSelectVideo;
    this.methodLayout = methodLayout;
    this.preparationOwnEditLayout = preparationOwnEditLayout;
    this.preparationOwnEditSelector = preparationOwnEditSelector;
    this.preparationSmartEditLayout = preparationSmartEditLayout;
    this.preparationSmartEditSelector = preparationSmartEditSelector;
    this.preparationVideoPlay = preparationVideoPlay;
    this.preparationViewType = preparationViewType;
    this.recipeName = recipeName;
    this.selectPreparationVideo = selectPreparationVideo;
    this.servings = servings;
    this.underlineIngredient = underlineIngredient;
    this.underlinePreparation = underlinePreparation;
  }
}
