/*
 * Manages a four-digit PIN kept on the signed-in user's remote record, and saves the user's
 * refined location. onSuccess starts a check that fetches the user and creates a PIN when the
 * stored one is null. verifyRefinePin compares an entered PIN with the stored one and clears it on
 * a match. Every remote call joins one CompositeDisposable, which onFailure clears and onSuccess
 * replaces. The local model from UserLocal is changed before each write, and the loading state
 * switched on at the start of a fetch is switched off by the callback that ends that chain.
 */
package com.melrovan.siaga.activity.main.fragment.helper;

import android.support.v4.app.Fragment;

import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.services.api.firestore.UserRepository;
import com.melrovan.siaga.util.Logger;
import com.melrovan.siaga.util.ResultCallback;
import com.melrovan.siaga.util.UserLocal;
import com.google.firebase.firestore.GeoPoint;

import java.security.SecureRandom;

import io.reactivex.disposables.CompositeDisposable;

public class PinRefinePresenterImpl implements PinRefineContract.PinRefinePresenter {
    
    private PinRefineContract.PinRefineView view;
    /**
     * Package-private so that PinRefinePresenterInjector can assign it; every fetch and write here
     * goes through it.
     */
    UserRepository userService;

    private Logger logger = new Logger(this);

    /**
     * The view must be a Fragment already attached to an activity, because it is cast to reach the
     * application component.
     */
    public PinRefinePresenterImpl(PinRefineContract.PinRefineView view) {
        this.view = view;
        ((SiagaApplication) ((Fragment) view).getActivity().getApplication()).getComponent()
                .inject(this);
    }

    private CompositeDisposable disposables = new CompositeDisposable();
    @Override
    public void onSuccess() {
        // A new container is made, so requests added after an earlier onFailure go into a new set.
        disposables = new CompositeDisposable();
        checkLocationRefinePin();
    }

    @Override
    public void onFailure() {
        // clear disposes the pending requests but leaves the container open, so later adds still
        // work.
        disposables.clear();
    }

    /**
     * Only a null stored PIN leads to a new one. The empty string written by clearRefinePin is not
     * null, so this check keeps it. The decision reads the remote record, not the local model.
     */
    public void checkLocationRefinePin() {
        view.setLoading(true);
        disposables.add(userService.getUser(UserLocal.getUserModel().getUid(),
                new ResultCallback<User, Throwable>() {
                    @Override
                    public void onSuccess(User user) {
                        if (user.getLocation_refine_pin() == null) {
                            // Loading stays on here; generateRefinePin turns it off when its write
                            // returns.
                            generateRefinePin();
                        } else {
                            view.setLoading(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        logger.logEvent(e.getMessage());
                        view.setLoading(false);
                    }
                }));
    }

    public void generateRefinePin() {
        StringBuilder pin = new StringBuilder();
        // Four digits, each 0 to 9, give 10,000 possible PINs, and leading zeros stay, so the
        // draws 0, 4, 2, 7 yield "0427".
        for (int i = 0; i < 4; i++) {
            int generated = new SecureRandom().nextInt(10);
            pin.append("").append(generated);
        }
        String oldPin = UserLocal.getUserModel().getLocation_refine_pin();
        UserLocal.getUserModel().setLocation_refine_pin(pin.toString());

        // Only the "location_refine_pin" field name is passed. On error the local PIN is put back
        // and the view shows the error.
        disposables.add(userService.setUser(UserLocal.getUserModel(),
                new ResultCallback<Void, Throwable>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        view.setLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        UserLocal.getUserModel().setLocation_refine_pin(oldPin);
                        view.showPinError();
                        view.setLoading(false);
                    }
                }, "location_refine_pin"));
    }



    @Override
    public void onLocationChanged(GeoPoint location) {
        // location_refined is set together with the new location. The view is told the outcome of
        // the write, and a failed write puts location_refined back.
        boolean wasRefined = UserLocal.getUserModel().getLocation_refined();
        UserLocal.getUserModel().setLocation(new GeoPoint(location.getLatitude(), location.getLongitude()));
        UserLocal.getUserModel().setLocation_refined(true);
        // Loading is not switched on for this write, and after a failed write the model still
        // holds the new location.
        disposables.add(userService.setUser(UserLocal.getUserModel(),
                new ResultCallback<Void, Throwable>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        logger.logEvent("Helper location updated");
                        view.onRefineComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        UserLocal.getUserModel().setLocation_refined(wasRefined);
                        view.showPinError();
                        view.setLoading(false);
                    }
                }, "location", "location_refined"));
    }

    @Override
    public void verifyRefinePin(String pin) {
        view.setLoading(true);
        // The entered PIN is checked against the value fetched from the remote record on each
        // call, not against the local model.
        disposables.add(userService.getUser(UserLocal.getUserModel().getUid(),
                new ResultCallback<User, Throwable>() {
                    @Override
                    public void onSuccess(User user) {
                        // With no stored PIN a new one is made and the attempt counts as an error.
                        // Both this branch and generateRefinePin turn loading off.
                        if (user.getLocation_refine_pin() == null) {
                            generateRefinePin();
                            view.showPinError();
                            view.setLoading(false);
                        } else if (user.getLocation_refine_pin().equals(pin)){
                            // Loading stays on; clearRefinePin ends it when its write returns.
                            clearRefinePin();

                        } else {
                            view.showWrongPin();
                            view.setLoading(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showPinError();
                        view.setLoading(false);
                    }
                }));
    }

    public void clearRefinePin() {
        view.setLoading(true);
        // An empty string is written rather than null, so a later checkLocationRefinePin does not
        // make a new PIN.
        UserLocal.getUserModel().setLocation_refine_pin("");

        disposables.add(userService.setUser(UserLocal.getUserModel(),
                new ResultCallback<Void, Throwable>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // onPinCleared fires only after the remote write succeeds.
                        view.onPinCleared();
                        view.setLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showPinError();
                        view.setLoading(false);
                    }
                }, "location_refine_pin"));
    }
}
