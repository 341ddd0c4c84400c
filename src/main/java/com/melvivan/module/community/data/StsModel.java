/*
 * Carries the four values of a temporary upload credential behind getters, with no setters.
 */
package com.melvivan.module.community.data;

/**
 * Temporary OSS credentials from StsToken/index, the upload of pictures and videos signs with.
 */
public class StsModel {
    private String AccessKeyId;
    private String AccessKeySecret;
    private String SecurityToken;
    private String Expiration;

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public String getExpiration() {
        return Expiration;
    }

    @Override
    public String toString() {
        // The secret key and security token are left out of this text, so logging the object
        // prints only the key id and expiry.
        return "StsModel{AccessKeyId='" + AccessKeyId + "', Expiration='" + Expiration + "'}";
    }
}
