/*
 * Turns string responses from OkHttp into JSON-based callbacks for subclasses. onResponse parses
 * the body: code 0 goes to onDataReceived, codes 103 and 104 post a login-status event, and any
 * other code goes to onApiError with that code. Transport failures and unparsable bodies also
 * reach onApiError, with -1 as the code.
 */
package unnamed;

import com.melvivan.utils.ToastUtils;
import android.text.TextUtils;

import com.melvivan.R;
import com.melvivan.api.exception.ApiException;
import com.melvivan.application.ElnetroApp;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.LoginStatusEvent;
import com.melvivan.rxbus.event.RxEvent;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应回调（JSON）
 */
public abstract class JsonResponseCallback extends StringCallback {

    @Override
    public void onError(Call call, Exception e, int id) {
        // The call is cancelled unless it has already been cancelled.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
        // onApiError runs with -1 before the message check, whether or not a toast follows.
        onApiError(e, -1);
        String errorMsg = e.getMessage();
        // The network toast shows only when the message mentions a host lookup or connection
        // failure and the current thread is named "main".
        if (!TextUtils.isEmpty(errorMsg)) {
            //未打开网络
            if ((errorMsg.contains("Unable to resolve host") || errorMsg.contains("failed to connect to")) && "main".equals(Thread.currentThread().getName())) {
                ToastUtils.toast(R.string.net_is_not_open, ElnetroApp.instance);
            }
        }
    }

    @Override
    public void onResponse(String response, int id) {
        String errorMsg = "";
        // The body must start with { and end with }. For example, an empty body or "[]" reports an
        // IllegalArgumentException with code -1.
        if (!TextUtils.isEmpty(response) && response.startsWith("{") && response.endsWith("}")) {
            try {
                JSONObject jsonObj = new JSONObject(response);
                // A missing or non-integer code throws JSONException, which reaches onApiError
                // with -1.
                int responseCode = jsonObj.getInt("code");
                //0:请求正常
                if (responseCode == 0) {
                    onDataReceived(response, jsonObj, id);
                } else if (104 == responseCode || 103 == responseCode) {
                    RxEvent loginStatusEvent = new LoginStatusEvent();
                    loginStatusEvent.code = 2;
                    RxBus.getInstance().postObj(loginStatusEvent);
                } else {
                    ApiException apiException = new ApiException(new IllegalStateException("response code==" + responseCode));
                    apiException.setCode(responseCode);
                    // The server's msg is optional; without it the exception carries an empty
                    // message.
                    errorMsg = jsonObj.has("msg")?jsonObj.getString("msg"):"";
                    apiException.setMsg(errorMsg);
                    onApiError(apiException, responseCode);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onApiError(e, -1);
            }
        } else {
            errorMsg = "response args error";
            onApiError(new IllegalArgumentException(errorMsg + response), -1);
        }
    }

    public abstract void onApiError(Exception e, int responseCode);

    public abstract void onDataReceived(String jsonStrResult, JSONObject jsonObj, int id);

}
