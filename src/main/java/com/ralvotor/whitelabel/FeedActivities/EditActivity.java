/*
 * Lets the user pick which categories and posts appear on the home screen, then stores that
 * choice. onCreate reads the current selection and the full category list from the launching
 * intent, drops some entry types, and passes both lists to an expandable list adapter. The group
 * and child click listeners toggle checkboxes and add entries to selectedCategories or remove
 * them. The OK button calls save, which reorders the selection with filterSelected, rewrites the
 * stored categories and returns a changed result to the caller.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.other.share.AnalyticsTracker;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;

import java.util.ArrayList;

import mehdi.sakout.fancybuttons.FancyButton;

public class EditActivity extends BaseActivity {
    /**
     * Selectable categories left after the type filtering in onCreate; a group position in the
     * list is an index into this list.
     */
    ArrayList<Category> categories = new ArrayList<>();
    /**
     * Current selection of both categories and posts; onCreate replaces it with the intent's list
     * and filterSelected replaces it with a rebuilt list.
     */
    ArrayList<Category> selectedCategories = new ArrayList<>();
    ExpandableListView categoryList;
    FancyButton okButton;
    Context context;

    /**
     * Result codes for the caller: resultChanged is 1 after a save, and resultCanceled is 0, the
     * same value as Activity.RESULT_CANCELED.
     */
    public static int resultChanged = 0b1;
    public static int resultCanceled = 0;

    /**
     * Clears the stored categories before writing the new ones, and returns an intent whose extra
     * holds the string "true".
     */
    private void save() {
        BookmarkDbHelper db = new BookmarkDbHelper(this);
        db.clearCategories();
        Intent returnIntent = new Intent();
        returnIntent.putExtra("ic_menu_refresh_light", "true");
        // Runs before saveCategories so that the saved list follows the category order and holds
        // each entry once.
        filterSelected();
        db.saveCategories(selectedCategories);
        setResult(resultChanged, returnIntent);
        finish();
    }

    /**
     * Matches on id without regard to case, so the copy built in onChildClick still finds and
     * removes the original post object that was added.
     */
    private void removeCategory(Category category) {
        for (int i = 0; i < selectedCategories.size(); i++) {
            Category sc = selectedCategories.get(i);
            if (sc.id.equalsIgnoreCase(category.id)) {
                selectedCategories.remove(sc);
            }
        }
    }

    /**
     * Rebuilds selectedCategories in the order of categories and their posts, keeping each category
     * once even if it was picked twice. Example: categories [A,B,C] and selected [C,A] give [A,C].
     * The entry with id "0" at the head of the list is kept first, because it is never in
     * categories. An empty selection yields an empty list.
     */
    private void filterSelected() {
        ArrayList<Category> filtered = new ArrayList<>();
        // The isEmpty check keeps get(0) from throwing when nothing is selected.
        if (!selectedCategories.isEmpty() && selectedCategories.get(0).id.equalsIgnoreCase("0")) {
            filtered.add(selectedCategories.get(0));
        }
        for (int i = 0; i < categories.size(); i++) {
            for (int j = 0; j < selectedCategories.size(); j++) {
                if (categories.get(i).id.equalsIgnoreCase(selectedCategories.get(j).id)) {
                    filtered.add(categories.get(i));
                    break;
                }
            }
            // Posts are scanned right after their parent, so a category is followed by its
            // selected posts: category A with posts a1 and a2, and selection [a2, A], gives [A,
            // a2].
            for (int k = 0; k < categories.get(i).posts.size(); k++) {
                for (int j = 0; j < selectedCategories.size(); j++) {
                    if (categories.get(i).posts.get(k).id.equalsIgnoreCase(selectedCategories.get(j).id)) {
                        filtered.add(categories.get(i).posts.get(k));
                        break;
                    }
                }
            }
        }
        selectedCategories = filtered;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(resultCanceled);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The showCategories flag lets the screen rotate freely; otherwise it is locked to
        // portrait.
        if(AppConfig.initialize(this).showCategories) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

         setTheme(R.style.AppThemeDark);
        context = this;
        setContentView(R.layout.activity_edit);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.setActionBarColor(this);
        try {
            AnalyticsTracker.trackScreen("Edit Activity", this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("Edit Home Screen");

        // Both extras are cast without a check and must be lists of Category; allCategories must
        // be non-null because the loop below calls size() on it.
        selectedCategories = (ArrayList<Category>) getIntent().getSerializableExtra("bookmarketCategories");
        ArrayList<Category> allCategories = (ArrayList<Category>) getIntent().getSerializableExtra("allCategories");
        categories = new ArrayList<>();
        // Links and non-editable sections are not offered for selection
        for (int i = 0; i < allCategories.size(); i++) {
            categories.add(allCategories.get(i));
            int lastIndex = categories.size() - 1;
            // After a removal, j is stepped back so that the element shifted into slot j is
            // checked too. For posts [link, link, story], both links are removed and story stays.
            for(int j = 0; j < categories.get(lastIndex).posts.size(); j++) {
                if(categories.get(lastIndex).posts.get(j).type.equalsIgnoreCase("link")){
                    categories.get(lastIndex).posts.remove(j);
                    j = j - 1;
                }
            }
            // The category was just appended, so lastIndex points at it, and it is removed again
            // if its type is one of these four.
            if (categories.get(lastIndex).type.equalsIgnoreCase("epaper")){
                categories.remove(lastIndex);
            } else if (categories.get(lastIndex).type.equalsIgnoreCase("settings")) {
                categories.remove(lastIndex);
            } else if (categories.get(lastIndex).type.equalsIgnoreCase("home")) {
                categories.remove(lastIndex);
            } else if (categories.get(lastIndex).type.equalsIgnoreCase("link")) {
                categories.remove(lastIndex);
            }
        }

        categoryList = (ExpandableListView) findViewById(R.id.editList);
        categoryList.setGroupIndicator(null);//To remove left side indicator
        // The adapter receives both the visible categories and the selection, so it can draw the
        // initial checkbox states.
        categoryList.setAdapter(new FeedExpandableAdapter(this, categories, selectedCategories));
        categoryList.setOnGroupClickListener(new GroupClickListener());
        categoryList.setOnChildClickListener(new ChildClickListener());
        findViewById(R.id.okEditButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        okButton = ((FancyButton) findViewById(R.id.okEditButton));

        // Button colours come from the app config; Color.parseColor throws
        // IllegalArgumentException for a malformed colour string.
        okButton.setBackgroundColor(Color.parseColor(AppConfig.initialize(this).design.theme.buttonColor));

        okButton.setRadius(4);
        okButton.setBorderWidth(1);
        okButton.setBorderColor(getResources().getColor(R.color.black));
        okButton.setFocusBackgroundColor(Color.parseColor("#dddddd"));

        okButton.setTextColor(Color.parseColor(AppConfig.initialize(this).design.theme.buttonTextColor));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated; returning true only lets the options menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The up arrow finishes without calling setResult.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    // Start: ToggleGroup
    private class GroupClickListener implements ExpandableListView.OnGroupClickListener {
        @Override
        public boolean onGroupClick(ExpandableListView listview, View view,
                                    int group, long id) {
            Log.d("Go to action(Grp)", group + "");
            final CheckBox groupCheckBox = (CheckBox) view.findViewById(R.id.groupCatergoryCheck);

            // When the design pins the home category, the first group cannot be toggled.
            if ((group == 0 && AppConfig.getInstance().design.fixedHomeCategory)) {
                return false;
            }
            // A hidden checkbox marks a group that cannot be selected, so the click is ignored.
            if (!groupCheckBox.isShown()) {
                return false;
            }
            Category category = categories
                    .get(group);
            if (groupCheckBox.isChecked()) {
                removeCategory(category);
                groupCheckBox.setChecked(false);
            } else {
                // The cap of 10 counts every entry in selectedCategories, including posts.
                if(selectedCategories.size() >= 10) {
                    Toast.makeText(context, "You can select maximum 10 categories", Toast.LENGTH_SHORT ).show();
                } else {
                    selectedCategories.add(category);
                    groupCheckBox.setChecked(true);
                }
            }
            // Returning false lets the list view also run its default group handling, which
            // expands or collapses the group.
            return false;
        }
    }
    // End: ToggleGroup


    // Start: ToggleChild
    private class ChildClickListener implements ExpandableListView.OnChildClickListener {
        @Override
        public boolean onChildClick(ExpandableListView listview, View view,
                                    int group, int child, long id) {
            Log.d("Go to action(Child)", group + "/" + child);
            final CheckBox childCheckBox = (CheckBox) view.findViewById(R.id.catergoryCheck);
            Category categoryTmp = categories.get(group).posts
                    .get(child);
            // This copy is used only for the id-based removal; adding uses categoryTmp itself.
            Category category = new Category(categoryTmp.id, categoryTmp.name, categoryTmp.type, categoryTmp.icon, categoryTmp.posts, categoryTmp.slug);
            // Checking a child adds it to selectedCategories; unchecking removes it by id.
            if (childCheckBox.isChecked()) {
                removeCategory(category);
            } else {
                selectedCategories.add(categoryTmp);
            }
            // The checkbox flips after the list is updated, so the isChecked test above sees the
            // state from before this click.
            childCheckBox.setChecked(!childCheckBox.isChecked());
            return false;
        }
    }
    // End: ToggleChild



}
