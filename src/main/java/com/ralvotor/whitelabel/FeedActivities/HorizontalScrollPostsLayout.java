/*
 * Shows a horizontal row of post cards, each built as a child view of this LinearLayout. setPosts
 * stores the posts and the activity, clears existing children and builds a card for each of at
 * most six posts, or shows an empty message. addPostCell inflates a layout chosen by the card
 * style and sizes and colours it from ArticleCardStyle. It loads a thumbnail with Picasso and sets
 * a click that opens the story detail or a photo gallery. The readIds list given to setAllReadIds
 * is passed to Helper.markReadPost for every card.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvotor.whitelabel.config.FeedPost;
import com.ralvotor.whitelabel.config2.ArticleCardStyle;
import com.ralvotor.whitelabel.config2.SectionDesign;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.other.Textviews.BylineTextView;
import com.ralvotor.whitelabel.other.Textviews.TitleTextView;
import com.ralvotor.whitelabel.sandesh.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HorizontalScrollPostsLayout extends LinearLayout {
    private ArrayList<FeedPost> posts = new ArrayList<FeedPost>();
    /**
     * Raw list of read post ids; setAllReadIds assigns the caller's list, so both refer to the
     * same object.
     */
    private ArrayList readIds = new ArrayList();
    public Context context;
    /**
     * Number of cards built by setPosts, which caps it at 6.
     */
    int displayCount;
    /**
     * Set in setPosts and used by the click handler to open the story detail; it is null until
     * setPosts runs.
     */
    Activity activity;

    public HorizontalScrollPostsLayout(Context context) {
        super(context);
        this.context = context;
    }

    public HorizontalScrollPostsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    /**
     * position indexes posts; the click handler passes the whole list and this position to the
     * detail screen.
     */
    private void addPostCell(final int position, ArticleCardStyle articleCardStyle) {
        final FeedPost post = posts.get(position);
        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with attachToRoot false and is added at the end with addView, after
        // it has been configured.
        View v = vi.inflate(Helper.layoutForStyle(articleCardStyle.cardType), this, false);


        TitleTextView titleTextView = (TitleTextView) v.findViewById(R.id.featuredCellTitle);
        ImageView iv = (ImageView) v.findViewById(R.id.featuredCellImageView);
        TextView descTV = (TextView) v.findViewById(R.id.description);
        CardView cardView = (CardView) v.findViewById(R.id.cardLayout);
        LinearLayout separator = (LinearLayout) v.findViewById(R.id.separator);
        RelativeLayout separatorRl = (RelativeLayout) v.findViewById(R.id.separator_rl);
        Button categoryButton = (Button) v.findViewById(R.id.categoryButton);
        ImageView playImage = (ImageView) v.findViewById(R.id.playImage);
        BylineTextView dateTV = (BylineTextView) v.findViewById(R.id.featuredCellDate);
        Toolbar toolbarTV = (Toolbar) v.findViewById(R.id.toolbar_menu);
            // The inflated layout may lack a toolbar, so the menu is inflated only when one is
            // found.
            if ( toolbarTV != null ) {
                toolbarTV.inflateMenu(R.menu.share_save_menu);
            }
            categoryButton.setTag(post);
            categoryButton.setText(post.categoryName);
            // altUrl is parsed as a colour for the label background, so it is checked for null and
            // empty before parseColor runs.
            if (post.altUrl != null) {
                if(!TextUtils.isEmpty(post.altUrl))
                    categoryButton.setBackgroundColor(Color.parseColor(post.altUrl));
            }
            if(articleCardStyle.cardLabelEnabled){
                categoryButton.setVisibility(VISIBLE);
            } else {
                categoryButton.setVisibility(GONE);
            }

            RelativeLayout.LayoutParams cardLayoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
            // The style's width and height are truncated to int pixels; for example, 150.7 becomes
            // 150.
            int cardWidth = (int) articleCardStyle.width;
            int cardHeight = (int) articleCardStyle.height;
            cardLayoutParams.width = cardWidth;
            cardLayoutParams.height = cardHeight;
            // margins[0..3] map to setMargins(left, top, right, bottom).
            cardLayoutParams.setMargins((int)articleCardStyle.margins[0], (int)articleCardStyle.margins[1], (int)articleCardStyle.margins[2], (int)articleCardStyle.margins[3]);
            if(post.postType.equalsIgnoreCase("videos")){
                playImage.setVisibility(VISIBLE);
            } else {
                playImage.setVisibility(GONE);
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv.getLayoutParams();
            if (articleCardStyle.extras != null && articleCardStyle.extras.separatorEnabled) {
                separatorRl.setVisibility(VISIBLE);
                separator.setBackgroundColor(Color.parseColor(articleCardStyle.extras.separatorColor));
                RelativeLayout.LayoutParams separatorParams = (RelativeLayout.LayoutParams) separator.getLayoutParams();
                // The separator line is 1 pixel high.
                separatorParams.height = 1 ;
            } else {
                separatorRl.setVisibility(GONE);
            }
            // Card types differ in what gets sized. titleOnImage sizes both the image and the
            // card, imageThenTitle and titleThenImage size only the image, rightImageBanner keeps
            // the image's own size, and any other type applies the card size.
            if (articleCardStyle.cardType.equalsIgnoreCase("titleOnImage")) {
                params.height = cardHeight;
                params.width = cardWidth;
                iv.setLayoutParams(params);
                cardView.setLayoutParams(cardLayoutParams);
            } else if (articleCardStyle.cardType.equalsIgnoreCase("imageThenTitle") || articleCardStyle.cardType.equalsIgnoreCase("titleThenImage")) {
                params.height = cardHeight;
                params.width = cardWidth;
                iv.setLayoutParams(params);
            } else if (articleCardStyle.cardType.equalsIgnoreCase("rightImageBanner")) {
                cardView.setLayoutParams(cardLayoutParams);
            } else {
                params.height = cardHeight;
                params.width = cardWidth;
                cardView.setLayoutParams(cardLayoutParams);
            }

            try {
                iv.setImageResource(R.drawable.placeholder_default_image);
            } catch (Exception e) {
                e.printStackTrace();
            }
            cardView.setCardBackgroundColor(Color.parseColor(articleCardStyle.bgColor));

            if (articleCardStyle.excerptEnabled) {
                descTV.setVisibility(View.VISIBLE);
                // An empty excerpt falls back to the full content; the excerpt must be non-null.
                if (post.excerpt.equalsIgnoreCase("")) {
                    descTV.setText(post.content);
                } else {
                    descTV.setText(post.excerpt);
                }
                descTV.setTextColor(Color.parseColor(articleCardStyle.excerptColor));
                descTV.setTextSize(articleCardStyle.excerptFontSize);
            } else {
                descTV.setVisibility(View.GONE);
            }

            if (articleCardStyle.dateEnabled ) {
                dateTV.setVisibility(VISIBLE);
            } else {
                dateTV.setVisibility(GONE);
            }
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Videos and any other type, apart from photos, open the story detail with mode 2;
                // photos open the gallery only when the post has images.
                if(post.postType.equalsIgnoreCase("videos")){
                    Helper.openStoryDetail(activity, posts, position, 2);
                } else if(post.postType.equalsIgnoreCase("photos")){
                    if (post.images.size() > 0) {
                        Intent intent = new Intent(context, PhotoGalleryActivity.class);
                        intent.putExtra("post", post);
                        intent.putExtra("title", post.title);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "No gallery photos to show" , Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Helper.openStoryDetail(activity, posts, position, 2);
                }
            }
        });
        // Thumbnail choice: thumbUrl if present, else a thumbnail URL built from the video id,
        // else a square placeholder. For "x?v=abc", everything after "?v=" gives "abc"; with no
        // "?v=", the part after the last slash is used.
        if (post.thumbUrl.equalsIgnoreCase("")) {
            if (!post.videoUrl.equalsIgnoreCase("")) {
                int vIndex = post.videoUrl.indexOf("?v=");
                String videoId = vIndex >= 0
                        ? post.videoUrl.substring(vIndex + 3, post.videoUrl.length())
                        : post.videoUrl.substring(post.videoUrl.lastIndexOf('/') + 1, post.videoUrl.length());
                String videoThumbUrl = "http://img.youtube.com/vi/" + videoId + "/default.jpg";
                // The image is resized to the card size and centre-cropped, so the picture fills
                // the card.
                Picasso.with(context).load(videoThumbUrl).placeholder(R.drawable.placeholder_default_image).resize(cardWidth, cardHeight).centerCrop().into(iv);
                iv.setVisibility(View.VISIBLE);
            } else {
                        /* Post without thumbUrl */

                iv.setImageResource(R.drawable.placeholder_default_image_square);
                iv.setVisibility(View.VISIBLE);
            }
        } else {
            Picasso.with(context).load(post.thumbUrl).placeholder(R.drawable.placeholder_default_image).resize(cardWidth, cardHeight).centerCrop().into(iv);
            iv.setVisibility(View.VISIBLE);

        }
        titleTextView.setText(post.title);
        titleTextView.setTextColor(Color.parseColor(articleCardStyle.titleColor));
        titleTextView.setTextSize(articleCardStyle.titleFontSize);

        dateTV.setText(Helper.buildPostMeta(post, articleCardStyle, context));
        dateTV.setTextSize(articleCardStyle.byFontSize);

        // Runs after the title and byline text are set, so it can restyle them for posts whose ids
        // appear in readIds.
        Helper.markReadPost(iv,titleTextView,dateTV,post,context,readIds);

        try {
            // Toolbar setup errors are caught, so the card is still added.
            Helper.setupToolbar(toolbarTV,post,articleCardStyle,context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addView(v);
    }
    /**
     * Clears the children, then adds a container that is one screen wide with centred text.
     */
    public void showEmptyMessage(){
        clearViews();
        RelativeLayout relativeLayout = new RelativeLayout(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The container is as wide as the screen, so the message stays centred inside the
        // horizontal row.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(metrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(params);
        TextView tv = new TextView(context);

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60);
        tv.setGravity(Gravity.CENTER);
        tv.setText("No posts found.");
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        tv.setLayoutParams(layoutParams2);
        relativeLayout.addView(tv);

        addView(relativeLayout);
    }

    /**
     * Builds each card with the section's otherCard style; exceptions are only printed, so one bad
     * post does not stop the remaining cards.
     */
    public void addPost(final int position, SectionDesign sectionDesign) {
        try {
            addPostCell(position, sectionDesign.otherCard);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Stores the parent activity before any card is built, because each card's click handler uses
     * it.
     */
    public void setPosts(ArrayList<FeedPost> _posts, SectionDesign sectionDesign, Activity parentActivity) {
        this.activity = parentActivity;
        showLoading();
        removeAllViews();
        this.posts = _posts;

        // _posts must be non-null. With 10 posts, only 6 cards are built, while getPosts still
        // returns all 10.
        if(posts.size() > 0) {
            clearViews();
            displayCount = posts.size();
            if (displayCount > 6) {
                displayCount = 6;
            }

            for (int i = 0; i < displayCount; i++) {
                addPost(i, sectionDesign);
            }
        } else {
                showEmptyMessage();
        }
    }

    public void clearViews() {
        removeAllViews();
    }

    /**
     * Adds a screen-wide container with a centred indeterminate progress bar, without first
     * removing existing children.
     */
    public void showLoading() {

        RelativeLayout relativeLayout = new RelativeLayout(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(metrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(params);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        progressBar.setLayoutParams(layoutParams);
        relativeLayout.addView(progressBar);

        addView(relativeLayout);
    }

    public ArrayList<FeedPost> getPosts() {
        return posts;
    }

    public void setAllReadIds(ArrayList readIds) {
        this.readIds = readIds;
    }
}
