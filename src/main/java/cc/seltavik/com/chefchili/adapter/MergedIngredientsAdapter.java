/*
 * Shows a shopping list as expandable groups, each a RecipeSummary whose children are found in
 * childMap under that same group object. Group rows show the merged ingredient text with a clear
 * button; child rows show a name, a formatted quantity and a bought marker. Tapping a child flips
 * its bought state in the database on a worker thread, then updates the row on the main thread. A
 * long press or the clear button asks for confirmation, deletes in the background and edits groups
 * and childMap at once. When the last group goes, ShoppingListActivity.showMergedList(null, null)
 * is called.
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
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.IngredientFormatter;

import com.seltavik.cc.street_food.R;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Adapter for merged ingredients
 */
public class MergedIngredientsAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<RecipeSummary> groups;
    private HashMap<RecipeSummary, List<RecipeSummary>> childMap;
    private IngredientFormatter quantityFormatter;
    /**
     * Read once in the constructor, so a later change to the preference shows only in a newly
     * built adapter.
     */
    private boolean mksSystemEnabled;

    public MergedIngredientsAdapter(Context context, List<RecipeSummary> groups, HashMap<RecipeSummary, List<RecipeSummary>> childMap, ExpandableListView listView) {
        this.context = context;
        this.groups = groups;
        this.childMap = childMap;
        LayoutInflater.from(context);
        mksSystemEnabled = GlobalApplication.getPrefs(context).getBoolean("mks_system_enabled", false);
        quantityFormatter = new IngredientFormatter();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // A group with no childMap entry counts as having no children instead of failing.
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
        // Ids are plain positions, which shift whenever a group or child is removed.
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

        textView.setText(AppUtils.capitalize(getGroup(i).getIngredientsText()));
        // b is the expanded flag: an up arrow when the group is expanded, a down arrow when it is
        // collapsed.
        expandView.setImageDrawable(AppCompatResources.getDrawable(context,(b)?R.drawable.icn_arrow_up:R.drawable.icn_arrow_down));
        imageViewClear.setOnClickListener(view -> showClearDialog(i, view));

        return convertView;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View convertView, ViewGroup viewGroup) {

        // The ingredient name is read from the child's image-url field. The quantity is formatted
        // from its video-url and description fields using the unit preference.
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
        // A difficulty level of 1 marks the item as bought, showing a tick and strike-through
        // text. Any other value gives the blank circle and clears the strike. OR-ing the flag, or
        // AND-ing with its complement, changes only the strike bit and keeps the view's other
        // paint flags.
        boughtIcon.setImageDrawable(AppCompatResources.getDrawable(context,getChild(i, i1).getDifficultyLevel() == 1 ? R.drawable.icn_tick : R.drawable.icn_blank_circle));
        tvIngredientName.setPaintFlags(getChild(i, i1).getDifficultyLevel() == 1 ?
                        (tvIngredientName.getPaintFlags() | (Paint.STRIKE_THRU_TEXT_FLAG)):
                        (tvIngredientName.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG))
                );

        // Listeners are set on every bind, so a recycled row acts on the indices it currently
        // shows.
        convertView.setOnClickListener(view -> onChildClick(i, i1, view));
        convertView.setOnLongClickListener(v -> onChildLongClick(i,i1,v));
        return convertView;
    }

    private void onChildClick(int i, int i1, View view) {
        RecipeSummary child = childMap.get(groups.get(i)).get(i1);
        // The sort order and preparation minutes are read on the UI thread and captured for the
        // worker.
        int toDoListDatabaseId = child.getSortOrder();
        int val = child.getPreparationMinutes();
        // Toggle the bought state off the UI thread
        Executors.newSingleThreadExecutor().execute(() -> {
            int purchased = GlobalApplication.getCategoryDao().sumQuantities(toDoListDatabaseId, val);

            // The current state comes from the database, not from the row. A sum of 1 becomes 0
            // (not bought), and any other sum, such as 0, becomes 1.
            int boughtState = purchased == 1 ? 0 : 1;
            GlobalApplication.getCategoryDao().setStock(val, boughtState);

            // Apply the new state and redraw on the UI thread once the update has finished.
            new Handler(Looper.getMainLooper()).post(() -> {
                child.setDifficultyLevel(boughtState);
                notifyDataSetChanged();
            });
        });
    }

    private boolean onChildLongClick(int i, int i1, View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(R.string.shopping_remove_from_list_mgs);

        builder.setCancelable(false);
        builder.setPositiveButton(R.string.shopping_ingredient_delete, (dialog, which) -> removeChild(i, i1, dialog, which));
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        // show() returns a dialog that is already displayed. Its message view exists only then, so
        // the centering must come after it.
        AlertDialog alertDialog = builder.show();
        TextView messageText = alertDialog.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
        alertDialog.show();

        // Returning true consumes the long press, so the ordinary click does not also toggle the
        // item.
        return true;
    }

    private void removeChild(int i, int i1, DialogInterface dialog, int which) {
        // The id is read before the child leaves the list. The database delete runs on its own
        // thread and is not awaited, while the in-memory lists change immediately.
        int val = childMap.get(groups.get(i)).get(i1).getPreparationMinutes();
        Executors.newSingleThreadExecutor().execute(() -> GlobalApplication.getCategoryDao().removePantryItem(val));
        childMap.get(groups.get(i)).remove(i1);
        // An emptied group is dropped from both collections. childMap is cleared first because its
        // key is fetched through groups.get(i).
        if(childMap.get(groups.get(i)).size() == 0){
            childMap.remove(groups.get(i));
            groups.remove(groups.get(i));
        }
        // With nothing left, the activity is asked to show the merged list with null data; the
        // cast expects a ShoppingListActivity context.
        if(groups.size() == 0){
            ((ShoppingListActivity)context).showMergedList(null,null);
        }
        notifyDataSetChanged();
        dialog.dismiss();
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    private void showClearDialog(int i, View view){
        // The clear dialog is offered only inside ShoppingListActivity, which the cast in
        // removeGroup relies on.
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
        // The merged text is captured before the group is removed, and the database rows are
        // deleted by that name.
        String name = getGroup(i).getIngredientsText();
        Executors.newSingleThreadExecutor().execute(() -> GlobalApplication.getCategoryDao().removeByName(name));
        // childMap must be cleared before groups.remove, since its key comes from groups.get(i).
        childMap.remove(groups.get(i));
        groups.remove(groups.get(i));
        if(groups.size() == 0){
            ((ShoppingListActivity)context).showMergedList(null,null);
        }
        notifyDataSetChanged();
        dialog.dismiss();
    }
}
