/*
 * Checked exception whose code() and message() accessors return its two private string fields.
 */
package com.peldetra.modulebase.utils.http;

/**
 * 服务端返回的错误：带错误码和错误信息
 */
public class ResponseException extends Exception {

    private String code;
    private String message;

    public String code() {
        return code;
    }

    public String message() {
        return message;
    }
}
