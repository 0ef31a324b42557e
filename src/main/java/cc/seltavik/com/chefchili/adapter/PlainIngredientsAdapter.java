/*
 * Shows the shopping list grouped by recipe: each group is a RecipeSummary, and its ingredients
 * are found in childMap under that group. Group rows show the recipe name and a clear button;
 * child rows show a name, a formatted quantity and a bought marker. Database calls for a child are
 * keyed by the group's sort order together with the child's preparation minutes. Writes run on
 * one-off worker threads, while the in-memory lists change on the UI thread. Emptying every group
 * calls back into ShoppingListActivity to swap the displayed list.
 */
package cc.seltavik.com.chefchili.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;

import cc.seltavik.com.chefchili.activity.ShoppingListActivity;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.dto.RecipeSummary;
import cc.seltavik.com.chefchili.utils.IngredientFormatter;

import com.seltavik.cc.street_food.R;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Adapter for plain ingredients, grouped by recipe
 */
public class PlainIngredientsAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<RecipeSummary> groups;
    private HashMap<RecipeSummary, List<RecipeSummary>> childMap;
    private IngredientFormatter quantityFormatter;
    private boolean mksSystemEnabled;

    public PlainIngredientsAdapter(Context context, List<RecipeSummary> groups, HashMap<RecipeSummary, List<RecipeSummary>> childMap, ExpandableListView listView) {
        this.context = context;
        this.groups = groups;
        this.childMap = childMap;
        // The unit preference is read once here and used by every quantity format call.
        mksSystemEnabled = GlobalApplication.getPrefs(context).getBoolean("mks_system_enabled", false);
        quantityFormatter = new IngredientFormatter();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Returns 0 for a group missing from childMap.
        if(childMap.get(groups.get(i)) == null)
            return 0;
        return childMap.get(groups.get(i)).size();
    }

    @Override
    public RecipeSummary getGroup(int i) {
        return groups.get(i);
    }

    @Override
    public RecipeSummary getChild(int i, int i1) {
        return childMap.get(groups.get(i)).get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they move when rows are removed.
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View convertView, ViewGroup viewGroup) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.shopping_parent_list_recipe, null);
        }

        TextView textView = convertView.findViewById(R.id.tv_shopping_parent);
        ImageView imageViewClear = convertView.findViewById(R.id.iv_clear_shopping_list);
        ImageView expandView = convertView.findViewById(R.id.iv_arrow_shopping_list);

        // Groups are labeled by the recipe name as stored, without capitalization.
        textView.setText(getGroup(i).getRecipeName());
        // b is the expanded flag, choosing the up arrow when the group is open and the down arrow
        // otherwise.
        expandView.setImageDrawable(AppCompatResources.getDrawable(context,(b)?R.drawable.icn_arrow_up:R.drawable.icn_arrow_down));

        imageViewClear.setOnClickListener(view -> showClearDialog(i, view));

        return convertView;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View convertView, ViewGroup viewGroup) {

        // The child's image-url field holds the displayed name. Its video-url and description
        // fields feed the quantity formatter together with the unit flag.
        String text = getChild(i, i1).getImageUrl();

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.shopping_child_list_recipe, null);
        }

        TextView tvIngredientName = convertView.findViewById(R.id.tv_shopping_child);
        ImageView boughtIcon = convertView.findViewById(R.id.iv_add_remove_purchased_child);
        TextView quantityText = convertView.findViewById(R.id.tv_shopping_child_quantity);
        String quantity = quantityFormatter.formatQuantity(mksSystemEnabled,getChild(i, i1).getVideoUrl(),getChild(i, i1).getDescription());
        quantityText.setText(quantity);
        tvIngredientName.setText(text);
        // A difficulty level of 1 means bought, giving a tick and a strike-through. Any other
        // value, such as 0, gives the blank circle and clears only the strike bit from the paint
        // flags.
        boughtIcon.setImageDrawable(AppCompatResources.getDrawable(context,getChild(i, i1).getDifficultyLevel() == 1 ? R.drawable.icn_tick : R.drawable.icn_blank_circle));
        tvIngredientName.setPaintFlags(getChild(i, i1).getDifficultyLevel() == 1 ?
                        (tvIngredientName.getPaintFlags() | (Paint.STRIKE_THRU_TEXT_FLAG)):
                        (tvIngredientName.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG))
                );


        convertView.setOnClickListener(view -> onChildClick(i, i1, view));

        // The long-press handler is an anonymous class with its own removeChild. Its i and i1
        // parameters shadow the bound indices but are passed the same values.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {

            private void removeChild(int i, int i1, DialogInterface dialog, int which) {
                // Both keys are read before the lists change. The group's sort order and the
                // child's preparation minutes go to swapPositions on a worker thread that is not
                // awaited.
                int toDoListDatabaseId = groups.get(i).getSortOrder();
                int val = childMap.get(groups.get(i)).get(i1).getPreparationMinutes();
                Executors.newSingleThreadExecutor().execute(() -> GlobalApplication.getCategoryDao().swapPositions(toDoListDatabaseId, val));
                childMap.get(groups.get(i)).remove(i1);
                // An empty group is removed, childMap first, since its key comes from
                // groups.get(i).
                if(childMap.get(groups.get(i)).size() == 0){
                    childMap.remove(groups.get(i));
                    groups.remove(groups.get(i));
                }
                // When no groups remain, showMergedList(null, null) is called on the activity,
                // with a cast that expects a ShoppingListActivity context.
                if(groups.size() == 0){
                    ((ShoppingListActivity)context).showMergedList(null,null);
                }
                notifyDataSetChanged();
                dialog.dismiss();
            }


            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setMessage(R.string.shopping_remove_from_list_mgs);

                builder.setCancelable(false);
                builder.setPositiveButton(R.string.shopping_ingredient_delete, (dialog, which) -> removeChild(i, i1, dialog, which));
                builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
                // The dialog is already displayed when show() returns; its message view only
                // exists then, so the centering follows it.
                AlertDialog alertDialog = builder.show();
                TextView messageText = alertDialog.findViewById(android.R.id.message);
                messageText.setGravity(Gravity.CENTER);
                alertDialog.show();
                // Returning true consumes the long press so no click toggle follows.
                return true;
            }
        });

        return convertView;
    }

    private void onChildClick(int i, int i1, View view) {
        // The database key pairs the group's sort order with the child's preparation minutes.
        int toDoListDatabaseId = groups.get(i).getSortOrder();
        RecipeSummary child = childMap.get(groups.get(i)).get(i1);
        int ingredientId = child.getPreparationMinutes();
        // Toggle the bought state off the UI thread
        Executors.newSingleThreadExecutor().execute(() -> {
            int purchased = GlobalApplication.getCategoryDao().sumQuantities(toDoListDatabaseId, ingredientId);

            // A stored sum of 1 flips to 0, and anything else flips to 1, so an item at 0 becomes
            // bought on tap. updateQuantity then writes that state for the same
            // group-and-ingredient pair.
            int boughtState = purchased == 1 ? 0 : 1;
            GlobalApplication.getCategoryDao().updateQuantity(toDoListDatabaseId, ingredientId, boughtState);
            // The in-memory row is updated on the main thread once the write finishes, and the
            // list is refreshed there.
            new Handler(Looper.getMainLooper()).post(() -> {
                child.setDifficultyLevel(boughtState);
                notifyDataSetChanged();
            });
        });
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    private void showClearDialog(int i, View view){
        // The clear dialog is offered only in ShoppingListActivity, which the cast in removeGroup
        // relies on.
        if(context instanceof ShoppingListActivity) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.shopping_remove_from_list_mgs);
            builder.setPositiveButton(R.string.shopping_ingredient_delete, (dialog, which) -> removeGroup(i, dialog, which));
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
            AlertDialog alertDialog = builder.show();
            TextView messageText = alertDialog.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
            alertDialog.show();
        }
    }

    private void removeGroup(int i, DialogInterface dialog, int which) {
        // The group's sort order identifies it in the database. clearCategory runs in the
        // background while the group leaves both collections at once, childMap first.
        int val = getGroup(i).getSortOrder();
        Executors.newSingleThreadExecutor().execute(() -> GlobalApplication.getCategoryDao().clearCategory(val));
        childMap.remove(groups.get(i));
        groups.remove(groups.get(i));
        // An empty list switches the activity to showPlainList(null, null).
        if(groups.size() == 0){
            ((ShoppingListActivity)context).showPlainList(null,null);
        }
        notifyDataSetChanged();
        dialog.dismiss();
    }
}
