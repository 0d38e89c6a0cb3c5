package com.bravator.light.ad;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *	SharedPreferences工具方法
 */
public final class SharedPrefs {

    public static void put(Context context, String key, Object value) {
        SharedPreferences sp = context.getSharedPreferences("danke_share", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();

        if (value instanceof String) {
            edit.putString(key, value.toString());
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, Boolean.parseBoolean(value.toString()));
        } else if (value instanceof Float) {
            edit.putFloat(key, Float.parseFloat(value.toString()));
        } else if (value instanceof Integer) {
            edit.putInt(key, Integer.parseInt(value.toString()));
        } else if (value instanceof Long) {
            edit.putLong(key, Long.parseLong(value.toString()));
        } else {
        		edit.putString(key, value.toString());
        }
        edit.commit();
    }

}
