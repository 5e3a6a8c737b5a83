/*
 * Handles taps on a clipbook's add or remove button. If the activity's previous task is still
 * running, the tap is only logged. Otherwise the listener reads the clipbook id and the requested
 * action from the button's tag, shows a progress label on the button, and starts a new
 * AddRemoveClipTask on the activity. The task is stored in the activity's shared task field, and
 * that field is what the next tap checks.
 */
package com.android.viewerlib.clips;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;

import com.android.viewerlib.g.Helper;
import com.android.viewerlib.utility.Logger;

class AddRemoveClickListener implements View.OnClickListener {
		final ClipbookListPopupActivity activity;
	
		AddRemoveClickListener(ClipbookListPopupActivity activity)
		{
			this.activity=activity;
		}
		@Override
		public void onClick(View view) {
			// Only a RUNNING task blocks the tap; a task that has finished, or a null field, lets
			// a new request start.
			if(activity.task!=null && activity.task.getStatus()==AsyncTask.Status.RUNNING)
			{
				Logger.logDebugTag("com.ralvotor.app.v3.activity.ClipbookListPopupActivity", "onClick already loading >>");
			}
			else
			{
				
				// The tag holds "<clipbookId>!@#<action>"
				String[] tagAction=(view.getTag().toString()).split("!@#");
				// The split must give at least two parts, because a tag without the separator
				// makes reading tagAction[1] throw.
				String clipbookId=tagAction[0];
				String action=tagAction[1];
				
				
				Button currentButton=(Button) view;
				Logger.logDebugTag("com.ralvotor.app.v3.activity.ClipbookListPopupActivity", "button tag and text >>>" +view.getTag().toString()+"  "+ currentButton.getText());
				Logger.logDebugTag("com.ralvotor.app.v3.activity.ClipbookListPopupActivity", "button action >>>" +action);
				// A button already showing "Remove" forces Remove even when the tag says
				// otherwise; every other case becomes Add, e.g. tag action "Foo" with text "Add"
				// gives "Add".
				if(action.equals("Remove") || currentButton.getText().equals("Remove"))
				{
					action="Remove";
					currentButton.setText("Removing...");
				}
				else
				{
					action="Add";
					currentButton.setText("Adding...");
				}
				Helper.writeLog(activity.context, action, "click", "ClipbookListPopupActivity" , 0);
				
				// The task is stored before execute so that a second tap finds it running; the
				// button goes to the task so it can update the progress label.
				activity.task=activity.new AddRemoveClipTask(activity.clipId,clipbookId,action,currentButton);
				activity.task.execute();
			}
		}
		
}
