/*
 * Holds a player's sign-in details: account name, password, account type and the aid that the One
 * Store payment sessions send. All four fields are final, set in the constructor and only read
 * afterwards.
 */
package com.cyrorel.data;

/**
 * A signed-in player. The type is "type.common", "type.random" or a third-party type.
 */
public class Account {
    private final String account;
    private final String pwd;
    private final String type;
    private final String aid;

    public Account(String account, String pwd, String type, String aid) {
        this.account = account;
        this.pwd = pwd;
        this.type = type;
        this.aid = aid;
    }

    public String getAccount() {
        return account;
    }

    public String getPwd() {
        return pwd;
    }

    public String getType() {
        return type;
    }

    public String getAid() {
        return aid;
    }
}
