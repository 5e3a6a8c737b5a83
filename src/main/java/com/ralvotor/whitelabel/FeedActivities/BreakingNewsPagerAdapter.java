/*
 * Pager adapter for the breaking-news strip, with one page per push notification showing its
 * message. Tapping a page's text opens the linked post: the post is fetched by id and handed to
 * Helper as a one-item list. When no usable id is present, the message is shown in a dialog
 * instead. Text colour, text size and background come from the banner settings whenever those can
 * be read.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.FeedPost;
import com.ralvotor.whitelabel.config.PushNotification;
import com.ralvotor.whitelabel.config2.BannerConfig;
import com.ralvotor.whitelabel.other.request.NetworkManager;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class BreakingNewsPagerAdapter   extends PagerAdapter {

    private Context context;
    /**
     * Captured once from the list size, so getCount keeps this number even if items later grows or
     * shrinks.
     */
    private int count;
    final ArrayList<PushNotification> items;
    public BreakingNewsPagerAdapter(Context context, ArrayList<PushNotification> items){
        this.context=context;
        this.items=items;
        this.count = items.size();



    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * Fetches one post by id, asking for HTML content when the detail page is set to use it, and
     * opens it as a single-item list. Failures and unreadable responses show a short message.
     */
    private void openStory(final Context context,String storyId){
        // URL is postByIdUrl, the id, "/website_key/" and the feed key; for example, id 42 gives
        // …42/website_key/<key>, and the HTML variant appends "/content/html".
        String url = AppConfig.postByIdUrl + storyId + "/website_key/" + AppConfig.initialize(context).feedKey;
        if (AppConfig.initialize(context).design.detailPage.htmlContent) {
            url = AppConfig.postByIdUrl + storyId + "/website_key/" + AppConfig.initialize(context).feedKey + "/content/html";
        }
        NetworkManager.getInstance(context).requestJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject resultJSON) {
                try {
                    // Only a response whose status is true opens anything; status false does
                    // nothing, while a missing key or bad data throws into the catch and shows the
                    // toast.
                    if (resultJSON != null && Boolean.valueOf(resultJSON.getBoolean("status"))) {
                        JSONObject item_obj = resultJSON.getJSONObject("data");
                        FeedPost post = new FeedPost(context, item_obj);
                        ArrayList<FeedPost> posts = new ArrayList<>();
                        posts.add(post);
                        if(post!=null) {
                            // The fetched post is opened as index 0 of its single-item list.
                            Helper.openPhotoOrStory(context, posts, 0);
                        }
                    }
                } catch (Exception ex) {
                    Toast.makeText(context, "Unable to open story", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Unable to open story", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = vi.inflate(R.layout.breaking_news_pager_item, container, false);
        // Kept final so the click listener below reads this page's notification.
        final PushNotification notification = items.get(position);
        TextView textView = (TextView) viewLayout.findViewById(R.id.titleName);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setText(notification.getMessage());
        container.addView(viewLayout,params);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String postId=notification.getPostId(),message=notification.getMessage();
                // A null or empty id, or the id "0", counts as no linked post; the message dialog
                // is shown only if the message itself is non-empty.
                if(postId!=null&& !TextUtils.isEmpty(postId)&&!postId.equalsIgnoreCase("0")){
                    openStory(context,postId);
                } else if(message!=null&&!TextUtils.isEmpty(message)){
                    AlertDialog.Builder window = new AlertDialog.Builder(context);
                    window.setTitle("" + context.getResources().getString(R.string.app_name));
                    window.setMessage(message);
                    window.setPositiveButton("Ok", null);
                    window.show();
                }
            }
        });
        BannerConfig bannerSettings =null;
        try {
            // Reading the settings may throw; the exception is logged and bannerSettings stays
            // null, leaving the layout's own styling.
            bannerSettings = AppConfig.initialize(context).settings.banner;

        }catch (Exception ex){
            ex.printStackTrace();
        }



        if(bannerSettings!=null) {
            // Color.parseColor throws IllegalArgumentException for an unparseable colour string,
            // and that is not caught here.
            textView.setTextColor(Color.parseColor(bannerSettings.menuFontColor));
            textView.setTextSize(bannerSettings.menuFontSize);
            viewLayout.setBackgroundColor(Color.parseColor(bannerSettings.menuBgColor));
        }


        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem, which is why isViewFromObject
        // compares by identity.
        container.removeView((View)object);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view ==  object;
    }
}
