/*
 * Handles a row's delete icon by opening the adapter's confirmation dialog with the clip's id and
 * the row position captured when the row was bound.
 */
package com.android.viewerlib.clips;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

		final ClipListAdapter adapter;
		final Clip clip;
		final int position;
		
		DeleteClickListener(ClipListAdapter adapter,Clip clip,int position)
		{
			this.adapter=adapter;
			this.clip=clip;
			this.position=position;
		}
		@Override
		public void onClick(View v) {
			adapter.showDeleteDialog(clip.getId(),this.position);
			
		}
	}
