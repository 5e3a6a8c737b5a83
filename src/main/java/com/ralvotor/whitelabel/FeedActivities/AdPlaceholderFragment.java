/*
 * Shows a banner ad as one page. The layout is inflated once and then kept. The ad loader is built
 * from the ad unit given to newInstance, but only after the ad frame has been attached. Each first
 * inflation also logs one analytics event.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ralvotor.whitelabel.config.AdUnit;
import com.ralvotor.whitelabel.other.share.AnalyticsTracker;
import com.ralvotor.whitelabel.sandesh.R;
import com.ralvotor.whitelabel.video.BannerAdLoader;

public class AdPlaceholderFragment extends Fragment {

    RelativeLayout placeholderLayout;
    private AdUnit adItem;
    private BannerAdLoader adView;
    private Activity activity;


    /**
     * The ad unit is kept only in a field, not in the fragment arguments.
     */
    public static AdPlaceholderFragment newInstance(int pageNumber, AdUnit item) {
        AdPlaceholderFragment fragment = new AdPlaceholderFragment();
        fragment.adItem=item;
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is built only once per fragment instance, and later calls return that same
        // layout.
        if(placeholderLayout == null) {
            placeholderLayout = (RelativeLayout)inflater.inflate(R.layout.fl_adplaceholder_brief, container, false);
            activity=getActivity();


            final FrameLayout adFrame=(FrameLayout)placeholderLayout.findViewById(R.id.fl_adplaceholder);


            if (adView == null) {
                // Posting to the frame delays building the loader until the attached frame runs
                // its queued work. If that fails, the error is only logged and adView stays null.
                adFrame.post(new Runnable() {
                    @Override
                    public void run() {
                            try {
                                adView=new BannerAdLoader(adFrame,activity, 0,adItem.getAdUnitId(),true);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }



                    }
                });
            }

            try {
                AnalyticsTracker.trackEvent("Brief Native Ad ", activity);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        else {
            System.out.println("called NONO NO CreateView");
        }
        return placeholderLayout;

    }




}
