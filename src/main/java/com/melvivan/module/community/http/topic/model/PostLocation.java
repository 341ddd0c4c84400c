package com.melvivan.module.community.http.topic.model;

/**
 * Where a post was published, one language's entry of the post's postion_text.
 */
public class PostLocation {
    private String country;
    private String province;
    private String city;
    private String formatted_address;

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getFormatted_address() {
        return formatted_address;
    }
}
