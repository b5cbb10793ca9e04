package com.cyrorel.onestore.helper;

/**
 * Joins parameters as "k=v&k=v" in the order they were put.
 */
public class ParamsBuilder {
    private final StringBuilder params = new StringBuilder();

    public ParamsBuilder put(String key, String value) {
        if (params.length() > 0) {
            params.append('&');
        }
        params.append(key).append('=').append(value);
        return this;
    }

    public String build() {
        return params.toString();
    }
}
