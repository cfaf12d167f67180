// Stand-in for the maker's payment SDK (not served here): the pay server's JSON envelope (code, message, data).
package com.juzhionline.payment.model;

public class BaseEntity<T> {

    /**
     * The pay server's success code.
     */
    static final int CODE_OK = 200;

    private int code;
    private String message;
    private T data;

    public BaseEntity() {
    }

    public BaseEntity(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public boolean isOk() {
        return code == CODE_OK;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
