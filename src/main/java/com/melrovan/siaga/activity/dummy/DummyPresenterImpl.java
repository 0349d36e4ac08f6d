/*
 * Presenter that stores its view and implements both ResultCallback methods as no-ops.
 */
package com.melrovan.siaga.activity.dummy;

public class DummyPresenterImpl implements DummyContract.DummyPresenter {
    private DummyContract.DummyView view;

    public DummyPresenterImpl(DummyContract.DummyView view) {
        this.view = view;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {

    }
}
