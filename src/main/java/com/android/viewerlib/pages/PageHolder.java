/*
 * Builds the view tree for one page in one of two ways, chosen by the constructor. With an
 * ImageViewerActivity it reads the page's JSON metadata from CurrentVolume and scales the page to
 * the screen. It then lays out one ImageView per image chunk, filled through ImageLoader, with an
 * optional PluginView on top. With a PdfViewerActivity it wraps an already rendered bitmap in a
 * ReaderView fed by a single-page PdfPageAdapter. In both cases the caller takes the result from
 * getRootLayout.
 */
package com.android.viewerlib.pages;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.viewerlib.AppConfig;
import com.android.viewerlib.activity.ImageViewerActivity;
import com.android.viewerlib.activity.PdfViewerActivity;
import com.android.viewerlib.downloadmanager.ImageLoader;
import com.android.viewerlib.g.Helper;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.core.JsonBundle;
import com.android.viewerlib.utility.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds bitmap of the PDF Page in PageView and adds Plugins to it
 */

public class PageHolder {

	
	private Context context;
	private com.android.viewerlib.views.PageFrameView pageView;
	private RelativeLayout rootLayout;
	private Scrollable readerView;
	private PluginView pluginView;
	private  Bitmap pageBitmap;
	/**
	 * This is the 1-based page number; ReaderView reads it together with pdfActivity when it
	 * forwards taps to PluginHandler.
	 */
	int pageNum=0;
	private final int zoomLevel=5;

	private ImageViewerActivity imageActivity;
	PdfViewerActivity pdfActivity;
	
	
	/**
	 * pluginsAvailable is assigned before initPageView because createPageView reads it to decide
	 * whether to add the PluginView.
	 */
	public PageHolder(ImageViewerActivity imageActivity,int pageNum,Boolean pluginsAvailable) {
			this.imageActivity=imageActivity;
			context= imageActivity;
			this.pageNum=pageNum;
			this.pluginsAvailable=pluginsAvailable;
			initPageView();
		
	}
	
