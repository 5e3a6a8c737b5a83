/*
 * Shows feed posts for one category in a vertically swiped pager and loads them page by page
 * through AppConfigLoader. onCreateView queues initialArticle into pendingArticles. bindViews then
 * makes one empty post list per pending category in pages and attaches an ArticlePagerAdapter, and
 * fetchPage(true) asks for page 1. Each result goes into the pages slot named by startIndex,
 * either replacing it or merging into it, and then the adapter is rebuilt or notified. Swiping to
 * the last loaded post of the first slot raises page and fetches it, and a failed fetch steps page
 * back.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvotor.whitelabel.FeedActivities.adapters.ArticlePagerAdapter;
import com.ralvotor.whitelabel.commonActivites.VerticalViewPager;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.FeedPost;
import com.ralvotor.whitelabel.config2.CategorySection2;
import com.ralvotor.whitelabel.model.AppConfigLoader;
import com.ralvotor.whitelabel.other.logging.Logger;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.other.utilities.ArticleUtils;
import com.ralvotor.whitelabel.sandesh.R;

import java.util.ArrayList;

public class  BriefFragment extends Fragment implements AppConfigLoader.FeedLoadListener {

    /**
     * Category to show; onCreateView adds it to pendingArticles only when it is not null, so with
     * null no slot is prepared in pages.
     */
    public Category initialArticle;
    /**
     * Categories passed to every loadFeed call; prepareCache makes one empty slot in pages per
     * entry, in the same order.
     */
    ArrayList<Category> pendingArticles = new ArrayList<>();
    /**
     * One post list per category slot, handed to the adapter in setupAdapter; prepareCache
     * replaces it with a new list, so the adapter must be set up after it.
     */
    ArrayList<ArrayList<FeedPost>> pages;
    private ArrayList<Category> articles;
    private CategorySection2 feedConfig;
    private FragmentActivity host;
    private ArticlePagerAdapter pagerAdapter;
    /**
     * Page number for the next loadFeed call: set to 1 in onCreateView, raised on each swipe to
     * the end, lowered by one on error, and never below 1.
     */
    private int page = 1;

    private View rootView;
    private VerticalViewPager pager;
    private ProgressBar progressBar;
    private LinearLayout loadFreshLayout;
    private RelativeLayout noInternetLayout;
    private TextView errorText;


    /**
     * Empty public constructor, as the framework needs one to recreate the fragment.
     */
    public BriefFragment() {

    }

    /**
     * The instance is built by field assignment, not a Bundle, so initialArticle, articles and
     * feedConfig are lost if the system recreates the fragment.
     */
    public static BriefFragment newInstance(Category category, ArrayList<Category> articles, CategorySection2 feedConfig) {

        BriefFragment fragment = new BriefFragment();

        fragment.initialArticle = category;

        fragment.articles = articles;

        fragment.feedConfig = feedConfig;

        return fragment;
    }

    /**
     * prepareCache must run before setupAdapter, because the adapter is handed pages and would
     * otherwise get the old list or null.
     */
    private void bindViews(View view) {

        pager = (VerticalViewPager) view.findViewById(R.id.vPager);

        loadFreshLayout = (LinearLayout) view.findViewById(R.id.ll_load_fresh);

        progressBar = (ProgressBar) view.findViewById(R.id.pb);

        noInternetLayout = (RelativeLayout) view.findViewById(R.id.no_internet_goto_saved_article);

        noInternetLayout.setVisibility(View.GONE);

        errorText = (TextView) view.findViewById(R.id.errorTV);

        prepareCache();

        setupAdapter();

    }

    /**
     * Appends fetched posts to slot index, skipping any that match a post already there, including
     * ones added earlier in this loop. Example: slot [A] and items [A, B, B] leave the slot as [A,
     * B].
     */
    private void mergeItems(ArrayList<FeedPost> items, int index) {

        // The duplicate check runs only when the slot already has posts; an empty slot takes every
        // fetched post through addAll, duplicates included.
        if (items != null && items.size() > 0 && pages.get(index).size() > 0) {
            for (FeedPost post : items) {

                boolean found = false;

                // A stored post matches on an equal postId or an equal guid, compared ignoring
                // case; a stored post with a null id or guid is skipped for that field.
                for (int i = 0; i < pages.get(index).size(); i++) {
                    FeedPost post1 = pages.get(index).get(i);
                    if (post1 != null && ((post1.postId != null && post1.postId.equalsIgnoreCase(post.postId)) || (post1.guid != null && post1.guid.equalsIgnoreCase(post.guid)))) {
                        found = true;
                    }
                }

                if (!found) pages.get(index).add(post);
            }
        } else {
            pages.get(index).addAll(items);
        }

    }

    /**
     * Replaces the pager's adapter on each call rather than updating it, which is how
     * refreshAdapter rebuilds every page.
     */
    private void setupAdapter() {

        pagerAdapter = new ArticlePagerAdapter(host, getChildFragmentManager(), pages, feedConfig, this);

        pager.setAdapter(pagerAdapter);

    }


    /**
     * Requests the current page for pendingArticles; isRefresh is passed to the loader and also
     * picks, in refreshAdapter, between rebuilding and notifying the adapter.
     */
    private void fetchPage(final boolean isRefresh) {

        AppConfigLoader.getInstance(host).loadFeed(isRefresh, page, pendingArticles, new AppConfigLoader.ArticlesCallback() {

            @Override
            public void onArticlesLoaded(final ArrayList<ArrayList<FeedPost>> fetchedPages, int startIndex, boolean isPagination) {
                // A page the tab pager has already dropped has no child fragments left to build.
                if (!isAdded()) return;

                // Any result hides the progress bar, the loading panel and the no-internet panel.
                progressBar.setVisibility(View.GONE);

                setLoading(false);

                noInternetLayout.setVisibility(View.GONE);

                pager.getCurrentItem();

                // The flag is AppConfigLoader's isFirstPage: page 1 replaces the slot, later pages merge.
                if (isPagination) {

                    // On the first page the slot is cleared first, so mergeItems takes its addAll
                    // branch and the slot holds just the fetched posts.
                    if (pages.size() > startIndex) {
                        pages.get(startIndex).clear();
                    }
                }

                // An existing slot is merged into; otherwise the fetched list is inserted at
                // startIndex, which must be no greater than pages.size(). Example: page 2 arriving
                // for startIndex 0 with pages [[A, B]] merges into slot 0.
                if (pages.size() > startIndex && pages.get(startIndex) != null) {
                    mergeItems(fetchedPages.get(0), startIndex);
                } else {
                    pages.add(startIndex, fetchedPages.get(0));
                }

                refreshAdapter(isRefresh);

            }

        }, new AppConfigLoader.ErrorCallback() {

            @Override
            public void onError() {

                progressBar.setVisibility(View.GONE);

                setLoading(false);

                // The no-data panel appears only when there is no first slot, so an error while
                // paging leaves the loaded posts in view.
                if (pages == null || pages.size() < 1 || pages.get(0) == null) {

                    noInternetLayout.setVisibility(View.VISIBLE);

                    errorText.setText("No data found. Meanwhile, you can read your saved" + " " + "articles");
                }

                // Undoes the increment from onPageSelected, so the next swipe to the end asks for
                // the same page again. Example: failing on page 3 sets page to 2, and the next
                // swipe raises it to 3 again.
                if (page > 1) {
                    page = page - 1;
                } else {
                    page = 1;
                }

                // getActivity is only used while attached; if the Snackbar cannot be made, a Toast
                // is shown instead.
                if (isAdded() && !Helper.isNetworkAvailable(host)) {

                    try {

                        Snackbar.make(getActivity().findViewById(android.R.id.content), "No internet connection.",
                                Snackbar.LENGTH_SHORT).show();

                    } catch (Exception e) {

                        Toast.makeText(getActivity(), "No internet connection.", Toast.LENGTH_SHORT).show();

                        e.printStackTrace();

                    }

                }

            }

        }, this, false);

    }


    /**
     * Starts pages afresh with one empty list per pending category. Each category is registered
     * with its id parsed as a double; an id that is not a number makes that registration fail, the
     * failure is printed, and the slot is still kept.
     */
    private void prepareCache() {

        pages = new ArrayList<>();

        int size = pendingArticles.size();

        for (int i = 0; i < size; i++) {

            pages.add(new ArrayList<FeedPost>());

            try {
                ArticleUtils.registerCategory(host, pendingArticles.get(i).name, Double.parseDouble(pendingArticles.get(i).id));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

    /**
     * A refresh builds a new adapter now and again after 100 ms through a Handler; a paging load
     * only notifies the existing adapter.
     */
    private void refreshAdapter(boolean isRefresh) {

        if (isRefresh) {

            setupAdapter();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setupAdapter();
                }
            }, 100);

        } else {

            pagerAdapter.notifyDataSetChanged();
        }

    }

    @Override

    public void onAttach(Context context) {

        super.onAttach(context);

    }

    /**
     * Needs the adapter built in onCreateView; marks it hidden and notifies it so the pager
     * redraws.
     */
    public void reload() {

        pagerAdapter.setHidden(true);

        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.brief_layout, container, false);

        // host must be set before bindViews, since prepareCache and setupAdapter pass it on.
        host = getActivity();

        if (initialArticle != null) {
            pendingArticles.add(initialArticle);
        }

        bindViews(rootView);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                if (noInternetLayout != null) {
                    noInternetLayout.setVisibility(View.GONE);
                }

                Logger.info("position of swipe- " + position);

                // Fetches the next page when the selected position reaches the last post of the
                // first slot; position 0 never does. Example: with 10 posts, selecting position 9
                // raises page and fetches it.
                if (pages != null && pages.size() > 0 && pages.get(0) != null && pages.get(0).size() > 0 && position > 0 && position >= pages.get(0).size() - 1) {

                    page++;

                    setLoading(true);

                    fetchPage(false);
                }

                // Notified on every page change, not only after a fetch.
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

        });

        // Each new view starts again from page 1 with a refresh load, so the adapter is rebuilt
        // when the result arrives.
        page = 1;

        fetchPage(true);

        return rootView;

    }

    /**
     * Required by FeedLoadListener; this fragment does nothing here.
     */
    @Override
    public void setFreshLoadingVisible(boolean loading) {

    }

    /**
     * Moves the pager to its first page; does nothing before the view exists.
     */
    public void scrollToStart() {

        try {
            if (pager != null) {
                pager.setCurrentItem(0);
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }

    }

    /**
     * A call before the views are bound only prints the exception.
     */
    public void setLoading(boolean loading) {

        try {
            loadFreshLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
        } catch (Exception ee) {
            ee.printStackTrace();
        }

    }

}
