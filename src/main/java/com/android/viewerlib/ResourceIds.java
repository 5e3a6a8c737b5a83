/*
 * Copies the viewer's resource ids from R into nested groups by resource type. The fields are
 * static but not final, so each gets its value from R when its group class is initialised. Because
 * they are not constants, they can't be used as switch case labels, and code that reads them sees
 * whatever value was last assigned.
 */
package com.android.viewerlib;

/**
 * Resource ids of the viewer, grouped by type. Each field is the id aapt gave the resource in
 * {@link R}.
 */
public class ResourceIds {

	/**
	 * Layout resource ids, each the same value as the R.layout field of the same name.
	 */
	public static class LayoutIds {
		/**
		 * Not final: this is a plain copy of R.layout.clip_fullscreen, made at class
		 * initialisation.
		 */
		public static int clip_fullscreen = R.layout.clip_fullscreen;
		public static int clip_image_dialog = R.layout.clip_image_dialog;
		public static int clips = R.layout.clips;
		public static int download_service = R.layout.download_service;
		public static int last_read_widget_item = R.layout.last_read_widget_item;
		public static int plugin_gallery = R.layout.plugin_gallery;
		public static int rateus = R.layout.rateus;
		public static int small_progress_bar = R.layout.small_progress_bar;
		public static int viewer_plugin_image_gallery = R.layout.viewer_plugin_image_gallery;
		public static int widget = R.layout.widget;
	}

	/**
	 * View ids, each taken from the R.id field of the same name.
	 */
	public static class IdRes {
		public static int action_share = R.id.action_share;
		public static int btn_addtoclipbook = R.id.btn_addtoclipbook;
		public static int clipPager = R.id.clipPager;
		public static int delete_all_downloads = R.id.delete_all_downloads;
		public static int empty_view = R.id.empty_view;
		public static int gvIssues = R.id.gvIssues;
		public static int gv_itemList = R.id.gv_itemList;
		public static int imgWebDisplay = R.id.imgWebDisplay;
		public static int iv_item_image = R.id.iv_item_image;
		public static int layout_wait = R.id.layout_wait;
		public static int ll_clip_meta = R.id.ll_clip_meta;
		public static int no_data_text = R.id.no_data_text;
		public static int pageno = R.id.pageno;
		public static int pbProgressFull = R.id.pbProgressFull;
		public static int progress_bar = R.id.progress_bar;
		public static int progress_view = R.id.progress_view;
		public static int radio_allpage = R.id.radio_allpage;
		public static int radio_feedback = R.id.radio_feedback;
		public static int radio_singlepage = R.id.radio_singlepage;
		public static int rl_clipimage = R.id.rl_clipimage;
		public static int stack_view = R.id.stack_view;
		public static int start_stop_download = R.id.start_stop_download;
		public static int tvClipDesc = R.id.tvClipDesc;
		public static int tvDate = R.id.tvDate;
		public static int tvTitle = R.id.tvTitle;
		public static int tvVolume = R.id.tvVolume;
		public static int tv_item_name = R.id.tv_item_name;
		public static int tv_later = R.id.tv_later;
		public static int tv_rate = R.id.tv_rate;
		public static int wvClipImage = R.id.wvClipImage;
	}

	/**
	 * String resource ids; a caller still has to resolve them through a Context or Resources to
	 * get text.
	 */
	public static class StringIds {
		public static int cancel = R.string.cancel;
		public static int no_downloads_txt = R.string.no_downloads_txt;
		public static int proceed = R.string.proceed;
		public static int send = R.string.send;
		public static int viewer_issue_title = R.string.viewer_issue_title;
	}

	/**
	 * Drawable ids. The lower-case drawable group below also holds drawable ids.
	 */
	public static class DrawableIds {
		public static int busy = R.drawable.busy;
	}

	/**
	 * A second group of R.drawable ids, kept apart from DrawableIds; its name is lower case,
	 * unlike the other groups.
	 */
	public static class drawable {
		public static int ic_download = R.drawable.ic_download;
		public static int pause = R.drawable.pause;
		public static int resume = R.drawable.resume;
	}

	/**
	 * Animation resource ids from R.anim.
	 */
	public static class AnimRes {
		public static int slide_in_right = R.anim.slide_in_right;
		public static int slide_out_right = R.anim.slide_out_right;
	}

	/**
	 * A boolean resource id; the value has to be read through Resources.getBoolean.
	 */
	public static class BoolIds {
		public static int isTablet = R.bool.isTablet;
	}

	/**
	 * Menu resource ids, for inflating options menus.
	 */
	public static class MenuIds {
		public static int download_screen_menu_options = R.menu.download_screen_menu_options;
		public static int share = R.menu.share;
	}

	/**
	 * Integer resource ids; the values have to be read through Resources.getInteger.
	 */
	public static class IntegerIds {
		public static int erd_launch_times = R.integer.erd_launch_times;
		public static int erd_max_days_after = R.integer.erd_max_days_after;
	}
}
