/*
 * Holds the child views of one feed row and styles the row to show whether its post has been read.
 * The constructor takes the row's view type and looks up only the views that type's layout
 * contains. Every field that type doesn't use stays null. applyReadStyle then checks each styled
 * view for null, so it can be called on any row type. Before the item views can be styled they
 * must exist, so callers construct the holder for the right type first and only then call
 * applyReadStyle.
 */
package com.ralvotor.whitelabel.FeedActivities.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvotor.whitelabel.FeedActivities.HorizontalScrollPostsLayout;
import com.ralvotor.whitelabel.FeedActivities.SectionCarouselPostsLayout;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.FeedPost;
import com.ralvotor.whitelabel.config2.ArticleCardStyle;
import com.ralvotor.whitelabel.other.Textviews.BylineTextView;
import com.ralvotor.whitelabel.other.Textviews.TitleTextView;
import com.ralvotor.whitelabel.sandesh.R;

/**
 * Public fields let the adapter read and set views directly. Which fields are non-null depends
 * only on the viewType given to the constructor.
 */
public class FeedItemViewHolder extends RecyclerView.ViewHolder {
    public CardView cardLayout;

    public TextView sectionTitle;
    public Button viewAllButton;
    public RelativeLayout noInternetLayout;

    public TextView viewAllText, noDataText;
    public RelativeLayout sectionHeader;
    public ProgressBar progressBar;

    public TextView featuredTitle;
    public TextView featuredDate;
    public SectionCarouselPostsLayout carouselPosts;
    public HorizontalScrollPostsLayout horizontalScrollPosts;
    public FrameLayout adPlaceholder;
    public ImageView featuredImage;
    public ImageView playImage;
    public TextView description;
    public RelativeLayout separator;
    public Button categoryButton;
    public Toolbar toolbar;
    public ImageView customImage1, customImage2;


