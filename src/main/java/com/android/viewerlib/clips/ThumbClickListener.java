/*
 * Opens ClipGalleryActivity when a thumbnail is tapped. It passes the adapter's whole clip list as
 * the "cliplist" parcelable extra and the tapped row's index, captured when the row was bound, as
 * "position", so the gallery can start at that clip.
 */
package com.android.viewerlib.clips;

import android.content.Intent;
import android.view.View;

class ThumbClickListener implements View.OnClickListener
{
	final ClipListAdapter adapter;
	final int position;
	ThumbClickListener(ClipListAdapter adapter,int position)
	{
		this.adapter=adapter;
		this.position=position;
	}
	@Override
	public void onClick(View v) 
	{
		Intent galleryIntent = new Intent(adapter.context, ClipGalleryActivity.class);
    	galleryIntent.putParcelableArrayListExtra("cliplist", adapter.clips);
    	galleryIntent.putExtra("position", this.position);
		adapter.context.startActivity(galleryIntent);
		
	}
}
