/*
 * Shows search results as vertical rows under a fixed header row kept at position 0, each row
 * holding a title and its own horizontal, reversed list of articles built with ArticleAdapter. The
 * constructor and clear both insert a blank SearchPage so that position 0 always exists.
 * getItemViewType maps that position to the static header layout, and every other position uses
 * the article holder layout. Binding the last row asks the registered OnLoadMoreListener for more
 * data, and the add methods append results after the header with insertion notifications.
 */
package Adapters.DataModelAdapters;

import DataModels.SearchPage;

import Interfaces.OnLoadMoreListener;

import Views.TextViewFont;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.varunest.sparkbutton.SparkButton;

import ir.welretec.getcooking.R;

import java.util.ArrayList;

public class SearchPageAdapter extends RecyclerView.Adapter<SearchPageAdapter.ViewHolder> {
    public final Context context;
    public ArrayList<SearchPage> mDataset = new ArrayList<>();
    public View emptyView;

    public OnLoadMoreListener onLoadMoreListener;
    public ArticleAdapter articleAdapter;

    /**
     * The passed list is kept by reference, so inserting the header here also shifts every entry
     * of the caller's list by one.
     */
    public SearchPageAdapter(Context context, ArrayList searchPages , boolean isFOrHourlyLoader) {
        this.context = context;
        this.mDataset = searchPages;
        // placeholder for the static header row at position 0
        this.mDataset.add(0 , new SearchPage());


    }

    public void add(SearchPage model) {
        // Appends after the existing rows, so with only the header present the first result lands
        // at position 1.
        mDataset.add(model);
        notifyItemInserted(mDataset.size() - 1);
        handelEmptyView();
    }

    /**
     * Keeps a fresh header placeholder at position 0, so rows added later start at 1.
     */
    public void clear() {
        mDataset.clear();
        mDataset.add(new SearchPage());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public void hideLoading() {
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header whatever its content; type 2 selects the static layout, and
        // onBindViewHolder leaves that row unbound.
        if (position == 0) {
            return 2;
        }
        return 1;
    }

    public void handelEmptyView() {
        if (this.emptyView == null)
            return;
        // The list always holds at least the placeholder, so the empty view does not show.
        if (this.mDataset.size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setOnloadMoreRequest(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (holder.type==1) {
            // Reaching the last row during binding is the paging trigger: with the header plus 10
            // results, binding position 10 calls loadMore, and it fires again whenever that row is
            // rebound.
            if (position == mDataset.size() - 1) {
                if (onLoadMoreListener != null) {
                    onLoadMoreListener.loadMore();
                }
            }
            final SearchPage model = mDataset.get(position);
            holder.title.setText(model.title);

            // A new layout manager and a new ArticleAdapter are made on every bind, so the nested
            // list always reflects the current model; the true flag reverses the layout so items
            // start from the far end.
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, true));
            // The articleAdapter field is overwritten on each bind, so it refers to the adapter of
            // the most recently bound row.
            articleAdapter = new ArticleAdapter(context, model.articles, true);
            articleAdapter.setItemHorizntalSmall(true);
            holder.recyclerView.setAdapter(articleAdapter);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if(viewType == 1) {
             itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_horizental_holder, parent, false);
        }
        else {
             itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_horizental_static_not_found, parent, false);
        }
        return new ViewHolder(itemView , viewType);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextViewFont name;

        public TextViewFont title;
        public RecyclerView recyclerView;
        public ImageLoader.ImageContainer oivImageContainer;
        public View view;
        public int type;
        public ImageButton bookmarkButton;

        //Article
        public TextViewFont numberView;
        public SparkButton likeUnlikeButton;
        public ImageView playImage;
        public LinearLayout labelLayout;
        public TextViewFont label;
        public ImageButton shareButton;
        public TextViewFont description;
        public TextViewFont firstStaticItem;

        /**
         * All ids are looked up for both layouts, and those missing from the inflated layout stay
         * null; binding type 1 rows uses only title and recyclerView.
         */
        public ViewHolder(View itemView, int type) {
            super(itemView);
            this.view = itemView;

            image = (ImageView) itemView.findViewById(R.id.oivImage);
            numberView = (TextViewFont) itemView.findViewById(R.id.tvNumberView);
            name = (TextViewFont) itemView.findViewById(R.id.tvName);
            title = (TextViewFont) itemView.findViewById(R.id.tvTitle);
            description = (TextViewFont) itemView.findViewById(R.id.tvDescription);
            firstStaticItem = (TextViewFont) itemView.findViewById(R.id.tvFirstStaticItem);
            likeUnlikeButton = (SparkButton) itemView.findViewById(R.id.ivLikeUnlike);
            playImage = (ImageView) itemView.findViewById(R.id.ivPlay);
            labelLayout = (LinearLayout) itemView.findViewById(R.id.llLabel);
            label = (TextViewFont) itemView.findViewById(R.id.tvLabel);
            bookmarkButton = (ImageButton) itemView.findViewById(R.id.ibBookmark);
            shareButton = (ImageButton) itemView.findViewById(R.id.ibShare);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv);
            this.type = type;
        }
    }

    public void add(ArrayList<SearchPage> models) {
        try {
            // getItemCount counts the header, so with the header plus 3 rows the new block starts
            // at 4; exceptions are printed and swallowed, and the empty view is updated either
            // way.
            Integer position = getItemCount();
            mDataset.addAll(models);
            notifyItemRangeInserted(position, models.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        handelEmptyView();
    }
}
