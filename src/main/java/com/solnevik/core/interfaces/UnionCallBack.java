/*
 * Receives the outcome of one request, either a value or a failure message.
 */
package com.solnevik.core.interfaces;

/**
 * 结果回调，由调用方实现
 */
public interface UnionCallBack<T> {
    void onSuccess(T t);

    void onFailure(String msg);
}
