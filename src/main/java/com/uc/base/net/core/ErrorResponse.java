/*
 * Describes a failed request: a category, plus an HTTP status code and a message that callers fill
 * in where known.
 */
package com.uc.base.net.core;

public final class ErrorResponse {
    public enum ErrorType {
        UNKOWN_ERROR,//未知错误
        HTTP_ERROR,//http请求出现的错误
        EMPTY_ERROR,//返回的数据为空
        PARSE_ERROR,//解析错误
        PROCESS_ERROR,//处理错误
        CANCEL,//请求取消
        DECODE_ERROR,//解码错误
    }

    public ErrorType errorType = ErrorType.UNKOWN_ERROR;
    public int statusCode;
    public String errorMsg;

    public ErrorResponse(ErrorType type) {
        this.errorType = type;
    }
}
