/*
 * Lets a presenter be bound to a view and later released.
 */
package com.cmic.supersim.mvpbase;

/**
 * 描述: 抽象的presenter接口
 */
public interface BasePresenter<T extends BaseView> {
    void attachView(T view);

    void detachView();
}