    /**
     * Picks the lookups from viewType through an if/else chain. A viewType that matches no branch,
     * such as 8, leaves every field except itemView null. The chain is keyed on the same numbers
     * the adapter uses to pick layouts, so a new row type needs a branch here as well.
     */
    public FeedItemViewHolder(View itemView, int viewType) {
        super(itemView);

        // Type 0 is a section header row: title, "view all" controls, the no-data and no-internet
        // views and a progress bar. It has no card or image, so applyReadStyle changes nothing on
        // it.
        if (viewType == 0) {
            this.sectionTitle = (TextView) itemView.findViewById(R.id.sectionName);
            this.viewAllButton = (Button) itemView.findViewById(R.id.viewAllButton);
            this.viewAllText = (TextView) itemView.findViewById(R.id.viewAll_tv);
            this.noDataText = (TextView) itemView.findViewById(R.id.noData_tv);
            this.sectionHeader = (RelativeLayout) itemView.findViewById(R.id.sectionHeader);
            this.noInternetLayout = (RelativeLayout) itemView.findViewById(R.id.no_internet_goto_saved_article);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);

        } else if (viewType == 1) {
            // Types 1 and 2 each wrap one custom posts layout, which draws its own posts.
            this.carouselPosts = (SectionCarouselPostsLayout) itemView.findViewById(R.id.carousel);

        } else if (viewType == 2) {
            this.horizontalScrollPosts = (HorizontalScrollPostsLayout) itemView.findViewById(R.id.horizontalScrollPostsLayout);

        } else if (viewType == 20) {
            this.adPlaceholder = (FrameLayout) itemView.findViewById(R.id.fl_adplaceholder);

        } else if (viewType == 22) {
            // Type 22 gets only the card and image. With no title or description, applyReadStyle
            // can only grey out the image.
            this.cardLayout = (CardView) itemView.findViewById(R.id.cardLayout);
            this.featuredImage = (ImageView) itemView.findViewById(R.id.featuredCellImageView);

        } else if (viewType == 3) {
            this.cardLayout = (CardView) itemView.findViewById(R.id.cardLayout);
            // The cast requires the layout's featuredCellTitle to be a TitleTextView, and
            // featuredCellDate a BylineTextView, or construction throws ClassCastException.
            this.featuredTitle = (TitleTextView) itemView.findViewById(R.id.featuredCellTitle);
            this.featuredImage = (ImageView) itemView.findViewById(R.id.featuredCellImageView);
            this.playImage = (ImageView) itemView.findViewById(R.id.playImage);
            this.description = (TextView) itemView.findViewById(R.id.description);
            this.featuredDate = (BylineTextView) itemView.findViewById(R.id.featuredCellDate);
            this.separator = (RelativeLayout) itemView.findViewById(R.id.separator_rl);
            this.categoryButton = (Button) itemView.findViewById(R.id.categoryButton);
            // A layout may have no toolbar_menu, so the null check keeps findViewById's null
            // result from throwing. Where the toolbar exists, it gets the share_save_menu items
            // once here, not on each bind.
            toolbar = (Toolbar) itemView.findViewById(R.id.toolbar_menu);
            if (toolbar != null)
                toolbar.inflateMenu(R.menu.share_save_menu);

        } else if (viewType == 4) {
            this.cardLayout = (CardView) itemView.findViewById(R.id.cardLayout);
            this.featuredTitle = (TitleTextView) itemView.findViewById(R.id.featuredCellTitle);
            this.featuredImage = (ImageView) itemView.findViewById(R.id.featuredCellImageView);
            this.playImage = (ImageView) itemView.findViewById(R.id.playImage);
            this.description = (TextView) itemView.findViewById(R.id.description);
            this.featuredDate = (BylineTextView) itemView.findViewById(R.id.featuredCellDate);
            this.separator = (RelativeLayout) itemView.findViewById(R.id.separator_rl);
            this.categoryButton = (Button) itemView.findViewById(R.id.categoryButton);
            toolbar = (Toolbar) itemView.findViewById(R.id.toolbar_menu);

            if (toolbar != null)
                toolbar.inflateMenu(R.menu.share_save_menu);

        } else if (viewType == 11 || viewType == 5) {
            // Types 11 and 5 share one branch. It finds the same views as types 3 and 4, including
            // categoryButton.
            this.cardLayout = (CardView) itemView.findViewById(R.id.cardLayout);
            this.featuredTitle = (TitleTextView) itemView.findViewById(R.id.featuredCellTitle);
            this.featuredImage = (ImageView) itemView.findViewById(R.id.featuredCellImageView);
            this.playImage = (ImageView) itemView.findViewById(R.id.playImage);

            this.featuredDate = (BylineTextView) itemView.findViewById(R.id.featuredCellDate);
            this.description = (TextView) itemView.findViewById(R.id.description);
            this.separator = (RelativeLayout) itemView.findViewById(R.id.separator_rl);
            this.categoryButton = (Button) itemView.findViewById(R.id.categoryButton);
            toolbar = (Toolbar) itemView.findViewById(R.id.toolbar_menu);
            if (toolbar != null)
                toolbar.inflateMenu(R.menu.share_save_menu);

        } else if (viewType == 6) {
            // Types 6 and 7 find no categoryButton, so it stays null for them. They cast title and
            // date to plain TextView, so these layouts don't need the custom text view classes.
            this.cardLayout = (CardView) itemView.findViewById(R.id.cardLayout);
            this.featuredTitle = (TextView) itemView.findViewById(R.id.featuredCellTitle);
            this.featuredImage = (ImageView) itemView.findViewById(R.id.featuredCellImageView);
            this.playImage = (ImageView) itemView.findViewById(R.id.playImage);
            this.description = (TextView) itemView.findViewById(R.id.description);
            this.separator = (RelativeLayout) itemView.findViewById(R.id.separator_rl);
            this.featuredDate = (TextView) itemView.findViewById(R.id.featuredCellDate);
            toolbar = (Toolbar) itemView.findViewById(R.id.toolbar_menu);

            if (toolbar != null)
                toolbar.inflateMenu(R.menu.share_save_menu);

        } else if (viewType == 7) {
            this.cardLayout = (CardView) itemView.findViewById(R.id.cardLayout);
            this.featuredTitle = (TextView) itemView.findViewById(R.id.featuredCellTitle);
            this.featuredImage = (ImageView) itemView.findViewById(R.id.featuredCellImageView);
            this.playImage = (ImageView) itemView.findViewById(R.id.playImage);
            this.description = (TextView) itemView.findViewById(R.id.description);
            this.separator = (RelativeLayout) itemView.findViewById(R.id.separator_rl);
            this.featuredDate = (TextView) itemView.findViewById(R.id.featuredCellDate);
            toolbar = (Toolbar) itemView.findViewById(R.id.toolbar_menu);

            if (toolbar != null)
                toolbar.inflateMenu(R.menu.share_save_menu);

        } else if (viewType == 23) {

            // Type 23 has only the two custom images. No field that applyReadStyle uses is set, so
            // read styling has no effect on it.
            this.customImage1 = (ImageView) itemView.findViewById(R.id.customDoubleIV1);
            this.customImage2 = (ImageView) itemView.findViewById(R.id.customDoubleIV2);
        }

    }


    /**
     * Styles the row as read or unread, but only when the app config has dimOpenedPosts on. With
     * it off, nothing here changes colours or filters. The row keeps whatever an earlier bind
     * left, so any reset is up to the caller. A row dims when the post is already opened or when
     * shouldReveal is false. The dimmed case also marks the post opened through post.open.
     */
    public void applyReadStyle(Context context, boolean shouldReveal, ArticleCardStyle articleCardStyle, FeedPost post) {

        if (AppConfig.getInstance(context).settings.feedSettings.dimOpenedPosts) {
            // Example: opened false and shouldReveal true takes the else branch, giving the
            // configured colours and no filter. opened false and shouldReveal false dims the row
            // and calls post.open.
            if (post.opened || !shouldReveal) {

                // If it has been opened or is not to be revealed, mark it opened and desaturate it
                post.open(context);

                // Change text colors
                if (this.featuredTitle != null) {
                    this.featuredTitle.setTextColor(Color.parseColor("#333333"));
                }

                if (this.description != null) {
                    this.description.setTextColor(Color.parseColor("#333333"));
                }

                // Change image style if present
                if (this.featuredImage != null) {
                    // A saturation of 0 removes all colour, so the image draws in greyscale. The
                    // filter stays on the ImageView until the unread branch clears it with null.
                    ColorMatrix matrix = new ColorMatrix();
                    matrix.setSaturation(0);

                    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                    this.featuredImage.setColorFilter(filter);
                }

            } else {
                // If it is not opened, make sure we reset the customizable colors
                if (this.featuredTitle != null) {
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse. titleColor and excerptColor must be valid colour strings such as
                    // "#RRGGBB".
                    this.featuredTitle.setTextColor(Color.parseColor(articleCardStyle.titleColor));
                }

                if (this.description != null) {
                    this.description.setTextColor(Color.parseColor(articleCardStyle.excerptColor));
                }

                // Change image style if present
                if (this.featuredImage != null) {
                    this.featuredImage.setColorFilter(null);
                }
            }
        }
    }
}
