/*
 * Holds one name/value configuration entry decoded by Gson, plus string constants for the setting
 * names that callers compare against name. parse turns a JSON object or array into entries.
 * getIntValue and getStringValue both read the single value field, so the caller picks the reading
 * that fits the setting.
 */
package DataModels;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Config {
    /**
     * Gson skips static fields by default, so these constants are never filled from JSON and serve
     * only as lookup keys.
     */
    public static final String ABOUT_APP = "about-app";
    public static final String ABOUT_US = "about-us";
    public static final String PROTOCOL = "protocol";
    public static final String FAQ = "faq";
    public static final String RULES_LOGIN_PAGE = "rules-login-page";
    public static final String UPDATE_LINK = "update-link";
    public static final String COMPANY_NAME = "company-name";
    public static final String COPY_RIGHT_TEXT = "copy-right-text";
    public static final String EMAIL = "email";
    public static final String WEBSITE = "website";
    public static final String TELL = "tell";
    public static final String HELP = "help-link";
    public static final String TELEGRAMCHANNEL = "telegram-channel";
    public static final String TELEGRAM = "telegram";
    public static final String INSTAGRAM = "instagram";
    public static final String ARTICLE_SELLER_TITLE = "article_seller_title";
    public static final String ARTICLE_INGREDIENT_SELLER_TITLE = "article_ingredient_seller_title";
    public static final String CAN_DOWNLOAD_VIDEOS = "can_download_videos";
    public static final String IS_NEW_ARTICLES_ADS_ENABLED = "is_new_articles_ads_enabled";
    public static final String IS_FILTER_CUBES_ADS_ENABLED = "is_filter_cubes_ads_enabled";
    public static final String IS_ARTICLE_DETAIL_ADS_ENABLED = "is_article_detail_ads_enabled";
    public static final String IS_USE_VIDEO_CACHE = "is_use_video_cache";
    public static final String IS_ARTICLE_SELLERS_ENABLED = "is_article_sellers_enabled";
    public static final String IS_ARTICLE_INGREDIENT_SELLERS_ENABLED = "is_article_ingredient_sellers_enabled";
    public static final String IS_SHOW_SEARCH_PAGE_ITEMS = "is_show_search_page_items";
    public String created_at;
    public static final String MaintenanceMode= "maintenance_mode";
    public final String _GUEST_GIFT_VALUE = "guest_gift_value";
    public final String _HOST_GIFT_VALUE = "host_gift_value";
    public final String _IS_APP_START = "is_app_start";
    public final String _IS_SHOW_START_MESSAGE = "is_show_start_message";
    public static final String _IS_SHOW_FILTER_IN_PICKER = "show-filter-in-picker";
    public static final String _ACTIVE_VERSION_CODES = "active_version_codes";
    public String name;
    /**
     * value holds text for every setting whatever its meaning, so numeric settings must go through
     * getIntValue.
     */
    public String value;
    public String updated_at;
    public String description;
    public String group;
    public int id;
    public static Config parse(JSONObject object) {
        return new Gson().fromJson(object.toString(), Config.class);
    }

    /**
     * Reads value with Integer.parseInt, so "12" gives 12. A null, empty or non-numeric value such
     * as "true" throws NumberFormatException.
     */
    public int getIntValue() {
        return Integer.parseInt(value);
    }

    public String getStringValue() {
        return value;
    }
    /**
     * The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson builds
     * Config objects rather than untyped maps.
     */
    public static ArrayList<Config> parse(JSONArray array) {
        Type listType = new TypeToken<ArrayList<Config>>() {
        }.getType();
        return new Gson().fromJson(array.toString(), listType);
    }
}
