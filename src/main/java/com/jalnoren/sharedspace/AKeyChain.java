/*
 * Singleton string store in its own "akeychain" SharedPreferences file, apart from
 * PlatformSystem's "keychain" file, so values set through one are not visible through the other.
 */
package com.jalnoren.sharedspace;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnoren.app.App;

import org.json.JSONObject;

/**
 * 共享KeyChain，保存在SharedPreferences中
 */
public class AKeyChain {
    private static final AKeyChain INSTANCE = new AKeyChain();

    public static AKeyChain get() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return App.get().getSharedPreferences("akeychain", Context.MODE_PRIVATE);
    }

    public void putExtra(String key, String value) {
        // apply() writes in the background, while reads see the new value at once.
        sp().edit().putString(key, value).apply();
    }

    public String getExtra(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    /**
     * 所有键值对的JSON
     */
    public String getAllData() {
        // getAll returns every stored entry; an empty store gives "{}".
        return new JSONObject(sp().getAll()).toString();
    }
}
