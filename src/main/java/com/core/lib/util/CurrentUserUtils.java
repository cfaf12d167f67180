package com.core.lib.util;

import com.core.lib.MyApplication;
import com.core.lib.http.model.Dict;
import com.core.lib.http.model.response.DictionaryResponse;

import java.util.ArrayList;
import java.util.List;

import unnamed.CacheManager;

/**
 * Looks up dictionary texts (marriage, income, ...) in the dictionary cached under "dictionary".
 */
public final class CurrentUserUtils {
    private static CurrentUserUtils instance;
    private List<Dict> dicts = new ArrayList<>();

    private CurrentUserUtils() {
        reload();
    }

    /** The shared instance; reload re-reads the cached dictionary, as does a first call. */
    public static synchronized CurrentUserUtils getInstance(boolean reload) {
        if (instance == null) {
            instance = new CurrentUserUtils();
        } else if (reload) {
            instance.reload();
        }
        return instance;
    }

    private void reload() {
        Object cached = CacheManager.getInstance(MyApplication.getInstance()).getCacheValue("dictionary");
        if (cached instanceof DictionaryResponse && ((DictionaryResponse) cached).getDictList() != null) {
            dicts = ((DictionaryResponse) cached).getDictList();
        }
    }

    /** The text of code in the dictionary of type dictType; "" when there is none. */
    public String queryValue(int dictType, int code) {
        for (Dict dict : dicts) {
            if (dict.getType() == dictType && dict.getId() == code) {
                return dict.getName();
            }
        }
        return "";
    }
}
