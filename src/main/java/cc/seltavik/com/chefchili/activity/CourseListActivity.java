/*
 * Shows a grid of course headings for the table named in the launching intent and opens a recipe
 * list when one is tapped. The headings come from RecipeSearchViewModel.searchByCourse as LiveData
 * and reach showCourses through an observer. onCreate sends the user back to the splash screen
 * unless AppSession.launchGuard is set; otherwise it binds the layout, creates the view model,
 * then runs setupContent, which needs both. A tap plays a rotation animation and then starts
 * RecipeListActivity with request code 1126. A result flagging a keto phase change requests a
 * fresh search for the same table.
 */
package cc.seltavik.com.chefchili.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import cc.seltavik.com.chefchili.adapter.CourseAdapter;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.callback.TaskCallback;
import cc.seltavik.com.chefchili.databinding.CoursesListLayoutBinding;
import cc.seltavik.com.chefchili.dto.HeadingPair;
import cc.seltavik.com.chefchili.dto.RecipeFrom;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;
import cc.seltavik.com.chefchili.utils.AppSession;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.viewmodel.RecipeSearchViewModel;

import com.seltavik.cc.street_food.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity which shows the course list
 */
public class CourseListActivity extends CentralizedActivity {

    private CoursesListLayoutBinding binding;
    private CourseAdapter adapter;
    private SharedPreferences prefs4;
    /**
     * Filled by showCourses; openCourse reads it by adapter position, so it must hold the list the
     * adapter was built from.
     */
    private ArrayList<HeadingPair> courseItems;
    /**
     * Holds the intent extras; onResume reads the toolbar title from it, and onNewIntent replaces
     * it.
     */
    private Bundle extras;
    private LiveData<ArrayList<HeadingPair>> liveData;
    /**
     * Passed to the search and to each adapter, and used as the key of the titles map sent to the
     * recipe list.
     */
    private String tableName;
    private RecipeSearchViewModel viewModel;

    /**
     * When theme mode is 1 on API 23 or later, one of these eight drawables is picked at random,
     * decoded, blurred and shown as the background.
     */
    private final int[] backgroundImages = {
            R.drawable.recipe_img_1,
            R.drawable.recipe_img_2,
            R.drawable.recipe_img_3,
            R.drawable.recipe_img_4,
            R.drawable.recipe_img_5,
            R.drawable.recipe_img_6,
            R.drawable.recipe_img_7,
            R.drawable.recipe_img_8
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppSession.installCrashHandler();
        // A launchGuard of 0 restarts at the splash screen, and the early return stops binding and
        // setup from running on this instance.
        if (AppSession.launchGuard == 0) {
            AppSession.restartToSplash(this);
            finish();
            return;
        }

        initBinding();
        initViewModel();
        setupContent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1126 is the request code openCourse uses, so only results from RecipeListActivity get
        // here.
        if (requestCode == 1126 && resultCode == RESULT_OK) {
            if (data != null &&
                    data.getBooleanExtra("bk_is_keto_phase_changed", false)) {
                // The new LiveData replaces the field for the same table name.
                liveData = viewModel.searchByCourse(tableName);
            }
        }
    }

