/*
 * Keeps the attached view in a protected field; detachView nulls it, so subclasses should
 * null-check before use.
 */
package com.cmic.supersim.mvpbase;

/**
 * 描述: 分别控制着接口和view的引用，方便操作
 */
public class BasePresenterImpl<T extends BaseView> implements BasePresenter<T> {
    protected T view;

    @Override
    public void attachView(T view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }
}
