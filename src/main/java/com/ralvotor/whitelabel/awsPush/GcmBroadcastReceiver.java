package com.ralvotor.whitelabel.awsPush;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards each incoming push intent to PushListenerService and reports success to the broadcast
 * sender.
 */
public class GcmBroadcastReceiver extends android.support.v4.content.WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getExtras();

        // Explicitly specify that PushListenerService will handle the intent.
        startWakefulService(context,
                intent.setComponent(new ComponentName(context.getPackageName(),
                        PushListenerService.class.getName())));
        // Set the result code to Activity.RESULT_OK.
        setResultCode(Activity.RESULT_OK);
    }
}
