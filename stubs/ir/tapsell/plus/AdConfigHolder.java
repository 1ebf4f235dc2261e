// Stand-in for Tapsell Plus's AdConfigHolder: the ad network ids the adapters start with (held locally, not fetched).
package ir.tapsell.plus;

public class AdConfigHolder {
    private static final AdConfigHolder instance = new AdConfigHolder();
    public final Config config = new Config();

    public static AdConfigHolder getInstance() {
        return instance;
    }

    public static class Config {
        public String unityAdId = "YOUR_UNITY_GAME_ID";
        public String vungleId = "YOUR_VUNGLE_APP_ID";
    }
}
