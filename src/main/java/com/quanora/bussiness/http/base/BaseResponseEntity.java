/*
 * Plain holder for the status, error text and error code of a response; until a parser sets them,
 * status and errorCode read 0 and error reads null.
 */
package com.quanora.bussiness.http.base;

/**
 * Top-level status, error and errorCode of a response, as BaseParser reads them.
 */
public class BaseResponseEntity {

    private int status;

    private String error;

    private int errorCode;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
