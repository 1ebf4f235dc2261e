/*
 * Holds a seller's name, logo and link decoded by Gson and builds two clickable rows from
 * different layouts with the same wiring. Ingredient uses getView, and getViewArticleSeller uses
 * the article seller layout. Each row shows the logo and pivot_name rendered as HTML. Tapping the
 * row or its buy button opens link_url in a Custom Tab with the dark primary toolbar color.
 * getName and getLink read pivot_name and link_url, not name and link.
 */
package DataModels;

import Views.ButtonFont;
import Views.OptimizedImageView;
import Views.TextViewFont;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.welretec.getcooking.R;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Seller implements Serializable {
    public int id;
    /**
     * These empty-string defaults remain when the JSON omits a key, so getName and getLink then
     * return "" rather than null.
     */
    public String name = "";
    public String link = "";
    public String logo = "";
    public String link_url = "";
    public String pivot_name = "";

    public String getName() {
        return pivot_name;
    }

    public String getLink() {
        return link_url;
    }

    public static Seller parse(JSONObject object) {
        return new Gson().fromJson(object.toString(), Seller.class);
    }

    public View getView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_seller, null);
        TextViewFont tvName = v.findViewById(R.id.tvSellerName);
        ButtonFont btBuy = v.findViewById(R.id.btBuy);
        OptimizedImageView ivLogo = v.findViewById(R.id.ivSellerIcon);
        ivLogo.setImageUrl(logo);
        // pivot_name is rendered as HTML.
        tvName.setText(HtmlCompat.fromHtml(getName(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        // The buy button forwards to the row's own click, so both go through the one listener
        // below.
        btBuy.setOnClickListener(button -> v.performClick());

        // Opens the seller's link in a custom tab
        v.setOnClickListener(row -> {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            // Shows the page title in the tab toolbar. The Uri is read from link_url at click
            // time, so a later change to that field takes effect.
            builder.setShowTitle(true);
            builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.launchUrl(context, Uri.parse(getLink()));
        });
        return v;
    }

    /**
     * Behaves like getView but inflates the article seller layout.
     */
    public View getViewArticleSeller(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_article_seller, null);
        TextViewFont tvName = v.findViewById(R.id.tvSellerName);
        OptimizedImageView ivLogo = v.findViewById(R.id.ivSellerIcon);
        ButtonFont btBuy = v.findViewById(R.id.btBuy);
        ivLogo.setImageUrl(logo);
        tvName.setText(HtmlCompat.fromHtml(getName(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        btBuy.setOnClickListener(button -> v.performClick());

        v.setOnClickListener(row -> {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setShowTitle(true);
            builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.launchUrl(context, Uri.parse(getLink()));
        });
        return v;
    }

    public static ArrayList<Seller> parse(JSONArray array) {
        Type listType = new TypeToken<ArrayList<Seller>>() {
        }.getType();
        return new Gson().fromJson(array.toString(), listType);
    }
}
