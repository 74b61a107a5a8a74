package com.uc.base.net.core;

/**
 * 进度回调
 */
public interface ProgressListener<R> {

}
