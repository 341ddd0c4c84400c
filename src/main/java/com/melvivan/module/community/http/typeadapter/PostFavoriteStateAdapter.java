/*
 * Maps PostFavoriteState to its integer raw value when writing JSON, and back when reading by a
 * linear search over PostFavoriteState.values() for an equal raw value.
 */
package com.melvivan.module.community.http.typeadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.melvivan.module.community.http.topic.model.PostFavoriteState;

import java.io.IOException;

public class PostFavoriteStateAdapter extends TypeAdapter<PostFavoriteState>{
    @Override
    public void write(JsonWriter out, PostFavoriteState value) throws IOException {
        out.value(value.getRawValue());
    }

    @Override
    public PostFavoriteState read(JsonReader in) throws IOException {
        // Consuming a JSON null through nextNull keeps the reader positioned on the next token;
        // both that case and an unmatched number end in the null return below.
        if (!in.peek().equals(JsonToken.NULL)) {
            int rawValue = in.nextInt();
            for (PostFavoriteState type : PostFavoriteState.values()) {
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
