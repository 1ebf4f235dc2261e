/*
 * Lists bens offered by restaurants and lets a logged-in user buy them with the discount wallet.
 * The constructor fetches the wallet balance once into balance. A row's buy button checks login,
 * waits for that balance, and opens a dialog where a spinner picks how many to buy. The dialog's
 * buy button compares balance with count times percent, asks for confirmation, and sends a
 * purchase request whose reply goes to PurchaseSuccessCallback. That callback is given this
 * adapter, the progress dialog and the confirmation. The purchase dialog is kept in the shared
 * dialog field, which later steps dismiss.
 */
package Adapters.DataModelAdapters;

import DataModels.RestaurantBen;

import Helpers.ToastHelper;

import Interfaces.OnLoadMoreListener;

import Managers.UserManager;

import Views.Dialogs.EPAlertDialog;
import Views.Dialogs.EPProgressDialog;
import Views.TextViewFont;

import Webservice.Base.WebServiceResponseListener;
import Webservice.Wallet.BuyBenRequest;
import Webservice.Wallet.WalletInfoRequest;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.PurchaseSuccessCallback;
import app.callbacks.RestaurantSpinnerListener;

import ir.welretec.getcooking.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantBenRestaurantAdpter extends RecyclerView.Adapter<RestaurantBenRestaurantAdpter.ViewHolder> {

    public final Context context;
    public boolean showGroupsAsFirstRow;
    /**
     * The constructor replaces this with the caller's list, so the adapter and the caller share
     * one list and add and clear change it for both.
     */
    public ArrayList<RestaurantBen> mDataset = new ArrayList<RestaurantBen>();
    public OnLoadMoreListener loadMoreListener;
    public View emptyView;

    /**
     * -1 means the wallet balance has not arrived yet. It stays -1 if the request fails or the
     * reply has no integer balance, and then buy clicks only show a retry toast.
     */
    public int balance = -1;
    /**
     * Holds the last purchase dialog shown; the balance check and cancel dismiss whatever this
     * field holds.
     */
    public AlertDialog dialog;
    /**
     * Number of bens to buy, read by the dialog's buy button; reset to 1 whenever a purchase
     * dialog opens, matching spinner position 0.
     */
    public int selectedCount = 1;

    public class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextViewFont tvCode;
        public TextViewFont tvTitle;
        public TextViewFont tvDescription;
        public TextViewFont tvRestaurantName;
        public TextViewFont tvDiscount;
        public FrameLayout flUsed;

        public ViewHolder(View rootView, int viewType) {
            super(rootView);
            this.rootView = rootView;
            tvCode = rootView.findViewById(R.id.tvCode);
            tvTitle = rootView.findViewById(R.id.tvTitle);
            tvDescription = rootView.findViewById(R.id.tvDescription);
            tvRestaurantName = rootView.findViewById(R.id.tvRestaurantName);
            tvDiscount = rootView.findViewById(R.id.tvDiscount);
            flUsed = rootView.findViewById(R.id.flUsed);
        }

    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public RestaurantBenRestaurantAdpter(Context context, ArrayList<RestaurantBen> myDataset) {
        this.context = context;
        mDataset = myDataset;

        // The reply is asynchronous, so the adapter is in use before balance is set.
        new WalletInfoRequest(context).send(new WebServiceResponseListener() {
            @Override
            public void _RESULT_OK(String result, JSONObject obj) {
                try {
                    balance = obj.getInt("balance");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void _RESULT_ERROR(int errorCode, String errorMessage) {

            }
        });


    }

    @Override
    public int getItemViewType(final int position) {
        // All rows share one layout, so the view type is always 0.
        return 0;
    }

    @Override
    public RestaurantBenRestaurantAdpter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public void handelEmptyView() {
        // Nothing to toggle until setEmptyView has been called.
        if (emptyView == null)
            return;

        if (mDataset.size() == 0)
            emptyView.setVisibility(View.VISIBLE);

        else
            emptyView.setVisibility(View.GONE);
    }

    public void setEmptyView(View view) {
        emptyView = view;
    }

    public void setOnloadMoreRequest(OnLoadMoreListener listener) {
        loadMoreListener = listener;

    }

    @Override
    public void onBindViewHolder(RestaurantBenRestaurantAdpter.ViewHolder holder, final int position) {

        // Binding the last row asks the listener for more items, and this happens on every bind of
        // that position.
        if (position == getItemCount() - 1) {

            if (loadMoreListener != null)
                loadMoreListener.loadMore();
        }

        RestaurantBen RestaurantBen = mDataset.get(position);

        holder.tvCode.setText("خرید");
        // A new listener per bind, capturing this row's ben.
        holder.tvCode.setOnClickListener(view -> {
            // Login is checked at click time; without a user the click only opens the
            // login/register screen.
            UserManager.getUser(context, user -> {

                if (user == null) {
                    UserManager.jumpToLoginRegister(context);
                } else {
                    // A balance of -1 means the wallet reply has not set it yet, so no dialog is
                    // opened.
                    if (balance == -1) {
                        ToastHelper.makeTextGrayShort(context, "لطفا چند ثانیه دیگر تلاش نمایید.");
                        return;
                    } else {
                        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_buy_ben, null);
                        TextView tvDiscount = dialogView.findViewById(R.id.tvDiscount);
                        TextView tvRestaurant = dialogView.findViewById(R.id.tvRestaurant);
                        TextView tvBalance = dialogView.findViewById(R.id.tvBalance);
                        TextView tvBuy = dialogView.findViewById(R.id.tvBuy);

                        Spinner spinner = (Spinner) dialogView.findViewById(R.id.spinner_count);

                        // Offer at most 9 bens, limited by the available count
                        int maxCount = 9;

                        // Options run from 1 to the smaller of 9 and count: count 4 gives 1 to 4,
                        // count 12 gives 1 to 9, count 0 gives no options.
                        if (RestaurantBen.count < maxCount)
                            maxCount = RestaurantBen.count;

                        final String[] items = new String[maxCount];

                        for (int i = 0; i < maxCount; i++)
                            items[i] = i + 1 + "";

                        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                                context, R.layout.item_spinner_ben, R.id.tvSpinner, items);

                        spinner.setAdapter(adapter);
                        spinner.setSelection(0);
                        selectedCount = 1;

                        // The listener is given this adapter, and selectedCount on this adapter is
                        // what the buy button reads.
                        spinner.setOnItemSelectedListener(new RestaurantSpinnerListener(RestaurantBenRestaurantAdpter.this));

                        tvDiscount.setText("%" + RestaurantBen.percent);
                        tvRestaurant.setText(RestaurantBen.restaurant.name);
                        // The balance is shown with a percent sign, like the discount, because the
                        // cost check compares it directly with percent values.
                        tvBalance.setText("%" + balance);

                        tvBuy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Cost is count times percent: 3 bens at 20 cost 60, so a balance
                                // of 50 closes the dialog with a not-enough-balance toast, while
                                // 60 goes on to confirmation.
                                if (balance < selectedCount * RestaurantBen.percent) {
                                    dialog.dismiss();
                                    ToastHelper.makeTextGrayShort(context, "موجودی کیف تخفیف شما برای خرید این بن کافی نیست.");
                                    return;
                                }

                                EPAlertDialog epAlertDialog = new EPAlertDialog(context);
                                epAlertDialog.setTitle("نهایی کردن خرید");

                                epAlertDialog.setMessage("آیا " + (selectedCount * RestaurantBen.percent) + "% تخفیف از کیف شما کسر و بن خریداری شود؟");
                                // Cancel closes both the confirmation and the purchase dialog.
                                epAlertDialog.setNegativeButton("لغو", () -> {
                                    epAlertDialog.dismiss();
                                    dialog.dismiss();
                                });
                                // Confirming closes only the confirmation here; the progress
                                // dialog and the confirmation go to PurchaseSuccessCallback along
                                // with this adapter.
                                epAlertDialog.setPositiveButton("خرید", () -> {
                                    epAlertDialog.dismiss();
                                    EPProgressDialog progressDialog = new EPProgressDialog(context);
                                    progressDialog.setMessage("در حال خرید");
                                    progressDialog.show();

                                    // The request carries the ben's percent, its restaurant id and
                                    // the chosen count.
                                    BuyBenRequest request = new BuyBenRequest(context);
                                    request.setPercent(RestaurantBen.percent);
                                    request.setRestaurantId(RestaurantBen.restaurant_id);
                                    request.setCount(selectedCount);
                                    request.send(new PurchaseSuccessCallback(RestaurantBenRestaurantAdpter.this, progressDialog, epAlertDialog));

                                });
                                epAlertDialog.show();
                            }
                        });

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setView(dialogView);

                        // show() builds and displays the dialog; it is stored so the balance check
                        // and cancel can dismiss it.
                        dialog = builder.show();

                        // A transparent background inset 24 pixels on each side lets the layout
                        // draw its own shape, with a margin from the window edges.
                        Drawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                        InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 24);
                        dialog.getWindow().setBackgroundDrawable(insetDrawable);


                    }

                }

            });

        });
        // In this list the restaurant name is blanked, the title and discount come from the ben,
        // and the used overlay is always hidden.
        holder.tvRestaurantName.setText("");

        holder.tvDiscount.setText(new StringBuilder("%").append(RestaurantBen.percent).append("").toString());
        holder.tvTitle.setText(new StringBuilder("").append(RestaurantBen.title).append("").toString());

        holder.flUsed.setVisibility(View.GONE);

    }


}
