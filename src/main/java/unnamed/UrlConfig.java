/*
 * Holds the service base URLs as public, non-final static strings that any code can reassign at
 * runtime.
 */
package unnamed;

public final class UrlConfig {

    public static String apiBaseUrl = "https://api.app.example/platform/rocket/";
    public static String payBaseUrl = "https://pay.app.example/paycenter/rocket/";
    public static String fallbackUrl = "";
}
