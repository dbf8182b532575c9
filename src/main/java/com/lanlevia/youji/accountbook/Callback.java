/*
 * Single-method callback that hands one value of type T to its receiver.
 */
package com.lanlevia.youji.accountbook;

/**
 * @description 回调
 */
public interface Callback<T> {
    void call(T t);
}
