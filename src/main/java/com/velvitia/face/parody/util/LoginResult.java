package com.velvitia.face.parody.util;

public class LoginResult {
    public int userId;
    public String userName;
    public String avatarUrl;
    public String token;
    public String secret;
    public String country;
    public String language;

    public LoginResult() {
        reset();
    }

    /**
     * userId 0 keeps a freshly reset result incomplete.
     */
    public void reset() {
        userName = "";
        userId = 0;
        token = "";
        secret = "";
        avatarUrl = "";
        country = "";
        language = "";
    }

    /**
     * True only with a positive id and non-empty name, token, secret, avatar and country; language
     * is not checked.
     */
    public boolean isComplete() {
        return this.userId > 0
                && this.userName != null
                && this.userName.length() != 0
                && this.token != null
                && this.token.length() != 0
                && this.secret != null
                && this.secret.length() != 0
                && this.avatarUrl != null
                && this.avatarUrl.length() != 0
                && this.country != null
                && this.country.length() != 0;
    }
}
