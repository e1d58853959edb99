/*
 * Lets a view receive loaded data of type T or show loading.
 */
package com.midalio.android.fate_it.ui.base;

public interface PresenterView<T> {
    void showData(T t);
    void showLoading();
}
