/*
 * Card that opens the full horoscope screen when tapped.
 */
package com.ralvotor.whitelabel.Horoscope;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvotor.whitelabel.sandesh.R;

/**
 * Extends the platform android.app.Fragment rather than the support version, so it must be hosted
 * by a platform FragmentManager.
 */
public class HoroscopeFragment extends Fragment {
    /**
     * Captured in onCreateView so the click listener can build its intent; it holds the activity
     * the view was created in.
     */
    Context context;

    public HoroscopeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_horoscope, container, false);
        view.findViewById(R.id.horoscopeLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts HoroscopeDetailsActivity with a bare intent that carries no extras.
                Intent intent = new Intent(context, HoroscopeDetailsActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }
}
