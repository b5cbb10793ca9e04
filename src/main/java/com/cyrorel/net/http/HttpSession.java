package com.cyrorel.net.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One POST request: where it goes, what it sends, and the response text once it has come.
 */
public class HttpSession {
    private String address;
    private Map<String, String> params = new LinkedHashMap<>();
    private Object responseData;

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setResponseData(Object responseData) {
        this.responseData = responseData;
    }

    public Object getResponseData() {
        return responseData;
    }
}
