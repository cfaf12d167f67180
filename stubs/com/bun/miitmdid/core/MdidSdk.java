// Stand-in for the MSA OAID SDK's entry (not served here): issues this install's OAID once, keeps it, and answers the listener with it.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.supplier.IIdentifierListener;

import java.util.UUID;

public class MdidSdk {

    private static final String PREFS = "com.bun.miitmdid";
    private static final String KEY_OAID = "oaid";

    /** Answers listener at once (this device supports the OAID); returns 0, the SDK's "ok". */
    public int InitSdk(Context context, IIdentifierListener listener) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_OAID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_OAID, id).apply();
        }
        final String oaid = id;
        listener.OnSupport(true, () -> oaid);
        return 0;
    }
}
