/*
 * Lists the ingredients entered on the contribute screen, each row showing three text values and a
 * delete button. Deleting goes through a confirmation dialog. The confirmed delete then edits the
 * ingredients list held by ContributeActivity directly and refreshes that activity's adapter. The
 * dialog appears only when the adapter's context is a ContributeActivity, which the casts in
 * removeIngredient rely on.
 */
package cc.seltavik.com.chefchili.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cc.seltavik.com.chefchili.activity.ContributeActivity;
import cc.seltavik.com.chefchili.dto.Ingredient;

import com.seltavik.cc.street_food.R;

import java.util.List;

public class ContributeIngredientAdapter extends BaseAdapter {

    private Context context;
    private List<Ingredient> ingredients;
    private ViewHolder holder;

    public ContributeIngredientAdapter(Context c, List<Ingredient> ingredients) {

        this.context = c;
        this.ingredients = ingredients;

    }

    @Override
    public Ingredient getItem(int position) {
        return this.ingredients.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return this.ingredients.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        holder = new ViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.one_item_ingredient_contribute, null);
            holder.name = (TextView) convertView.findViewById(R.id.ingredient_name);
            holder.quantity = (TextView) convertView.findViewById(R.id.ingredient_quantity);
            holder.unit = (TextView) convertView.findViewById(R.id.ingredient_unit);
            holder.deleteButton = (Button) convertView.findViewById(R.id.delete_button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The name, preparation and alternative values of the ingredient fill the name, quantity
        // and unit views respectively.
        holder.name.setText(ingredients.get(position).getName());
        holder.quantity.setText(ingredients.get(position).getPreparation());
        holder.unit.setText(ingredients.get(position).getAlternative());
        // The listener is reattached on every bind, so a recycled row deletes the position it
        // currently shows rather than the one it was first inflated for.
        holder.deleteButton.setOnClickListener(view -> confirmRemove(position, view));
        return convertView;
    }

    private void confirmRemove(int position, View view) {
        // Hosts other than ContributeActivity get no dialog, so tapping delete does nothing there.
        if(context instanceof ContributeActivity) {
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setMessage(R.string.shopping_remove_from_list_mgs).
                    setPositiveButton(R.string.shopping_ingredient_delete, (dialog, which) -> removeIngredient(position, dialog, which))
                    .setNegativeButton(R.string.cancel_button_alert_text, (dialog, which) -> dialog.dismiss()).setCancelable(false).show();
        }
    }

    /**
     * Runs only from the positive button. The position was captured at bind time, and the refresh
     * after removal rebinds the rows, so later deletes use updated positions.
     */
    private void removeIngredient(int position, DialogInterface dialog, int which) {
            ((ContributeActivity)context).ingredients.remove(position);
            ((ContributeActivity)context).ingredientAdapter.notifyDataSetChanged();
            dialog.dismiss();
    }

    private class ViewHolder {

        TextView name;
        TextView quantity;
        TextView unit;
        Button deleteButton;

    }

}
