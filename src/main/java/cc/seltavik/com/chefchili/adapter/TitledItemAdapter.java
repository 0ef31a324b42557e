/*
 * Turns a list of TitledItem objects into one-line rows for a list or spinner. Each row's text is
 * built from the title, an optional description and an optional image URL. The adapter keeps the
 * caller's list and reads it on every call, so it holds no copy. itemText and mainLayout are
 * shared fields that getView overwrites for each row it binds, so they only refer to the row bound
 * last.
 */
package cc.seltavik.com.chefchili.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.seltavik.com.chefchili.dto.TitledItem;

import com.seltavik.cc.street_food.R;

import java.util.List;

/**
 * Backs a ListView or Spinner with TitledItem entries. Each row shows the title, then the
 * description in parentheses and " /" plus the image URL when those are present.
 */
public class TitledItemAdapter extends BaseAdapter {
    /**
     * Held by reference from the constructor. getCount, getItem and getView index it directly, so
     * every position passed in must be below its size.
     */
    private List<TitledItem> items;
    private Context context;
    /**
     * Package-private and reassigned on every getView call, so it points at whichever row was
     * bound most recently.
     */
    TextView itemText;
    private RelativeLayout mainLayout;

    public TitledItemAdapter(List<TitledItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Returns only the title string, not the TitledItem, so callers reading the selection get
     * display text.
     */
    @Override
    public String getItem(int position) {
        return items.get(position).getTitle();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when entries before it are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated only when there is no recycled view. The TextView is stored as
        // the tag so recycled rows skip findViewById.
        if (convertView == null) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            // attachToRoot is false because the adapter view adds the row to its parent itself.
            convertView = mInflater.inflate(R.layout.one_item_cook_with, parent, false);
            itemText = convertView.findViewById(R.id.textview);
            convertView.setTag(itemText);
        } else {
            itemText = (TextView) convertView.getTag();
        }

        // This lookup runs on every bind, because only the TextView is cached in the tag.
        mainLayout = convertView.findViewById(R.id.main_layout);

        if (items != null) {
            String description = items.get(position).getDescription();
            String imageUrl = items.get(position).getImageUrl();
            // A null description leaves just the title. An empty description still adds " ()".
            String itemName = (description != null)
                    ? items.get(position).getTitle() + " (" + description + ")"
                    : items.get(position).getTitle();

            // The background is set on every bind, recycled rows included, so each row ends up
            // with the same color.
            mainLayout.setBackgroundColor(context.getResources().getColor(R.color.white_black));

            // The image URL is appended only when it is non-null and not empty. For example, "Tea
            // (Hot)" with "a.png" gives "Tea (Hot) /a.png".
            String textToDisplay = (imageUrl != null && !imageUrl.equalsIgnoreCase(""))
                    ? itemName + " /" + imageUrl
                    : itemName;

            itemText.setText(textToDisplay);
        }
        return convertView;
    }
}
