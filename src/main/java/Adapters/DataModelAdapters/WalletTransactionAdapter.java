/*
 * Lists wallet transactions in a RecyclerView, one row per entry showing title, description,
 * signed value, creation date from getPersianCreatedAt and an image, and opens a detail dialog
 * when a row is tapped. The caller's list is held by reference, and add and clear change it
 * directly. Binding the last row calls the registered OnLoadMoreListener so the caller can page in
 * more entries through add. The shared dialog field is set each time a dialog is shown, and the
 * dialog's close button dismisses through that field.
 */
package Adapters.DataModelAdapters;

import DataModels.WalletTransaction;

import Interfaces.OnLoadMoreListener;

import Views.ButtonFont;
import Views.CircleImageView;
import Views.TextViewFont;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;

import ir.welretec.getcooking.R;

import java.util.ArrayList;

public class WalletTransactionAdapter extends RecyclerView.Adapter<WalletTransactionAdapter.ViewHolder> {
    public final Context context;
    public ArrayList<WalletTransaction> mDataset = new ArrayList<>();
    public View emptyView;

    public OnLoadMoreListener onLoadMoreListener;
    public AlertDialog dialog;

    /**
     * No copy is made, so changes the caller makes to this list must be followed by a notify call
     * before the RecyclerView shows them.
     */
    public WalletTransactionAdapter(Context context, ArrayList<WalletTransaction> transactions) {
        this.context = context;
        this.mDataset = transactions;
    }

    public void add(WalletTransaction model) {
        mDataset.add(model);
        notifyItemInserted(mDataset.size() - 1);
        handelEmptyView();
    }

    public void clear() {
        // clear does not update the empty view, so it keeps its previous visibility until the next
        // add.
        mDataset.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public void hideLoading() {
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

    public void setOnloadMoreRequest(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Paging trigger: with 20 transactions, binding position 19 calls loadMore, and it fires
        // again whenever that row is rebound.
        if (position == mDataset.size() - 1) {
            if (onLoadMoreListener != null) {
                onLoadMoreListener.loadMore();
            }
        }

        final WalletTransaction model = mDataset.get(position);
        holder.title.setText(model.title);
        holder.description.setText(model.description);
        // The value and the suffix are joined as they are, so -5 displays as "-5 %" and is
        // coloured red by the check below.
        holder.price.setText(model.value + " %");
        if (model.value < 0) {
            holder.price.setTextColor(Color.RED);
        }

        holder.date.setText(model.getPersianCreatedAt());

        holder.profileImage.setImageUrl(model.image_url);

        // Each bind installs a new listener that captures this row's model, so the dialog always
        // shows the tapped transaction even after the holder is reused.
        holder.clickableLayout.setOnClickListener(view -> {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            // Inflated with a null parent because the AlertDialog supplies the window that the
            // view is placed in.
            View customView = LayoutInflater.from(context).inflate(R.layout.dialog_top_view_wallet, null);

            TextViewFont tvTitle = customView.findViewById(R.id.tvTitle);
            TextViewFont tvDescription = customView.findViewById(R.id.tvDescription);
            TextViewFont tvPrice = customView.findViewById(R.id.tvPrice);
            TextViewFont tvDate = customView.findViewById(R.id.tvDate);
            ButtonFont bfClose = customView.findViewById(R.id.bfClose);
            CircleImageView civProfile = customView.findViewById(R.id.civProfile);

            tvTitle.setText(model.title);
            tvDescription.setText(model.description);
            tvPrice.setText(model.value + " %");
            if (model.value < 0) {
                tvPrice.setTextColor(Color.RED);
            } else {
                // Unlike the row, the dialog sets a colour in both branches: red for negative
                // values and the fixed parsed colour for all others.
                tvPrice.setTextColor(Color.parseColor("#137c00"));
            }
            tvDate.setText(model.getPersianCreatedAt());
            civProfile.setImageUrl(model.image_url);

            // Dismisses whatever dialog the field holds at click time, which is the one this
            // adapter showed most recently.
            bfClose.setOnClickListener(view1 -> {
                dialog.dismiss();
            });


            dialogBuilder.setView(customView);
            // show() both builds and displays the dialog, and the window is reached only after
            // this, which is why the background is changed afterwards.
            dialog = dialogBuilder.show();

            ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
            // A transparent drawable inset by 24 pixels on every side replaces the default window
            // background, leaving that clear margin around the custom view.
            InsetDrawable inset = new InsetDrawable(back, 24);

            dialog.getWindow().setBackgroundDrawable(inset);


        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single row layout, so viewType is ignored here.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallet_transaction, parent, false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView profileImage;
        public TextViewFont title;
        public TextViewFont description;
        public TextViewFont price;
        public TextViewFont date;
        public ImageLoader.ImageContainer oivImageContainer;
        public View view;
        public RelativeLayout clickableLayout;


        public ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;

            // Each of these ids must exist in the row layout, because onBindViewHolder calls
            // methods on every one of these fields.
            profileImage = (CircleImageView) itemView.findViewById(R.id.civProfile);
            title = (TextViewFont) itemView.findViewById(R.id.tvTitle);
            description = (TextViewFont) itemView.findViewById(R.id.tvDescription);
            price = (TextViewFont) itemView.findViewById(R.id.tvPrice);
            date = (TextViewFont) itemView.findViewById(R.id.tvDate);
            clickableLayout = (RelativeLayout) itemView.findViewById(R.id.rlClickable);
        }
    }

    public void add(ArrayList<WalletTransaction> models) {
        try {
            // The size before appending is the index of the first new row: with 4 rows and 2 new
            // ones, position is 4. Exceptions are printed and swallowed, and the empty view is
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