    private void initBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.courses_list_layout);
        binding.navigationView.setNavigationItemSelectedListener(this);
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(RecipeSearchViewModel.class);
    }

    private void setupContent() {
        extras = getIntent().getExtras();
        prefs4 = getPrefs(this);
        tableName = getIntent().getStringExtra("tableName");

        // Ads are set up only for non-premium users; a failure there is printed and the screen
        // still loads.
        if (!GlobalApplication.isPremium(prefs4)) {
            try {
                initAdContainer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            if (AppUtils.getThemeMode(this) == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    TypedValue typedValue = new TypedValue();
                    // The alpha is read through TypedValue with resource references resolved,
                    // because the dimen holds a plain float.
                    getResources().getValue(R.dimen.course_list_bg_alpha, typedValue, true);
                    float alpha = typedValue.getFloat();
                    Bitmap toBlur = BitmapFactory.decodeResource(getResources(),
                            backgroundImages[AppUtils.randomInt(0, backgroundImages.length - 1)]);
                    Bitmap blurred = AppUtils.blurBitmap(this, toBlur, alpha);
                    binding.backgroundImage.setImageBitmap(blurred);
                }
            } else {
                binding.backgroundImage.setBackgroundColor(ContextCompat.getColor(this, R.color.recipe_list_bg));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The column count comes from an integer resource.
        GridLayoutManager layoutManager = new GridLayoutManager(this,
                getResources().getInteger(R.integer.recipe_list_grid_items_row));
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);

        // The observer takes a raw ArrayList, so showCourses casts it to HeadingPair items.
        Observer<ArrayList> observer = this::showCourses;

        liveData = viewModel.searchByCourse(tableName);
        // searchByCourse may return null, and in that case nothing is observed and the progress
        // bar stays visible.
        if (liveData != null) {
            liveData.observe(this, observer);
        }
    }

    /**
     * A null emission is ignored. Each non-null one hides the progress bar and builds a new
     * adapter over the new list.
     */
    private void showCourses(ArrayList courses) {
        if (courses != null) {
            binding.progressBar.setVisibility(View.INVISIBLE);
            courseItems = (ArrayList<HeadingPair>) courses;
            adapter = new CourseAdapter(courseItems, this, tableName,
                    (itemView, position) -> onCourseItemTap(itemView, position));
            binding.recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    private void onCourseItemTap(View itemView, int position) {
        openCourse(position, itemView);
    }

    /**
     * Used by the adapter that onNewIntent builds; it does the same as onCourseItemTap.
     */
    private void onCourseItemClick(View itemView, int position) {
        openCourse(position, itemView);
    }

    private void openCourse(int position, View itemView) {
        // The enabled flag acts as a lock. onStart disables the grid and onFinish enables it
        // again, so taps during the animation are dropped.
        if (binding.recyclerView.isEnabled()) {
            AppUtils.animateRotation(itemView, new TaskCallback() {
                @Override
                public void onStart() {
                    binding.recyclerView.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    binding.recyclerView.setEnabled(true);
                    Bundle args = new Bundle();
                    HashMap<String, String> titles = new HashMap<>();
                    // The clicked course's title is keyed by the current table name.
                    titles.put(tableName, courseItems.get(position).getTitle());
                    RecipeFrom.RecipeFromBuilder builder = new RecipeFrom.RecipeFromBuilder("bkFromCourseList");
                    builder.withTitles(titles);
                    args.putParcelable("recipe_from_parcelable", builder.build());
                    args.putString("title", courseItems.get(position).getTitle());
                    args.putBoolean("bk_check_keto_phase", true);
                    Intent intent = new Intent(CourseListActivity.this, RecipeListActivity.class);
                    intent.putExtras(args);
                    // Started for a result so that onActivityResult can react to a keto phase
                    // change.
                    startActivityForResult(intent, 1126);
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            tableName = intent.getStringExtra("tableName");
            liveData = viewModel.searchByCourse(tableName);
            // If items are already loaded, the adapter is rebuilt over them so that later taps
            // carry the new table name.
            if (courseItems != null) {
                adapter = new CourseAdapter(courseItems, this, tableName,
                        (itemView, position) -> onCourseItemClick(itemView, position));
                binding.recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            extras = intent.getExtras();
            // The title comes from the new intent's extras, which onResume also reuses.
            setupToolbarLimitedMarquee(extras.getString("title"), true,
                    binding.drawerLayout, binding.toolbar);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is applied again each time the activity returns to the foreground.
        setupToolbarLimitedMarquee(extras.getString("title"), true,
                binding.drawerLayout, binding.toolbar);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A page event is logged on every start, including returns from RecipeListActivity.
        AnalyticsTracker.getInstance(this).logEvent("CourseListActivity Page");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
