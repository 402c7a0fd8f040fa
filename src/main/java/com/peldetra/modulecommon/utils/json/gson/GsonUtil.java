/*
 * Wraps one shared Gson instance, configured with a custom adapter for String. It converts between
 * JSON text, beans, lists, maps and Gson tree objects, and reads fields as strings with defaults.
 * List parsing builds a List type for the requested element class at runtime, so Gson creates
 * typed elements. Only list parsing and list serialising catch exceptions; the other methods let
 * Gson exceptions reach the caller.
 */
package com.peldetra.modulecommon.utils.json.gson;

import android.text.TextUtils;

import com.peldetra.modulecommon.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GsonUtil {
    private static Gson gson = new GsonBuilder().registerTypeAdapter(String.class, new NullStringTypeAdapter()).create();

    public static <T> T json2Bean(String jsonStr, Class<T> clazz) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        T result = null;
        if (null != gson) {
            result = gson.fromJson(jsonStr, clazz);
        }
        return result;
    }

    public static <T> ArrayList<T> json2ListBean(String json, Class<T> clazz, String key) {
        ArrayList<T> dataList = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return dataList;
        }
        try {
            JsonParser parser = new JsonParser();
            if (!TextUtils.isEmpty(key)) {
                JsonObject object = parser.parse(json).getAsJsonObject();
                // The value under key must be a JSON array; a missing key or any other kind of
                // value throws, and the catch then returns the empty list.
                json = object.get(key).getAsJsonArray().toString();
            }
            if (null != gson) {
                // Describes List<clazz>, so Gson decodes each element as clazz; passing the Class
                // alone would lose the element type.
                ParameterizedTypeImpl patt = new ParameterizedTypeImpl(clazz);
                dataList = gson.fromJson(json, patt);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;
    }

    public static <T> String bean2json(T params) {
        String result = gson.toJson(params);
        LogUtil.json("bean2json===>" + params.getClass().getName(), result);
        return result;
    }

    public static <T> String listBean2json(ArrayList<T> params) {
        String result = "";
        try {
            result = gson.toJson(params);
            // Logging reads element 0 after serialising, so an empty list still returns "[]": the
            // index error comes after result is set and is only printed.
            LogUtil.json("listBean2json===>" + params.get(0).getClass().getName(), result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static class ParameterizedTypeImpl implements ParameterizedType {
        Class clazz;

        ParameterizedTypeImpl(Class clz) {
            clazz = clz;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{clazz};
        }

        @Override
        public Type getRawType() {
            // With a null owner type, this describes a top-level List parameterised by the single
            // class above.
            return List.class;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }
    }

    public static HashMap<String, Object> jsonStr2Map(String jsonStr) {
        HashMap<String, Object> result = new HashMap<>();
        // Values follow Gson's untyped rules: numbers become Double, so {"n":1} gives 1.0, and
        // nested objects become maps. Null or empty input makes fromJson return null, which leaves
        // the map empty.
        Map<String, Object> map = gson.fromJson(jsonStr, Map.class);
        if (null != map) {
            result.putAll(map);
        }
        return result;
    }

    public static String map2JsonStr(HashMap<String, Object> params) {
        return gson.toJson(params);
    }

    public static JsonObject map2JsonObject(HashMap<String, Object> params) {
        JsonParser parser = new JsonParser();
        // Round-trips through text, so the result is a Gson tree produced with the shared
        // instance's settings.
        return parser.parse(map2JsonStr(params)).getAsJsonObject();
    }

    public static String optString(JsonObject jsonObject, String key, String defaultValue) {
        if (null == jsonObject) {
            return defaultValue;
        }
        String strValue = "";
        JsonElement je = jsonObject.get(key);
        // Absent keys and JSON null keep the default. Arrays and objects come back as their JSON
        // text, for example [1,2] for {"a":[1,2]}, and primitives come back as their string form.
        if (null != je && !je.isJsonNull()) {
            if (je.isJsonArray()) {
                LogUtil.i("isJsonArray");
                JsonArray jsonArray = je.getAsJsonArray();
                strValue = jsonArray.toString();
            } else if (je.isJsonObject()) {
                LogUtil.i("isJsonObject");
                JsonObject jsonObj = je.getAsJsonObject();
                strValue = jsonObj.toString();
            } else if (je.isJsonPrimitive()) {
                LogUtil.i("isJsonPrimitive");
                strValue = je.getAsString();
            }
            // An empty string or the text null in any case also yields the default.
            if (!TextUtils.isEmpty(strValue) && !strValue.toLowerCase().equals("null")) {
                defaultValue = strValue;
            }
        }
        return defaultValue;
    }

    public static String optString(JsonObject jsonObject, String key) {
        return optString(jsonObject, key, "");
    }

    public static String optString(String jsonStr, String key, String defaultValue) {
        if (TextUtils.isEmpty(jsonStr)) {
            return defaultValue;
        }
        JsonParser parser = new JsonParser();
        // Malformed text, or a top-level value that is not an object, throws here instead of
        // returning the default.
        JsonObject jsonObject = parser.parse(jsonStr).getAsJsonObject();
        return optString(jsonObject, key, defaultValue);
    }

    public static String optString(String jsonStr, String key) {
        return optString(jsonStr, key, "");
    }

}
