package com.ralvotor.whitelabel.EPaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the publication (title) a clip came from, when the viewer library's clip gallery asks for
 * it by broadcast.
 */
public class PublicationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent title = new Intent(context, TitleDescriptionActivity.class);
        title.putExtra("title_id", intent.getStringExtra("publication_id"));
        title.putExtra("title", intent.getStringExtra("publication_name"));
        title.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(title);
    }
}
