/*
 * Makes the horoscope card in a given view open HoroscopeDetailsActivity when tapped. It needs a
 * non-null Context from the one-argument constructor, and bind must be called on a view containing
 * R.id.horoscopeLL.
 */
package com.ralvotor.whitelabel.Horoscope;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.ralvotor.whitelabel.sandesh.R;

public class HoroscopeCard {
    private Context context;
    private LinearLayout layout;

    /**
     * Leaves context null, so the click handler set up by bind cannot start the activity.
     */
    public HoroscopeCard() {

    }

    public HoroscopeCard(Context context) {
        this.context = context;
    }

    private void findLayout(View view) {
        layout = (LinearLayout) view.findViewById(R.id.horoscopeLL);
    }

    /**
     * Looks up the card layout inside view and attaches the click listener; each call replaces the
     * previous listener.
     */
    public void bind(View view) {
        findLayout(view);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HoroscopeDetailsActivity.class);
                context.startActivity(intent);
            }
        });
    }
}
