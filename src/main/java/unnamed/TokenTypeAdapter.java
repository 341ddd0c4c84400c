/*
 * Gson adapter that writes a Token as its toString text and reads it back through the
 * Token(String) constructor. JSON null maps to a null Token in both directions.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.melvivan.api.strava.authenticaton.model.Token;

import java.io.IOException;

public class TokenTypeAdapter extends TypeAdapter<Token> {

    @Override
    public void write(JsonWriter out, Token token) throws IOException {
        if (token == null) {
            out.nullValue();
            return;
        }
        out.value(token.toString());
    }

    @Override
    public Token read(JsonReader in) throws IOException {
        if (!in.peek().equals(JsonToken.NULL)) {
            return new Token(in.nextString());
        }
        // The null token must be consumed so the reader moves past it.
        in.nextNull();
        return null;
    }
}
