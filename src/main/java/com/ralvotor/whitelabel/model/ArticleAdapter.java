/*
 * Turns parallel lists of posts and categories into one flat list of typed rows for a RecyclerView
 * and binds each row. buildRows walks the lists in order: designFor picks a section design per
 * category, viewTypeFor picks a card type per post, and addWithAds inserts ad rows. A data
 * observer reruns buildRows on every notifyDataSetChanged, and ensureRows rebuilds it when the
 * rows were cleared. onCreateViewHolder maps each view type to a layout, and onBindViewHolder
 * hands each row to the bind method for its type. Subclasses supply the category-click and
 * load-more hooks, while filter, resetItem and insertItem change what the rows show.
 */
package com.ralvotor.whitelabel.model;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralvotor.whitelabel.FeedActivities.PhotoGalleryActivity;
import com.ralvotor.whitelabel.FeedActivities.adapters.FeedItemViewHolder;
import com.ralvotor.whitelabel.config.AdUnit;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.FeedPost;
import com.ralvotor.whitelabel.config2.ArticleCardStyle;
import com.ralvotor.whitelabel.config2.CategorySectionList;
import com.ralvotor.whitelabel.config2.SectionDesign;
import com.ralvotor.whitelabel.config2.WeatherCardConfig;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;
import com.ralvotor.whitelabel.video.BannerAdLoader;
import com.ralvotor.whitelabel.weather.WeatherController;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed list. lists.get(i) holds the posts of categories.get(i). In home/grid mode every
 * category becomes a section: a header row (type 0) followed by its posts as a carousel (1), a
 * horizontal strip (2) or cards, as its section design says. Otherwise the posts of all lists are
 * plain card rows, with ad rows (20) at Helper.isAdPosition positions (never in bookmark mode).
 * The rows are rebuilt from the lists on every notifyDataSetChanged.
 *
 * Card view types follow the card style: 3 imageThenTitle, 4 titleOnImage, 5 titleThenImage,
 * 11 banner, 6 titleOnImageGrad, 7 breakingnews, 22 imageOnly, 23 doubleImage (two posts a row).
 * A home weather section (WeatherCardConfig) is one weather card row (24), driven by
 * WeatherController.
 */
public abstract class ArticleAdapter extends RecyclerView.Adapter<FeedItemViewHolder> {

    /**
     * One row of the list. For a section row post is null and listIndex names the section.
     */
    public static class Row {
        /**
         * Must match a case in both onCreateViewHolder and onBindViewHolder, or the row falls
         * through to the card layout and bindCard.
         */
        public int viewType;
        /**
         * Indexes both lists and categories, which is why the two must stay aligned.
         */
        public int listIndex;
        /**
         * The post's index within its list; section, ad and weather rows use -1.
         */
        public int postIndex;
        public FeedPost post;
        /**
         * Only double-image rows (type 23) use it, and it stays null when the row got just one
         * post.
         */
        public FeedPost secondPost;
        /**
         * The card style from the section design, or null when no design was found; bindCard then
         * skips all style-driven colours and sizes.
         */
        public ArticleCardStyle style;

        Row(int viewType, int listIndex, int postIndex, FeedPost post, ArticleCardStyle style) {
            this.viewType = viewType;
            this.listIndex = listIndex;
            this.postIndex = postIndex;
            this.post = post;
            this.style = style;
        }
    }

    /**
     * The flattened rows currently shown.
     */
    public List<Row> items = new ArrayList<>();

    /**
     * Held by reference and changed in place by resetItem and insertItem, so the caller sees those
     * edits too.
     */
    private final ArrayList<ArrayList<FeedPost>> lists;
    private final boolean homeOrGrid;
    private final ArrayList<Category> categories;
    private final Activity activity;
    private final boolean bookmarkMode;
    private ArrayList<String> savedIds = new ArrayList<>();
    /**
     * bindCard uses it only to decide on tablet font sizes; a null value keeps the normal sizes.
     */
    private WindowManager windowManager;
    /**
     * Stored trimmed and lower-cased so matchesFilter can compare it with the lower-cased title
     * and excerpt.
     */
    private String filterQuery = "";
    private boolean loadingMore;

    public ArticleAdapter(ArrayList<ArrayList<FeedPost>> lists, boolean homeOrGrid, ArrayList<Category> categories, Activity activity) {
        this(lists, homeOrGrid, categories, activity, false);
    }

