/*
 * Parses only the shared code and message fields of a server answer.
 */
package com.cyrorel.session.response;

public class BaseJsonResponse extends AbstractBaseResponse {
    public BaseJsonResponse(String responseString) {
        setResponseJson(responseString);
    }
}
