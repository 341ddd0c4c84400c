/*
 * Converts PostShieldState to and from a JSON integer: write emits getRawValue(), and read picks
 * the constant whose raw value equals the parsed number.
 */
package com.melvivan.module.community.http.typeadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.melvivan.module.community.http.topic.model.PostShieldState;

import java.io.IOException;

public class PostShieldStateAdapter extends TypeAdapter<PostShieldState>{
    @Override
    public void write(JsonWriter out, PostShieldState value) throws IOException {
        out.value(value.getRawValue());
    }

    @Override
    public PostShieldState read(JsonReader in) throws IOException {
        // A JSON null is consumed with nextNull and yields null; a number that equals no
        // constant's raw value also falls through to return null.
        if (!in.peek().equals(JsonToken.NULL)) {
            int rawValue = in.nextInt();
            for (PostShieldState type : PostShieldState.values()) {
                if (type.getRawValue() == rawValue) {
                    return type;
                }
            }
        } else {
            in.nextNull();
        }
        return null;
    }
}
