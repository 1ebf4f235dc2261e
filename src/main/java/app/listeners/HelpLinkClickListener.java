/*
 * On click, opens the help page in a custom tab that shows its title and has a toolbar in the dark
 * primary color. The URL is read from the app config under the help-link key each time it is
 * clicked, so a changed value takes effect on the next click.
 */
package app.listeners;

import Managers.ConfigManager;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import ir.welretec.getcooking.R;
import ir.welretec.getcooking.WalletActivity;

public class HelpLinkClickListener implements View.OnClickListener {

    public final WalletActivity activity;

    public HelpLinkClickListener(WalletActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setShowTitle(true);
        builder.setToolbarColor(ContextCompat.getColor(activity.context, R.color.colorPrimaryDark));
        final CustomTabsIntent customTabsIntent = builder.build();
        Context context = activity.context;
        customTabsIntent.launchUrl(context, Uri.parse(ConfigManager.getConfigValue(context, "help-link")));
    }
}
