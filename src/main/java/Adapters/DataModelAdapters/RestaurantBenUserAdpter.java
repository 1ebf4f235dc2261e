/*
 * Shows the user's own bens, and each row's controls depend on the ben's status. A sold ben gets a
 * use button that opens UseBenDialogClickListener's dialog. Confirming there sends the use
 * request, and on success the response listener marks the ben ready for use and refreshes this
 * adapter. The row then rebinds with a countdown from remaining_milis and a show button. Each row
 * keeps its CountDownTimer in the holder so the next bind can stop it. The adapter's dialog field
 * holds whichever dialog was shown last, and that is what the close and use steps dismiss.
 */
package Adapters.DataModelAdapters;

import DataModels.RestaurantBen;

import Interfaces.OnLoadMoreListener;

import Views.TextViewFont;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import ir.welretec.getcooking.R;

import java.util.ArrayList;

public class RestaurantBenUserAdpter extends RecyclerView.Adapter<RestaurantBenUserAdpter.ViewHolder> {

    public final Context context;
    public boolean showGroupsAsFirstRow;
    /**
     * The constructor replaces this with the caller's list, so the adapter and the caller share
     * one list.
     */
    public ArrayList<RestaurantBen> mDataset = new ArrayList<RestaurantBen>();
    public OnLoadMoreListener loadMoreListener;
    public View emptyView;

    public boolean usedPage = false;
    public boolean unusedPage = false;


    /**
     * Set by the show dialog here and by UseBenDialogClickListener; CloseDialogClickListener and
     * UseBenResponseListener dismiss whatever it holds.
     */
    public AlertDialog dialog;

    public class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextViewFont tvCode;
        public TextViewFont tvDescription;
        public TextViewFont tvRestaurantName;
        public TextViewFont tvDiscount;
        public FrameLayout flUsed;
        public TextViewFont tvTitle;
        public LinearLayout llTimerHolder;
        public TextViewFont tvSecond;
        public TextViewFont tvMinute;
        public TextViewFont tvHour;
        public TextViewFont tvShow;
        /**
         * Countdown for the ben bound to this row; set by countDownStart and cancelled at the next
         * bind.
         */
        public CountDownTimer timer;

        public ViewHolder(View rootView, int viewType) {
            super(rootView);
            this.rootView = rootView;
            tvCode = rootView.findViewById(R.id.tvCode);
            tvDescription = rootView.findViewById(R.id.tvDescription);
            tvRestaurantName = rootView.findViewById(R.id.tvRestaurantName);
            tvDiscount = rootView.findViewById(R.id.tvDiscount);
            flUsed = rootView.findViewById(R.id.flUsed);
            tvTitle = rootView.findViewById(R.id.tvTitle);
            llTimerHolder = rootView.findViewById(R.id.llTimerHolder);
            tvSecond = rootView.findViewById(R.id.tvSecond);
            tvMinute = rootView.findViewById(R.id.tvMinute);
            tvHour = rootView.findViewById(R.id.tvHour);
            tvShow = rootView.findViewById(R.id.tvShow);
        }

    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public RestaurantBenUserAdpter(Context context, ArrayList<RestaurantBen> myDataset) {
        this.context = context;
        mDataset = myDataset;
    }

    @Override
    public int getItemViewType(final int position) {
        // All rows share one layout, so the view type is always 0.
        return 0;
    }

