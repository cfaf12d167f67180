/*
 * Builds the H5 page URL by appending the token stored in preferences, which is read again on
 * every call so a changed token is picked up.
 */
package unnamed;

import com.base.lib.util.PreferencesTools;

public final class UrlHelper {
    
    public static String getH5Url() {
        return "https://h5.app.example/hn?token=" + getToken();
    }

    public static String getToken() {
        return PreferencesTools.getInstance().getString("token");
    }
}
