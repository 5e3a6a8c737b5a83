/*
 * Backs a grid of clip thumbnails. getView inflates a row for each clip, sizes its thumbnail to a
 * computed column width and to a height that follows the clip's crop proportions, and loads the
 * image with AQuery. Delete taps go through showDeleteDialog, which records the clip in
 * pendingDeletes and in deletePosition. On OK, deleteClip posts the delete request; its callback
 * looks up the clip's current index, and then the adapter's onSuccess removes that row and
 * refreshes. Thumbnail taps open the gallery with the whole list.
 */
package com.android.viewerlib.clips;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.android.viewerlib.R;
import com.android.viewerlib.f.ApiCallback;
import com.android.viewerlib.f.ApiClient;
import com.android.viewerlib.g.Helper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ClipListAdapter extends BaseAdapter implements ApiCallback {
	public ArrayList<Clip> clips;
	Context context;
	/**
	 * Shared by showDeleteDialog, the request callback and onSuccess; onSuccess removes whatever
	 * index this field holds when the reply arrives.
	 */
	private int deletePosition;
	/**
	 * Keyed by clip id. A second dialog for the same id replaces the entry, and a cancelled dialog
	 * leaves its entry in place.
	 */
	private HashMap<String, Clip> pendingDeletes = new HashMap<String, Clip>();
	private Boolean showDelete = false;
	public int columnWidth;
	
	public ClipListAdapter(Context context,ArrayList<Clip> clips,Boolean showDelete) {
		this.context = context;
		this.clips = clips;
		// The width is computed once here from the screen width at construction, and the context
		// must be an Activity for the cast inside.
		columnWidth = computeColumnWidth();
		this.showDelete = showDelete;
	}
	
	public int getCount() {
		return clips.size();
	}

	public void setClips(ArrayList<Clip>clips)
	{
		this.clips=clips;
	}
	/**
	 * Returns null for every position; this adapter reads items from clips directly.
	 */
	public Object getItem(int position) {
		
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	private int computeColumnWidth()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity)this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth=metrics.widthPixels;
		boolean isTablet = this.context.getResources().getBoolean(R.bool.isTablet);
		// Two columns on phones, and three when R.bool.isTablet is true.
		int columns=2;
		if(isTablet)
			columns = 3;
		// Subtracts a gutter of (columns*5+30) pixels for each of the columns+1 gaps. A 1080-pixel
		// phone gives (1080 - 40*3)/2 = 480, and a 1600-pixel tablet gives (1600 - 45*4)/3 = 473.
		int actualWidth = (screenWidth - (columns * 5 + 30) * (columns+1)) / columns;
		return actualWidth;
	}
	
	private int computeItemHeight(Clip clip)
	{
		double cx2 =  Double.parseDouble(clip.getX1());
		double cx1 = Double.parseDouble(clip.getX0());
		
		// Coordinates are parsed from strings, so a non-numeric value throws NumberFormatException
		// out of getView; the height span is scaled by 470 and the width span by 300 before their
		// ratio is taken.
		double ch = (Double.parseDouble(clip.getY1()) - Double.parseDouble(clip.getY0())) * 470;
		double cw = (cx2 - cx1) * 300;
		// Example: x from 0.1 to 0.6 gives cw 150 and y from 0.2 to 0.5 gives ch 141, so a
		// 480-pixel column yields 480/150*141 = 451 pixels after truncation.
		int actualHeight = (int)((double)columnWidth/cw * ch);
		return actualHeight;
	}
	void deleteClip(String clipId)
	{
		
			// The entry is removed from the map when the request is sent, so a second OK for the
			// same id finds null and leaves deletePosition as it was last set.
			final Clip pendingClip = pendingDeletes.remove(clipId);
			ApiClient client = new ApiClient(context, new ApiCallback() {
				@Override
				public void onRequestStart() {
					ClipListAdapter.this.onRequestStart();
				}

				@Override
				public void onError(com.android.volley.VolleyError error, String tag) {
					ClipListAdapter.this.onError(error, tag);
				}

				@Override
				public void onSuccess(JSONObject obj, String tag) {
					// The clip's index is looked up when the reply arrives, so rows removed in the
					// meantime do not shift it; indexOf gives -1 if the clip is already gone.
					if (pendingClip != null)
						deletePosition = clips.indexOf(pendingClip);
					ClipListAdapter.this.onSuccess(obj, tag);
				}
			});
			HashMap<String, String> params = new HashMap<String, String>();
			try 
			{
				// If reading the token throws, the trace is printed and the request is still
				// posted with whatever params were already added.
				params.put("session_key", Helper.getPrefToken(this.context));
				params.put("clip_id", clipId);
			} catch (Exception e) {e.printStackTrace();}
			client.postForm("https://api.clipviewer.example/v1/clip/delete", "delete.clip.volley.tag", params);
		
	}
    void showDeleteDialog(String clipId,int position)
    {
    	// Each pending delete remembers its own clip, so every reply removes the row it belongs to.
    	deletePosition = position;
    	// Throws IndexOutOfBoundsException if position is no longer inside clips.
    	pendingDeletes.put(clipId, clips.get(position));
    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.context);
 		alertDialogBuilder.setTitle("Delete Clip");
 		alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
 		alertDialogBuilder.setMessage("Are you sure you want to delete clip ");
 		alertDialogBuilder.setNegativeButton("Cancel",new CancelDeleteListener(this));
	    alertDialogBuilder.setPositiveButton("OK", new ConfirmDeleteListener(this,clipId));
 		
 		alertDialogBuilder.show();
    }
	public View getView(final int position, View convertView, ViewGroup parent) {
		Clip clip = this.clips.get(position);
		LayoutInflater clipInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call; the convertView passed in is not reused.
		convertView = clipInflater.inflate(R.layout.clip_list_item, null);
		final String thumbUrl = clip.getThumbUrl();

		ViewHolder holder = new ViewHolder();
		holder.position = position;
		holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
		holder.deleteButton = (ImageView) convertView.findViewById(R.id.ivDelete);
		holder.volumeView = (TextView) convertView.findViewById(R.id.tvVolume);
		holder.thumbView = (ImageView) convertView.findViewById(R.id.ivClipThumb);
		holder.typeView = (TextView)convertView.findViewById(R.id.tvTitleType);
		holder.dateView = (TextView)convertView.findViewById(R.id.tvClipDate);
		
		holder.titleView.setText(clip.getTitleName());
		holder.volumeView.setText(clip.getVolumeName());
		holder.typeView.setText(clip.getTitleType());
		holder.dateView.setText(Helper.getRelativeTime(clip.getCreated()));
		
		holder.thumbView = (ImageView) convertView.findViewById(R.id.ivClipThumb);
		holder.thumbView.requestLayout();
		// Visibility changes only when showDelete is true; otherwise the icon keeps the layout's
		// setting.
		if(this.showDelete)
		{
			holder.deleteButton.setVisibility(View.VISIBLE);
		}
		int actualWidth = columnWidth;
		int actualHeight = computeItemHeight(clip);
		// The RelativeLayout wrapper and the ImageView get the same width and height, so the
		// thumbnail fills the computed box.
		LinearLayout.LayoutParams rl_params = new LinearLayout.LayoutParams(actualWidth,actualHeight);
		rl_params.gravity = Gravity.CENTER;
		
		RelativeLayout thumblayout = (RelativeLayout) convertView.findViewById(R.id.rlClipThumb);
		thumblayout.setLayoutParams(rl_params);
		thumblayout.setGravity(Gravity.CENTER);
		ViewGroup.LayoutParams params = holder.thumbView.getLayoutParams();
		params.height = actualHeight;
		params.width = actualWidth;
		holder.thumbView.setLayoutParams(params);

		final double cy2 =  Double.parseDouble(clip.getY1().toString());
		double cy1 = Double.parseDouble(clip.getY0().toString());
		final double cx2 =  Double.parseDouble(clip.getX1().toString());
		double cx1 = Double.parseDouble(clip.getX0().toString());
		// Gives the crop's share of the page times 100, so a 0.2 by 0.2 crop gives 4.
		final double cropArea = (cy2 - cy1) * (cx2 - cx1) * 100;
		// Wider-than-tall crops use 5 and all others use 10. The 4 above is under 10, so it loads
		// the original, while a crop 0.5 wide by 0.3 tall gives 15 and keeps the thumbnail.
		final int thresold = Boolean.valueOf((cx2 - cx1) > (cy2 - cy1)) ? 5 : 10;
		
		
		// Small crops are loaded from the original image instead of the thumbnail
		String retrieveUrl = thumbUrl;
		if (cropArea < thresold) {
			retrieveUrl = clip.getOriginalUrl();
		}
		final AQuery imgLoader = new AQuery(holder.thumbView);
		// Memory and file caching are on and pbProgress shows while loading; Float.MAX_VALUE as
		// the ratio is AQuery's value for keeping the image's own aspect ratio.
		imgLoader.id(holder.thumbView).progress(R.id.pbProgress).image(retrieveUrl, true,true,0,0,null,-1,Float.MAX_VALUE);
		
		
		// Both listeners capture the position at bind time, not at tap time.
		holder.thumbView.setOnClickListener(new ThumbClickListener(this, position));
		
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this, clip, position));
		
		return convertView;
	}
	
	
	public  static class ViewHolder {
	    private  ImageView thumbView;
	    private TextView titleView;
	    private ImageView deleteButton;
		private TextView volumeView;
		private TextView dateView;
		private TextView typeView;
		private int position;
	}

	@Override
	public void onRequestStart() {
		
	}

	@Override
	public void onError(com.android.volley.VolleyError error, String tag) {
		// Network errors show the same message as a failed reply.
		Toast.makeText(context, "Error in deleting clip.Please try later.", Toast.LENGTH_SHORT).show();
		
	}

	@Override
	public void onSuccess(JSONObject obj, String tag) {
		if(obj == null)
		{
			Toast.makeText(context, "Error in deleting clip.Please try later.", Toast.LENGTH_SHORT).show();
		}
		else
		{
			try
			{
				// Checking has() first means a reply without "status" shows the error toast
				// instead of throwing; only getBoolean on a non-boolean value reaches the catch,
				// which prints the trace without a toast.
				if(obj.has("status") && obj.getBoolean("status"))
				{
					Toast.makeText(context, "Clip deleted", Toast.LENGTH_SHORT).show();
					// Removes by the position the request's callback looked up for its own clip.
					if (deletePosition >= 0)
						clips.remove(deletePosition);
					this.notifyDataSetChanged();
				}
				else
				{
					Toast.makeText(context, "Error in deleting clip.Please try later.", Toast.LENGTH_SHORT).show();
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
		
	}
	
	
}
