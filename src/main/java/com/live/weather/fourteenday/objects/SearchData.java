/*
 * Holds one suggestion's key, city and country strings, each null until set and returned
 * unchanged.
 */
package com.live.weather.fourteenday.objects;

/**
 * One city suggested by the location search.
 */
public class SearchData {

    /**
     * The key is kept as text, the same type AddLocationData uses for its key.
     */
    private String key;
    private String city;
    private String country;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
