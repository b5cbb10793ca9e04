package com.cyrorel.onestore.helper;

/**
 * The One Store plugin's answer; code "0000" is a success.
 */
public class Response {
    public Result result;

    public static class Result {
        public String code;
        public String message;
        public String txid;
        public String receipt;
    }
}
