/*
 * Shows one card per tag type; each TagsKeyVal supplies a table name as its key, a display title
 * as its value, and a list of tags. buildTagText joins the tags with commas and turns each tag
 * into a ClickableSpan whose tap builds a RecipeListActivity intent for that tag. An icon tap goes
 * through AppUtils.animateTap and TagCourseClickListener to build a CourseListActivity intent.
 * Neither path starts an activity; both hand the intent to the ActivityResultCallback, with 201
 * for a tag and 202 for an icon. Types without tags are shrunk to zero size.
 */
package cc.seltavik.com.chefchili.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cc.seltavik.com.chefchili.activity.RecipeListActivity;
import cc.seltavik.com.chefchili.callback.ActivityResultCallback;
import cc.seltavik.com.chefchili.dto.RecipeFrom;
import cc.seltavik.com.chefchili.dto.TagsKeyVal;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.street_food.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;

public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.TagViewHolder> {

    private final ArrayList<TagsKeyVal> tags;
    /**
     * Package-visible because TagCourseClickListener reads both the listener and the context. The
     * listener may be null, in which case taps do nothing.
     */
    final ActivityResultCallback listener;
    final Context context;

    public TagsAdapter(final ArrayList<TagsKeyVal> tags, final Context context, final ActivityResultCallback listener) {
        this.tags = tags;
        this.context = context;
        this.listener = listener;
    }

    /**
     * A function to create a clickable SpannableString from the given tags.
     *
     * @param tags The tags belonging to a specific tag type.
     * @param key The tag type.
     * @param value The tag type in proper or readable form.
     * @return The SpannableString to be allotted to the TextView.
     */
    private SpannableString buildTagText(final ArrayList<String> tags, final String key, final String value) {
        // Returns null for a null or empty list. Otherwise it joins the tags with ", ", so [spicy,
        // sweet] becomes "spicy, sweet".
        StringBuilder builder = new StringBuilder();
        String tagText;
        if (tags != null && tags.size() > 0) {
            ListIterator<String> iterator = tags.listIterator();
            while (iterator.hasNext()) {
                builder.append(iterator.next());
                if (iterator.hasNext()) {
                    builder.append(", ");
                }
            }
            tagText = builder.toString().trim();
        } else {
            return null;
        }

        // A clickable SpannableString
        SpannableString spannableString = new SpannableString(AppUtils.capitalizeWords(tagText, " "));
        // Offsets are tracked in the joined text: for [spicy, sweet] the first span covers 0 to 5,
        // startIndex moves to 7, and the second span covers 7 to 12.
        int startIndex = 0;
        int endIndex;
        for (int i = 0; i < tags.size(); i++) {
            try {
                if (tags.get(i) != null) {
                    endIndex = startIndex + tags.get(i).length();
                    // Tags of also_known_as and eating_time stay plain text. No span is set for
                    // them, so startIndex is not advanced either.
                    if (!key.equalsIgnoreCase("also_known_as") && !key.equalsIgnoreCase("eating_time")) {
                        final int index = i;
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, RecipeListActivity.class);
                                Bundle bundle = new Bundle();
                                final HashMap<String, String> eachTagTableAndTag = new HashMap<>();
                                // The map holds one entry, from the table name to the tapped tag,
                                // and it is given to the RecipeFrom builder through withTitles.
                                eachTagTableAndTag.put(key, tags.get(index));
                                RecipeFrom.RecipeFromBuilder recipeFromBuilder = new RecipeFrom.RecipeFromBuilder("bkFromCourseList");
                                recipeFromBuilder.withTitles(eachTagTableAndTag);
                                bundle.putParcelable("recipe_from_parcelable", recipeFromBuilder.build());
                                // The list title is the type's display value, a dash, and the
                                // tapped tag passed through capitalizeWords.
                                bundle.putString("title", value + " - " + AppUtils.capitalizeWords(tags.get(index), " "));
                                intent.putExtras(bundle);
                                if (listener != null) {
                                    // 201 marks a tag tap; icon taps use 202 in
                                    // TagCourseClickListener.
                                    listener.onActivityResult(201, intent);
                                }
                            }
                        };

                        spannableString.setSpan(clickableSpan, startIndex, endIndex, 0);
                        startIndex = endIndex + 2; // Two characters of ", "
                    }
                } else {
                    // A null tag is appended as "null", so step past it and its ", " separator.
                    startIndex += "null".length() + 2;
                }
            } catch (Exception ex) {
                // An exception for one tag is printed and the loop moves to the next tag with
                // startIndex unchanged.
                ex.printStackTrace();
            }
        }

        return spannableString;
    }
    public class TagViewHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;
        private final TextView tagText;
        TextView titleText;
        private final CardView cardView;
        private final int cardWidth;
        private final int cardHeight;

        public TagViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.card_view);
            // The inflated size is captured before any bind can set it to zero, so
            // onBindViewHolder can restore it on recycled holders.
            cardWidth = cardView.getLayoutParams().width;
            cardHeight = cardView.getLayoutParams().height;
            icon = itemView.findViewById(R.id.category_icons);
            tagText = itemView.findViewById(R.id.recipe_tag_text);
            titleText = itemView.findViewById(R.id.recipe_tag_title);
        }
    }

    /**
     * Click listener for tag icon of each item in the RecyclerView.
     *
     * @param tableName The name of the table of the clicked tag icon.
     * @param holder The ViewHolder of the RecyclerView.
     */
    private void onTagIconClicked(final String tableName, final TagViewHolder holder, View view) {
        // TagCourseClickListener is the callback given to animateTap; its onFinish builds and
        // forwards the course-list intent.
        AppUtils.animateTap(view, new TagCourseClickListener(this, tableName, holder));
    }

    @Override
    public void onBindViewHolder(final TagViewHolder holder, int position) {

        if (tags != null && tags.size() > 0) {

            // Getting the table-name (key) and its value (the value to be displayed for each grid item) for each grid item
            String tableName = tags.get(position).getKey();
            String value = tags.get(position).getValue();
            // This local tags list shadows the field and holds only this card's tags.
            ArrayList<String> tags = (ArrayList<String>) this.tags.get(position).getTags();

            if (tags != null && tags.size() > 0) {

                ViewGroup.LayoutParams cardParams = holder.cardView.getLayoutParams();
                // Restores the saved size only when an earlier bind of this holder collapsed the
                // card.
                if (cardParams.width != holder.cardWidth || cardParams.height != holder.cardHeight) {
                    cardParams.width = holder.cardWidth;
                    cardParams.height = holder.cardHeight;
                    holder.cardView.setLayoutParams(cardParams);
                }

                holder.titleText.setText(value);
                // LinkMovementMethod is needed for the ClickableSpans in the text to receive taps.
                holder.tagText.setMovementMethod(LinkMovementMethod.getInstance());

                // Setting up the clickable tags in the grid-items.
                final SpannableString spannableString = buildTagText(tags, tableName, value);
                if (spannableString != null) {
                    holder.tagText.setText(spannableString, TextView.BufferType.SPANNABLE);
                }
                holder.tagText.setAllCaps(false);

                // For each grid item title, allotting an icon and appropriate click-listener.
                switch (tableName.trim().toLowerCase()) {
                    case "taste_bud":
                        holder.icon.setImageResource(R.drawable.taste_bud_tags);
                        holder.icon.setVisibility(View.VISIBLE);
                        break;

                    case "type_of_diet":
                        holder.icon.setImageResource(R.drawable.type_of_diet_tags);
                        holder.icon.setVisibility(View.VISIBLE);
                        break;

                    case "eating_time":
                        holder.icon.setImageResource(R.drawable.eating_time_tags);
                        holder.icon.setEnabled(false);
                        holder.icon.setVisibility(View.VISIBLE);
                        break;

                    case "also_known_as":
                        holder.titleText.setText(context.getString(R.string.also_known_as_tab_text));
                        holder.icon.setImageResource(R.drawable.also_know_as);
                        holder.icon.setEnabled(false);
                        holder.icon.setVisibility(View.VISIBLE);
                        break;

                    case "food_type":
                        holder.icon.setImageResource(R.drawable.food_type_tags);
                        holder.icon.setVisibility(View.VISIBLE);
                        break;

                    case "course":
                        holder.icon.setImageResource(R.drawable.course_tags);
                        holder.icon.setVisibility(View.VISIBLE);
                        break;

                    case "action":
                        holder.titleText.setText(context.getString(R.string.cooking_type_title));
                        holder.icon.setImageResource(R.drawable.action_tags);
                        holder.icon.setVisibility(View.VISIBLE);
                        break;
                }

                // The icon listener is set for every type, but a disabled icon does not deliver
                // clicks.
                holder.icon.setOnClickListener(view -> onTagIconClicked(tableName, holder, view));
            } else { // If no tags exist for a tag type, no need to show that particular grid item
                // Zero width and height hide the card while keeping its position in the adapter.
                // Recycled holders are restored to their inflated size when bound to tags.
                ViewGroup.LayoutParams params = holder.cardView.getLayoutParams();
                params.height = 0;
                params.width = 0;
                holder.cardView.setLayoutParams(params);
            }
        }
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the card the RecyclerView's layout
        // parameters.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.one_item_recipe_details_tag, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }
}
