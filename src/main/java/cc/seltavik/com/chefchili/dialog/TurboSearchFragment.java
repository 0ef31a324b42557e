/*
 * Drives an ingredient search screen made of a category list, the items of the chosen category, a
 * letter index for jumping through those items, a grid of chosen items and a search button.
 * onActivityCreated loads categories from DatabaseManager filtered by the stored food preference,
 * wires the listeners and simulates a click on the first category, which fills the item and letter
 * lists. Tapping an item appends it, wrapped in a copy of its category, unless the same type and
 * id is already chosen. Search turns each choice into a type and name pair, asks DatabaseManager
 * for matching recipe ids and opens RecipeListActivity with them, showing an interstitial ad first
 * every few searches.
 */
package cc.seltavik.com.chefchili.dialog;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import cc.seltavik.com.chefchili.adapter.SelectedIngredientAdapter;
import cc.seltavik.com.chefchili.adapter.CategoryItemsAdapter;
import cc.seltavik.com.chefchili.adapter.CategoryAdapter;
import cc.seltavik.com.chefchili.activity.RecipeListActivity;
import cc.seltavik.com.chefchili.activity.CentralizedActivity;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.DatabaseManager;
import cc.seltavik.com.chefchili.dto.RecipeFrom;
import cc.seltavik.com.chefchili.dto.ServingGroup;
import cc.seltavik.com.chefchili.dto.NamedCount;
import cc.seltavik.com.chefchili.databinding.CategorySelectionBinding;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.street_food.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class TurboSearchFragment extends Fragment {
    private CategorySelectionBinding binding;

    /**
     * Row index of the highlighted category, used only to unhighlight the old row view on the next
     * category click; selectedCategoryPosition indexes the category data. onCategoryClicked sets
     * both together.
     */
    private int selectedCategoryIndex = 0;
    private Integer selectedCategoryPosition;
    private List<ServingGroup> categories;
    /**
     * Each entry holds one chosen item: a copy of its category's id, name, image and type whose
     * item list holds exactly that item, so index 0 of getItems() is the choice. The same list
     * object is handed to CategoryItemsAdapter.
     */
    private List<ServingGroup> selectedItems;
    private ArrayList<Integer> resultIds = new ArrayList<Integer>();
    private CategoryItemsAdapter itemsAdapter;
    private List<String> alphabetLetters;

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Reads the category at selectedCategoryPosition, so position must index that category's
     * items. Every call leaves the list non-empty, which hides the selection hint.
     */
    private void addSelectedItem(int position) {
        selectedItems.add(new ServingGroup(categories.get(selectedCategoryPosition).getId(), categories.get(selectedCategoryPosition).getName(), null, categories.get(selectedCategoryPosition).getImage(), categories.get(selectedCategoryPosition).getType()));
        List<NamedCount> namedCounts = new ArrayList<>();
        namedCounts.add(categories.get(selectedCategoryPosition).getItems().get(position));
        selectedItems.get(selectedItems.size() - 1).setItems(namedCounts);

        if (selectedItems.size() > 0) {
            setSearchButtonVisible(false);
        }
    }

    private CategoryAdapter categoriesAdapter;
    private AlphabetAdapter alphabetAdapter;

    /**
     * Walks the view tree depth first and sets enabled on each descendant, but not on the group
     * passed in.
     */
    public static void setChildrenEnabled(ViewGroup group, boolean enabled) {
        final int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = group.getChildAt(i);

            child.setEnabled(enabled);

            if (child instanceof ViewGroup) {
                setChildrenEnabled((ViewGroup) child, enabled);
            }
        }
    }

    /**
     * Collects the upper-cased first character of each name once and sorts them: apple, Avocado,
     * bean give A, B. An empty name makes substring throw.
     */
    private List<String> buildAlphabetIndex(List<NamedCount> namedCounts) {
        List<String> alphabetIndex = new ArrayList<>();
        for (NamedCount namedCount : namedCounts) {
            if (!alphabetIndex.contains(namedCount.getName().substring(0, 1).toUpperCase())) {
                alphabetIndex.add(namedCount.getName().substring(0, 1).toUpperCase());
            }
        }
        Collections.sort(alphabetIndex, (o1, o2) -> o1.compareTo(o2));

        return alphabetIndex;
    }

    private void onIngredientClicked(AdapterView<?> parent, View v, int position, long id) {
        try {
            itemsAdapter.setSelectedPosition(position);

            // With nothing chosen there is nothing to compare against, so the item is added
            // directly.
            if (selectedItems.size() == 0) {
                addSelectedItem(position);
                refreshSelectedAdapter();
            } else {
                // A duplicate needs the same category type, compared ignoring case, and the same
                // item id as an existing choice; it shows a toast and adds nothing.
                for (int i = 0; i < selectedItems.size(); i++) {
                    if (i < selectedItems.size()) {
                        String tagTypeName = selectedItems.get(i).getType();
                        int tagId = selectedItems.get(i).getItems().get(0).getId();
                        if (categories.get(selectedCategoryPosition).getType().equalsIgnoreCase(tagTypeName)) {
                            if ((categories.get(selectedCategoryPosition).getItems().get(position).getId() == tagId)) {
                                if (selectedItems.get(i) != null) {
                                    AppUtils.showToast(getContext(), R.string.already_added);
                                    return;
                                }
                            }
                        }
                    }
                }

                addSelectedItem(position);
                refreshSelectedAdapter();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scrollToLetter(AdapterView<?> parent, View view, final int position, long id) {
        final String ing = alphabetLetters.get(position);
        int firstVisibleItemSn = 0;
        // Finds the first item whose name starts with the letter in lower or upper case; when none
        // does, or the category is empty, index 0 is used.
        if (categories.get(selectedCategoryPosition).getItems().size() != 0) {
            for (int i = 0; i < categories.get(selectedCategoryPosition).getItems().size(); i++) {
                if (categories.get(selectedCategoryPosition).getItems().get(i).getName().startsWith(ing.toLowerCase(Locale.US))
                        || categories.get(selectedCategoryPosition).getItems().get(i).getName().startsWith(ing.toUpperCase(Locale.US))) {
                    firstVisibleItemSn = i;
                    break;
                }
            }
        }

        // Offset that places the target row near the list's middle: a list 800 pixels high and a
        // 40-pixel letter row give 400 - 20 = 380 from the top.
        int middleSn = binding.ingredientListView.getHeight() / 2 - view.getHeight() / 2;

        binding.ingredientListView.setSelectionFromTop(firstVisibleItemSn, middleSn);
    }

    private void onCategoryClicked(AdapterView<?> parent, View v, int position, long id) {
        try {
            // The item list is disabled while its adapter and the letter index are swapped, and
            // enabled again at the end.
            binding.ingredientListView.setEnabled(false);
            setChildrenEnabled(binding.ingredientListView, false);

            // Unhighlights the previous category's row; when that row is off screen,
            // getViewAtPosition returns a freshly built view instead.
            getViewAtPosition(selectedCategoryIndex, binding.categoryListView).setSelected(false);
            v.setSelected(true);
            selectedCategoryIndex = position;
            this.showItemsForCategory(position, categories);
            alphabetLetters = buildAlphabetIndex(categories.get(position).getItems());
            alphabetAdapter = new AlphabetAdapter(getActivity(), categories.get(position).getItems(), binding.ingredientListView, alphabetLetters);
            binding.alphabetListView.setAdapter(alphabetAdapter);
            selectedCategoryPosition = position;
            categoriesAdapter.setSelectedPosition(position);

            binding.ingredientListView.setEnabled(true);
            setChildrenEnabled(binding.ingredientListView, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called back after the interstitial step; either branch then clicks search again, and the
     * stored count decides whether that click searches. With count 3 and an ad shown, the count
     * becomes 0, so the repeat click searches and stores 1.
     */
    private void onInterstitialResult(boolean flag) {
        if (flag) {
            prefsEditor.putInt("sp_turbo_search_interstitial_count", 0).apply();
        } else {
            // No ad was shown: one step back, so the click below searches and the next one tries
            // the ad again.
            prefsEditor.putInt("sp_turbo_search_interstitial_count", prefs.getInt("sp_turbo_search_interstitial_count", 0) - 1).apply();
        }
        binding.searchButton.performClick();
    }

    private void onSearchClicked(View v) {
        if (selectedItems != null && selectedItems.size() > 0) {
            // The count persists in preferences across launches; below 3, offline or ad-free, it
            // rises by one and the search runs at once.
            final int turboSearchCount = prefs.getInt("sp_turbo_search_interstitial_count", 0);
            // Every few searches an interstitial is shown first; the search runs again after it closes
            if (turboSearchCount >= 3 && AppUtils.isNetworkAvailable(getActivity()) && !GlobalApplication.isAdFree(prefs)) {
                System.out.println("admob turbo search going to show");
                ((CentralizedActivity) getActivity()).showInterstitialAd(this::onInterstitialResult);
            } else {
                prefsEditor.putInt("sp_turbo_search_interstitial_count", turboSearchCount + 1).apply();

                // Two parallel lists hold one type and one item name per choice in selection
                // order, so index i of each belongs to the same choice.
                ArrayList<String> categoryList = new ArrayList<>();
                ArrayList<String> namedCountList = new ArrayList<>();
                for (ServingGroup item : selectedItems) {
                    categoryList.add(item.getType());
                    namedCountList.add(item.getItems().get(0).getName());
                }

                resultIds = DatabaseManager.getInstance(getContext()).getRecipeIdsByTags(categoryList, namedCountList);

                // A null or empty result shows a toast instead of opening an empty list.
                if (resultIds != null && resultIds.size() != 0) {
                    Intent goToListIntent = new Intent(getActivity(), RecipeListActivity.class);
                    Bundle bundle = new Bundle();
                    // The list screen gets the ids in a RecipeFrom parcel under
                    // recipe_from_parcelable and the search title under title.
                    RecipeFrom.RecipeFromBuilder recipeFromBuilder = new RecipeFrom.RecipeFromBuilder(getString(R.string.search_turo_text));
                    recipeFromBuilder.withIds(resultIds);
                    bundle.putParcelable("recipe_from_parcelable", recipeFromBuilder.build());
                    bundle.putString("title", getString(R.string.search_turo_text));
                    goToListIntent.putExtras(bundle);
                    startActivity(goToListIntent);
                } else {
                    AppUtils.showToast(getActivity(), R.string.no_recipes_found);
                }
            }
        } else {
            AppUtils.showToast(getContext(), R.string.add_categories_first_msg);
        }
    }

    /**
     * Rebuilds the grid adapter from the shortened list and redraws the item list, whose adapter
     * holds the same list. Removing the last choice shows the selection hint again.
     */
    private void removeSelectedItem(View v, int position) {
        selectedItems.remove(position);
        refreshSelectedAdapter();
        itemsAdapter.notifyDataSetChanged();
        if (selectedItems.size() == 0) {
            setSearchButtonVisible(true);
        }
    }

    private void setupListeners() {
        // Keep the scrolling parent from taking over gestures that start inside these views
        binding.categoryListView.setOnTouchListener((View view, MotionEvent event) -> {
            try {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // The event still goes to the view's own handler and true is returned, so the view
                // scrolls itself while the parent is held off until the finger lifts.
                view.onTouchEvent(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        });

        binding.ingredientListView.setOnTouchListener((View view, MotionEvent event) -> {
            try {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                view.onTouchEvent(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        });

        binding.alphabetListView.setOnTouchListener((View view, MotionEvent event) -> {
            try {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                view.onTouchEvent(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        });

        binding.selectedItemsGrid.setOnTouchListener((View view, MotionEvent event) -> {
            try {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                view.onTouchEvent(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        });


        binding.ingredientListView.setOnItemClickListener((AdapterView<?> parent, View v, int position, long id) -> onIngredientClicked(parent, v, position, id));

        binding.alphabetListView.setOnItemClickListener((AdapterView<?> parent, View view, final int position, long id) -> scrollToLetter(parent, view, position, id));

        binding.categoryListView.setOnItemClickListener((AdapterView<?> parent, View v, int position, long id) -> onCategoryClicked(parent, v, position, id));

        binding.searchButton.setOnClickListener((View v) -> onSearchClicked(v));
    }


    /**
     * A new adapter is built on every call rather than notified; its remove callback passes the
     * tapped position to removeSelectedItem.
     */
    public void refreshSelectedAdapter() {
        SelectedIngredientAdapter selectedAdapter = new SelectedIngredientAdapter(getActivity(), selectedItems, (v, position) -> {
            removeSelectedItem(v, position);
        });
        binding.selectedItemsGrid.setAdapter(selectedAdapter);
    }


    public void showItemsForCategory(final int position, List<ServingGroup> categories) {
        // Reads the category from the field, not the parameter list; the adapter also receives the
        // category id and the shared selection list.
        itemsAdapter = new CategoryItemsAdapter(getActivity(), this.categories.get(position).getItems(), this.categories.get(position).getId(), selectedItems);
        binding.ingredientListView.setAdapter(itemsAdapter);
    }

    /**
     * Toggles selectionHintView; INVISIBLE keeps its space in the layout, so the grid does not
     * shift.
     */
    public void setSearchButtonVisible(Boolean isSearchButtonVisible) {
        binding.selectionHintView.setVisibility(isSearchButtonVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * For a visible position returns the attached row; otherwise asks the adapter for a new,
     * unattached view. Example: first visible 5 with 4 children covers 5 to 8, so position 7 maps
     * to child 2.
     */
    public View getViewAtPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        prefs = GlobalApplication.getPrefs(getContext());
        prefsEditor = prefs.edit();

        binding.selectedItemsGrid.setHorizontalSpacing(-1);
        this.refreshSelectedAdapter();

        selectedCategoryPosition = new Integer(0);
        selectedItems = new ArrayList<ServingGroup>();

        try {
            String categoryType;
            categoryType = getActivity().getString(R.string.ingredients_tab_name);
            ArrayList<String> types = null;

            // Diet types handed to the category query for the chosen food preference
            switch (GlobalApplication.getFoodPreference(prefs)) {
                case "foodPrefAll":
                    break;
                case "foodPrefVeg":
                    types = new ArrayList<>();
                    types.add(getActivity().getString(R.string.type_of_diet_vegetarian));
                    types.add(getActivity().getString(R.string.type_of_diet_meat));
                    types.add(getActivity().getString(R.string.type_of_diet_poultry));
                    types.add(getActivity().getString(R.string.type_of_diet_gamers));
                    types.add(getActivity().getString(R.string.type_of_diet_seafood));
                    break;
                case "foodPrefNonVeg":
                    types = new ArrayList<>();
                    types.add(getActivity().getString(R.string.type_of_diet_vegan));
                    types.add(getActivity().getString(R.string.type_of_diet_vegetarian));
                    break;

                case "foodPrefVegan":
                    types = new ArrayList<>();
                    types.add(getActivity().getString(R.string.type_of_diet_vegan));
                    types.add(getActivity().getString(R.string.type_of_diet_vegetarian));
                    types.add(getActivity().getString(R.string.type_of_diet_meat));
                    types.add(getActivity().getString(R.string.type_of_diet_poultry));
                    types.add(getActivity().getString(R.string.type_of_diet_gamers));
                    types.add(getActivity().getString(R.string.type_of_diet_seafood));
                    break;
                default:
                    break;
            }
            // The category query gets true, the ingredients tab name and the diet-type list; any
            // failure here is printed and setup continues.
            categories = DatabaseManager.getInstance(getActivity()).getCategories(true, categoryType, types);
            categoriesAdapter = new CategoryAdapter(getContext(), categories);
            binding.categoryListView.setAdapter(categoriesAdapter);
            binding.ingredientListView.setAdapter(itemsAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Highlights the first category and sets the index to match, so the first category click
        // unhighlights the right row.
        getViewAtPosition(0, binding.categoryListView).setSelected(true);
        selectedCategoryIndex = 0;

        // Listeners must be set before the simulated click below, or it would not reach
        // onCategoryClicked.
        setupListeners();

        // The simulated click on category 0 fills the item list and letter index through
        // onCategoryClicked; the view passed is a new one from the adapter, so that view receives
        // the highlight.
        binding.categoryListView.performItemClick(binding.categoryListView.getAdapter().getView(0, null, null), 0, binding.categoryListView.getAdapter().getItemId(0));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Data binding keeps the inflated layout's views in binding, which every later step reads.
        binding = DataBindingUtil.inflate(inflater, R.layout.turbo_search, container, false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
