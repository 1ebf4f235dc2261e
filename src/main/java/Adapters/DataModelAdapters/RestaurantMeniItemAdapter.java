/*
 * Feeds a RecyclerView a mixed list of menu rows: each entry flagged is_group shows as a group
 * title, and every other entry shows as a food card with name, description, formatted price and
 * image. The caller's list is held by reference, so add and clear change it directly and then send
 * the matching change notification. getItemViewType and onCreateViewHolder agree on type 1 for
 * titles and type 2 for food. The holder records its type so onBindViewHolder knows which fields
 * to fill, and an optional empty view is shown or hidden after each add.
 */
package Adapters.DataModelAdapters;

import DataModels.RestaurantMenuItemWithGroup;

import Views.RoundImageView;
import Views.TextViewFont;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ir.welretec.getcooking.R;

import java.util.ArrayList;

public class RestaurantMeniItemAdapter extends RecyclerView.Adapter<RestaurantMeniItemAdapter.ViewHolder> {
    public ArrayList<RestaurantMenuItemWithGroup> mDataset;
    public View emptyView;

    public RestaurantMeniItemAdapter(Context context, ArrayList<RestaurantMenuItemWithGroup> menuItems) {
        this.mDataset = menuItems;

    }

    public void add(RestaurantMenuItemWithGroup model) {
        mDataset.add(model);
        // The new entry sits at the last index, so only that one position is announced instead of
        // rebinding the whole list.
        notifyItemInserted(mDataset.size() - 1);
        handelEmptyView();
    }

    public void clear() {
        // Unlike add, clear does not call handelEmptyView, so the empty view keeps its last
        // visibility until the next add.
        mDataset.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 must match the title layout chosen in onCreateViewHolder; any entry without
        // is_group falls to type 2.
        if (mDataset.get(position).is_group) {
            return 1;
        }
        return 2;
    }

    public void handelEmptyView() {
        if (this.emptyView == null)
            return;
        if (this.mDataset.size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    @Override
    public void onBindViewHolder(RestaurantMeniItemAdapter.ViewHolder holder, final int position) {
        // Branches on the type stored in the holder rather than on the entry, so a title holder
        // touches only tvGroupTitle and a food holder only the food fields.
        if (holder.viewType == 1) {
            RestaurantMenuItemWithGroup model = mDataset.get(position);
            holder.tvGroupTitle.setText(model.getGroupName());
        } else {
            RestaurantMenuItemWithGroup model = mDataset.get(position);
            holder.tvNameFood.setText(model.name);
            holder.tvNameDetail.setText(model.description);
            // %,d groups digits using the default locale before the fixed suffix is appended; in
            // an English locale, for example, 125000 becomes 125,000.
            holder.tvPriceFood.setText(String.format("%,d", model.price) + " تومان " );
            holder.rivImageFood.setImageUrl(model.getImageUrl());
        }
    }

    @Override
    public RestaurantMeniItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        if (viewType == 1) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_food_title, parent, false);

        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_restaurant_menu, parent, false);
        }

        return new RestaurantMeniItemAdapter.ViewHolder(itemView, viewType);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public int viewType;
        public TextViewFont tvGroupTitle, tvNameFood, tvNameDetail, tvPriceFood;
        public RoundImageView rivImageFood;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.view = itemView;
            // Every id is looked up whatever layout was inflated, and findViewById returns null
            // for ids that layout lacks, which is why binding reads only the fields that match
            // viewType.
            tvGroupTitle = (TextViewFont) itemView.findViewById(R.id.tvGroupTitle);
            tvNameFood = (TextViewFont) itemView.findViewById(R.id.tvNameFood);
            tvNameDetail = (TextViewFont) itemView.findViewById(R.id.tvNameDetail);
            tvPriceFood = (TextViewFont) itemView.findViewById(R.id.tvPriceFood);
            rivImageFood = (RoundImageView) itemView.findViewById(R.id.rivImageFood);
            this.viewType = viewType;
        }
    }

    public void add(ArrayList<RestaurantMenuItemWithGroup> models) {
        try {
            // The size before appending is the index of the first new row: with 5 rows and 3 new
            // ones, position is 5. Exceptions are printed and swallowed, and the empty view is
            // updated either way.
            Integer position = getItemCount();
            mDataset.addAll(models);
            notifyItemRangeInserted(position, models.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        handelEmptyView();
    }
}
