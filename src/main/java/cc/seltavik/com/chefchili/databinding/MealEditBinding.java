/*
 * Declares the abstract base for the meal edit form binding. A subclass maps the inflated views
 * and passes all of them to the constructor. The constructor hands the binding component, the root
 * and the field count to ViewDataBinding and keeps a subset of the views as public final fields.
 * Callers reach the meal name input, the date and time texts, the breakfast, lunch and dinner
 * containers with their images, the rl container and the add button through these fields.
 */
package cc.seltavik.com.chefchili.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class MealEditBinding extends ViewDataBinding {
    // views
    public final android.widget.Button addButton;
    public final android.widget.RelativeLayout breakfast;
    /**
     * dateEditText and timeEditText are declared as TextView, so nameEditText is the only field
     * typed as EditText.
     */
    public final android.widget.TextView dateEditText;
    public final android.widget.RelativeLayout dinner;
    public final android.widget.ImageView ivBreakfast;
    public final android.widget.ImageView ivDinner;
    public final android.widget.ImageView ivLunch;
    public final android.widget.RelativeLayout lunch;
    public final android.widget.RelativeLayout rl;
    public final android.widget.EditText nameEditText;
    public final android.widget.TextView timeEditText;

    /**
     * Takes 22 views in a fixed order, and a subclass must match that order by position. Many
     * neighbouring parameters share a type, so swapped arguments still compile and put the wrong
     * view in a field.
     */
    protected MealEditBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout adView
        , android.widget.Button addButton
        , android.widget.RelativeLayout breakfast
        , android.widget.TextView dateEditText
        , android.widget.RelativeLayout dinner
        , android.widget.ImageView ivBreakfast
        , android.widget.ImageView ivDinner
        , android.widget.ImageView ivLunch
        , android.widget.LinearLayout llType
        , android.widget.RelativeLayout lunch
        , android.widget.RelativeLayout rl
        , android.widget.EditText nameEditText
        , android.widget.TextView pickDateText
        , android.widget.TextView pickTimeText
        , android.widget.ProgressBar progress
        , android.widget.RelativeLayout rlContent
        , android.widget.RelativeLayout seperator2
        , android.widget.TextView subTitleName
        , android.widget.TextView textBreakfast
        , android.widget.TextView textDinner
        , android.widget.TextView textLunch
        , android.widget.TextView timeEditText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addButton = addButton;
        this.breakfast = breakfast;
        this.dateEditText = dateEditText;
        this.dinner = dinner;
        this.ivBreakfast = ivBreakfast;
        this.ivDinner = ivDinner;
        this.ivLunch = ivLunch;
        this.lunch = lunch;
        // rl is the inner container with the rl id; the layout root comes as rlContent.
        this.rl = rl;
        this.nameEditText = nameEditText;
        this.timeEditText = timeEditText;
    }

}
