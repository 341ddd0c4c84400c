package com.melvivan.api.retrofit;

import unnamed.RequestParams;

/**
 * The shared fields of the Retrofit requests (device, version, lang, token, sign): the community
 * CommRequest, whose sign builder these requests use under its RequestParams names.
 */
public abstract class CommRequest extends com.melvivan.module.community.http.CommRequest {
    @Override
    protected RequestParams getURLBuilderTools() {
        return new RequestParams();
    }

    /** Adds a value to the signed parameters only when it is set. */
    protected void checkParams(RequestParams params, String key, String value) {
        if (!android.text.TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
