/*
 * Gson adapter that writes PostShieldState as its raw int and reads it back by matching that int
 * against each constant.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.melvivan.module.community.http.topic.model.PostShieldState;

import java.io.IOException;

public class PostShieldStateAdapter extends TypeAdapter<PostShieldState> {
    @Override
    public void write(JsonWriter out, PostShieldState value) throws IOException {
        out.value(value.getRawValue());
    }

    @Override
    public PostShieldState read(JsonReader in) throws IOException {
        // JSON null is consumed and read as null. An int that matches no constant also gives null;
        // for example, a raw value that no constant uses falls through the loop.
        if (!in.peek().equals(JsonToken.NULL)) {
            final int i = in.nextInt();
            for (PostShieldState visibilityScope : PostShieldState.values()) {
                if (visibilityScope.getRawValue() == i) {
                    return visibilityScope;
                }
            }
        } else {
            in.nextNull();
        }
        return null;
    }
}
