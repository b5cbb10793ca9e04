package com.cyrorel.data;

/**
 * Holds the signed-in player; the sign-in screen sets it.
 */
public class AccountManager {
    private static Account currentAccount;

    public static Account getCurrentAccount() {
        return currentAccount;
    }

    public static void setCurrentAccount(Account account) {
        currentAccount = account;
    }
}