    public ArticleAdapter(ArrayList<ArrayList<FeedPost>> lists, boolean homeOrGrid, ArrayList<Category> categories, Activity activity, boolean bookmarkMode) {
        this.lists = lists;
        this.homeOrGrid = homeOrGrid;
        this.categories = categories;
        this.activity = activity;
        this.bookmarkMode = bookmarkMode;
        this.windowManager = activity.getWindowManager();
        // Rebuilding here lets callers just change the lists and call notifyDataSetChanged, and
        // the rows follow.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                buildRows();
            }
        });
        // Built once up front so the first getItemCount already reflects the lists.
        buildRows();
    }

    /**
     * A category label (or a section's "view all") was tapped.
     */
    public abstract void onCategoryClick(Category category);

    /**
     * The load-more state changed.
     */
    public abstract void onLoadingMoreChanged(boolean loadingMore);

    /**
     * Stores the flag and passes it straight to the subclass hook.
     */
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        onLoadingMoreChanged(loadingMore);
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * Ids of posts already read, used to style read cards.
     */
    public void setSavedIds(ArrayList<String> savedIds) {
        // A null list is replaced by an empty one, so the bind methods always receive a list.
        this.savedIds = savedIds != null ? savedIds : new ArrayList<String>();
    }

    public void setWindowManager(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    /**
     * Shows only posts whose title or excerpt contains query (case ignored); an empty query shows
     * all again.
     */
    public void filter(String query) {
        // For example, "  Cricket " becomes "cricket". The notify then triggers the observer,
        // which rebuilds the rows.
        filterQuery = query == null ? "" : query.trim().toLowerCase();
        notifyDataSetChanged();
    }

    /**
     * Removes the post at position from the (single) list.
     */
    public void resetItem(int position) {
        // Only list 0 is touched, and an out-of-range position leaves it unchanged. buildRows does
        // not notify the RecyclerView, so the caller still has to.
        if (lists.size() > 0 && position >= 0 && position < lists.get(0).size()) {
            lists.get(0).remove(position);
        }
        buildRows();
    }

    /**
     * Puts post back into the (single) list at position.
     */
    public void insertItem(FeedPost post, int position) {
        if (lists.size() > 0) {
            ArrayList<FeedPost> list = lists.get(0);
            // The position is clamped to 0..size; for example, 7 on a five-post list appends at
            // the end.
            list.add(Math.max(0, Math.min(position, list.size())), post);
        }
        buildRows();
    }

    private boolean matchesFilter(FeedPost post) {
        if (TextUtils.isEmpty(filterQuery)) {
            return true;
        }
        return (post.title != null && post.title.toLowerCase().contains(filterQuery))
                || (post.excerpt != null && post.excerpt.toLowerCase().contains(filterQuery));
    }

    private void buildRows() {
        // Rows are always rebuilt from scratch. Ad positions depend on the row count when each row
        // is added, so they follow from the order of the rows.
        items.clear();
        for (int i = 0; i < lists.size(); i++) {
            ArrayList<FeedPost> list = lists.get(i);
            if (list == null) {
                continue;
            }
            // When there are fewer categories than lists, the extra lists get a null category,
            // which designFor still maps to the news design.
            Category category = i < categories.size() ? categories.get(i) : null;
            SectionDesign design = designFor(category);
            // A weather category takes exactly one row, and any posts in its list are not shown.
            if (homeOrGrid && category instanceof WeatherCardConfig) {
                items.add(new Row(24, i, -1, null, null));
                continue;
            }
            if (homeOrGrid) {
                items.add(new Row(0, i, -1, null, null));
                // A section design type containing "carousel" or "slider" (case ignored) turns the
                // whole list into one carousel row, and "horizontal" turns it into one strip row.
                // The posts are then shown by that row's own view, and the text filter is not
                // applied to them.
                String sectionType = design != null && design.type != null ? design.type : "";
                if (sectionType.toLowerCase().contains("carousel") || sectionType.toLowerCase().contains("slider")) {
                    items.add(new Row(1, i, -1, null, null));
                    continue;
                }
                if (sectionType.toLowerCase().contains("horizontal")) {
                    items.add(new Row(2, i, -1, null, null));
                    continue;
                }
            }
            // The double-image row that is still waiting for its second post.
            Row pending = null;
            for (int j = 0; j < list.size(); j++) {
                FeedPost post = list.get(j);
                // Skipped posts still advance j, so the first-card style goes only to the post at
                // index 0, and only if that post passes the filter.
                if (post == null || !matchesFilter(post)) {
                    continue;
                }
                ArticleCardStyle style = null;
                if (design != null) {
                    style = (j == 0 && design.firstCard != null) ? design.firstCard : design.otherCard;
                }
                int type = viewTypeFor(style);
                // Consecutive double-image posts pair up: posts 0, 1 and 2 all set to doubleImage
                // give one row for 0 and 1 and one row for 2 with no second post.
                if (type == 23) {
                    // Two posts share one double-image row.
                    if (pending != null) {
                        pending.secondPost = post;
                        pending = null;
                        continue;
                    }
                    pending = new Row(type, i, j, post, style);
                    // The row is added right away with only its first post, and the second post is
                    // filled in later on the same object.
                    addWithAds(pending);
                    continue;
                }
                // A post of any other type breaks a pending pair, so the next double-image post
                // starts a new row.
                pending = null;
                addWithAds(new Row(type, i, j, post, style));
            }
        }
    }

    private void addWithAds(Row row) {
        // Ads appear only in plain feeds (not home/grid or bookmarks) and only when ads are
        // enabled in the settings. Any exception from the position check just skips the ad.
        if (!homeOrGrid && !bookmarkMode && adsEnabled()) {
            try {
                if (Helper.isAdPosition(items.size())) {
                    // The ad row goes before the row being added and carries that row's list
                    // index.
                    items.add(new Row(20, row.listIndex, -1, null, null));
                }
            } catch (Exception ignored) {
            }
        }
        items.add(row);
    }

    private boolean adsEnabled() {
        try {
            // A missing config, settings or ads object throws, which counts as ads being off.
            return AppConfig.getInstance().settings.ads.enabled;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The category's own section design when design.otherCategories has one for its id, else the
     * news, photo or video design by category type.
     */
    private SectionDesign designFor(Category category) {
        try {
            com.ralvotor.whitelabel.config.model.DesignConfig design = AppConfig.getInstance().design;
            if (category != null) {
                try {
                    CategorySectionList sections = design.otherCategories;
                    // sectionIds and sections are read as parallel lists, so the id's index picks
                    // the section. A missing list throws and falls through to matching by type.
                    int index = sections.sectionIds.indexOf(category.id);
                    if (index >= 0 && sections.sections.get(index).design != null) {
                        return sections.sections.get(index).design;
                    }
                } catch (Exception ignored) {
                }
                // Otherwise photos and videos categories take those designs when they are set; any
                // other type, or a null category, gets the news design.
                if ("photos".equalsIgnoreCase(category.type) && design.photos != null) {
                    return design.photos;
                }
                if ("videos".equalsIgnoreCase(category.type) && design.videos != null) {
                    return design.videos;
                }
            }
            return design.newsSection;
        } catch (Exception e) {
            // Without a loaded config there is no design at all, so the rows get no style.
            return null;
        }
    }

    private static int viewTypeFor(ArticleCardStyle style) {
        // A null style or card type counts as "banner". Matching ignores case, so "doubleimage"
        // still gives 23, and any unknown name gives 11.
        String cardType = style != null && style.cardType != null ? style.cardType : "banner";
        if (cardType.equalsIgnoreCase("imageThenTitle")) return 3;
        if (cardType.equalsIgnoreCase("titleOnImage")) return 4;
        if (cardType.equalsIgnoreCase("titleThenImage")) return 5;
        if (cardType.equalsIgnoreCase("titleOnImageGrad")) return 6;
        if (cardType.equalsIgnoreCase("breakingnews")) return 7;
        if (cardType.equalsIgnoreCase("imageOnly")) return 22;
        if (cardType.equalsIgnoreCase("doubleImage")) return 23;
        return 11;
    }

    /**
     * Maps view types back to card style names for Helper.layoutForStyle; 11 and any unlisted type
     * fall back to "banner".
     */
    private static String styleNameFor(int viewType) {
        switch (viewType) {
            case 3:
                return "imageThenTitle";
            case 4:
                return "titleOnImage";
            case 5:
                return "titleThenImage";
            case 6:
                return "titleOnImageGrad";
            case 7:
                return "breakingnews";
            default:
                return "banner";
        }
    }

    /**
     * Rows cleared from outside (items.clear()) are rebuilt from the lists on next use.
     */
    private void ensureRows() {
        // When every list is empty this rebuild runs on each call but still yields no rows.
        if (items.isEmpty()) {
            buildRows();
        }
    }

    @Override
    public int getItemViewType(int position) {
        ensureRows();
        return items.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        ensureRows();
        return items.size();
    }

    @Override
    public FeedItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layout;
        switch (viewType) {
            case 0:
                layout = R.layout.feed_section_header;
                break;
            case 1:
                layout = R.layout.feed_section_carousel;
                break;
            case 2:
                layout = R.layout.feed_section_horizontal;
                break;
            case 20:
                layout = R.layout.feed_item_ad;
                break;
            case 22:
                layout = R.layout.feed_item_image_only;
                break;
            case 23:
                layout = R.layout.feed_item_double_image;
                break;
            case 24:
                layout = R.layout.weather_card;
                break;
            default:
                // Card types 3 to 7 and 11 get their layout from Helper by style name.
                layout = Helper.layoutForStyle(styleNameFor(viewType));
        }
        View view = inflater.inflate(layout, parent, false);
        return new FeedItemViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(FeedItemViewHolder holder, int position) {
        ensureRows();
        Row row = items.get(position);
        // Any exception while binding is only logged, so one bad row cannot crash the list, but a
        // recycled holder may keep what it showed before.
        try {
            switch (row.viewType) {
                case 0:
                    bindSectionHeader(holder, row);
                    break;
                case 1:
                    bindCarousel(holder, row);
                    break;
                case 2:
                    bindHorizontal(holder, row);
                    break;
                case 20:
                    bindAd(holder);
                    break;
                case 22:
                    bindImageOnly(holder, row);
                    break;
                case 23:
                    bindDoubleImage(holder, row);
                    break;
                case 24:
                    bindWeather(holder, row);
                    break;
                default:
                    bindCard(holder, row);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindSectionHeader(FeedItemViewHolder holder, Row row) {
        // A header for a list without a category shows an empty title, and its view-all does
        // nothing.
        final Category category = row.listIndex < categories.size() ? categories.get(row.listIndex) : null;
        ArrayList<FeedPost> list = lists.get(row.listIndex);
        if (holder.sectionTitle != null) {
            holder.sectionTitle.setText(category != null && category.name != null ? category.name.toUpperCase() : "");
        }
        View.OnClickListener viewAll = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category != null) {
                    onCategoryClick(category);
                }
            }
        };
        if (holder.viewAllButton != null) {
            holder.viewAllButton.setOnClickListener(viewAll);
        }
        if (holder.viewAllText != null) {
            holder.viewAllText.setOnClickListener(viewAll);
        }
        // An empty section shows a spinner while the device is online and the no-data text while
        // it is offline; the no-internet layout is always hidden here.
        boolean empty = list == null || list.size() == 0;
        boolean online = Helper.isNetworkAvailable(activity);
        if (holder.progressBar != null) {
            holder.progressBar.setVisibility(empty && online ? View.VISIBLE : View.GONE);
        }
        if (holder.noDataText != null) {
            holder.noDataText.setVisibility(empty && !online ? View.VISIBLE : View.GONE);
        }
        if (holder.noInternetLayout != null) {
            holder.noInternetLayout.setVisibility(View.GONE);
        }
    }

    private void bindCarousel(FeedItemViewHolder holder, Row row) {
        SectionDesign design = designFor(row.listIndex < categories.size() ? categories.get(row.listIndex) : null);
        // Old child views are removed first so a recycled carousel does not show another section's
        // posts.
        holder.carouselPosts.removeAllViews();
        holder.carouselPosts.setAllReadIds(savedIds);
        holder.carouselPosts.loadPosts(lists.get(row.listIndex), design, activity);
    }

    private void bindHorizontal(FeedItemViewHolder holder, Row row) {
        SectionDesign design = designFor(row.listIndex < categories.size() ? categories.get(row.listIndex) : null);
        holder.horizontalScrollPosts.setAllReadIds(savedIds);
        holder.horizontalScrollPosts.setPosts(lists.get(row.listIndex), design, activity);
    }

    private void bindAd(FeedItemViewHolder holder) {
        final FrameLayout frame = holder.adPlaceholder;
        // A frame that already has a child kept an ad from an earlier bind, so scrolling back to
        // it does not load another one.
        if (frame == null || frame.getChildCount() > 0) {
            return;
        }
        try {
            final AdUnit unit = AppConfig.getInstance().settings.ads.mobAds;
            if (unit != null && unit.isEnabled()) {
                // The loader sizes the ad from the frame, so it runs once the row is laid out, as
                // in AdPlaceholderFragment.
                frame.post(new Runnable() {
                    @Override
                    public void run() {
                        new BannerAdLoader(frame, activity, 0, unit.getAdUnitId(), true);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The home weather card shows the saved city's weather (or the location's); it loads again
     * only when the saved city has changed since, e.g. after "Change city".
     */
    private void bindWeather(FeedItemViewHolder holder, Row row) {
        String city = Helper.getPrefString(activity, WeatherController.class.getName(), "CITY");
        // The tag holds the city the card last loaded for. A match skips reloading, so the card
        // stays as it is on scroll but reloads after the saved city changes.
        if (holder.itemView.getTag() != null && holder.itemView.getTag().equals(city)) {
            return;
        }
        new WeatherController(activity).initialize(holder.itemView, city, categories.get(row.listIndex));
        // The preference is read again after initialize, so the tag records whatever city is saved
        // at that point.
        holder.itemView.setTag(Helper.getPrefString(activity, WeatherController.class.getName(), "CITY"));
    }

    private void openPost(FeedPost post, int listIndex, int postIndex) {
        ArrayList<FeedPost> list = lists.get(listIndex);
        // Photo posts open the gallery only when they carry images, and otherwise show a toast.
        if ("photos".equalsIgnoreCase(post.postType)) {
            if (post.images != null && post.images.size() > 0) {
                Intent intent = new Intent(activity, PhotoGalleryActivity.class);
                intent.putExtra("post", post);
                intent.putExtra("title", post.title);
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, "No gallery photos to show", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Other posts open the story detail with the whole list; the position comes from
            // indexOf, and -1 for a post not found is raised to 0.
            Helper.openStoryDetail(activity, list, Math.max(0, list.indexOf(post)), 2);
        }
    }

    /**
     * The shown category with the post's category id, or a news category built from the post.
     */
    private Category categoryFor(FeedPost post) {
        // A linear search that returns the first shown category whose id equals the post's
        // category id.
        for (Category category : categories) {
            if (category != null && category.id != null && category.id.equals(post.categoryId)) {
                return category;
            }
        }
        // The fallback category has type "news" and an empty subcategory list.
        return new Category(post.categoryId, post.categoryName, "news", "", new ArrayList<Category>(), "");
    }

    private String imageUrlFor(FeedPost post) {
        // The thumbnail wins. Failing that, a video URL from which a YouTube id can be extracted
        // gives that video's default image, and otherwise there is no URL.
        if (post.thumbUrl != null && !post.thumbUrl.equalsIgnoreCase("")) {
            return post.thumbUrl;
        }
        if (post.videoUrl != null && !post.videoUrl.equalsIgnoreCase("") && Helper.extractYoutubeId(post.videoUrl) != null) {
            return "http://img.youtube.com/vi/" + Helper.extractYoutubeId(post.videoUrl) + "/default.jpg";
        }
        return null;
    }

    private void loadImage(ImageView imageView, FeedPost post) {
        if (imageView == null) {
            return;
        }
        String url = imageUrlFor(post);
        if (url != null) {
            Picasso.with(activity).load(url).placeholder(R.drawable.placeholder_default_image).into(imageView);
        } else {
            // Posts with no image URL get the square placeholder, while Picasso shows the regular
            // placeholder as it loads.
            imageView.setImageResource(R.drawable.placeholder_default_image_square);
        }
    }

    private void bindImageOnly(FeedItemViewHolder holder, final Row row) {
        loadImage(holder.featuredImage, row.post);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPost(row.post, row.listIndex, row.postIndex);
            }
        });
    }

    private void bindDoubleImage(FeedItemViewHolder holder, final Row row) {
        loadImage(holder.customImage1, row.post);
        holder.customImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPost(row.post, row.listIndex, row.postIndex);
            }
        });
        if (row.secondPost != null) {
            // The second slot is bound only when the row has a second post; clicks on it open that
            // post.
            holder.customImage2.setVisibility(View.VISIBLE);
            loadImage(holder.customImage2, row.secondPost);
            holder.customImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPost(row.secondPost, row.listIndex, row.postIndex);
                }
            });
        } else {
            // INVISIBLE keeps the empty slot's space, so the first image keeps its place in the
            // layout.
            holder.customImage2.setVisibility(View.INVISIBLE);
        }
    }

    private void bindCard(FeedItemViewHolder holder, final Row row) {
        final FeedPost post = row.post;
        ArticleCardStyle style = row.style;
        // Tablet layouts switch to each style's large font size, but only where that size is
        // positive.
        boolean tablet = windowManager != null && Helper.isTabletLayout(activity, windowManager);

        if (holder.featuredTitle != null) {
            holder.featuredTitle.setText(post.title);
        }
        if (holder.description != null) {
            if (style == null || style.excerptEnabled) {
                // The excerpt shows when there is no style or the style enables it.
                holder.description.setVisibility(View.VISIBLE);
                // An empty excerpt falls back to the full content.
                holder.description.setText(post.excerpt == null || post.excerpt.equalsIgnoreCase("") ? post.content : post.excerpt);
            } else {
                holder.description.setVisibility(View.GONE);
            }
        }
        if (holder.playImage != null) {
            holder.playImage.setVisibility("videos".equalsIgnoreCase(post.postType) ? View.VISIBLE : View.GONE);
        }
        if (holder.categoryButton != null) {
            holder.categoryButton.setTag(post);
            holder.categoryButton.setText(post.categoryName);
            // The category label takes its background from altUrl when that value parses as a
            // colour; anything else leaves the background as it was.
            if (post.altUrl != null && !TextUtils.isEmpty(post.altUrl)) {
                try {
                    holder.categoryButton.setBackgroundColor(Color.parseColor(post.altUrl));
                } catch (Exception ignored) {
                }
            }
            // The label shows only when a style enables it, so cards without a style hide it.
            holder.categoryButton.setVisibility(style != null && style.cardLabelEnabled ? View.VISIBLE : View.GONE);
            holder.categoryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCategoryClick(categoryFor(post));
                }
            });
        }
        if (style != null) {
            if (holder.featuredTitle != null) {
                try {
                    // Color.parseColor throws on null or unknown text, and the title then keeps
                    // its current colour.
                    holder.featuredTitle.setTextColor(Color.parseColor(style.titleColor));
                } catch (Exception ignored) {
                }
                // For example, a tablet with a large size of 22 and a normal size of 16 gets 22,
                // while a large size of 0 gives 16 on tablets too.
                holder.featuredTitle.setTextSize(tablet && style.titleFontSizeLarge > 0 ? style.titleFontSizeLarge : style.titleFontSize);
            }
            if (holder.description != null && style.excerptEnabled) {
                try {
                    holder.description.setTextColor(Color.parseColor(style.excerptColor));
                } catch (Exception ignored) {
                }
                holder.description.setTextSize(tablet && style.excerptFontSizeLarge > 0 ? style.excerptFontSizeLarge : style.excerptFontSize);
            }
            if (holder.cardLayout != null && style.bgColor != null) {
                try {
                    holder.cardLayout.setCardBackgroundColor(Color.parseColor(style.bgColor));
                } catch (Exception ignored) {
                }
            }
            if (holder.separator != null) {
                // Boolean.TRUE.equals treats a null flag as off, which hides the separator.
                if (style.extras != null && Boolean.TRUE.equals(style.extras.enabled)) {
                    holder.separator.setVisibility(View.VISIBLE);
                    View line = holder.separator.findViewById(R.id.separator);
                    if (line != null) {
                        try {
                            line.setBackgroundColor(Color.parseColor(style.extras.color));
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    holder.separator.setVisibility(View.GONE);
                }
            }
            if (holder.featuredDate != null) {
                // The date line shows when either the date or the byline is enabled, and
                // buildPostMeta builds its text.
                holder.featuredDate.setVisibility(style.dateEnabled || style.byEnabled ? View.VISIBLE : View.GONE);
                holder.featuredDate.setText(Helper.buildPostMeta(post, style, activity));
                holder.featuredDate.setTextSize(tablet && style.byFontSizeLarge > 0 ? style.byFontSizeLarge : style.byFontSize);
            }
        } else if (holder.featuredDate != null) {
            // Without a style the raw modified date is shown as it is.
            holder.featuredDate.setText(post.modifiedDate);
        }

        loadImage(holder.featuredImage, post);
        Helper.markReadPost(holder.featuredImage, holder.featuredTitle, holder.featuredDate, post, activity, savedIds);
        // Both read styling and the card toolbar need a style. A failure in read styling is
        // ignored, while a toolbar failure is logged.
        if (style != null) {
            try {
                holder.applyReadStyle(activity, true, style, post);
            } catch (Exception ignored) {
            }
            try {
                Helper.setupToolbar(holder.toolbar, post, style, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The whole card opens the post, the same as tapping an image in the other row types.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPost(post, row.listIndex, row.postIndex);
            }
        });
    }
}
