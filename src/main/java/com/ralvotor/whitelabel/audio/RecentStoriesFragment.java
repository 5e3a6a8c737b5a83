/*
 * Loads the stories read lately when the fragment's activity is created and fills the list as
 * answers arrive. One JSON request is sent per stored read id. Each answer fills the slot of
 * `fetched` at that id's position. Each successful answer then rebuilds `shown` and the adapter's
 * titles together from every slot filled so far. That keeps `shown` and the list rows at the same
 * indexes, which `onListItemClick` needs.
 */
package com.ralvotor.whitelabel.audio;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.FeedActivities.BookmarkDbHelper;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.FeedPost;
import com.ralvotor.whitelabel.other.request.NetworkManager;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * List of the stories read lately, latest first: each read id is fetched by id and shown by its
 * title; a tap opens the story.
 */
public class RecentStoriesFragment extends ListFragment {

    /**
     * Has one slot per read id, at the id's index. A slot stays null until its answer arrives with
     * a true status.
     */
    FeedPost[] fetched;
    /**
     * Holds the posts behind the list rows, in the same order as the rows.
     */
    ArrayList<FeedPost> shown = new ArrayList<>();
    ArrayAdapter<String> adapter;
    Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recent_stories, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        setListAdapter(adapter);
        ArrayList<String> ids = new BookmarkDbHelper(activity).getReadIds();
        // Sized from the ids. With no read ids, nothing is requested and the list stays empty.
        fetched = new FeedPost[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            // A final copy of the loop index, so each listener writes to its own slot.
            final int index = i;
            // The URL is postByIdUrl, then the id, then "/website_key/", then the config's
            // feedKey.
            String uri = AppConfig.postByIdUrl + ids.get(i) + "/website_key/" + AppConfig.initialize(activity).feedKey;
            NetworkManager.getInstance(activity).requestJson(uri, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // With a false status, the slot stays null and that story gets no row.
                        if (response.getBoolean("status")) {
                            fetched[index] = new FeedPost(activity, response.getJSONObject("data"));
                            // Rebuilt in the order of the ids, whatever order the answers come in.
                            shown.clear();
                            adapter.clear();
                            for (FeedPost post : fetched) {
                                if (post != null) {
                                    shown.add(post);
                                    adapter.add(post.title);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                // A failed request leaves its slot null, so that story never gets a row.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Rows and `shown` are filled in the same loop, so a position maps to the right post. For
        // example, if only the third of three ids has been answered, row 0 is that story and
        // `shown.get(0)` returns it.
        Helper.openSinglePost(activity, shown.get(position));
    }
}
