/*
 * Gson uses this to turn FollowStatus into its integer raw value and back: write emits
 * getRawValue(), and read returns the constant whose raw value equals the number read.
 */
package com.melvivan.module.community.http.typeadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.melvivan.module.community.http.topic.model.FollowStatus;

import java.io.IOException;

public class FollowStatusAdapter extends TypeAdapter<FollowStatus> {

    @Override
    public void write(JsonWriter out, FollowStatus value) throws IOException {
        out.value(value.getRawValue());
    }

    @Override
    public FollowStatus read(JsonReader in) throws IOException {
        // A JSON null has to be consumed with nextNull so the reader moves past it, and it maps to
        // null; a number that matches no constant also gives null.
        if (!in.peek().equals(JsonToken.NULL)) {
            int rawValue = in.nextInt();
            for (FollowStatus status : FollowStatus.values()) {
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
