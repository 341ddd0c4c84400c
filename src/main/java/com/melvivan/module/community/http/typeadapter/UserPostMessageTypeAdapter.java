/*
 * Writes UserPostMessageType as its string raw value and reads it back by comparing the JSON text
 * with each UserPostMessageType constant's raw value.
 */
package com.melvivan.module.community.http.typeadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.melvivan.module.community.http.user.model.UserPostMessageType;

import java.io.IOException;

public class UserPostMessageTypeAdapter extends TypeAdapter<UserPostMessageType>{
    @Override
    public void write(JsonWriter out, UserPostMessageType value) throws IOException {
        out.value(value.getRawValue());
    }

    @Override
    public UserPostMessageType read(JsonReader in) throws IOException {
        // nextNull must consume a JSON null so the reader advances; that case returns null, and so
        // does any string equal to no constant's raw value, compared case-sensitively.
        if(!in.peek().equals(JsonToken.NULL)){
            String rawType = in.nextString();
            for (UserPostMessageType type : UserPostMessageType.values()) {
                if(type.getRawValue().equals(rawType)){
                    return type;
                }
            }
        }else{
            in.nextNull();
        }
        return null;
    }
}
