/*
 * Final success and error callbacks, each given the builder's params list, which may be null.
 */
package com.uc.base.net.core;

import java.util.List;

/**
 * 结果回调：正确、异常回调
 */
public interface ResultObserver<T> {

    void onSuccess(T data, List<Object> params);


    void onError(ErrorResponse response, List<Object> params);
}
