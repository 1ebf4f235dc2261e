package Adapters.DataModelAdapters;

import DataModels.Article;

import Interfaces.OnLoadMoreListener;

import Views.OptimizedImageView;
import Views.TextViewFont;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ArticleOpenRunnable;
import app.helpers.view.layout.ViewInflater;

import com.varunest.sparkbutton.SparkButton;

import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.TapsellPlusBannerType;
import ir.welretec.getcooking.R;

import java.util.ArrayList;

/**
 * Lists articles (type 1); a tap opens the article through ArticleOpenRunnable. Items flagged
 * is_article_picker_first_static_item, isTitle or isAdvertise are the static first row (2), a
 * title row (3) and an ad row (4). The list is kept by reference, and callers announce the items
 * that add() appends.
 */
public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ViewHolder> {
    public final Context context;
    public ArrayList<Article> mDataset;
    public View emptyView;
    public OnLoadMoreListener onLoadMoreListener;

    public boolean isOpening = false;
    public boolean itemHorizntalSmall = false;
    public boolean showAds = false;
    public boolean isRemovedUnliked = false;
    public boolean isFilterExpanded = false;
    public int exactCount = 0;

    public ArticleAdapter(Context context, ArrayList<Article> mDataset, boolean isHorizontal) {
        this.context = context;
        this.mDataset = mDataset;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View v;
        public final int viewType;
        public OptimizedImageView image;
        public TextViewFont name;
        public TextViewFont numberView;
        public TextViewFont title;
        public ImageView playImage;
        public ImageView bookmarkButton;
        public SparkButton likeUnlikeButton;
        public FrameLayout adContainer;

        /**
         * Ids missing from the layout of this view type stay null.
         */
        public ViewHolder(View v, int viewType) {
            super(v);
            this.v = v;
            this.viewType = viewType;
            image = v.findViewById(R.id.oivImage);
            name = v.findViewById(R.id.tvName);
            numberView = v.findViewById(R.id.tvNumberView);
            playImage = v.findViewById(R.id.ivPlay);
            bookmarkButton = v.findViewById(R.id.ibBookmark);
            likeUnlikeButton = v.findViewById(R.id.ivLikeUnlike);
            title = v.findViewById(R.id.tvGroupTitle);
            adContainer = v.findViewById(R.id.flAdContainer);
        }
    }

    public void add(ArrayList<Article> articles) {
        mDataset.addAll(articles);
    }

    /**
     * The exact matches go before the other articles.
     */
    public void setExactDataset(ArrayList<Article> exactArticles) {
        exactCount = exactArticles.size();
        mDataset.addAll(0, exactArticles);
    }

    /**
     * Puts a title row after the exact matches, heading the articles that hold only some of the
     * ingredients.
     */
    public void setShowTitleRow(boolean showTitleRow) {
        if (!showTitleRow)
            return;
        Article titleRow = new Article();
        titleRow.setIsTitle(true);
        titleRow.title = "دستورهایی با بخشی از این مواد";
        mDataset.add(exactCount, titleRow);
    }

    public void setItemHorizntalSmall(boolean itemHorizntalSmall) {
        this.itemHorizntalSmall = itemHorizntalSmall;
    }

    public void setShowAds(boolean showAds) {
        this.showAds = showAds;
    }

    public void setIsRemovedUnliked(boolean isRemovedUnliked) {
        this.isRemovedUnliked = isRemovedUnliked;
    }

    public void setIsFilterExpanded(boolean isFilterExpanded) {
        this.isFilterExpanded = isFilterExpanded;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setOnloadMoreRequest(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void handelEmptyView() {
        if (emptyView == null)
            return;
        if (mDataset.size() == 0)
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.GONE);
    }

    /**
     * Copies the like and bookmark state of a changed article into its row. With
     * isRemovedUnliked, an unliked article leaves the list instead.
     */
    public void updateBookmarkAndLikeStateOf(Article article) {
        for (int i = 0; i < mDataset.size(); i++) {
            Article row = mDataset.get(i);
            if (row.id != article.id)
                continue;
            if (isRemovedUnliked && !article.is_liked) {
                mDataset.remove(i);
                notifyItemRemoved(i);
                handelEmptyView();
                return;
            }
            row.is_liked = article.is_liked;
            row.is_bookmarked = article.is_bookmarked;
            notifyItemChanged(i);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        Article article = mDataset.get(position);
        if (article.is_article_picker_first_static_item)
            return 2;
        if (article.isTitle())
            return 3;
        if (article.isAdvertise)
            return 4;
        return 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = itemHorizntalSmall ? R.layout.item_article_horizental : R.layout.item_article;
        if (viewType == 2)
            layout = R.layout.item_article_horizental_static_not_found;
        if (viewType == 3)
            layout = R.layout.item_food_title;
        if (viewType == 4)
            layout = R.layout.item_filter_cube_wide_ad;
        return new ViewHolder(ViewInflater.inflate(parent, layout, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Binding the last row asks for the next page, on every bind of that row.
        if (position == mDataset.size() - 1 && onLoadMoreListener != null)
            onLoadMoreListener.loadMore();
        final Article article = mDataset.get(position);
        if (holder.viewType == 3)
            holder.title.setText(article.title);
        // With ads turned off, an ad row stays as inflated.
        if (holder.viewType == 4 && showAds) {
            TapsellPlus.showBannerAd((Activity) context, holder.adContainer, "YOUR_TAPSELL_ZONE_ID", TapsellPlusBannerType.BANNER_320x50, new AdRequestCallback() {
                public void response() {
                }

                public void error(String message) {
                }
            });
        }
        if (holder.viewType != 1)
            return;
        holder.image.setImageUrl(article.getCoverImageUrl());
        holder.name.setText(article.title);
        holder.numberView.setText(article.getLikeAsK());
        holder.playImage.setVisibility(article.hasVideo() ? View.VISIBLE : View.GONE);
        // The row only shows the like state; liking is done on the article screen.
        holder.likeUnlikeButton.setChecked(article.getIsLike());
        holder.likeUnlikeButton.setClickable(false);
        holder.bookmarkButton.setImageResource(article.is_bookmarked ? R.drawable.ic_bookmark : R.drawable.ic_unbookmark);
        holder.v.setOnClickListener(view -> {
            // While the picker's filter panel is open, a tap does not open the article.
            if (isFilterExpanded)
                return;
            // Taps until the runnable runs open the article only once.
            isOpening = true;
            view.postDelayed(new ArticleOpenRunnable(this, article), 200);
        });
    }
}
