package com.solnevik.core.server.login;

/**
 * Holds the result of trading an authorize code: access_token is what getUserInfo, bindTel,
 * identityBind and resetPassword take. The tests expect expires_in to be 7200, id to be above 0
 * and username to be the name that logged in.
 */
public class TokenResponse {
    private String username;
    private String access_token;
    private int expires_in;
    private int id;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
