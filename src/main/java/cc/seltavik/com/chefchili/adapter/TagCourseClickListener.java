/*
 * Serves as the completion callback for the tap animation on a tag card's icon. When onFinish
 * runs, it builds an Intent for CourseListActivity that carries the card's table name and title.
 * It passes that Intent with code 202 to the owning TagsAdapter's ActivityResultCallback rather
 * than starting it.
 */
package cc.seltavik.com.chefchili.adapter;

import android.content.Intent;

import cc.seltavik.com.chefchili.activity.CourseListActivity;
import cc.seltavik.com.chefchili.callback.TaskCallback;

class TagCourseClickListener implements TaskCallback {

    final String tableName;
    final TagsAdapter tagsAdapter;
    final TagsAdapter.TagViewHolder holder;

    TagCourseClickListener(TagsAdapter tagsAdapter, String tableName, TagsAdapter.TagViewHolder holder) {
        this.tagsAdapter = tagsAdapter;
        this.tableName = tableName;
        this.holder = holder;
    }

    @Override
    public void onStart() {
        // Do Nothing
    }

    @Override
    public void onFinish() {
        Intent intent = new Intent(tagsAdapter.context, CourseListActivity.class);
        intent.putExtra("bundle_key_disable_recipelist_callers", true);
        intent.putExtra("tableName", tableName);
        // The title is read from the holder when onFinish runs, so it is whatever that holder
        // shows at that moment.
        intent.putExtra("title", holder.titleText.getText().toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (tagsAdapter.listener != null) {
            tagsAdapter.listener.onActivityResult(202, intent);
        }
    }
}
