package com.talsazo.hrd.data.model.response.error;

/**
 * Error body of a login refused because the password must be reset (HTTP 423): the message, the
 * verify method and the token the reset request carries.
 */
public class LoginResetPasswordErrorResponse {

    private String detail;
    private String method;
    private String token;

    public String getDetail() { return detail; }
    public String getMethod() { return method; }
    public String getToken() { return token; }
}
