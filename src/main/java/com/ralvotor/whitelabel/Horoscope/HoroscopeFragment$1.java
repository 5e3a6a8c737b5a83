/*
 * Click listener that opens HoroscopeDetailsActivity, using the context of the HoroscopeFragment
 * it holds.
 */
package com.ralvotor.whitelabel.Horoscope;

import android.content.Intent;
import android.view.View;

class HoroscopeFragment$1 implements View.OnClickListener {
    final HoroscopeFragment fragment;

    HoroscopeFragment$1(HoroscopeFragment horoscopeFragment) {
        fragment = horoscopeFragment;
    }

    @Override
    public void onClick(View view) {
        // Builds the intent from fragment.context and starts it through the fragment itself.
        Intent intent = new Intent(fragment.context, HoroscopeDetailsActivity.class);
        fragment.startActivity(intent);
    }
}
