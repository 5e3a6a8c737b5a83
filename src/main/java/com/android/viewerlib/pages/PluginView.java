package com.android.viewerlib.pages;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.android.viewerlib.core.VolumeMetadata;
import com.android.viewerlib.utility.Logger;

import java.util.ArrayList;

/**
 * Marks the plugin hotspots (links, videos, galleries) of one page. Each plugin's box is given in
 * fractions of the page (x0, x1, y0, y1), so it is drawn over this view's whole area, which covers
 * the page. Taps are not handled here: the page's tap handler (PluginHandler) finds the plugin.
 */
public class PluginView extends View {

	private ArrayList<VolumeMetadata> plugins;
	private final Paint fill = new Paint();
	private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PluginView(Context context, int pageNum) {
		super(context);
		plugins = PluginDelivery.loadPlugins(context, pageNum);
		fill.setColor(Color.argb(40, 0, 120, 215));
		fill.setStyle(Paint.Style.FILL);
		border.setColor(Color.argb(160, 0, 120, 215));
		border.setStyle(Paint.Style.STROKE);
		border.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
		// Draws only; touches go on to the page below.
		setClickable(false);
		setFocusable(false);
	}

	/**
	 * @param fillParent true when the parent lays this view out by its layout parameters (a page
	 *                   layout of the image viewer) rather than over its whole area
	 */
	public PluginView(Context context, int pageNum, boolean fillParent) {
		this(context, pageNum);
		if (fillParent) {
			setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (plugins == null) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		for (VolumeMetadata plugin : plugins) {
			try {
				float x0 = Float.parseFloat(plugin.getThumbnailUrl());
				float x1 = Float.parseFloat(plugin.getCoverUrl());
				float y0 = Float.parseFloat(plugin.getFormat());
				float y1 = Float.parseFloat(plugin.getCategory());
				canvas.drawRect(x0 * width, y0 * height, x1 * width, y1 * height, fill);
				canvas.drawRect(x0 * width, y0 * height, x1 * width, y1 * height, border);
			} catch (Exception e) {
				// A box that is not numeric is left out.
				Logger.logDebugTag("com.android.viewerlib.pages.PluginView", "onDraw :: " + e.getMessage());
			}
		}
	}
}
