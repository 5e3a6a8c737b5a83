/*
 * CursorAdapter that fills one download_service_item row for each download record. For each row,
 * bindView reads the name, thumbnail URL, processed flag and page counts. It turns the page counts
 * into a percentage, chooses a progress display and shows the clear control only for finished
 * rows. The row container is tagged with the volume id, and the delete and clear controls are
 * tagged with the row's _id. It also attaches DeleteItemListener, PageClickListener and
 * ToggleClickListener, which reach back to the owning activity through the activity field.
 */
package com.android.viewerlib.serviceManager;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.viewerlib.R;
import com.android.viewerlib.views.MyTextView;
import com.images.ImageLoader;

public class DownloadServiceAdapter extends CursorAdapter {

	private Context context;
	private Cursor cursor;	
	private final ImageLoader imageLoader;
	DownloadServiceActivity activity;
	
	public DownloadServiceAdapter(Context context, Cursor c, int flags) {
		super(context, c, 0);
		this.context = context;
		// The context must be a DownloadServiceActivity, or this cast throws ClassCastException.
		activity = (DownloadServiceActivity)context;
		this.cursor = c;
		
		imageLoader =  new ImageLoader(this.context);
	}
	
	
	public void setCursor(Cursor c){		
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		RelativeLayout lc = (RelativeLayout)view.findViewById(R.id.rlContainer);
		
		ImageView iv_item_image = (ImageView) view.findViewById(R.id.iv_item_image);
		TextView tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
		TextView tv_progress = (TextView)view.findViewById(R.id.tv_progress);
		ProgressBar progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
		ImageView deleteBtn = (ImageView)view.findViewById(R.id.iv_delete);
		MyTextView iv_clear = (MyTextView)view.findViewById(R.id.iv_clear);
		
		// DeleteItemListener reads this vid tag to pick the volume to open.
		lc.setTag(cursor.getString(cursor.getColumnIndex("vid")));
		// The delete and clear controls carry the integer _id instead of the vid.
		deleteBtn.setTag(cursor.getInt(cursor.getColumnIndex("_id")));

		iv_clear.setTag(cursor.getInt(cursor.getColumnIndex("_id")));

		String volume_id = cursor.getString((cursor.getColumnIndex("vid")));
		
		String vItemName = cursor.getString((cursor.getColumnIndex("name")));
		String vitem_thumbURL = cursor.getString((cursor.getColumnIndex("thumbURL")));
		
		int is_processed = cursor.getInt((cursor.getColumnIndex("is_processed")));
		int downloadPages = cursor.getInt((cursor.getColumnIndex("downloadPages")));
		int totalPages = cursor.getInt((cursor.getColumnIndex("totalPages")));
		
		int progress = 0;
		
		// When totalPages is 0, the division is skipped and progress stays 0. For example, 30 of
		// 120 pages gives 3000/120 = 25.
		if(totalPages > 0){
			progress = (downloadPages*100)/totalPages; 
		}
		
		tv_item_name.setText(vItemName);
		
		// Views are recycled by CursorAdapter, so the clear control is hidden first and shown
		// again only by a finished branch below.
		iv_clear.setVisibility(View.GONE);
		
		// A row with no thumbnail URL leaves the image view as it is.
		if(vitem_thumbURL != null){
			ImageLoader mImageLoader = new ImageLoader(context);

			
			mImageLoader.forView(iv_item_image)
					.loadImage(vitem_thumbURL, true,true);
		}
		
		// A processed record with every page downloaded shows 100% and the clear control.
		if(is_processed == 1 && totalPages == downloadPages){
						
			progressbar.setIndeterminate(false);
			progressbar.setProgress(100);
			tv_progress.setText("100%");
			
			iv_clear.setVisibility(View.VISIBLE);
			
		}else if(progress > 100){
			progressbar.setIndeterminate(false);
			progressbar.setProgress(100);	
			tv_progress.setText("100%");
			
			iv_clear.setVisibility(View.VISIBLE);
		}else{
			// Otherwise the computed percentage is shown, and the clear control stays hidden.
			progressbar.setIndeterminate(false);
			progressbar.setProgress(progress);	
			tv_progress.setText(progress+"%");
			
			iv_clear.setVisibility(View.GONE);
		}
		
		// New listeners are attached on every bind, so each one sees the tags set above for this
		// row.
		lc.setOnClickListener(new DeleteItemListener(this));		
		deleteBtn.setOnClickListener(new PageClickListener(this));
		iv_clear.setOnClickListener(new ToggleClickListener(this));
	}


	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// The view is inflated without attaching it to the parent, because the list attaches the
		// returned view itself.
		View v = inflater.inflate(R.layout.download_service_item, parent, false);
		return v;
	}

}
