/*
 * Gson adapter for String fields that turns JSON null into "" when reading and writes a null
 * String as "".
 */
package com.peldetra.modulecommon.utils.json.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * String 字段：json 中的 null 读为 ""，写出时 null 写为 ""
 */
public class NullStringTypeAdapter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        // Output never contains JSON null for fields this adapter handles.
        out.value(value == null ? "" : value);
    }

    @Override
    public String read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return "";
        }
        // nextString also accepts a JSON number and returns its text, so 12 reads as "12".
        return in.nextString();
    }
}
