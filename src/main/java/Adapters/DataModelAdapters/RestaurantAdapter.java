/*
 * Shows restaurants in a RecyclerView where position 0 is a register row and every later position
 * is a restaurant card. The list holds a duplicate of its first restaurant at index 0 as that
 * row's slot; the constructor and both add methods put it there, the add methods only when
 * starting from an empty list. Binding the last position asks the load-more listener for more,
 * tapping a restaurant opens RestaurantActivity, and the register row opens a dialog whose save
 * button goes to RegisterRestaurantClickListener. validateMelliCode checks a ten-character code
 * against a weighted checksum.
 */
package Adapters.DataModelAdapters;

import DataModels.Restaurant;
import DataModels.Tag;

import Interfaces.OnLoadMoreListener;

import Views.CircleImageView;
import Views.EditTextFont;
import Views.OptimizedImageView;
import Views.TextViewFont;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.RegisterRestaurantClickListener;
import app.helpers.view.layout.ViewInflater;

import ir.welretec.getcooking.R;
import ir.welretec.getcooking.RestaurantActivity;

import java.util.ArrayList;

public class RestaurantAdapter extends RecyclerView.Adapter<RestaurantAdapter.ViewHolder> {
    public final Context context;
    public OnLoadMoreListener loadMoreListener;

    /**
     * Set each time the register dialog is shown; the cancel button reads it at click time, so it
     * dismisses the dialog shown last.
     */
    public AlertDialog dialog;
    public View emptyView;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View v;
        public TextViewFont tvName;
        public TextViewFont tvDescription;

        public OptimizedImageView oivImage;
        public CircleImageView oivIcon;

        public final int viewType;


