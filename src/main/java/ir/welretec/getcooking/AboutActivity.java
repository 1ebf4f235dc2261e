/*
 * Builds a contact-and-information screen whose texts and link targets come from
 * ConfigManager.getConfigValue lookups keyed by strings such as "tell", "email" and "website".
 * onCreate sets the language before super.onCreate, inflates the layout, binds views into the
 * public fields, fills the texts, then attaches click listeners. Each listener reads its config
 * value again at click time rather than reusing the value shown on screen. Web links open in a
 * custom tab tinted with colorPrimaryDark, while the phone, mail and rating rows use plain
 * intents.
 */
package ir.welretec.getcooking;

import Helpers.ConfigActivity;
import Helpers.SharedPrefrence;
import Helpers.ToastHelper;

import Managers.ConfigManager;

import Views.TextViewFont;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

public class AboutActivity extends AppCompatActivity {

    /**
     * These view fields stay null until onCreate binds them, so nothing may touch them before
     * setContentView has run.
     */
    public TextViewFont tellText,telegramText,emailText,websiteText,copyRightText,
            versionText,
            aboutText,questionsText,rateText,rulesText,aboutAppText;
    public RelativeLayout tellLayout,telegramLayout,instagramLayout,telegramChannelLayout,emailLayout,
            websiteLayout;
    public ImageButton backButton;

    /**
     * Set to the activity itself; the config lookups and every click listener below use it as
     * their Context.
     */
    public Context appContext;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, so any locale change it makes is
        // already in place when the layout is inflated.
        ConfigActivity.setLanguage(this,"en");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        appContext = this;
        ConfigActivity.setColorStatusBar(this,getWindow(),R.color.colorPrimaryDark);

        // The screen stays on for as long as this activity is in the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        tellLayout = (RelativeLayout) findViewById(R.id.rlTell);
        telegramLayout = (RelativeLayout) findViewById(R.id.rlTelegram);
        instagramLayout = (RelativeLayout) findViewById(R.id.rlInstagram);
        telegramChannelLayout = (RelativeLayout) findViewById(R.id.rlTelegramChannel);
        emailLayout = (RelativeLayout) findViewById(R.id.rlEmail);
        websiteLayout = (RelativeLayout) findViewById(R.id.rlWebSite);

        tellText = (TextViewFont) findViewById(R.id.tvTell);
        telegramText = (TextViewFont) findViewById(R.id.tvTelegram);
        emailText = (TextViewFont) findViewById(R.id.tvEmail);
        websiteText = (TextViewFont) findViewById(R.id.tvWebSite);
        aboutText = (TextViewFont) findViewById(R.id.tvAbout);
        questionsText = (TextViewFont) findViewById(R.id.tvQuestions);
        rateText = (TextViewFont) findViewById(R.id.tvRate);
        rulesText = (TextViewFont) findViewById(R.id.tvRules);
        aboutAppText = (TextViewFont) findViewById(R.id.tvAboutApp);
        versionText = (TextViewFont) findViewById(R.id.tvVer);
        copyRightText = (TextViewFont) findViewById(R.id.tvCopyRight);

        backButton = (ImageButton) findViewById(R.id.ibBack);

        // The phone text shows the raw config value, while the email and website texts put a fixed
        // label in front of theirs.
        tellText.setText(ConfigManager.getConfigValue(appContext, "tell"));
        telegramText.setText("ارتباط با ما در تلگرام" );
        emailText.setText("ایمیل : " + ConfigManager.getConfigValue(appContext, "email"));
        websiteText.setText("وب سایت : " + ConfigManager.getConfigValue(appContext, "website"));
        aboutAppText.setText(ConfigManager.getConfigValue(appContext, "about-app"));
        copyRightText.setText(ConfigManager.getConfigValue(appContext, "copy-right-text"));


