package com.jcard.vo;

/**
 * Stand-in for the JCard SDK's payment result: Flag "1" is paid.
 */
public class JCardResultVo {
    public String Flag;
    public String Outstring;
    public boolean SignCodeVerifyResult;
}
