package com.wa.sdk.wa.common.entity;

/**
 * A country of the dialing-code picker.
 */
public class CountryCode {

    private final String name;
    private final String countryCode;
    private final String areaCode;

    /**
     * @param countryCode the two lower-case letters of the country, e.g. "cn"
     * @param areaCode    the dialing code's digits, without "+", e.g. "86"
     */
    public CountryCode(String name, String countryCode, String areaCode) {
        this.name = name;
        this.countryCode = countryCode;
        this.areaCode = areaCode;
    }

    public String getName() {
        return name;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getAreaCode() {
        return areaCode;
    }
}
