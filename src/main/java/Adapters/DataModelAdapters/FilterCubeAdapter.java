/*
 * Turns a list of FilterCube items into RecyclerView rows with several layouts. getItemViewType
 * picks an integer code from each cube's type, and onCreateViewHolder, the ViewHolder constructor
 * and onBindViewHolder all branch on that same code. Tapping a row opens a screen; for wide rows
 * the cube's function_type decides whether the screen opens at once or only after a web request or
 * a user lookup. Ad rows request a Tapsell native banner when showAds is set. The add methods
 * append to the shared list, notify the exact inserted positions and then update the optional
 * empty view.
 */
package Adapters.DataModelAdapters;

import DataModels.Article;
import DataModels.FilterCube;

import Managers.UserManager;

import Views.OptimizedImageView;
import Views.TextViewFont;

import Webservice.Article.ArticleRequest;
import Webservice.Base.WebServiceResponseListener;
import Webservice.General.FilterCubeRequest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.TapsellAdCallback;
import app.helpers.view.layout.ViewInflater;

import com.android.volley.toolbox.ImageLoader;

import ir.welretec.getcooking.ArticleDetailActivity;
import ir.welretec.getcooking.ArticlePickerActivity;
import ir.welretec.getcooking.ArticlePickerByIngredientActivity;
import ir.welretec.getcooking.ChatContentActivity;
import ir.welretec.getcooking.CollectionsActivity;
import ir.welretec.getcooking.FilterCubeActivity;
import ir.welretec.getcooking.MoreFilterCubes;
import ir.welretec.getcooking.PodcastsActivity;
import ir.welretec.getcooking.R;
import ir.tapsell.plus.AdHolder;
import ir.tapsell.plus.TapsellPlus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterCubeAdapter extends RecyclerView.Adapter<FilterCubeAdapter.ViewHolder> {
    /**
     * Used to start every activity from row clicks and cast to Activity for ads, so it must be an
     * Activity whenever ad rows are bound with showAds on, or the cast throws ClassCastException.
     */
    public final Context context;
    /**
     * Optional; handelEmptyView shows it while the list is empty and hides it otherwise, and the
     * add methods call that after each insert.
     */
    public View emptyView;
    public boolean showGroupsAsFirstRow;
    /**
     * Off by default, so ad rows (view type 5) bind nothing into their container until
     * setShowAds(true) is called before binding.
     */
    public boolean showAds = false;

    /**
     * Overwritten on each ad-row bind with the holder built for that row's container, so it names
     * only the latest one.
     */
    public AdHolder adHolder;

    public boolean isShowAds() {
        return showAds;
    }

    public void setShowAds(boolean showAds) {
        this.showAds = showAds;
    }

    /**
     * Looks up only the views its layout code uses and leaves the other fields null; a type-5
     * holder has only flAdContainer, so binding code must branch on viewType the same way.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View v;

        public int viewType;
        public TextViewFont tvName;

        public OptimizedImageView oivImage;
        public OptimizedImageView oivIcon;
        public ImageLoader.ImageContainer oivImageContainer;
        public ImageLoader.ImageContainer oivIconContainer;

        public FrameLayout flAdContainer;


        public ImageView ivImage;

        public ViewHolder(View v, int viewType) {
            super(v);
            this.viewType = viewType;
            this.v = v;
            if (this.viewType == 1) {
                tvName = (TextViewFont) v.findViewById(R.id.tvName);
                oivImage = (OptimizedImageView) v.findViewById(R.id.oivImage);
                oivIcon = (OptimizedImageView) v.findViewById(R.id.oivIcon);
            }
            if (this.viewType == 3) {
                tvName = (TextViewFont) v.findViewById(R.id.tvName);
                oivImage = (OptimizedImageView) v.findViewById(R.id.oivImage);
                oivIcon = (OptimizedImageView) v.findViewById(R.id.oivIcon);
            }
            // Wide rows (2 and 4) have no icon view, so oivIcon stays null for them.
            if (this.viewType == 2 || this.viewType == 4) {
                oivImage = (OptimizedImageView) v.findViewById(R.id.oivImage);
                tvName = (TextViewFont) v.findViewById(R.id.tvName);
            }
            if (this.viewType == 5) {
                flAdContainer = (FrameLayout) v.findViewById(R.id.flAdContainer);
            }
        }
    }

    /**
     * Replaced by the constructor's list, which is kept by reference, so add and clear also change
     * the caller's list.
     */
    public ArrayList<FilterCube> mDataset = new ArrayList<>();

    /**
     * Keeps the given list without copying it and does not touch the empty view, so an initially
     * empty list shows no empty view until handelEmptyView runs after setEmptyView.
     */
    public FilterCubeAdapter(Context context, ArrayList<FilterCube> mDataset, boolean showGroupsAsFirstRow) {
        this.context = context;
        this.mDataset = mDataset;
    }

    public void add(FilterCube filterCube) {
        mDataset.add(filterCube);
        // After the append the new item sits at size - 1; for example, a list that had 4 items
        // notifies position 4.
        notifyItemInserted(mDataset.size() - 1);
        handelEmptyView();
    }


    public void add(ArrayList<FilterCube> items) {
        try {
            // The count is taken before addAll so it marks the first new position: 3 existing
            // items plus 2 new ones notifies a range starting at 3 with length 2.
            Integer countItems = getItemCount();
            mDataset.addAll(items);
            notifyItemRangeInserted(countItems, items.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        handelEmptyView();
    }

    public void clear() {
        mDataset.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Half and other cubes, plus any type not matched below, use code 3 (small layout); wide
        // gives 2, a raw type of 4 gives 4 (small wide layout) and wide-ad gives 5.
        FilterCube cube = mDataset.get(position);
        if (cube.type == FilterCube._TYPE_HALF_) {
            return 3;
        }
        if (cube.type == FilterCube._TYPE_WIDE_) {
            return 2;
        }
        if (cube.type == 4) {
            return 4;
        }
        if (cube.type == FilterCube._TYPE_OTHER_) {
            return 3;
        }
        if (cube.type == FilterCube._TYPE_WIDE_AD) {
            return 5;
        }
        return 3;
    }

    public void handelEmptyView() {
        if (emptyView == null)
            return;
        if (mDataset.size() == 0)
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.GONE);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Captured as final so each listener opens the cube bound at that moment; rebinding
        // replaces the listener, so a recycled row never opens its previous cube.
        final FilterCube cube = mDataset.get(position);
        if (holder.viewType == 1) {
            holder.tvName.setText(cube.getName());
            holder.oivImage.setImageUrl(cube.getImageUrl());
            holder.oivIcon.setImageUrl(cube.getIconUrl());

            holder.v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent openCube = new Intent(context, FilterCubeActivity.class);
                    openCube.putExtra("filter_cube", cube);
                    context.startActivity(openCube);
                }
            });
        }
        if (holder.viewType == 3) {
            holder.tvName.setText(cube.getName());
            holder.oivImage.setImageUrl(cube.getImageUrl());

            holder.v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent openCube = new Intent(context, FilterCubeActivity.class);
                    openCube.putExtra("filter_cube", cube);
                    context.startActivity(openCube);
                }
            });
        }


        // With ads off, an ad row is left empty.
        if (holder.viewType == 5 && isShowAds()) {
            // Builds an ad holder from this row's container and the item_filter_cube_ad layout,
            // and stores it in the shared field.
            adHolder = TapsellPlus.createAdHolder((Activity) context, holder.flAdContainer, R.layout.item_filter_cube_ad);

            // The banner result arrives through TapsellAdCallback, which is given this adapter.
            TapsellPlus.requestNativeBanner((Activity) context,
                    "YOUR_TAPSELL_ZONE_ID",
                    new TapsellAdCallback(this));
        }


        if (holder.viewType == 2 || holder.viewType == 4) {
            holder.tvName.setText(cube.name);
            holder.oivImage.setImageUrl(cube.getImageUrl());
            holder.v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stays null for cases that open their screen later from a callback (3, 4, 5,
                    // 7 and 8) and for any unlisted function_type, so the final null check starts
                    // nothing for them.
                    Intent openChildActivity = null;
                    switch (cube.function_type) {
                        case 1:
                            openChildActivity = new Intent(context, ArticlePickerActivity.class);
                            openChildActivity.putExtra("from_search_button", "from_search_button");
                            // Only a non-empty key is passed on, so an empty key opens the picker
                            // with no preset search.
                            if (cube.function_target_search_key.length() > 0) {
                                openChildActivity.putExtra("search_key", cube.function_target_search_key);
                            }
                            break;
                        case 2:
                            openChildActivity = new Intent(context, ArticlePickerByIngredientActivity.class);
                            openChildActivity.putExtra("from_search_button", "from_search_button");
                            break;
                        case 3:
                            // Fetches the target cube by function_target_id and opens
                            // FilterCubeActivity with the parsed "filter_cube" object; a parse
                            // failure is only printed and an error result opens nothing.
                            FilterCubeRequest filterCubeRequest = new FilterCubeRequest(context);
                            filterCubeRequest.setFilterCubeId(cube.function_target_id);
                            filterCubeRequest.send(new WebServiceResponseListener() {
                                @Override
                                public void _RESULT_OK(String message, JSONObject data) {
                                    FilterCube cubeChild;
                                    try {
                                        cubeChild = FilterCube.parse(data.getJSONObject("filter_cube"));
                                        Intent openCube = new Intent(context, FilterCubeActivity.class);
                                        openCube.putExtra("filter_cube", cubeChild);
                                        context.startActivity(openCube);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void _RESULT_ERROR(int code, String message) {
                                }
                            });
                            break;
                        case 4:
                        // Cases 4 and 5 share one path: load the article by function_target_id,
                        // then open ArticleDetailActivity with the parsed "article".
                        case 5:
                            ArticleRequest articleRequest = new ArticleRequest(context);
                            articleRequest.setArticleId(cube.function_target_id);
                            articleRequest.send(new WebServiceResponseListener() {
                                @Override
                                public void _RESULT_OK(String message, JSONObject data) {
                                    try {
                                        Article article = Article.parse(data.getJSONObject("article"));
                                        Intent openArticleActivity = new Intent(context, ArticleDetailActivity.class);
                                        openArticleActivity.putExtra("article", article);
                                        context.startActivity(openArticleActivity);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void _RESULT_ERROR(int code, String message) {
                                }
                            });
                            break;
                        case 6:
                            openChildActivity = new Intent(context, PodcastsActivity.class);
                            if (cube.function_target_search_key.length() > 0) {
                                openChildActivity.putExtra("search_key", cube.function_target_search_key);
                            }
                            break;
                        case 7:
                            // Cases 7 and 8 need a user: a null user sends the tap to the
                            // login/register screen instead of collections or chat.
                            UserManager.getUser(context, user -> {
                                if (user == null) {
                                    UserManager.jumpToLoginRegister(context);
                                } else {
                                    Intent myCollections = new Intent(context, CollectionsActivity.class);
                                    context.startActivity(myCollections);
                                }
                            });
                            break;
                        case 8:
                            UserManager.getUser(context, user -> {
                                if (user == null) {
                                    UserManager.jumpToLoginRegister(context);
                                } else {
                                    Intent openChat = new Intent(context, ChatContentActivity.class);
                                    context.startActivity(openChat);
                                }
                            });
                            break;
                        case 9:
                            // Passes the tapped cube itself, not a fetched child cube.
                            openChildActivity = new Intent(context, MoreFilterCubes.class);
                            openChildActivity.putExtra("filter_cube", cube);
                            break;
                    }
                    // Only the cases that build their Intent at once (1, 2, 6 and 9) reach this
                    // point with one.
                    if (openChildActivity != null)
                        context.startActivity(openChildActivity);
                }
            });
        }
    }

    @Override
    public FilterCubeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        // create a new view
        View v = ViewInflater.inflate(parent, R.layout.item_filter_cube_wide, parent, false);
        if (viewType == 2) {
            v = ViewInflater.inflate(parent, R.layout.item_filter_cube_wide, parent, false);
        }
        if (viewType == 4) {
            v = ViewInflater.inflate(parent, R.layout.item_filter_cube_wide_small, parent, false);
        }
        if (viewType == 5) {
            v = ViewInflater.inflate(parent, R.layout.item_filter_cube_wide_ad, parent, false);
        }
        if (viewType == 1) {
            v = ViewInflater.inflate(parent, R.layout.item_filter_cube, parent, false);
        }
        if (viewType == 3) {
            v = ViewInflater.inflate(parent, R.layout.item_filter_cube_small, parent, false);
        }

        return new FilterCubeAdapter.ViewHolder(v, viewType);
    }
}
