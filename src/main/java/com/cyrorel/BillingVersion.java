package com.cyrorel;

/**
 * The billing flavour the game was built with; it decides which pages and links are offered.
 */
public enum BillingVersion {
    ONE_STORE, BUTTERFLY_GOOGLE, BUTTERFLY_MORE_PAYMENT, BUTTERFLY_GOOGLE_JAPAN, GOOGLE_JAPAN
}
