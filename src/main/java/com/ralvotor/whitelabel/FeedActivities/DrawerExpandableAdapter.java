/*
 * Supplies the rows of an expandable navigation drawer. Each Category in groups is a group row,
 * and its posts list supplies the child rows. Group rows show a name, an icon and an expand caret,
 * and they are highlighted when their index equals selectedPosition[0]. Colors come from the
 * drawer design in AppConfig, read again on every bind. For six category types a built-in font
 * icon replaces any remote icon. When hideChildren is set, every group reports no children, which
 * also hides the caret.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.sandesh.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DrawerExpandableAdapter extends BaseExpandableListAdapter {
	public ArrayList<Category> groups;
	/**
	 * Array shared with the caller. Only element 0 is read, as the index of the highlighted group.
	 */
	public int[] selectedPosition;

	Context context;

	public DrawerExpandableAdapter(Context context, ArrayList<Category> cats, int[] positions) {
		super();
		this.groups = cats;
		this.selectedPosition = positions;
		this.context = context;
	}

	public Object getChild(int groupPosition, int childPosition) {
		Category child = groups.get(groupPosition).posts.get(childPosition);

		return child;
	}

	/**
	 * Every id is 0 and hasStableIds is false, so rows cannot be told apart by id.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		Category child = groups.get(groupPosition).posts.get(childPosition);

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated against the parent without attaching, so the layout's root layout params
			// are kept.
			convertView = inflater.inflate(R.layout.drawer_list_item_child, parent, false);
		}

		TextView title = (TextView) convertView.findViewById(R.id.menuTextView);
		ImageView iconIv = (ImageView) convertView.findViewById(R.id.categoryIcon);

		// The leading spaces indent child titles under their group.
		title.setText("   " + child.name);
		title.setTextColor(Color.parseColor(AppConfig.initialize(context).design.drawer.textColor));

		// An empty icon string hides the icon. Otherwise Picasso loads it and shows the default
		// placeholder while loading and on error.
		if (!child.icon.equalsIgnoreCase("")) {
			iconIv.setVisibility(View.VISIBLE);

			Picasso.with(context).load(child.icon).error(R.drawable.placeholder_default_image)
					.placeholder(R.drawable.placeholder_default_image).into(iconIv);
		} else {
			iconIv.setVisibility(View.GONE);

		}

		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		// With hideChildren, every group returns 0, so no group can expand and getGroupView hides
		// its caret.
		if (AppConfig.initialize(context).design.drawer.hideChildren) {
			return 0;
		}
		return groups.get(groupPosition).posts.size();
	}

	public Object getGroup(int groupPosition) {
		Category category = groups.get(groupPosition);
		return category;
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return 0;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		Category category = groups.get(groupPosition);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.drawer_list_item, null);
		}

		TextView title = (TextView) convertView.findViewById(R.id.menuTextView);
		ImageView iconIv = (ImageView) convertView.findViewById(R.id.categoryIcon);
		ImageView expandCollapseIv = (ImageView) convertView.findViewById(R.id.iconExpandCollapse);

		title.setText(category.name);

		// The caret shows only for groups with children: down when expanded, right when collapsed.
		// INVISIBLE keeps titles aligned across rows.
		if (getChildrenCount(groupPosition) != 0) {
			expandCollapseIv.setVisibility(View.VISIBLE);

			if (isExpanded) {
				expandCollapseIv.setImageDrawable(new com.joanzapata.android.iconify.IconDrawable(context, com.joanzapata.android.iconify.Iconify.IconValue.fa_caret_down).color(
						Color.parseColor(AppConfig.initialize(context).design.drawer.textColor)).actionBarSize());
			} else {
				expandCollapseIv.setImageDrawable(new com.joanzapata.android.iconify.IconDrawable(context, com.joanzapata.android.iconify.Iconify.IconValue.fa_caret_right).color(
						Color.parseColor(AppConfig.initialize(context).design.drawer.textColor)).actionBarSize());
			}
		} else {
			expandCollapseIv.setVisibility(View.INVISIBLE);
		}

		title.setTextColor(Color.parseColor(AppConfig.initialize(context).design.drawer.textColor));

		// Non-selected rows reset both the text color and the background, because a recycled view
		// may still carry the highlight.
		if (groupPosition == selectedPosition[0]) {
			title.setTextColor(Color.parseColor(AppConfig.initialize(context).design.drawer.selectedTextColor));
			convertView.setBackgroundColor(Color.parseColor(AppConfig.initialize(context).design.drawer.selectedBgColor));
		} else {
			title.setTextColor(Color.parseColor(AppConfig.initialize(context).design.drawer.textColor));
			convertView.setBackgroundColor(Color.TRANSPARENT);

		}

		// The remote icon is set first, and the type checks below may replace it.
		if (!category.icon.equalsIgnoreCase("")) {
			iconIv.setVisibility(View.VISIBLE);

			Picasso.with(context).load(category.icon).error(R.drawable.placeholder_default_image)
					.placeholder(R.drawable.placeholder_default_image).into(iconIv);
		} else {
			iconIv.setVisibility(View.GONE);

		}

		// For built-in types, the pending Picasso request is cancelled before the font icon is
		// set. Otherwise a late download could overwrite the icon in this recycled view. Types are
		// compared ignoring case.
		if (category.type.equalsIgnoreCase("epaper")) {
			iconIv.setVisibility(View.VISIBLE);
			Picasso.with(context).cancelRequest(iconIv);

			iconIv.setImageDrawable(new com.joanzapata.android.iconify.IconDrawable(context, com.joanzapata.android.iconify.Iconify.IconValue.fa_newspaper_o).color(
					Color.parseColor(AppConfig.initialize(context).design.drawer.textColor)).actionBarSize());
		}

		if (category.type.equalsIgnoreCase("Notifications")) {
			iconIv.setVisibility(View.VISIBLE);
			Picasso.with(context).cancelRequest(iconIv);

			iconIv.setImageDrawable(new com.joanzapata.android.iconify.IconDrawable(context, com.joanzapata.android.iconify.Iconify.IconValue.fa_bell_o).color(
					Color.parseColor(AppConfig.initialize(context).design.drawer.textColor)).actionBarSize());
		}

		if (category.type.equalsIgnoreCase("Weather")) {
			iconIv.setVisibility(View.VISIBLE);
			Picasso.with(context).cancelRequest(iconIv);

			iconIv.setImageDrawable(new com.joanzapata.android.iconify.IconDrawable(context, com.joanzapata.android.iconify.Iconify.IconValue.fa_cloud).color(
					Color.parseColor(AppConfig.initialize(context).design.drawer.textColor)).actionBarSize());
		}

		if (category.type.equalsIgnoreCase("Recent Stories")) {
			iconIv.setVisibility(View.VISIBLE);
			Picasso.with(context).cancelRequest(iconIv);

			iconIv.setImageDrawable(new com.joanzapata.android.iconify.IconDrawable(context, com.joanzapata.android.iconify.Iconify.IconValue.fa_archive).color(
					Color.parseColor(AppConfig.initialize(context).design.drawer.textColor)).actionBarSize());

		}

		if (category.type.equalsIgnoreCase("favorite")) {
			iconIv.setVisibility(View.VISIBLE);
			Picasso.with(context).cancelRequest(iconIv);

			iconIv.setImageDrawable(new com.joanzapata.android.iconify.IconDrawable(context, com.joanzapata.android.iconify.Iconify.IconValue.fa_star_o).color(
					Color.parseColor(AppConfig.initialize(context).design.drawer.textColor)).actionBarSize());

		}

		if (category.type.equalsIgnoreCase("settings")) {
			iconIv.setVisibility(View.VISIBLE);
			Picasso.with(context).cancelRequest(iconIv);

			iconIv.setImageDrawable(new com.joanzapata.android.iconify.IconDrawable(context, com.joanzapata.android.iconify.Iconify.IconValue.fa_cog).color(
					Color.parseColor(AppConfig.initialize(context).design.drawer.textColor)).actionBarSize());

		}

		return convertView;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

}
