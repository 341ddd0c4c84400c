/*
 * Serializes SourcePlatformType as its string raw value and, when reading, searches
 * SourcePlatformType.values() for the constant whose raw value equals the JSON text.
 */
package com.melvivan.module.community.http.typeadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.melvivan.module.community.http.topic.model.SourcePlatformType;

import java.io.IOException;

public class SourcePlatformTypeAdapter extends TypeAdapter<SourcePlatformType> {
    @Override
    public void write(JsonWriter out, SourcePlatformType value) throws IOException {
        out.value(value.getRawValue());
    }

    @Override
    public SourcePlatformType read(JsonReader in) throws IOException {
        // Matching uses case-sensitive equals on the string from nextString, so differently cased
        // text finds no constant and returns null, as does a JSON null after nextNull consumes it.
        if(!in.peek().equals(JsonToken.NULL)) {
            String rawValue = in.nextString();
            for (SourcePlatformType type : SourcePlatformType.values()) {
                if (type.getRawValue().equals(rawValue)) {
                    return type;
                }
            }
        } else{
            in.nextNull();
        }
        return null;
    }
}
