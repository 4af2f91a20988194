package com.bramevio.uva.entity;

/**
 * The server's JSON reply, read with Gson. Code CODE_AUTH_INVALID means the session (sid) the
 * request carried is unknown to the server.
 */
public class ResponseEntity {
    public static final int CODE_AUTH_INVALID = 401;

    /**
     * Field names match the JSON keys, capital letters included, because Gson maps fields by name.
     */
    private int Code;
    private String Message;
    private Object Data;

    public String getMessage() {
        return Message;
    }

    public boolean isAuthInvalid() {
        return Code == CODE_AUTH_INVALID;
    }
}
