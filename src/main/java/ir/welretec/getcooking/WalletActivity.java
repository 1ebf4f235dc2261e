/*
 * Wallet screen that shows the balance, a paged list of transactions and an invite dialog.
 * onCreate wires the views, requests the balance through BalanceResponseListener and loads page
 * one. loadTransactions fetches one page per call, building the adapter on page one and appending
 * later pages, and the adapter's load-more callback calls it again until hasReachedEnd is set.
 * page, hasReachedEnd, adapter and dialog are shared by onCreate, the click handlers and the
 * response callbacks.
 */
package ir.welretec.getcooking;

import Adapters.DataModelAdapters.WalletTransactionAdapter;

import DataModels.WalletTransaction;

import Helpers.ConfigActivity;
import Helpers.ToastHelper;

import Managers.UserManager;

import Views.ButtonFont;
import Views.TextViewFont;

import Webservice.Base.WebServiceResponseListener;
import Webservice.Wallet.WalletInfoRequest;
import Webservice.Wallet.WalletTransactionsRequest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.listeners.HelpLinkClickListener;
import app.listeners.BalanceResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletActivity extends AppCompatActivity {

    public Context context;
    public WalletTransactionAdapter adapter;
    /**
     * Holds the invite dialog last shown, so its Cancel and Invite handlers can dismiss it.
     */
    public AlertDialog dialog;
    public boolean hasReachedEnd = false;
    /**
     * Next page to request, starting at 1; it only advances after a page is parsed, so a failed
     * request asks for the same page next time.
     */
    public int page = 1;
    public TextViewFont balanceText;
    public ImageButton backButton;
    public LinearLayout loadingView;
    public View emptyView;
    public RecyclerView recyclerView;
    public ButtonFont addButton;

    public static void triggerLoadMore(WalletActivity activity){activity.loadTransactions();}

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate and setContentView, so it takes place ahead of any view being
        // created.
        ConfigActivity.setLanguage(this, "en");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        this.emptyView = this.findViewById(R.id.llEmptyView);
        this.loadingView = this.findViewById(R.id.llLoading);
        this.recyclerView = this.findViewById(R.id.rvWallet);
        this.balanceText = this.findViewById(R.id.tvBalance);
        this.backButton = this.findViewById(R.id.ibBack);
        this.addButton = this.findViewById(R.id.bfAdd);

        this.emptyView.setVisibility(View.GONE);
        this.context = this;

        ConfigActivity.setColorStatusBar(this, this.getWindow(), R.color.colorPrimaryDark);

        addButton.setOnClickListener(view -> {
            // The user is looked up through a callback; with no user, the button opens login or
            // registration instead of the dialog.
            UserManager.getUser(context, user -> {

                if(user == null){
                    UserManager.jumpToLoginRegister(context);
                } else {

                    LayoutInflater li = LayoutInflater.from(context);
                    View dialogView = li.inflate(R.layout.dialog_invite_wallet, null);

                    Button invite = (ButtonFont) dialogView.findViewById(R.id.bfInvite);
                    Button guide = (ButtonFont) dialogView.findViewById(R.id.bfGuide);
                    Button cancel = (ButtonFont) dialogView.findViewById(R.id.bfCancel);

                    // These handlers read the dialog field only when clicked, and by then
                    // builder.show below has already set it.
                    cancel.setOnClickListener(view_ -> dialog.dismiss());
                    invite.setOnClickListener(view_ -> {
                        dialog.dismiss();
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT,
                                "سلام، با کد دعوت " + user.invite_code + " در اپ نمونه ثبت نام کنید و از رستوران ها تخفیف بگیرید" + '\n' + '\n' + "دریافت اپلیکیشن" + '\n' + "https://app.example/download-application");
                        sendIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sendIntent, "Share using"));
                    });
                    // Inside the lambda, this is the activity, so the listener receives
                    // WalletActivity rather than the click handler.
                    guide.setOnClickListener(new HelpLinkClickListener(this));

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    builder.setView(dialogView);
                    dialog = builder.show();

                    ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
                    // A transparent background inset by 24 pixels on each side gives the dialog a
                    // margin around its own layout.
                    InsetDrawable inset = new InsetDrawable(back, 24);
                    dialog.getWindow().setBackgroundDrawable(inset);

                }

            });
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        this.backButton.setOnClickListener(view -> {
            this.onBackPressed();
        });

        // The balance and the first page are requested one after the other without waiting, so
        // their responses may arrive in either order.
        new WalletInfoRequest(this.context).send(new BalanceResponseListener(this));
        this.loadTransactions();

    }

    public final void loadTransactions(){

        // Only the first page shows the loading view; later pages load while the list stays
        // visible.
        if (this.page == 1){
            this.loadingView.setVisibility(View.VISIBLE);
        }

        WalletTransactionsRequest request = new WalletTransactionsRequest(this.context);
        request.setPage(this.page);
        request.send(new WebServiceResponseListener() {

            @Override
            public void _RESULT_ERROR(int errorType, String errorMessage) {
                // The error path hides the loading view and shows a short red toast, leaving page
                // and hasReachedEnd unchanged.
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
                ToastHelper.makeTextRedShort(context, "dvd");
            }

            @Override
            @SuppressWarnings("ConstantConditions")
            public void _RESULT_OK(String message, JSONObject data) {

                try {

                    if (loadingView.getVisibility() == View.VISIBLE) {
                        loadingView.setVisibility(View.GONE);
                    }

                    JSONArray transactions = data.getJSONArray("wallet_transactions");
                    ArrayList<WalletTransaction> walletTransactions = WalletTransaction.parse(transactions);

                    // A page shorter than 20 items is the last one
                    if (walletTransactions.size() < 20){
                        hasReachedEnd = true;
                    }

                    // Page one always replaces any adapter with a fresh one, so the list starts
                    // from this response.
                    if (page == 1) {
                        if (walletTransactions.size() == 0)
                            emptyView.setVisibility(View.VISIBLE);
                        else
                            emptyView.setVisibility(View.GONE);

                        adapter = new WalletTransactionAdapter(context, walletTransactions);

                        // The adapter calls this when it wants more rows, and the hasReachedEnd
                        // check stops requests after the last page.
                        adapter.setOnloadMoreRequest(() -> {
                            if (!hasReachedEnd) WalletActivity.triggerLoadMore(WalletActivity.this);
                        });

                        recyclerView.setAdapter(adapter);
                    } else {
                        if (walletTransactions.size() > 0) {
                            // New rows are inserted after the old ones. For example, 20 existing
                            // plus 15 new: add notifies a range that starts at 20 and covers 15.
                            adapter.add(walletTransactions);
                        }
                    }

                    // Example: page 1 returns 20 rows, so page becomes 2 and loading continues;
                    // page 2 returns 7 rows, so hasReachedEnd turns true, page becomes 3 and later
                    // load-more calls are ignored.
                    page++;

                } catch (JSONException e) {
                    // On a parse failure the error is only printed; page stays put, and the
                    // loading view has already been hidden.
                    e.printStackTrace();
                }

            }

        });

    }

}
