/*
 * Fills a grid of course cells from HeadingPair entries, and each cell shows its title as a
 * marquee with an image. The image name comes from the pair's subtitle. When the subtitle is null,
 * the name comes from DatabaseManager.findRecipeImage, which is given the names already used in
 * loadedImages; the result is remembered per position in chosenImages. Images load through
 * AppUtils.loadImageFileOrUrl, every cell shares one lazily computed height, and taps reach the
 * ItemClickListener.
 */
package cc.seltavik.com.chefchili.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.seltavik.com.chefchili.callback.ItemClickListener;
import cc.seltavik.com.chefchili.database.DatabaseManager;
import cc.seltavik.com.chefchili.dto.HeadingPair;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.street_food.R;

import java.util.ArrayList;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseViewHolder> {

    private ArrayList<HeadingPair> courses;
    private Context context;


    // To keep track of all the courses list image-loaded so that none of them repeat. For a unique image with a unique course.
    private ArrayList<String> loadedImages = new ArrayList<>();
    // The image chosen for each position, so a rebound row keeps its image.
    private SparseArray<String> chosenImages = new SparseArray<>();
    /**
     * Built once by getItemLayoutParams and shared by every cell, so all cells have one height.
     */
    private TableRow.LayoutParams layoutParams;

    private String filterTag = null;
    private ItemClickListener listener;

    public CourseAdapter(ArrayList<HeadingPair> courses, Context context, String filterTag, ItemClickListener listener) {
        this.courses = courses;
        this.context = context;
        this.filterTag = filterTag;
        this.listener = listener;

    }

    public class CourseViewHolder extends RecyclerView.ViewHolder {
        private TextView courseName;
        private ImageView courseImage;
        public CourseViewHolder(View itemView) {
            super(itemView);

            courseImage = itemView.findViewById(R.id.large_recipe_image);
            courseName = itemView.findViewById(R.id.course_name);
        }
    }

    /**
     * The context must be an Activity because of the cast below. The height comes from
     * AppUtils.getWidth115Percent and the per-row item count read from a resource, and it is
     * computed only on the first call.
     */
    private TableRow.LayoutParams getItemLayoutParams() {
        if (layoutParams == null) {
            int itemRowCount = context.getResources().getInteger(R.integer.recipe_list_grid_items_row);
            int height = AppUtils.getWidth115Percent((Activity) context, itemRowCount);

            layoutParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }

        return layoutParams;
    }

    // Click listener for the course-item.
    private void onCourseClicked(CourseViewHolder holder, int position, View view) {
        // The whole cell is the click target, but the listener receives the image view together
        // with the position.
        listener.onItemClick(holder.courseImage, position);
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position) {
        holder.itemView.setOnClickListener(view -> onCourseClicked(holder, position, view));
        holder.courseName.setText(courses.get(position).getTitle());

        holder.courseName.setMinLines(2);
        // A marquee only scrolls while its TextView is selected, which setSelected(true) provides.
        // setMinLines(2) keeps short titles at the height of two lines.
        holder.courseName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        holder.courseName.setSelected(true);

        // Setting up the course image
        String imageName = courses.get(position).getSubtitle();
        // With no preset subtitle image, the database chooses a recipe image for the title that is
        // not already in loadedImages, once per position.
        if (imageName == null)
            imageName = chosenImages.get(position);
        if (imageName == null) {
            // Runs only when neither the subtitle nor chosenImages has a name. A null result is
            // stored as well, so that position queries the database again on its next bind.
            imageName = DatabaseManager.getInstance(context).findRecipeImage(courses.get(position).getTitle().trim(), loadedImages, filterTag, courses.size());
            chosenImages.put(position, imageName);
        }
        if (imageName != null) {
            // The contains check keeps each name once in loadedImages, since preset subtitles and
            // rebinds reach this line repeatedly.
            if (!loadedImages.contains(imageName))
                loadedImages.add(imageName);
            AppUtils.loadImageFileOrUrl(context, "https://storage.googleapis.com/example_bucket/", imageName, holder.courseImage, true);
        }
        holder.itemView.setLayoutParams(getItemLayoutParams());
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.one_item_courses, null);
        return new CourseViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null course list reports zero items.
        return courses == null ? 0 : courses.size();
    }
}