	/**
	 * The bitmap must be set before setupReader runs, because setupReader hands it to the
	 * PdfPageAdapter.
	 */
	public PageHolder(PdfViewerActivity activity,Bitmap pageBitmap,int pageNum) {
		this.pdfActivity=activity;
		context= activity;
		this.pageNum=pageNum;
		this.pageBitmap=pageBitmap;
		setupReader();
		
}

public RelativeLayout getRootLayout(){
	return this.rootLayout;
}
public void onViewportChanged(float viewportZoom,float scalex,float scaley,float viewportx,float viewporty,int currentZoomLevel) {
	
}
	private boolean pluginsAvailable=false;
	/**
	 * Returns null when the volume has no extras, when the page's JSON is null, or when reading
	 * level1 or its chunks throws (for example a missing key or a non-numeric size); the caller
	 * then adds nothing. page is 1-based and indexes the extras at page-1.
	 */
	private View createPageView(int page) {
		
			if(CurrentVolume.getExtras()!= null ){
			JsonBundle pagemeta= CurrentVolume.getExtras().get(page-1);
			if(pagemeta.getJson() ==null ){
				Logger.logDebugTag("com.ralvotor.app.viewer.MUPdfView","pagemeta level is null >>>>>>>>>!!!!!!!!!!!!");
				return null;
			}
			
			
			
			pageView=new com.android.viewerlib.views.PageFrameView(context,this,page);
			RelativeLayout pageLayout = new RelativeLayout(context);
			
			DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();

			int screenWidth = displaymetrics.widthPixels ;
			// All fitting uses a height 20 px smaller than the display height.
			int screenHeight = displaymetrics.heightPixels -20 ;
			int offset=0;
			
			// When plugin links are configured, 70dp of bottom margin is reserved on the page
			// layout and on every chunk.
			if(
					(AppConfig.getInstance().getPluginLinks()!=null && !AppConfig.getInstance().getPluginLinks().isEmpty())
					) 
			{
				offset= Helper.dpToPx(context, 70);
			} 
			
			Logger.logDebugTag("com.ralvotor.app.viewer.MUPdfView"," getSinglePageView >> screenWidth " 
			+ displaymetrics.widthPixels + " screenHeight " + displaymetrics.heightPixels + ">>" + offset);

			// In portrait the page is fitted to the screen width; otherwise it is fitted to the
			// height.
			if (screenWidth < screenHeight) {
				try {
					JSONObject item = pagemeta.getJson().getJSONObject("level1");
					JSONArray chunks = item.getJSONArray("chunks");

					String width=item.getString("width");
					String height=item.getString("height");
					int w = Integer.parseInt(width);
					int h = Integer.parseInt(height);

					// Example: a 1080x1900 screen gives screenHeight 1880, and a 1200x1600 page
					// then gets ratio 0.9 and a height of 1440.
					float wRatio = (float) screenWidth / w;
					int NewheightH = (int) (h * wRatio);

					Logger.logDebugTag("com.ralvotor.app.viewer.MUPdfView",
							" getSinglePageView width ratio >> " + "newHeight >> screenWidth "
									+ wRatio + "  " + NewheightH + "  "
									+ screenWidth);

					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							screenWidth,
							NewheightH);

					// This top margin centers the scaled page vertically, giving (1880 - 1440) / 2
					// = 220 in the example above; it becomes negative when the scaled page is
					// taller than the screen.
					int margin=(screenHeight -  NewheightH)/2;

					layoutParams.setMargins(0, margin, 0, offset);

					pageLayout.setLayoutParams(layoutParams);

					for (int i = 0; i < chunks.length(); i++) {

						JSONObject chunk = chunks.getJSONObject(i);
						String chunkWidth = chunk.getString("width");
						String chunkHeight = chunk.getString("height");
						String ty = chunk.getString("ty");
						String tx = chunk.getString("tx");

						// pdfx holds the scaled ty and becomes the top margin, and pdfy holds the
						// scaled tx and becomes the left margin. Example at ratio 0.9: tx 600 and
						// ty 400 give left 540 and top 360.
						int pdfx = (int) (Integer.parseInt(ty) * wRatio);
						int pdfy = (int) (Integer.parseInt(tx) * wRatio);

						int w2 = Integer.parseInt(chunkWidth);
						int h2 = Integer.parseInt(chunkHeight);
							
						ImageLoader imageLoader = new ImageLoader(context,
								CurrentVolume.getVolumeId());

								ImageView pageImageView = new ImageView(context);

								// Chunk size is scaled the same way as its position, so 600x800 at
								// 0.9 becomes 540x720; FIT_XY then stretches the loaded image to
								// exactly that box.
								RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
										(int) (w2 * wRatio),
										(int) (h2 * wRatio));

								rlp.setMargins(pdfy, pdfx, 0, offset);
								pageImageView.setLayoutParams(rlp);
								pageImageView
										.setScaleType(ImageView.ScaleType.FIT_XY);

								// Each chunk URL goes through Helper.toWebpCacheUrl before a new
								// ImageLoader instance, one per chunk, loads it into the view.
								String imgLink = chunk.getString("url");
								imgLink = Helper.toWebpCacheUrl(imgLink);
								imageLoader.displayImage(imgLink, pageImageView);

								pageLayout.addView(pageImageView);
}

				} catch (Exception e) {
					Logger.logDebugTag("com.ralvotor.app.viewer.MUPdfView",
							e.toString());
					return null;
				}
			}

