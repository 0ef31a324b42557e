/*
 * Lists appliance entries from the local database in a grid and opens a recipe list for the entry
 * that is tapped. initViews reads the intent extras and sets up the toolbar, a blurred random
 * header, the grid and, for non-premium users, ads. It then starts LoadCoursesTask, which fills
 * the shared courses field off the main thread and builds the adapter in onPostExecute. A tap
 * plays a rotation and then launches RecipeListActivity with request code 1127. If that screen
 * returns RESULT_OK with bk_is_keto_phase_changed set, a fresh task reloads the list.
 */
package cc.seltavik.com.chefchili.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import cc.seltavik.com.chefchili.adapter.CourseListAdapter;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.callback.TaskCallback;
import cc.seltavik.com.chefchili.database.DatabaseManager;
import cc.seltavik.com.chefchili.databinding.NavigationListBinding;
import cc.seltavik.com.chefchili.dto.RecipeFrom;
import cc.seltavik.com.chefchili.dto.StringTriple;
import cc.seltavik.com.chefchili.utils.AppSession;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.street_food.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AppliancesList extends CentralizedActivity {

    private final int[] recipeImages = new int[]{R.drawable.recipe_img_1, R.drawable.recipe_img_2, R.drawable.recipe_img_3,
            R.drawable.recipe_img_4, R.drawable.recipe_img_5, R.drawable.recipe_img_6,
            R.drawable.recipe_img_7, R.drawable.recipe_img_8};

    private NavigationListBinding binding;
    private LoadCoursesTask loadTask;
    /**
     * Read in initViews and again in onResume, so initViews must run in onCreate before the first
     * resume.
     */
    private Bundle args;
    /**
     * Written on the background thread by doInBackground and read on the main thread by
     * onPostExecute and by click handling; it is null until the first load finishes.
     */
    private ArrayList<StringTriple> courses;

    private void onCourseClicked(int position, View view) {
        // The grid's enabled state works as a lock: onStart disables it and onFinish enables it
        // again, so taps made during the rotation are dropped.
        if (binding.recyclerView.isEnabled()) {
            AppUtils.animateRotation(view, new TaskCallback() {
                @Override
                public void onStart() {
                    binding.recyclerView.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    binding.recyclerView.setEnabled(true);
                    Bundle data = new Bundle();

                    HashMap<String, String> optionsMap = new HashMap<>();

                    if (courses.get(position).getThird() != null) {
                        String[] optionsArray = courses.get(position).getThird().split(",");
                        // Every item goes under the same key, so the map ends up holding only the
                        // last one; for example, a third value of "a,b" leaves action -> b. A null
                        // third value leaves the map empty.
                        for (String item : optionsArray) {
                            optionsMap.put("action", item);
                        }
                    }

                    RecipeFrom.RecipeFromBuilder recipeFromBuilder = new RecipeFrom.RecipeFromBuilder(
                            "bkFromCourseList"
                    );
                    recipeFromBuilder.withTitles(optionsMap);
                    data.putParcelable(
                            "recipe_from_parcelable",
                            recipeFromBuilder.build()
                    );
                    data.putString("title", getString(R.string.appliance_title_prefix) + " - " + courses.get(position).getFirst());
                    data.putBoolean("bk_check_keto_phase", true);
                    Intent intent = new Intent(AppliancesList.this, RecipeListActivity.class);
                    intent.putExtras(data);
                    // onActivityResult matches request code 1127 to decide whether to reload.
                    startActivityForResult(intent, 1127);
                }
            });
        }
    }

    private void inflateBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_applances_list);
    }

    private void initViews() {
        args = getIntent().getExtras();

        // Assumes the launching intent carries extras; a null bundle throws here.
        setupToolbarLimitedMarquee(args.getString("title", ""), true, binding.drawerLayout, binding.toolbar);

        binding.navigationView.setNavigationItemSelectedListener(this);
        binding.titleText.setVisibility(View.GONE);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Picks one of the eight drawables using bounds 0 and length - 1, decodes it and
                // blurs it with radius 0.7; any failure is only logged and leaves the header
                // unchanged.
                Bitmap realImage = BitmapFactory.decodeResource(this.getResources(), recipeImages[AppUtils.randomInt(0, (recipeImages.length - 1))]);
                float BLUR_RADIUS = 0.7f;
                Bitmap blurredImage = AppUtils.blurBitmap(this, realImage, BLUR_RADIUS);
                binding.headerImage.setImageBitmap(blurredImage);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.recipe_list_grid_items_row)));

        binding.recyclerView.setHasFixedSize(true);

        // Ad setup is skipped for premium users, and errors in it are only logged, so the list
        // still loads.
        if (!GlobalApplication.isPremium(getPrefs(this))) {
            try {
                initAdContainer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // loadTask keeps the latest task so that onDestroy can cancel it.
        loadTask = new LoadCoursesTask();
        loadTask.execute();

    }

    /**
     * Only installs the crash handler; it never stops onCreate, so initViews always runs.
     */
    private void checkLicense() {
        AppSession.installCrashHandler();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1127) {
            if (resultCode == RESULT_OK) {
                // Only a RESULT_OK return whose intent sets bk_is_keto_phase_changed to true
                // triggers a reload; a null intent or a missing extra keeps the current list.
                if (intent != null && intent.getBooleanExtra(
                        "bk_is_keto_phase_changed",
                        false
                )) {
                    loadTask = new LoadCoursesTask();
                    loadTask.execute();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkLicense();
        inflateBinding();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A cancelled AsyncTask skips onPostExecute, so the binding is not touched after the
        // activity is gone; only the task held in loadTask is cancelled.
        if (loadTask != null && !loadTask.isCancelled())
            loadTask.cancel(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupToolbarLimitedMarquee(args.getString("title", ""), true, binding.drawerLayout, binding.toolbar);
    }

    class LoadCoursesTask extends AsyncTask {

        private void onItemClicked(View view, int position) {
            onCourseClicked(position, view);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            int minRecipeForCategory =
                    getResources().getInteger(R.integer.recipe_list_min_count_for_course);
            // The minimum recipe count per entry comes from a resource integer and is passed,
            // together with the "action" key, to the database query.
            courses = DatabaseManager.getInstance(AppliancesList.this).getAppliances(
                    "action",
                    minRecipeForCategory
            );
            return null;
        }

        @Override
        protected void onPostExecute(Object obj) {
            super.onPostExecute(obj);

            binding.progressBar.setVisibility(View.INVISIBLE);

            // A null or empty result shows titleText as the message, hides the grid and dims the
            // header to 20% opacity.
            if (courses != null && courses.size() > 0) {
                CourseListAdapter adapter = new CourseListAdapter(courses, AppliancesList.this, this::onItemClicked);
                binding.recyclerView.setAdapter(adapter);
                binding.titleText.setVisibility(View.GONE);
            } else {
                binding.titleText.setVisibility(View.VISIBLE);
                binding.recyclerView.setVisibility(View.GONE);
                binding.headerImage.setAlpha(0.2f);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            binding.progressBar.setVisibility(View.VISIBLE);
        }

    }
}
