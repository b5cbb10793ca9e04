/*
 * Third-party sign-in answers are parsed exactly like password sign-in answers.
 */
package com.cyrorel.session.response;

public class BillingLoginThirdResponse extends BillingLoginResponse {
    public BillingLoginThirdResponse(String responseString) {
        super(responseString);
    }
}