        // versionName is read from the installed package. If the lookup fails, only the stack
        // trace is printed and the version view keeps its layout default.
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            versionText.setText(" نسخه " + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        backButton.setOnClickListener(v -> onBackPressed());

        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        // For example, a config value of 123 becomes the URI tel:123.
        tellLayout.setOnClickListener(v -> {
            Intent callIntent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + ConfigManager.getConfigValue(appContext, "tell")));
            startActivity(callIntent);
        });

       // This custom-tab block repeats for the Instagram, channel, website, about, rules and FAQ
       // rows. Only the config key passed to getConfigValue changes, so a new link row can copy it
       // with a different key.
       telegramLayout.setOnClickListener(v -> {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setShowTitle(true);
            builder.setToolbarColor(
                    ContextCompat.getColor(appContext, R.color.colorPrimaryDark));
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.launchUrl(appContext,
                    Uri.parse(ConfigManager.getConfigValue(appContext, "telegram")));
        });

      instagramLayout.setOnClickListener(v -> {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setShowTitle(true);
            builder.setToolbarColor(
                    ContextCompat.getColor(appContext, R.color.colorPrimaryDark));
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.launchUrl(appContext,
                    Uri.parse(ConfigManager.getConfigValue(appContext, "instagram")));
        });

      telegramChannelLayout.setOnClickListener(v -> {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setShowTitle(true);
            builder.setToolbarColor(
                    ContextCompat.getColor(appContext, R.color.colorPrimaryDark));
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.launchUrl(appContext,
                    Uri.parse(ConfigManager.getConfigValue(appContext, "telegram-channel")));
        });

       // ACTION_SENDTO with a mailto: URI limits the handlers to mail apps. The subject and body
       // are prefilled from string resources, and the chooser lets the user pick an app every
       // time.
       emailLayout.setOnClickListener(v -> {

           Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + ConfigManager.getConfigValue(appContext, "email")));
            mailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.topic));
            mailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.yourComment));
            startActivity(Intent.createChooser(mailIntent, getString(R.string.selectApp)));
        });

        websiteLayout.setOnClickListener(v -> {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setShowTitle(true);
            builder.setToolbarColor(
                    ContextCompat.getColor(appContext, R.color.colorPrimaryDark));
            CustomTabsIntent customTabsIntent = builder.build();
           customTabsIntent.launchUrl(appContext, Uri.parse(ConfigManager.getConfigValue(appContext, "website")));
        });

      aboutText.setOnClickListener(v -> {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setShowTitle(true);
            builder.setToolbarColor(
                    ContextCompat.getColor(appContext, R.color.colorPrimaryDark));
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.launchUrl(appContext,
                    Uri.parse(ConfigManager.getConfigValue(appContext, "about-us")));
        });

      rulesText.setOnClickListener(v -> {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setShowTitle(true);
            builder.setToolbarColor(
                    ContextCompat.getColor(appContext, R.color.colorPrimaryDark));
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.launchUrl(appContext,
                    Uri.parse(ConfigManager.getConfigValue(appContext, "rules-login-page")));
        });

        questionsText.setOnClickListener(v -> {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setShowTitle(true);
            builder.setToolbarColor(
                    ContextCompat.getColor(appContext, R.color.colorPrimaryDark));
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.launchUrl(appContext,
                    Uri.parse(ConfigManager.getConfigValue(appContext, "faq")));
        });

        // The intent targets one store app by package and custom scheme. If that app is not
        // installed, startActivity throws, the catch block shows the error toast, and the flag
        // write below is skipped.
        rateText.setOnClickListener(v -> {
            try{
                Intent i = new Intent(Intent.ACTION_EDIT);
                i.setData(Uri.parse("bazaar://details?id=ir.welretec.getcooking"));
                i.setPackage("com.farsitel.bazaar");
                startActivity(i);
                // The preference is written only after startActivity returned without throwing, so
                // it records that the store page was actually opened.
                SharedPrefrence.write(appContext,"bazar_comment_showed","1");
            }catch (Exception e){
                e.printStackTrace();
                // Shows the red long toast as the only user-visible sign that the rating launch
                // failed.
                ToastHelper.makeTextRedLong(appContext,"مشکلی در فراخوانی کافه بازار رخ داد. ");
            }
        });
    }


}
