/*
 * Gson adapter that writes PostStatusType as its integer raw value and reads a number back by
 * searching PostStatusType.values() for an equal raw value.
 */
package com.melvivan.module.community.http.typeadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.melvivan.module.community.http.topic.model.PostStatusType;

import java.io.IOException;

public class PostStatusTypeAdapter extends TypeAdapter<PostStatusType>{
    @Override
    public void write(JsonWriter out, PostStatusType value) throws IOException {
        out.value(value.getRawValue());
    }

    @Override
    public PostStatusType read(JsonReader in) throws IOException {
        // A JSON null must be consumed with nextNull so parsing can continue; it gives null, just
        // as an unmatched number does.
        if(!in.peek().equals(JsonToken.NULL)){
            int rawValue = in.nextInt();
            for (PostStatusType type : PostStatusType.values()) {
                if(type.getRawValue() == rawValue){
                    return type;
                }
            }
        }else{
            in.nextNull();
        }
        return null;
    }
}
