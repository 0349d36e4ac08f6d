/*
 * Activity that inflates the signup layout, binds views to itself and creates its presenter. It
 * calls the presenter's onSuccess right away, and the presenter's onSuccess does nothing.
 */
package com.melrovan.siaga.activity.dummy;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.melrovan.siaga.R;

public class DummyActivity extends AppCompatActivity implements DummyContract.DummyView {
    private DummyContract.DummyPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        ButterKnife.bind(this);
        presenter = new DummyPresenterImpl(this);
        presenter.onSuccess();
    }
}
