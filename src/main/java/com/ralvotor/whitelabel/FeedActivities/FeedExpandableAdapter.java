/*
 * Lists categories as groups, with the entries of each group's posts list (categories themselves)
 * as children. Each row shows a name, an optional icon and a checkbox that is ticked when its id
 * is in selectedItems. A group with children shows an expand caret instead of a checkbox, while a
 * childless group shows the checkbox. Selection is only read here: indexOfSelected matches by id,
 * ignoring case, and the design config can lock the first group's checkbox.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.sandesh.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FeedExpandableAdapter extends BaseExpandableListAdapter {

    Context context;
    public ArrayList<Category> groups;
    /**
     * Chosen categories; rows are ticked from this list each time they are bound, so changes show
     * on the next redraw.
     */
    ArrayList<Category> selectedItems;

    public FeedExpandableAdapter(Context context, ArrayList<Category> groups, ArrayList<Category> selectedItems) {
        this.groups = groups;
        this.selectedItems = selectedItems;
        this.context = context;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).posts.size();
    }

    /**
     * No item is exposed; rows read groups directly by position.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * Inflates a new row on every call, ignoring convertView, and ticks it when the child's id is
     * among selectedItems.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Category item = groups.get(groupPosition).posts.get(childPosition);


        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.edit_child_list_item, parent, false);

        TextView title = (TextView) convertView.findViewById(R.id.tv_childcontent);

        ImageView catImage = (ImageView) convertView.findViewById(R.id.childContentImage);
        CheckBox catCheck = (CheckBox) convertView.findViewById(R.id.catergoryCheck);

        title.setText(item.name);

        // An empty icon string hides the image; otherwise Picasso loads it with the default image
        // as both placeholder and error image.
        if (item.icon.equalsIgnoreCase("")) {
            catImage.setVisibility(View.GONE);
        } else {
            catImage.setVisibility(View.VISIBLE);
            Picasso.with(context).load(item.icon).error(R.drawable.placeholder_default_image).placeholder(R.drawable.placeholder_default_image).into(catImage);
        }

        if (indexOfSelected(item) != -1) {
            catCheck.setChecked(true);
        } else {
            catCheck.setChecked(false);
        }

        return convertView;
    }


    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    /**
     * convertView may be a recycled row from another group, so every property below is set in each
     * case to avoid showing stale values.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        Category item = groups.get(groupPosition);


        TextView title;
        ImageView indicator;
        CheckBox checkBox;
        ImageView image;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.edit_group_list_item, null);

            title = (TextView) convertView.findViewById(R.id.tv_groupcontent);
            indicator = (ImageView) convertView.findViewById(R.id.iconExpandCollapse);
            image = (ImageView) convertView.findViewById(R.id.categoryIcon);
            checkBox = (CheckBox) convertView.findViewById(R.id.groupCatergoryCheck);
        } else {
            title = (TextView) convertView.findViewById(R.id.tv_groupcontent);
            indicator = (ImageView) convertView.findViewById(R.id.iconExpandCollapse);
            image = (ImageView) convertView.findViewById(R.id.categoryIcon);
            checkBox = (CheckBox) convertView.findViewById(R.id.groupCatergoryCheck);
        }

        title.setText(item.name);
        System.out.println("icon" + item.icon);
        if (item.icon.equalsIgnoreCase("")) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            Picasso.with(context).load(item.icon).error(R.drawable.placeholder_default_image).placeholder(R.drawable.placeholder_default_image).into(image);
        }

        // The first group's checkbox is disabled when the design locks it; every other group's
        // checkbox is enabled, so a recycled view does not keep it disabled.
        if (groupPosition == 0 && AppConfig.getInstance().design.lockFirstGroup) {
            checkBox.setEnabled(false);
        } else {
            checkBox.setEnabled(true);
        }

        // A group with children acts as a heading: a down caret when expanded, a right caret when
        // collapsed, and no checkbox. A childless group gets the ticked-by-id checkbox, with the
        // indicator INVISIBLE so its space stays in the row.
        if (getChildrenCount(groupPosition) != 0) {
            indicator.setVisibility(View.VISIBLE);
            if (isExpanded) {
                indicator.setImageDrawable(new com.joanzapata.android.iconify.IconDrawable(context, com.joanzapata.android.iconify.Iconify.IconValue.fa_caret_down)
                        .color(Color.BLACK).actionBarSize());
            } else {
                indicator.setImageDrawable(new com.joanzapata.android.iconify.IconDrawable(context, com.joanzapata.android.iconify.Iconify.IconValue.fa_caret_right)
                        .color(Color.BLACK).actionBarSize());
            }
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.INVISIBLE);
            if (indexOfSelected(item) != -1) {
                checkBox.setChecked(true);

            } else {
                checkBox.setChecked(false);

            }
        }

        return convertView;
    }

    /**
     * Linear search comparing ids ignoring case; returns the first match's index or -1. Example:
     * with selected ids "7" and "A1", an item with id "a1" returns 1.
     */
    private int indexOfSelected(Category item) {
        for (int i = 0; i < selectedItems.size(); i++) {
            if (item.id.equalsIgnoreCase(selectedItems.get(i).id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * False, matching group and child ids that are all 0.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Both overrides only pass the call to the superclass.
     */
    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }
}