        /**
         * Both row types look up the same ids, but only restaurant rows (type 2) read these views
         * when binding.
         */
        public ViewHolder(View v, int viewType) {
            super(v);
            this.v = v;
            this.viewType = viewType;

            tvName = (TextViewFont) v.findViewById(R.id.tvShopName);
            tvDescription = (TextViewFont) v.findViewById(R.id.tvDescription);
            oivImage = (OptimizedImageView) v.findViewById(R.id.oivImage);
            oivIcon = (CircleImageView) v.findViewById(R.id.oivIcon);
        }
    }

    /**
     * Replaced by the constructor's list, kept by reference, so inserts here change the caller's
     * list.
     */
    public ArrayList<Restaurant> mDataset = new ArrayList<>();

    /**
     * The list is kept by reference and its first item is copied to position 0, so the caller's
     * list grows by one. Position 0 stands for the register row and the real first restaurant
     * stays at position 1. An empty list gets no register row until add fills it.
     */
    public RestaurantAdapter(Context context, ArrayList<Restaurant> mDataset, boolean withOffer) {
        this.context = context;
        this.mDataset = mDataset;
        // the first position is taken by the register item
        if (mDataset.size() > 0)
            mDataset.add(0, mDataset.get(0));
    }

    public void add(ArrayList<Restaurant> data) {
        try {
            // The old count marks the first new position: an empty list given 3 restaurants
            // becomes 4 items (slot plus 3) and notifies start 0, length 4, while 5 existing items
            // plus 2 new ones notify start 5, length 2.
            Integer countItems = getItemCount();
            // An empty list takes its register row first, as the constructor gives a filled one.
            if (countItems == 0 && data.size() > 0)
                mDataset.add(data.get(0));
            mDataset.addAll(data);
            notifyItemRangeInserted(countItems, getItemCount() - countItems);
        } catch (Exception e) {
            e.printStackTrace();
        }
        handelEmptyView();
    }

    public void add(Restaurant restaurant) {
        if (mDataset.isEmpty()) {
            // position 0 stands for the register row, as in the constructor
            mDataset.add(restaurant);
            notifyItemInserted(0);
        }
        // Starting from empty, the same restaurant fills positions 0 and 1, and each position is
        // notified on its own, leaving size 2.
        mDataset.add(restaurant);
        notifyItemInserted(mDataset.size() - 1);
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
        // Position 0 is the register row whatever item sits there.
        if (position == 0) {
            return 1;
        }
        return 2;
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

    public void setOnloadMoreRequest(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // reached the end of the list, request more items
        if (position == mDataset.size() - 1) {
            if (loadMoreListener != null)
                loadMoreListener.loadMore();
        }
        if (holder.viewType == 2) {

            final Restaurant restaurant = mDataset.get(position);

            holder.tvName.setText(restaurant.name);

            // a recycled holder still shows the tags of its previous restaurant
            holder.tvDescription.setText("");
            for (Tag tag : restaurant.tags) {
                if (holder.tvDescription.length() > 0) {
                    holder.tvDescription.append(" ");
                }
                holder.tvDescription.append(tag.name);
            }
            holder.v.setOnClickListener(view -> {
                Intent openActivity = new Intent(context, RestaurantActivity.class);
                openActivity.putExtra("restaurant", restaurant);
                context.startActivity(openActivity);
            });
            holder.oivImage.setImageUrl(restaurant.getHeaderImageUrl());
            holder.oivIcon.setImageUrl(restaurant.getLogoImageUrl());
        }

        if (holder.viewType == 1) {
            // Dialog views are inflated and looked up on each tap, and the save listener gets them
            // together with this adapter.
            holder.v.setOnClickListener(view -> {
                LayoutInflater li = LayoutInflater.from(context);
                View promptsView = li.inflate(R.layout.dialog_register_restaurant, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                EditTextFont etName = (EditTextFont) promptsView.findViewById(R.id.etName);
                EditTextFont etNameRestaurant = (EditTextFont) promptsView.findViewById(R.id.etRestaurant);
                EditTextFont etPhoneNumber = (EditTextFont) promptsView.findViewById(R.id.etMobile);
                EditTextFont etAddress = (EditTextFont) promptsView.findViewById(R.id.etCity);
                EditTextFont etNationalCode = (EditTextFont) promptsView.findViewById(R.id.etNCode);
                TextViewFont tvCancel = (TextViewFont) promptsView.findViewById(R.id.tvCancel);
                TextViewFont tvSave = (TextViewFont) promptsView.findViewById(R.id.tvSave);
                tvCancel.setOnClickListener(v -> {
                    dialog.dismiss();
                });
                tvSave.setOnClickListener(new RegisterRestaurantClickListener(this, etName, etNameRestaurant, etAddress, etNationalCode, etPhoneNumber));
                alertDialogBuilder.setView(promptsView);
                // show() builds and displays the dialog and sets the field before any button can
                // be clicked, which the cancel lambda depends on.
                dialog = alertDialogBuilder.show();
                ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                // A transparent background inset by 24 pixels on each side leaves a margin around
                // the dialog's own layout.
                InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 24);
                dialog.getWindow().setBackgroundDrawable(insetDrawable);
            });
        }
    }

    @Override
    public RestaurantAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        // Stays null only for a code other than 1 or 2, which getItemViewType never returns.
        View v = null;
        if (viewType == 1) {
            v = ViewInflater.inflate(parent, R.layout.item_register_restaurant, parent, false);
        }
        if (viewType == 2) {
            v = ViewInflater.inflate(parent, R.layout.item_restaurant, parent, false);
        }
        return new RestaurantAdapter.ViewHolder(v, viewType);
    }

    public boolean validateMelliCode(String code) {
        // Whitespace-only input fails first, then any length other than ten.
        if (code.trim().isEmpty())
            return false;
        if (code.length() != 10)
            return false;
        int sum = 0;
        // Weights run from 10 down to 2 over the first nine characters.
        for (int x = 0; x < 9; x++) {
            sum += Character.getNumericValue(code.charAt(x)) * (10 - x);
        }

        // A remainder below 2 is itself the check digit, otherwise 11 minus it; "0000000019" has
        // sum 1 * 2 = 2, so r = 2 becomes 9 and matches the last digit.
        int r = sum % 11;
        if (r >= 2)
            r = 11 - r;

        // codes made of one repeated digit are invalid
        for (int x = 0; x <= 9; x++) {
            // Runs after the checksum because such codes can pass it: "0000000000" gives sum 0 and
            // r = 0, which matches its last digit.
            if (code.equals("" + x + x + x + x + x + x + x + x + x + x))
                return false;
        }
        // Compares the tenth character's numeric value with the expected check digit.
        return Character.getNumericValue(code.charAt(9)) == r;

    }
}
