package com;

/**
 * Body of the login calls: the email, and the code sent to it once it is confirmed.
 */
public final class CodeRequest {
    public final String email;
    public final String code;

    public CodeRequest(String email, String code) {
        this.email = email;
        this.code = code;
    }
}
