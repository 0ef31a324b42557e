/*
 * Holds typed references to the views of one inflated layout: three ListViews, a GridView, a
 * TextView and a Button. The subclass constructor passes in every view it found in the layout. Six
 * of them are kept as public final fields, so callers can use them directly without findViewById.
 */
package cc.seltavik.com.chefchili.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CategorySelectionBinding extends ViewDataBinding {
  public final ListView alphabetListView;

  public final ListView categoryListView;

  public final Button searchButton;

  public final GridView selectedItemsGrid;

  public final TextView selectionHintView;

  public final ListView ingredientListView;

  /**
   * Arguments arrive in a fixed order that CategorySelectionBindingImpl fills slot by slot. Some
   * field names differ from the parameter names: for example, goTurboSearchButton is stored as
   * searchButton and subCategoryList as ingredientListView.
   */
  protected CategorySelectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView alphabetsList, ListView categoryList, RelativeLayout dividerLayout,
      Button goTurboSearchButton, GridView selectedSubCategoriesGrid, LinearLayout llWheel,
      LinearLayout mainLayout, TextView noItemsSelectedText, ProgressBar progressBar,
      ListView subCategoryList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alphabetListView = alphabetsList;
    this.categoryListView = categoryList;
    this.searchButton = goTurboSearchButton;
    this.selectedItemsGrid = selectedSubCategoriesGrid;
    this.selectionHintView = noItemsSelectedText;
    this.ingredientListView = subCategoryList;
  }
}
