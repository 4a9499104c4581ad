/*
 * Holds a login result: authorizeCode is sent as authorize_code to getAccessToken, and
 * unionUserAccount equals the username that logged in.
 */
package com.solnevik.core.server.login;

public class LoginResponse {
    private String unionUserAccount;
    private String authorizeCode;

    public String getUnionUserAccount() {
        return unionUserAccount;
    }

    public void setUnionUserAccount(String unionUserAccount) {
        this.unionUserAccount = unionUserAccount;
    }

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public void setAuthorizeCode(String authorizeCode) {
        this.authorizeCode = authorizeCode;
    }
}
