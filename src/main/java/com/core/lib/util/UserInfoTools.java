package com.core.lib.util;

import com.core.lib.MyApplication;
import com.core.lib.http.model.Dict;
import com.core.lib.http.model.response.DictionaryResponse;

import java.util.ArrayList;
import java.util.List;

import unnamed.CacheManager;

/**
 * Profile helpers over the dictionary cached under "dictionary".
 */
public final class UserInfoTools {

    private UserInfoTools() {
    }

    /** The entries of the dictionary of type dictType, in their cached order. */
    public static List<Dict> getList(int dictType) {
        List<Dict> list = new ArrayList<>();
        Object cached = CacheManager.getInstance(MyApplication.getInstance()).getCacheValue("dictionary");
        if (cached instanceof DictionaryResponse && ((DictionaryResponse) cached).getDictList() != null) {
            for (Dict dict : ((DictionaryResponse) cached).getDictList()) {
                if (dict.getType() == dictType) {
                    list.add(dict);
                }
            }
        }
        return list;
    }
}
