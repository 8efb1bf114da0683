/*
 * Read-only pair of country code and country name, each mapped from the JSON key of the same name
 * and exposed through a getter.
 */
package com.torvivik.android.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CountryResponse implements Serializable {
    @SerializedName("countryCode")
    private String countryCode;
    @SerializedName("countryName")
    private String countryName;

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }
}