    @Override
    public RestaurantBenUserAdpter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ben_profile, parent, false);
        return new ViewHolder(view, viewType);
    }

    public void add(final ArrayList<RestaurantBen> items) {
        try {
            // The size before adding is the first new position: 10 rows plus 5 items notifies
            // positions 10 to 14.
            Integer position = getItemCount();
            mDataset.addAll(items);
            notifyItemRangeInserted(position, items.size());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Runs even if adding threw, so the empty view matches whatever the list now holds.
        handelEmptyView();
    }

    public void add(final RestaurantBen item) {
        mDataset.add(item);
        notifyItemInserted(mDataset.size() - 1);
        handelEmptyView();
    }

    public void clear() {
        mDataset.clear();
        notifyDataSetChanged();
    }

    /**
     * Starts a one-second countdown that writes zero-padded hours, minutes and seconds into the
     * holder. For example, 3,725,000 ms shows 01:02:05. Hours do not wrap, so 100 hours or more
     * shows three digits. onFinish does nothing, so the last tick's text stays. The timer is kept
     * in the holder, so the next bind of that row can cancel it.
     */
    public void countDownStart(ViewHolder viewHolder, long millisInFuture) {
        viewHolder.timer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisInFuture) {
                // Seconds and minutes are the remainder within the minute and hour, while hours is
                // the full count of whole hours left.
                int seconds = (int) (millisInFuture / 1000) % 60;
                int minutes = (int) ((millisInFuture / (1000 * 60)) % 60);
                int hours = (int) (millisInFuture / (1000 * 60 * 60));

                String sSeconds = seconds + "";
                if (sSeconds.length() == 1)
                    sSeconds = "0" + sSeconds;

                String sMinutes = minutes + "";
                if (sMinutes.length() == 1)
                    sMinutes = "0" + sMinutes;

                String sHours = hours + "";
                if (sHours.length() == 1)
                    sHours = "0" + sHours;

                viewHolder.tvHour.setText(sHours);
                viewHolder.tvMinute.setText(sMinutes);
                viewHolder.tvSecond.setText(sSeconds);


            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Shows the empty view only when there are no bens, and does nothing until setEmptyView is
     * called.
     */
    public void handelEmptyView() {
        if (emptyView == null)
            return;

        if (mDataset.size() == 0)
            emptyView.setVisibility(View.VISIBLE);

        else
            emptyView.setVisibility(View.GONE);
    }

    public boolean isUnusedPage() {
        return unusedPage;
    }

    public boolean isUsedPage() {
        return usedPage;
    }

    public void setEmptyView(View view) {
        emptyView = view;
    }

    public void setOnloadMoreRequest(OnLoadMoreListener listener) {
        loadMoreListener = listener;

    }

    public void setUnusedPage(boolean unusedPage) {
        this.unusedPage = unusedPage;
    }

    public void setUsedPage(boolean usedPage) {
        this.usedPage = usedPage;
    }

    @Override
    public void onBindViewHolder(RestaurantBenUserAdpter.ViewHolder holder, final int position) {

        // Binding the last row asks the listener for more items, and this happens on every bind of
        // that position.
        if (position == getItemCount() - 1) {

            if (loadMoreListener != null)
                loadMoreListener.loadMore();
        }

        RestaurantBen restaurantBen = mDataset.get(position);

        // A recycled row drops the timer, hidden button and use listener of the ben it showed.
        if (holder.timer != null)
            holder.timer.cancel();
        holder.tvCode.setVisibility(View.VISIBLE);
        holder.llTimerHolder.setVisibility(View.GONE);
        holder.tvCode.setOnClickListener(null);

        // Ready for use: the timer takes the use button's place and starts from the ben's
        // remaining_milis, and the show button opens the ben's details.
        if (restaurantBen.status == RestaurantBen._STATUS__READY_FOR_USE) {
            holder.tvCode.setVisibility(View.GONE);
            holder.llTimerHolder.setVisibility(View.VISIBLE);
            countDownStart(holder, restaurantBen.remaining_milis);

            holder.tvShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh dialog is inflated on each click and filled from the ben captured at
                    // bind time.
                    View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_show_ben, null);
                    TextView tvDiscount = dialogView.findViewById(R.id.tvDiscount);
                    TextView tvRestaurant = dialogView.findViewById(R.id.tvRestaurant);
                    TextView tvDescription = dialogView.findViewById(R.id.tvDescription);
                    TextView tvDate = dialogView.findViewById(R.id.tvDate);
                    TextView tvClose = dialogView.findViewById(R.id.tvClose);

                    tvDiscount.setText(new StringBuilder("%").append(restaurantBen.percent).toString());
                    tvRestaurant.setText(restaurantBen.restaurant.name);
                    tvDate.setText(restaurantBen.getSolarCreatedAt());
                    tvDescription.setText(new StringBuilder("در صورت استفاده از این بن، تا ساعت 24 امروز فرصت دارید تا با مراجعه به رستوران ").append(restaurantBen.restaurant.name).append(" و نشان دادن بن در صفحه اپلیکیشن، از تخفیف ").append(restaurantBen.percent).append(" درصدی استفاده فرمایید.").toString());

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setView(dialogView);

                    // Stored in the adapter's field; the close button below dismisses that field.
                    dialog = builder.show();

                    // A transparent background inset 24 pixels on each side lets the layout draw
                    // its own shape, with a margin from the window edges.
                    Drawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                    InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 24);
                    dialog.getWindow().setBackgroundDrawable(insetDrawable);

                    // Close dismisses the dialog field, which is this dialog unless another was
                    // shown since.
                    tvClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                }
            });

        }

        // Sold: the button reads as use and opens the use dialog for this ben.
        if (restaurantBen.status == RestaurantBen._STATUS__SOLD) {
            holder.tvCode.setText("استفاده");
            holder.tvCode.setOnClickListener(new UseBenDialogClickListener(RestaurantBenUserAdpter.this, restaurantBen));
        }

        // Used: only the label changes; the click listener is still null from the reset above, so
        // pressing the button does nothing.
        if (restaurantBen.status == RestaurantBen._STATUS__USED) {
            holder.tvCode.setText("نمایش");

        }

        // Both the name view and the title view show the restaurant name.
        holder.tvRestaurantName.setText(restaurantBen.restaurant.name);
        holder.tvTitle.setText(restaurantBen.restaurant.name);

        holder.tvDiscount.setText(new StringBuilder("%").append(restaurantBen.percent).append("").toString());

        // The used overlay follows isUsed(), separately from the status branches above.
        if (restaurantBen.isUsed())
            holder.flUsed.setVisibility(View.VISIBLE);
        else
            holder.flUsed.setVisibility(View.GONE);


    }


}
