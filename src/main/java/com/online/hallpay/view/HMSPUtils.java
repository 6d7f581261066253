package com.online.hallpay.view;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类：读取保存在 hmsp 文件中的数据（如登录的用户名、密码）
 */
public class HMSPUtils {
    public static final String FILE_NAME = "hmsp";

    /**
     * 读取保存的数据，没有时返回默认值
     * @param context 上下文
     * @param key 键
     * @param defaultObject 默认值
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        Object value = sp.getAll().get(key);
        return value != null ? value : defaultObject;
    }
}
