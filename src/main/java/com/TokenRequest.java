package com;

/**
 * Body of a call made for the logged-in user.
 */
public final class TokenRequest {
    public final String token;

    public TokenRequest(String token) {
        this.token = token;
    }
}
