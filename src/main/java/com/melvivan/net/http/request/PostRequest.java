package com.melvivan.net.http.request;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvivan.net.http.callback.CallBack;
import com.melvivan.net.http.exception.ApiException;
import com.melvivan.net.http.model.LiveDataRespData;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A form POST. The reply is the server's envelope {"code", "msg", "data"}: code 0 hands "data"
 * (parsed into the callback's type) to onSuccess, any other code becomes an ApiException with
 * that code and msg. A String callback gets the whole body, whatever its code.
 */
public class PostRequest extends BaseRequest<PostRequest> {
    private static final Gson GSON = new Gson();

    public PostRequest(String url) {
        super(url);
    }

    public <T> void execute(CallBack<T> callBack) {
        Type type = callbackType(callBack.getClass());
        onMain(callBack::onStart);
        runInBackground(() -> {
            try {
                T data = run(type);
                onMain(() -> {
                    callBack.onSuccess(data);
                    callBack.onCompleted();
                });
            } catch (ApiException e) {
                onMain(() -> {
                    callBack.onError(e);
                    callBack.onCompleted();
                });
            }
        });
    }

    /**
     * The outcome as LiveData. With setOnMain the value is set on the main thread, else posted
     * from the worker.
     */
    public <T> LiveData<LiveDataRespData<T>> liveDataExecute(Class<T> dataClass, boolean setOnMain) {
        MutableLiveData<LiveDataRespData<T>> liveData = new MutableLiveData<>();
        runInBackground(() -> {
            LiveDataRespData<T> result = new LiveDataRespData<>();
            try {
                result.mData = run(dataClass);
                result.success = true;
            } catch (ApiException e) {
                result.mException = e;
            }
            if (setOnMain) {
                onMain(() -> liveData.setValue(result));
            } else {
                liveData.postValue(result);
            }
        });
        return liveData;
    }

    private <T> T run(Type type) throws ApiException {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        Request request = new Request.Builder().url(resolveUrl()).post(form.build()).build();
        String body;
        try (Response response = call(request)) {
            ResponseBody responseBody = response.body();
            body = responseBody == null ? "" : responseBody.string();
            if (!response.isSuccessful()) {
                throw new ApiException(response.code(), "HTTP " + response.code() + " " + response.message(), null);
            }
        } catch (IOException e) {
            throw new ApiException(-1, e.getMessage(), e);
        }
        return parse(body, type);
    }

    @SuppressWarnings("unchecked")
    static <T> T parse(String body, Type type) throws ApiException {
        if (type == String.class) {
            return (T) body;
        }
        try {
            JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
            int code = envelope.has("code") ? envelope.get("code").getAsInt() : -1;
            if (code != 0) {
                JsonElement msg = envelope.get("msg");
                throw new ApiException(code, msg == null || msg.isJsonNull() ? "" : msg.getAsString(), null);
            }
            JsonElement data = envelope.get("data");
            if (data == null || data.isJsonNull()) {
                throw new ApiException(-1, "reply has no data", null);
            }
            return GSON.fromJson(data, type);
        } catch (RuntimeException e) {
            throw new ApiException(-1, e.getMessage(), e);
        }
    }

    /** T of CallBack<T>, as the callback's class (or one of its parents) binds it. */
    static Type callbackType(Class<?> cls) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
                if (arg instanceof Class || arg instanceof ParameterizedType) {
                    return arg;
                }
            }
        }
        return String.class;
    }
}
