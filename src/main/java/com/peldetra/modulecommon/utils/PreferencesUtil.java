/*
 * Stores and reads values in one private SharedPreferences file of the application context. put
 * writes the five types the preferences API supports natively, and turns any other object into a
 * Base64 string of its Java serialization. get reads the raw stored value and, unless the caller's
 * default is a String, tries to turn a stored string back into an object. The two private
 * converters are the only link between those paths, so a value written by put must be read back
 * with a default of a matching type.
 */
package com.peldetra.modulecommon.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.peldetra.modulecommon.ModuleCommonApplication;
import com.peldetra.modulecommon.configs.CommonConstant;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * SharedPreferences工具（文件 CommonConstant.SP_FILE_NAME）
 * String、Integer、Long、Float、Boolean按原类型保存；其他对象须实现Serializable，序列化后以Base64字符串保存
 */
public class PreferencesUtil {

    /**
     * Fetched from the application singleton's context on every call; no preferences instance is
     * cached here.
     */
    private static SharedPreferences getSp() {
        return ModuleCommonApplication.getInstance().getAppContext()
                .getSharedPreferences(CommonConstant.SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存，value为null时删除该key
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getSp().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // A Double, a Short or an ArrayList reaches this branch, so put("d", 1.5) stores a
            // Base64 string. A value that is not Serializable fails the cast with
            // ClassCastException.
            editor.putString(key, object2String((Serializable) value));
        }
        // apply updates the in-memory map at once and writes to disk in the background, so a get
        // that follows sees the new value.
        editor.apply();
    }

    /**
     * 读取，没有该key时返回def；保存的对象按Base64反序列化后返回
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T def) {
        // getAll returns the value in the type it was saved as, so the result's class is whatever
        // put stored, not the type of def.
        Object value = getSp().getAll().get(key);
        if (value == null) {
            return def;
        }
        // A String default means the caller wants the text itself. For any other default, null
        // included, a stored string is first tried as serialized data: get("d", 0.0) after
        // put("d", 1.5) yields the Double 1.5.
        if (value instanceof String && !(def instanceof String)) {
            Object object = string2Object((String) value);
            if (object != null) {
                return (T) object;
            }
        }
        // If decoding failed, the raw string is returned. A stored type that differs from what the
        // caller assigns to shows up as ClassCastException at the call site, not here.
        return (T) value;
    }

    private static String object2String(Serializable object) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            oos.close();
            return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e("PreferencesUtil.object2String: " + e);
            throw new IllegalArgumentException("PreferencesUtil.object2String: " + e, e);
        }
    }

    /**
     * 不是序列化的对象时返回null
     */
    private static Object string2Object(String str) {
        try {
            // Malformed Base64, or bytes that are not a serialized stream, throw and land in the
            // catch. That is how ordinary text is told apart from stored objects.
            byte[] bytes = Base64.decode(str, Base64.NO_WRAP);
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            return null;
        }
    }
}
