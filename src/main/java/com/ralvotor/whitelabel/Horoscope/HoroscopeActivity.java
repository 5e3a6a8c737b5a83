/*
 * Shows the horoscope screen by placing a new HoroscopeFragment into R.id.fragment_container of
 * activity_horoscope.
 */
package com.ralvotor.whitelabel.Horoscope;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.sandesh.R;

public class HoroscopeActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_horoscope);

        if (savedInstanceState == null) {
            HoroscopeFragment pagerFragment = new HoroscopeFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, pagerFragment);
            // The transaction is kept off the back stack, so the first Back press closes the
            // activity.
            transaction.commit();
        }
    }
}
