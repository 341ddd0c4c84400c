package com.melvivan.api.retrofit.model;

import android.util.Base64;

/**
 * The picture of a machine-check code, as Base64 text.
 */
public class ImageCodeBean {
    public String image;

    public byte[] decodeImage() {
        String data = image;
        int comma = data.indexOf(',');
        // a data URI ("data:image/png;base64,...") carries its header before the comma
        if (data.startsWith("data:") && comma > 0) {
            data = data.substring(comma + 1);
        }
        return Base64.decode(data, Base64.DEFAULT);
    }
}
