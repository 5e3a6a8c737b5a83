/*
 * Shows the brief_layout_trip_frag_tab layout and finishes the host activity when finishTV is
 * tapped.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralvotor.whitelabel.sandesh.R;

public class TripTabFragment extends Fragment {

    /**
     * Inflated on the first onCreateView and reused afterwards; later calls return this same view,
     * and the finish tap keeps the activity captured on that first call.
     */
    RelativeLayout tabLayout;
    private Activity activity;

    public TripTabFragment() {
    }

    public static TripTabFragment newInstance() {
        return new TripTabFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (tabLayout == null) {

            tabLayout = (RelativeLayout) inflater.inflate(R.layout.brief_layout_trip_frag_tab, container, false);

            activity = getActivity();

            tabLayout.findViewById(R.id.finishTV).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    activity.finish();
                }
            });

        } else {
            System.out.println("called NONO NO CreateView");
        }

        return tabLayout;
    }

}
