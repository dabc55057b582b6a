/* Stand-in for Facebook Login's AccessToken (a sign-in service): here the token is the account's id. */
package com.facebook;

public class AccessToken {

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
