package unnamed;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Runs a Strava API call on the calling thread and hands back its body; an error answer or a
 * network failure is thrown as a StravaAuthClient.StravaException with the server's message.
 */
public class StravaAuthClient {

    public <T> T execute(Call<T> call) {
        try {
            Response<T> response = call.execute();
            if (response.isSuccessful()) {
                return response.body();
            }
            String error = response.errorBody() == null ? "" : response.errorBody().string();
            throw new StravaException(response.code() + " " + error);
        } catch (IOException e) {
            throw new StravaException(e.getMessage());
        }
    }

    public static class StravaException extends RuntimeException {
        public StravaException(String message) {
            super(message);
        }
    }
}
