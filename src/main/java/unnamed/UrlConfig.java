package unnamed;

public final class UrlConfig {

    public static String apiBaseUrl = "http://api.app.example/platform/rocket/";
    public static String payBaseUrl = "http://pay.app.example/paycenter/rocket/";
    public static String fallbackUrl = "";
}
