/*
 * Serializes LikeStatus as an integer: write outputs getRawValue(), and read scans
 * LikeStatus.values() for the constant with the same raw value.
 */
package com.melvivan.module.community.http.typeadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.melvivan.module.community.http.topic.model.LikeStatus;

import java.io.IOException;

/**
 * @describe 点赞状态 Json转换类
 */

public class LikeStatusAdapter extends TypeAdapter<LikeStatus> {
    @Override
    public void write(JsonWriter out, LikeStatus value) throws IOException {
        out.value(value.getRawValue());
    }

    @Override
    public LikeStatus read(JsonReader in) throws IOException {
        // A JSON null is read with nextNull to advance the stream and returns null; any number
        // with no matching constant falls through to the same null result.
        if (!in.peek().equals(JsonToken.NULL)) {
            int rawValue = in.nextInt();
            for (LikeStatus status : LikeStatus.values()) {
                if (status.getRawValue() == rawValue) {
                    return status;
                }
            }
        } else {
            in.nextNull();
        }
        return null;
    }
}
