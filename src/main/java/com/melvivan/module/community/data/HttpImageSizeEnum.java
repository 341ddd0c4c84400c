package com.melvivan.module.community.data;

/**
 * Size a picture is fetched at: the raw value is the OSS image-processing suffix appended to its
 * url (callers also append the constant itself, so toString gives the suffix), the digital value
 * its width in pixels.
 */
public enum HttpImageSizeEnum {
    IMAGE_W_ORIGINAL("", 0),
    IMAGE_300("?x-oss-process=image/resize,m_fill,w_300,h_300", 300),
    IMAGE_w_200("?x-oss-process=image/resize,w_200", 200),
    IMAGE_w_300("?x-oss-process=image/resize,w_300", 300),
    IMAGE_w_400("?x-oss-process=image/resize,w_400", 400),
    IMAGE_w_500("?x-oss-process=image/resize,w_500", 500),
    IMAGE_w_600("?x-oss-process=image/resize,w_600", 600);

    private final String rawValue;
    private final int digitalValue;

    HttpImageSizeEnum(String rawValue, int digitalValue) {
        this.rawValue = rawValue;
        this.digitalValue = digitalValue;
    }

    public String getRawValue() {
        return rawValue;
    }

    public int getDigitalValue() {
        return digitalValue;
    }

    @Override
    public String toString() {
        return rawValue;
    }
}
