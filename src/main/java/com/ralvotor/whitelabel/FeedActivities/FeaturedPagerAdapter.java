/*
 * Pages through a list of feed posts, with one card view per page styled by an ArticleCardStyle.
 * instantiateItem builds each card with createCell. createCell inflates the layout for the style's
 * card type and applies margins, height, colours, font sizes and the flags for label, excerpt,
 * date and separator. It then fills the title, meta line, image and toolbar from the post. A tap
 * opens the story detail, or the photo gallery for photo posts with images, and the page count is
 * the list size taken at construction.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvotor.whitelabel.config.FeedPost;
import com.ralvotor.whitelabel.config2.ArticleCardStyle;
import com.ralvotor.whitelabel.other.Textviews.BylineTextView;
import com.ralvotor.whitelabel.other.Textviews.TitleTextView;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FeaturedPagerAdapter  extends PagerAdapter {


    /**
     * Posts shown; their number is read once in the constructor, so items added later do not add
     * pages.
     */
    final ArrayList<FeedPost> items;
    /**
     * Parent used only for layout params when inflating; cards are not attached to it.
     */
    LinearLayout container;
    ArticleCardStyle config;
    private int count;
    private Context context;
    /**
     * Passed to Helper.markReadPost for each card as it is built.
     */
    private ArrayList<String> selectedTags = new ArrayList<>();
    Activity activity;

    public FeaturedPagerAdapter(Context context, ArrayList<FeedPost> items, LinearLayout container, ArticleCardStyle config) {

        this.context = context;

        this.items = items;

        this.config = config;

        this.container = container;

        this.count = items.size();

    }

    /**
     * Builds the card for items[position]; returns null when inflating the style's layout fails.
     */
    private View createCell(final int position) {


        final FeedPost post = items.get(position);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout;

        try {

            layout = inflater.inflate(Helper.layoutForStyle(config.cardType), container, false);

        } catch (Exception eee) {
            eee.printStackTrace();
            return null;
        }

        TitleTextView title = (TitleTextView) layout.findViewById(R.id.featuredCellTitle);
        ImageView imageView = (ImageView) layout.findViewById(R.id.featuredCellImageView);
        TextView description = (TextView) layout.findViewById(R.id.description);
        CardView cardView = (CardView) layout.findViewById(R.id.cardLayout);
        LinearLayout separator = (LinearLayout) layout.findViewById(R.id.separator);
        separator.setVisibility(View.GONE);
        RelativeLayout separatorRl = (RelativeLayout) layout.findViewById(R.id.separator_rl);
        Button btnCat = (Button) layout.findViewById(R.id.categoryButton);
        ImageView play = (ImageView) layout.findViewById(R.id.playImage);
        BylineTextView date = (BylineTextView) layout.findViewById(R.id.featuredCellDate);

        Toolbar toolbar = (Toolbar) layout.findViewById(R.id.toolbar_menu);
        if (toolbar != null)
            toolbar.inflateMenu(R.menu.share_save_menu);

        btnCat.setTag(post);
        btnCat.setText(post.categoryName);

        // A non-empty altUrl is parsed as the category button colour; Color.parseColor throws on
        // text it cannot parse.
        if (post.altUrl != null && !TextUtils.isEmpty(post.altUrl)) {

            btnCat.setBackgroundColor(Color.parseColor(post.altUrl));

        }

        if (config.cardLabelEnabled) {

            btnCat.setVisibility(View.VISIBLE);

        } else btnCat.setVisibility(View.GONE);

        // Margin layout
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
        // margins is read as left, top, right, bottom, in that order, each cast to int.
        layoutParams.setMargins((int) config.margins[0], (int) config.margins[1], (int) config.margins[2], (int) config.margins[3]);

        // A postType of "videos", in any case, shows the play icon, and every other type hides it.
        if (post.postType.equalsIgnoreCase("videos")) {

            play.setVisibility(View.VISIBLE);
        } else {
            play.setVisibility(View.GONE);

        }

        // With extras enabled, the separator's parent is shown and the separator takes
        // extras.color and a height of 1 pixel.
        if (config.extras != null && config.extras.enabled == true) {

            separatorRl.setVisibility(View.VISIBLE);
            separator.setBackgroundColor(Color.parseColor(config.extras.color));
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) separator.getLayoutParams();
            param.height = 1;

        } else {
            separatorRl.setVisibility(View.GONE);
        }

        // A configured height of 0 or less gives a layout height of WRAP_CONTENT.
        layoutParams.height = (int) config.height > 0 ? (int) config.height : ViewGroup.LayoutParams.WRAP_CONTENT;

        cardView.setLayoutParams(layoutParams);

        // The placeholder shows until loadImage's request replaces it.
        imageView.setImageResource(R.drawable.placeholder_default_image);

        cardView.setCardBackgroundColor(Color.parseColor(config.bgColor));

        // When the excerpt is empty, the full content is shown in its place; the excerpt size is
        // taken in sp.
        if (config.excerptEnabled == true) {

            description.setVisibility(View.VISIBLE);

            if (post.excerpt.equalsIgnoreCase("")) {
                description.setText(post.content);
            } else {
                description.setText(post.excerpt);
            }

            description.setTextColor(Color.parseColor(config.excerptColor));
            description.setTextSize(config.excerptFontSize);

        } else description.setVisibility(View.GONE);

        if (config.dateEnabled == true) {

            date.setVisibility(View.VISIBLE);

        } else date.setVisibility(View.GONE);

        // Videos and every non-photo type open the story detail at this position with the same
        // last argument 2. Photos open PhotoGalleryActivity with the post and title as extras, or
        // show a toast when the post has no images.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (post.postType.equalsIgnoreCase("videos")) {

                    Helper.openStoryDetail(activity, items, position, 2);

                } else if (post.postType.equalsIgnoreCase("photos")) {

                    if (post.images.size() > 0) {

                        Intent galleryIntent = new Intent(context, PhotoGalleryActivity.class);

                        galleryIntent.putExtra("post", post);

                        galleryIntent.putExtra("title", post.title);

                        context.startActivity(galleryIntent);

                    } else {

                        Toast.makeText(context, "No gallery photos to show", Toast.LENGTH_SHORT).show();

                    }

                } else {

                    Helper.openStoryDetail(activity, items, position, 2);

                }

            }
        });

        loadImage(imageView, post);


        title.setText(post.title);

        title.setTextColor(Color.parseColor(config.titleColor));

        title.setTextSize(config.titleFontSize);

        // The meta text is set even when the date view is hidden.
        date.setText(Helper.buildPostMeta(post, config, context));

        date.setTextSize(config.byFontSize);

        // Runs after the title, date and image are filled, with the current selectedTags.
        Helper.markReadPost(imageView, title, date, post, context, selectedTags);

        // Toolbar setup errors are printed, and the card is still returned.
        try {

            Helper.setupToolbar(toolbar, post, config, context);

        } catch (Exception eee) {
            eee.printStackTrace();
        }

        return layout;
    }

    private void loadImage(final ImageView imageView, FeedPost post) {

        // With no image URL, a YouTube thumbnail is built from m, taking the text after "?v=". If
        // m has no "?v=", the placeholder image is shown.
        if (post.thumbUrl.equalsIgnoreCase("")) {

            if (post.videoUrl.contains("?v=")) {

                // Example: a videoUrl ending in "?v=abc" requests the thumbnail for abc;
                // everything after "?v=" is kept, including any further query text.
                final String url = "http://img.youtube.com/vi/" + post.videoUrl.substring(post.videoUrl.indexOf("?v=") + 3, (post.videoUrl.length())) + "/default" + ".jpg";

                Picasso.with(context).load(url).placeholder(R.drawable.placeholder_default_image).into(imageView);

                imageView.setVisibility(View.VISIBLE);

            } else {

                imageView.setImageResource(R.drawable.placeholder_default_image);

                imageView.setVisibility(View.VISIBLE);

            }

        } else {

            Picasso.with(context).load(post.thumbUrl).placeholder(R.drawable.placeholder_default_image).into(imageView);
            imageView.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Adds the new card to the pager's container and returns the view itself as the page key,
     * which isViewFromObject matches by identity.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Instantiate the cell, add to container
        View cell = createCell(position);

        container.addView(cell);


        return cell;

    }

    /**
     * Removes the view and keeps no cache, so returning to this page builds the card again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public int getCount() {
        return count;
    }

    /**
     * Only cards built after this call receive the new list.
     */
    public void setSelectedTags(ArrayList<String> selectedTags) {
        this.selectedTags = selectedTags;
    }
}
