/*
 * Builds a fresh CallPresenterImpl each time the view is created. It starts the presenter with
 * onSuccess in onResume and stops it with onFailure in onPause. Submit parses the typed text as
 * yyyy-MM-dd HH:mm and marks the field with that pattern when parsing fails. Otherwise it sends a
 * CallRequest built from the cached user, and the presenter then drives showLoading, showCallSent,
 * showCallFailed and close.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.melrovan.siaga.R;
import com.melrovan.siaga.activity.main.MainActivity;
import com.melrovan.siaga.model.CallRequest;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.util.TimeUtilities;
import com.melrovan.siaga.util.UserLocal;
import com.google.firebase.Timestamp;

/**
 * The drawer's schedule pick-up screen: the user types a date and time, and a pick-up request
 * for that time at the user's location is sent through CallPresenterImpl.
 */
public class SchedulePickUpFragment extends Fragment implements CallContract.CallView {

    private CallContract.CallPresenter presenter;
    private EditText etDate;
    private View loadingView;
    /**
     * The application context is kept for the toasts, which can then still be shown after the
     * fragment has left its activity.
     */
    private Context appContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_schedule_pick_up, container, false);
        etDate = rootView.findViewById(R.id.et_pickup_date);
        loadingView = rootView.findViewById(R.id.pb_pickup_loading);
        rootView.findViewById(R.id.btn_submit_pickup).setOnClickListener(view -> submit());
        appContext = getActivity().getApplicationContext();
        // The presenter is built after the views above are found, so callbacks into this view find
        // them set.
        presenter = new CallPresenterImpl(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starting the presenter on every resume pairs with stopping it in onPause.
        presenter.onSuccess();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).navigationView.setCheckedItem(R.id.nav_schedule_pickup);
            ((MainActivity) getActivity()).showToolbar();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onFailure();
    }

    private void submit() {
        Timestamp date = TimeUtilities.parseDate(etDate.getText().toString().trim(), "yyyy-MM-dd HH:mm");
        // A null from parseDate means the text was not accepted, and the pattern itself is shown
        // as the error.
        if (date == null) {
            etDate.setError("yyyy-MM-dd HH:mm");
            return;
        }
        User user = UserLocal.getUserModel();
        CallRequest request = new CallRequest();
        // This needs a cached user. The request carries only the user's short model, the stored
        // location and the parsed time.
        request.setUser(user.getShortModel());
        request.setLocation(user.getLocation());
        request.setDate(date);
        presenter.submitCall(request);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCallSent() {
        // The loading view is left as it is, and close hides it.
        Toast.makeText(appContext, "Pick-up scheduled", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCallFailed() {
        // A failure hides the loading view but keeps the screen open for another try.
        loadingView.setVisibility(View.GONE);
        Toast.makeText(appContext, R.string.cannot_connect_to_server, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void close() {
        loadingView.setVisibility(View.GONE);
        // isAdded guards popBackStack, because close can arrive after the fragment has left its
        // activity.
        if (isAdded()) {
            getFragmentManager().popBackStack();
        }
    }
}
