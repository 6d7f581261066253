/*
 * Prepares request parameters. It turns values into strings and drops nulls, renders a query-style
 * log string, and adds extra fields chosen by an SKConfig flag: either a key plus an MD5 sign over
 * the sorted parameters, or fixed platform and product ids. completeParams changes the caller's
 * map in place and returns that same map. Signing and logging both go through join, which skips
 * null values.
 */
package com.online.hallpay.http;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数工具类
 */
public class CommonTools {

    /**
     * 遍历参数，值转为字符串，去掉空值
     */
    public static HashMap<String, Object> turnHashMapByErgodic(HashMap<String, Object> params) {
        // Builds a new map and leaves the input unchanged. For example, {a=1, b=null} gives
        // {a="1"}. A null params map throws NullPointerException at entrySet.
        HashMap<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                result.put(entry.getKey(), entry.getValue().toString());
            }
        }
        return result;
    }

    /**
     * 参数日志：?name=value&name=value
     */
    public static String getParamsLog(HashMap<String, Object> params) {
        String query = join(params);
        // An empty map, or one whose values are all null, gives "" rather than a lone "?".
        return query.isEmpty() ? "" : "?" + query;
    }

    //name=value 以 & 连接，跳过空值
    private static String join(Map<String, Object> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                // The "&" is added only once text is non-empty, so the first pair written never
                // starts with "&", even when earlier entries were null.
                text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        return text.toString();
    }

    /**
     * 按键值补全参数：加入接口 key 与签名 sign，或飞机险的平台与产品编号
     * @param url 地址
     * @param key SKConfig 中的 *Flag
     * @param params 参数
     */
    public static HashMap<String, Object> completeParams(String url, String key, HashMap<String, Object> params) {
        // The flag is passed as the argument to equals, so a null or unknown key matches no branch
        // and params come back unchanged.
        if (SKConfig.LoginFlag.equals(key)) {
            sign(params, SKConfig.LogoKey, SKConfig.LogoSign);
        } else if (SKConfig.CityFlag.equals(key)) {
            sign(params, SKConfig.CityKey, SKConfig.CitySign);
        } else if (SKConfig.PHPFlag.equals(key)) {
            sign(params, SKConfig.PHPKey, SKConfig.PHPSign);
        } else if (SKConfig.PlaneFlag.equals(key)) {
            sign(params, SKConfig.PlaneKey, SKConfig.PlaneSign);
        } else if (SKConfig.PlaneInsetFlag.equals(key)) {
            // This branch adds only the two ids, with no key and no sign.
            params.put("platformId", SKConfig.PlanePlatfomId);
            params.put("productId", SKConfig.PlaneProductId);
        }
        return params;
    }

    //签名：参数按名称排序，name=value 以 & 连接，再接上 sign 值，取 MD5
    private static void sign(HashMap<String, Object> params, String appKey, String appSign) {
        // The key goes in before signing so that it is part of the signed text. For example,
        // {name=a, age=18} signs "age=18&key=K&name=a" followed by appSign. A null map key would
        // make the TreeMap copy throw.
        params.put("key", appKey);
        params.put("sign", MD5.getMD5(join(new TreeMap<>(params)) + appSign));
    }
}
