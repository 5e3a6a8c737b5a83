/*
 * Shows the brief_layout_trip_frag layout and finishes the host activity when textView2 is tapped.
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

public class TripFragment extends Fragment {

    /**
     * Inflated on the first onCreateView and kept afterwards, so later calls return the same view,
     * and activity stays the one captured at that first inflation.
     */
    RelativeLayout tripLayout;
    private Activity activity;

    public TripFragment() {
    }

    public static TripFragment newInstance() {
        return new TripFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (tripLayout == null) {

        tripLayout = (RelativeLayout) inflater.inflate(R.layout.brief_layout_trip_frag, container, false);

        activity = getActivity();

        tripLayout.findViewById(R.id.textView2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                activity.finish();
            }
        });

        } else {
            System.out.println("called NONO NO CreateView");
        }

        return tripLayout;
    }

}
