/*
 * Lists TitledItem ingredients in one of two modes, chosen by whether the context is a
 * CookWithActivity. In cook-with mode each row uses the cook-with layout, loads an image named by
 * the item's subtitle, and forwards taps on its container to the ItemClickListener with the row
 * position. In the other mode the selected-ingredient layout shows only the title and adds no
 * click handling. Row views are reused through an IngredientHolder kept in the view tag. An image
 * load first tries the plain file name; from the callback's onOpen it tries once more with the
 * item's position value appended.
 */
package cc.seltavik.com.chefchili.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.seltavik.com.chefchili.activity.CookWithActivity;
import cc.seltavik.com.chefchili.callback.ItemClickListener;
import cc.seltavik.com.chefchili.callback.OpenCloseCallback;
import cc.seltavik.com.chefchili.dto.TitledItem;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.street_food.R;

import java.util.ArrayList;

public class IngredientAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<TitledItem> ingredients;
    private final ItemClickListener listener;

    /**
     * The context must be an Activity, because getView casts it to get the layout inflater. Any
     * other context type would throw ClassCastException there.
     */
    public IngredientAdapter(Context context, ArrayList<TitledItem> ingredients, ItemClickListener listener) {
        this.context = context;
        this.ingredients = ingredients;
        this.listener = listener;
    }

    /**
     * Holds a row's child views. image and container are looked up only in cook-with mode and stay
     * null otherwise; getView relies on that null to decide whether to attach a click listener.
     */
    public class IngredientHolder {
        TextView name;
        ImageView image;
        RelativeLayout container;
    }

    private void onItemClick(int pos, View view) {
        listener.onItemClick(view, pos);
    }

    /**
     * Starts the load with a callback whose onOpen builds a second name from the group id and
     * calls the loader that takes no callback. That gives at most one retry per bind.
     */
    private void loadIngredientImage(ImageView image, String ingredientName, int groupId) {
        AppUtils.loadImageFileOrUrlWithCallback(context, "https://storage.googleapis.com/sample_media_bucket/", ingredientName, image, true,
                new OpenCloseCallback() {
                    @Override
                    public void onOpen() {
                        // Retry with the id appended to the file name, e.g. name_3.png
                        if(ingredientName != null && ingredientName.contains(".")) {
                            try {
                                // lastIndexOf finds the final dot, so only the extension is split
                                // off: "chili.large.jpg" with group 2 becomes "chili.large_2.jpg".
                                String nameWithGroupId = ingredientName.substring(0, ingredientName.lastIndexOf(".")) + "_" + groupId + ingredientName.substring(ingredientName.lastIndexOf("."));
                                System.out.println("image not loaded, hitting:" + nameWithGroupId);
                                AppUtils.loadImageFileOrUrl(context, "https://storage.googleapis.com/sample_media_bucket/", nameWithGroupId, image, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onClose() {
                    }
                });
    }

    @Override
    public TitledItem getItem(int position) {
        return ingredients.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of throwing.
        return ingredients != null ? ingredients.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        IngredientHolder holder = new IngredientHolder();

        if (convertView == null) {
            LayoutInflater mInflater = ((Activity) context).getLayoutInflater();
            // The same instanceof test picks the layout here and decides below which child views
            // are looked up, so the holder fields stay consistent with the inflated layout.
            if(context instanceof CookWithActivity) {
                convertView = mInflater.inflate(R.layout.one_item_selected_ingredient_cook_with, parent, false);
            } else {
                convertView = mInflater.inflate(R.layout.one_item_selected_ingredient, parent, false);
            }

            holder.name = (TextView) convertView.findViewById(R.id.text);

            if(context instanceof CookWithActivity) {
                holder.container = (RelativeLayout)convertView.findViewById(R.id.rl);
                holder.image = (ImageView) convertView.findViewById(R.id.ingre_image);
            }

            convertView.setTag(holder);
        } else {
            holder = (IngredientHolder) convertView.getTag();
        }

        holder.name.setText(getItem(position).getTitle());

        if(context instanceof CookWithActivity) {
            try {
                if (getItem(position).getSubtitle() != null) {
                    // The trimmed subtitle is used as the image file name. The item's own position
                    // value, not the list index, becomes the group id for the retry name.
                    String ingredientName = getItem(position).getSubtitle().trim();
                    loadIngredientImage(holder.image, ingredientName, getItem(position).getPosition());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The container only exists in the cook-with layout
        if (holder.container != null) {
            // The position is captured on each bind, so a reused row reports the position it was
            // most recently bound to.
            holder.container.setOnClickListener(view -> onItemClick(position, view));
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
