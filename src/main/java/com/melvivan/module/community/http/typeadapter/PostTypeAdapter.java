/*
 * Converts PostTypeEnum to and from a JSON string: write outputs getRawValue(), and read returns
 * the constant whose raw value equals the text read.
 */
package com.melvivan.module.community.http.typeadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.melvivan.module.community.http.topic.model.PostTypeEnum;

import java.io.IOException;

public class PostTypeAdapter extends TypeAdapter<PostTypeEnum> {
    @Override
    public void write(JsonWriter out, PostTypeEnum value) throws IOException {
        out.value(value.getRawValue());
    }

    @Override
    public PostTypeEnum read(JsonReader in) throws IOException {
        // nextString also returns the text of a JSON number token, and the equals match is
        // case-sensitive; unmatched text, or a JSON null consumed with nextNull, gives null.
        if(!in.peek().equals(JsonToken.NULL)) {
            String rawValue = in.nextString();
            for (PostTypeEnum postType : PostTypeEnum.values()) {
                if (postType.getRawValue().equals(rawValue)) {
                    return postType;
                }
            }
        }else{
            in.nextNull();
        }
        return null;
    }
}
