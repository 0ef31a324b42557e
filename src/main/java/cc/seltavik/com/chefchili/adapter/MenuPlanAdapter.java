/*
 * Shows planned-meal alarms as rows: each row combines a meal name, a prefix string and the names
 * of the alarm's recipes, followed by its formatted date and time. Recipe ids are stored as one
 * pipe-separated string. That string is parsed twice: during binding to look up names through the
 * database manager, and on a row tap to open the recipe list for those ids. Tapping the delete
 * area asks the hosting activity to confirm removal of that alarm, so the context must be a
 * MenuPlannerListActivity.
 */
package cc.seltavik.com.chefchili.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.seltavik.com.chefchili.activity.MenuPlannerListActivity;
import cc.seltavik.com.chefchili.activity.RecipeListActivity;
import cc.seltavik.com.chefchili.database.DatabaseManager;
import cc.seltavik.com.chefchili.dto.AlarmNotification;
import cc.seltavik.com.chefchili.dto.RecipeFrom;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.street_food.R;

import java.util.ArrayList;
import java.util.List;

public class MenuPlanAdapter extends RecyclerView.Adapter<MenuPlanAdapter.MenuPlanViewHolder> {

    private List<AlarmNotification> menuPlanItems;
    private Context context;

    public MenuPlanAdapter(Context context, List<AlarmNotification> menuPlanItems) {
        this.context = context;
        this.menuPlanItems = menuPlanItems;
    }

    @Override
    public void onBindViewHolder(MenuPlanViewHolder holder, int position) {
        // Starts as lunch. Cases 1 to 3 and the default overwrite it, and case 0 keeps it when the
        // description names no meal.
        String mealName = context.getString(R.string.lunch_planner_choice);
        // Meal type codes: 1 is breakfast, 2 is lunch, 3 is dinner. Code 0 falls back to scanning
        // the description, and any other value is shown as lunch.
        switch(menuPlanItems.get(position).getMealType()){
            case 0:
                // No meal type stored: derive it from the description text
                String text = menuPlanItems.get(position).getDescription();
                if (text != null) {
                    // The checks run lunch, then breakfast, then dinner. A description containing
                    // both the lunch and the dinner strings therefore resolves to lunch.
                    if (text.contains(context.getString(R.string.lunch_planner_choice)))
                        mealName = context.getString(R.string.lunch_planner_choice);
                    else if (text.contains(context.getString(R.string.breakfast_planner_choice)))
                        mealName = context.getString(R.string.breakfast_planner_choice);
                    else if (text.contains(context.getString(R.string.dinner_planner_choice)))
                        mealName = context.getString(R.string.dinner_planner_choice);
                }
                break;
            case 1:
                mealName = context.getString(R.string.breakfast_planner_choice);
                break;
            case 2:
                mealName = context.getString(R.string.lunch_planner_choice);
                break;
            case 3:
                mealName = context.getString(R.string.dinner_planner_choice);
                break;
            default:
                mealName = context.getString(R.string.lunch_planner_choice);
                break;
        }
        StringBuilder recipeNames = new StringBuilder("");
        if (menuPlanItems.get(position).getRecipeIds() != null) {
            // split takes a regular expression, so the pipe is escaped. For "12|7" the pieces are
            // "12" and "7", and the loop builds the names of recipes 12 and 7 joined by ", ",
            // adding the separator before every name except the first. Each piece must be a
            // decimal integer, or parseInt throws NumberFormatException.
            String[] itemCodes = menuPlanItems.get(position).getRecipeIds().split("\\|");
            for (int i = 0; i < itemCodes.length; i++) {
                if(i>0)
                    recipeNames.append(", ");
                // One database lookup is made per id, and it is repeated on every bind of this
                // row.
                recipeNames.append(DatabaseManager.getInstance(context)
                        .getRecipeName(Integer.parseInt(itemCodes[i])));
            }
        }
        // Example result: "Dinner:- " followed by the prefix string, a space and "Soup, Salad". A
        // null id string leaves only the prefix and a trailing space.
        String description = mealName + ":- " + context.getString(R.string.menu_alarm_prepare_prefix)
                + " " + recipeNames;
        holder.descriptionView.setText(description);
        String time = AppUtils.formatTime(context, String.valueOf(menuPlanItems.get(position).getHour()),
                String.valueOf(menuPlanItems.get(position).getMinute()));

        // Adding one to getMonth() means months are stored zero-based; the utility receives the
        // day, a one-based month and the year.
        String date = AppUtils.reformatDate(context, menuPlanItems.get(position).getDayOfMonth(), menuPlanItems.get(position)
                .getMonth()+1, menuPlanItems.get(position).getYear());

        holder.dateTimeView.setText(date + "   " + time);

        // Both listeners capture the bind-time position and are replaced on each bind, so a
        // recycled holder always acts on the row it currently shows.
        holder.deleteView.setOnClickListener(view -> onPlannerClick(position, view));

        holder.itemView.setOnClickListener(view -> onRecipesClick(position, view));


    }


    /**
     * Casts the context, so a click throws ClassCastException unless the adapter was created with
     * a MenuPlannerListActivity.
     */
    private void onPlannerClick(int position, View view) {
        ((MenuPlannerListActivity) context).confirmDelete(menuPlanItems.get(position).getAlarmId());
    }
    private void onRecipesClick(int position, View view) {
        openRecipeList(menuPlanItems.get(position).getRecipeIds());
    }

    /**
     * Turns the pipe-separated ids into integers and launches RecipeListActivity only when at
     * least one id exists, so a null string does nothing. The intent bundle carries a RecipeFrom
     * built from those ids under "recipe_from_parcelable", together with a title string.
     */
    private void openRecipeList(String recipes) {
        ArrayList<Integer> recipeIds = new ArrayList<>();
        if (recipes != null) {
            String[] itemCodes = recipes.split("\\|");
            for (String itemCode : itemCodes) {
                recipeIds.add(Integer.parseInt(itemCode));
            }
        }
        if (recipeIds.size() > 0) {
            Intent intent = new Intent(context, RecipeListActivity.class);
            Bundle bundle = new Bundle();
            RecipeFrom.RecipeFromBuilder builder = new RecipeFrom.RecipeFromBuilder("fromMenuPlammerAlarm");
            builder.withIds(recipeIds);

            bundle.putParcelable("recipe_from_parcelable", builder.build());
            bundle.putString("title",context.getString(R.string.sub_title_remove_planned_menu));
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    @Override
    public MenuPlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.one_item_menu_plan_layout, parent, false);
        return new MenuPlanViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return menuPlanItems.size();
    }

    /**
     * Caches the description, date-time and delete views once per inflated row so binding does no
     * view lookups.
     */
    public class MenuPlanViewHolder extends RecyclerView.ViewHolder {
        private TextView descriptionView;
        private TextView dateTimeView;
        private LinearLayout deleteView;

        public MenuPlanViewHolder(View itemView) {
            super(itemView);

            descriptionView = itemView.findViewById(R.id.description);
            dateTimeView = itemView.findViewById(R.id.datetime);
            deleteView = itemView.findViewById(R.id.delete_item);
        }
    }
}
