/*
 * Builds a story page entirely in code. newInstance stores the post both on the fragment and in
 * its arguments. onCreateView creates a ScrollView holding title, byline, image and body views, or
 * only a placeholder for an ad slot. It then calls loadStory, which fills the text and applies the
 * preferences. loadStory touches only the views that exist, so it works for both layouts.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvotor.whitelabel.config.FeedPost;
import com.ralvotor.whitelabel.sandesh.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One page of the story pager: title, image, byline and body of a post. The text size follows
 * the "storyPageFontSize"/"fontSize" preference (-1 to 3) and the colours the "storyPageMode"/"mode"
 * preference ("day mode" or "night mode"); loadStory re-applies both. A post without an id is an
 * ad slot and shows a plain placeholder.
 */
public class StoryFragment extends Fragment {

    /**
     * Set directly by newInstance. When the system recreates the fragment, only the copy in the
     * arguments survives, and onCreate restores the post from it.
     */
    private FeedPost post;
    private ArrayList<FeedPost> stories;

    private ScrollView root;
    private TextView titleView;
    private TextView bylineView;
    private TextView bodyView;
    private ImageView imageView;

    public static StoryFragment newInstance(FeedPost post, ArrayList<FeedPost> stories) {
        StoryFragment fragment = new StoryFragment();
        fragment.post = post;
        fragment.stories = stories;
        Bundle args = new Bundle();
        args.putParcelable("post", post);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments only when the field is empty, which is the case after the system
        // recreates the fragment.
        if (post == null && getArguments() != null) {
            post = getArguments().getParcelable("post");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Converts 12dp to pixels for the screen's density; for example, it gives 36px at density
        // 3.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        root = new ScrollView(getActivity());
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        root.addView(content, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // A null post, or one with an empty postId, gets only a placeholder. The placeholder is
        // stored as bodyView so that loadStory still applies the text colour and size to it.
        if (post == null || TextUtils.isEmpty(post.postId)) {
            // Ad slot placed by StoryDetailActivity between stories.
            TextView placeholder = new TextView(getActivity());
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setText("Advertisement");
            // The top and bottom padding is eight times the base, 96dp each, which gives the
            // placeholder a tall block.
            placeholder.setPadding(padding, padding * 8, padding, padding * 8);
            content.addView(placeholder);
            bodyView = placeholder;
            loadStory();
            return root;
        }

        titleView = new TextView(getActivity());
        titleView.setTypeface(null, android.graphics.Typeface.BOLD);
        content.addView(titleView);

        bylineView = new TextView(getActivity());
        bylineView.setPadding(0, padding / 2, 0, padding / 2);
        content.addView(bylineView);

        imageView = new ImageView(getActivity());
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        content.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        bodyView = new TextView(getActivity());
        bodyView.setPadding(0, padding, 0, 0);
        bodyView.setMovementMethod(LinkMovementMethod.getInstance());
        content.addView(bodyView);

        // Prefers the full image and falls back to the thumbnail. With neither, the image view is
        // hidden so it takes up no space.
        String imageUrl = !TextUtils.isEmpty(post.fullImageUrl) ? post.fullImageUrl : post.thumbUrl;
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(getActivity()).load(imageUrl).placeholder(R.drawable.placeholder_default_image).into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
        loadStory();
        return root;
    }

    /**
     * Fills the views from the post and applies the stored font size and day/night mode.
     */
    public void loadStory() {
        // Returns early if onCreateView has not built the views yet or the fragment is detached,
        // because getActivity() is needed to read the preferences.
        if (root == null || getActivity() == null) {
            return;
        }
        SharedPreferences fontPrefs = getActivity().getSharedPreferences("storyPageFontSize", Context.MODE_PRIVATE);
        // An unset size gives step 0, which is 16sp.
        int fontSize = fontPrefs.getInt("fontSize", 0);
        SharedPreferences modePrefs = getActivity().getSharedPreferences("storyPageMode", Context.MODE_PRIVATE);
        // Any stored value other than "night mode" (compared case-insensitively) means day mode.
        boolean night = modePrefs.getString("mode", "day mode").equalsIgnoreCase("night mode");

        int background = night ? Color.BLACK : Color.WHITE;
        int textColor = night ? Color.WHITE : Color.BLACK;
        // Each font step adds 2sp: -1 gives 14sp, 0 gives 16sp, 3 gives 22sp.
        float bodySize = 16 + 2 * fontSize;
        root.setBackgroundColor(background);

        if (titleView != null) {
            titleView.setText(post.title);
            titleView.setTextColor(textColor);
            // The title is 6sp larger than the body, for example 22sp at step 0.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodySize + 6);
        }
        if (bylineView != null) {
            String byline = post.byline;
            if (!TextUtils.isEmpty(post.modifiedDate)) {
                // With both present the line reads "byline | date"; with only one present, that
                // one is shown alone.
                byline = TextUtils.isEmpty(byline) ? post.modifiedDate : byline + " | " + post.modifiedDate;
            }
            bylineView.setText(byline);
            bylineView.setTextColor(night ? Color.LTGRAY : Color.DKGRAY);
            // The byline is 4sp smaller than the body, for example 12sp at step 0.
            bylineView.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodySize - 4);
            // Hidden when there is neither a byline nor a date, so it leaves no gap.
            bylineView.setVisibility(TextUtils.isEmpty(byline) ? View.GONE : View.VISIBLE);
        }
        if (bodyView != null) {
            bodyView.setTextColor(textColor);
            bodyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodySize);
            if (post != null && !TextUtils.isEmpty(post.postId)) {
                // The body is HTML (post_content or post_content_html) in both modes.
                String body = TextUtils.isEmpty(post.content) ? post.excerpt : post.content;
                // Uses the excerpt when the content is empty. Html.fromHtml turns links into
                // spans, which the LinkMovementMethod set in onCreateView makes tappable.
                bodyView.setText(Html.fromHtml(body));
            }
        }
    }
}
