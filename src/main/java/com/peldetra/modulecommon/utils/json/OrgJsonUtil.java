/*
 * Converts between JSON text, org.json objects, maps and beans, and reads string fields with
 * defaults. The map and string helpers swallow parse errors and fall back to an empty map or the
 * given default, while the bean helpers throw. Beans are built through the class's no-argument
 * constructor, and only BaseBean subclasses are filled, through their init method.
 */
package com.peldetra.modulecommon.utils.json;

import android.text.TextUtils;

import com.peldetra.modulecommon.bean.BaseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrgJsonUtil {

    public static HashMap<String, Object> jsonStr2Map(String jsonStr) {
        HashMap<String, Object> result;
        // Any failure, including null or malformed input, yields an empty map instead of an
        // exception.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            result = jsonObject2Map(jsonObject);
        } catch (Exception e) {
            result = new HashMap<>();
            e.printStackTrace();
        }
        return result;
    }

    public static HashMap<String, Object> jsonObject2Map(JSONObject jsonObject) {
        HashMap<String, Object> result = new HashMap<>();
        Iterator keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next().toString();
            try {
                // Values are stored as org.json returns them, so nested objects and arrays stay
                // JSONObject or JSONArray, and a JSON null becomes JSONObject.NULL rather than
                // Java null.
                result.put(key, jsonObject.get(key));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String map2JsonStr(java.util.Map<String, Object> params) {
        JSONObject jsonObject = new JSONObject(params);
        return jsonObject.toString();
    }

    public static JSONObject map2JsonObject(HashMap<String, Object> params) {
        return new JSONObject(params);
    }

    public static String optString(JSONObject jsonObject, String key, String defaultValue) {
        if (null == jsonObject) {
            return defaultValue;
        }
        String value = jsonObject.optString(key, defaultValue);
        // Treats an empty value or the text null in any case as missing; for {"a":null} org.json
        // yields "null", so the default is returned.
        if (TextUtils.isEmpty(value) || value.toLowerCase().equals("null")) {
            value = defaultValue;
        }
        return value;
    }

    public static String optString(JSONObject jsonObject, String key) {
        return optString(jsonObject, key, "");
    }

    public static String optString(String jsonStr, String key, String defaultValue) {
        if (TextUtils.isEmpty(jsonStr)) {
            return defaultValue;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            return optString(jsonObject, key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static String optString(String jsonStr, String key) {
        return optString(jsonStr, key, "");
    }


    public static <T> T json2Bean(String json, Class<T> clazz) throws Exception {
        // Blank input or the text null becomes an empty object, so a BaseBean is still created and
        // initialised from {}.
        if (TextUtils.isEmpty(json) || json.toLowerCase().equals("null")) {
            json = new JSONObject().toString();
        }
        // This instance only decides the branch; a class that is not a BaseBean is returned
        // freshly constructed, with nothing read from the JSON.
        T t = clazz.newInstance();
        if (t instanceof BaseBean) {
            return (T) newInstance(clazz, json);
        } else {
            return t;
        }
    }

    public static <T> ArrayList<T> json2ListBean(String json, Class<T> clazz, String key) throws Exception {
        if (!TextUtils.isEmpty(key)) {
            JSONObject jsonObject = new JSONObject(json);
            // getString returns the array's JSON text, which the overload below parses again.
            json = jsonObject.getString(key);
        }
        return json2ListBean(json, clazz);
    }

    public static <T> ArrayList<T> json2ListBean(String json, Class<T> clazz) throws Exception {
        ArrayList<T> dataList = new ArrayList<>();
        if (!TextUtils.isEmpty(json) && null != clazz) {
            JSONArray jsonArray = new JSONArray(json);
            // The probe instance picks how elements are read: String.class yields strings,
            // BaseBean subclasses yield initialised beans, and any other class leaves the list
            // empty while still walking the array.
            T t = clazz.newInstance();

            for (int i = 0; i < jsonArray.length(); i++) {
                if (t instanceof String) {
                    dataList.add((T) jsonArray.getString(i));
                } else if (t instanceof BaseBean) {
                    // Throws if an element is not an object, which aborts the whole list.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    T obj = newInstance(clazz, jsonObject.toString());
                    dataList.add(obj);
                }
            }
        }
        return dataList;
    }

    private static <T> T newInstance(Class<T> clazz, String jsonStr) throws Exception {
        if (jsonStr == null) {
            return null;
        }
        T t = clazz.newInstance();
        if (t instanceof BaseBean) {
            BaseBean bean = (BaseBean) t;
            bean.init(jsonStr);
        }
        return t;
    }
}