			else {// landscape
				try {
					JSONObject item = pagemeta.getJson()
							.getJSONObject("level1");
					JSONArray chunks = item.getJSONArray("chunks");

					String width = item.getString("width");
					String height = item.getString("height");
					int w = Integer.parseInt(width);
					int h = Integer.parseInt(height);

					// Fitting to height: a 1920x1080 screen gives screenHeight 1060, so a
					// 1200x1600 page gets ratio 0.6625 and a width of 795.
					float wRatio = (float) screenHeight / h;
					int newWidth = (int) (w * wRatio);

					Logger.logDebugTag("com.ralvotor.app.viewer.MUPdfView",
							" else getSinglePageView >>  screenWidth "
									+ screenWidth + " screenHeight "
									+ screenHeight);

					Logger.logDebugTag("com.ralvotor.app.viewer.MUPdfView",
							" else getSinglePageView >>  newWidth "
									+ newWidth + " screenHeight  "
									+ screenHeight);

					// Here the layout fills the fitted screen area, and CENTER gravity groups the
					// chunk views in its middle instead of using the portrait top margin.
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							screenWidth,
							screenHeight);
					layoutParams.setMargins(0, 0, 0,offset);
					pageLayout.setGravity(Gravity.CENTER);
					pageLayout.setLayoutParams(layoutParams);

					for (int i = 0; i < chunks.length(); i++) {

						JSONObject chunk = chunks.getJSONObject(i);
						String chunkWidth = chunk.getString("width");
						String chunkHeight = chunk.getString("height");
						String ty = chunk.getString("ty");
						String tx = chunk.getString("tx");

						int pdfx = (int) (Integer.parseInt(ty) * wRatio);
						int pdfy = (int) (Integer.parseInt(tx) * wRatio);

						int w2 = Integer.parseInt(chunkWidth);
						int h2 = Integer.parseInt(chunkHeight);
							
						ImageLoader imageLoader = new ImageLoader(context,
								CurrentVolume.getVolumeId());

								ImageView pageImageView = new ImageView(context);
								RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
										(int) (w2 * wRatio),
										(int) (h2 * wRatio));

								rlp.setMargins(pdfy, pdfx, 0,offset);

								pageImageView.setLayoutParams(rlp);
								pageImageView
										.setScaleType(ImageView.ScaleType.FIT_XY);

								String imgLink = chunk.getString("url");
								imgLink = Helper.toWebpCacheUrl(imgLink);
								imageLoader.displayImage(imgLink, pageImageView);

								pageLayout.addView(pageImageView);
}

				} catch (Exception e) {
					Logger.logDebugTag("com.ralvotor.app.viewer.MUPdfView",
							e.toString());
					return null;
				}
			}
					// now adding plugins in the layout

					if(pluginsAvailable){

						Logger.logDebugTag("com.ralvotor.app.viewer.MUPdfView"," getSinglePageView adding plugin view ");
						// The PluginView is added after every chunk and brought to front, so it
						// draws above them.
						pluginView = new PluginView(context,pageNum,true);
						if (pluginView != null) {
							pageLayout.addView(pluginView);
							pageLayout.bringChildToFront(pluginView);
						}
					}


			pageView.addView(pageLayout);
			pageView.requestLayout();
			pageView.invalidate();

			// Logs the layout's height later on the UI thread, after this method has returned.
			pageLayout.post(new PageHeightLogger(this, pageLayout));

			return pageView;
			
			} else {
			return null;
		}
	}
	
	/**
	 * The ReaderView's scale is read before the adapter is created, and the adapter passes it to
	 * each MuPdfPageView it builds; rootLayout holds only the ReaderView.
	 */
	public void setupReader(){
		readerView= new ReaderView(this,pdfActivity);
		
		float mScale=readerView.getScale();
		Logger.logDebugTag("com.ralvotor.app.viewer.MUPdfView"," ReaderView:: mScale "+mScale);
		PdfPageAdapter adapter=new PdfPageAdapter(pdfActivity,pageBitmap,pageNum,mScale);
		readerView.setAdapter(adapter);
		rootLayout= new RelativeLayout(pdfActivity);
		rootLayout.addView(readerView);
	}
	
	public void initPageView(){
		// rootLayout is created even when createPageView returns null, so getRootLayout still
		// returns a layout on this path, just an empty one.
		rootLayout= new RelativeLayout(imageActivity);

		View pageView=createPageView(pageNum);
		if(pageView!=null)
			rootLayout.addView(pageView);

	}
	
	private enum HighlightMode {
		DEFAULT,
		HIGHLIGHT,
		INHIBIT
	}
	
	private HighlightMode highlightMode=HighlightMode.DEFAULT;
	
}
