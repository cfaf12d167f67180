package com.base.lib.http;

/**
 * The server's envelope around every answer: a code ({@link #SUCCESS} or an error), a message to
 * show and the data.
 */
public class ModelBridge<T> {
    public static final int SUCCESS = 200;
    /** The token is refused: the login is lost (another sign-in of the user replaced it). */
    public static final int UNAUTHORIZED = 401;
    /** The user signing in is not registered. */
    public static final int UNREGISTERED = 1001;

    private int code;
    private String msg;
    private T data;

    public ModelBridge() {
    }

    public ModelBridge(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
