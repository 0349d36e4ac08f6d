/*
 * Empty presenter and view contracts; the presenter gets only ResultCallback's methods.
 */
package com.melrovan.siaga.activity.dummy;

import com.melrovan.siaga.callback.ResultCallback;

public interface DummyContract {
    interface DummyPresenter extends ResultCallback {}
    interface DummyView {}
}
