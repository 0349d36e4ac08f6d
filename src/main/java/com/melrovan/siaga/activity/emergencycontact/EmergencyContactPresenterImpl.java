/*
 * Saves two emergency contacts by writing them into the locally cached user model and persisting
 * that model through a repository the presenter creates itself. It then tells the view either to
 * move on or to show a server error. Subscriptions go into a CompositeDisposable that onSuccess
 * renews and onFailure disposes.
 */
package com.melrovan.siaga.activity.emergencycontact;

import com.melrovan.siaga.model.EmergencyContactDifferencePlace;
import com.melrovan.siaga.model.EmergencyContactSamePlace;
import com.melrovan.siaga.services.api.firestore.UserRepository;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.ResultCallback;
import com.melrovan.siaga.util.UserLocal;

import io.reactivex.disposables.CompositeDisposable;

public class EmergencyContactPresenterImpl implements EmergencyContactContract.EmergencyContactPresenter {
    private EmergencyContactContract.EmergencyContactView view;
    private UserRepository userService;
    private CompositeDisposable disposables = new CompositeDisposable();

    public EmergencyContactPresenterImpl(EmergencyContactContract.EmergencyContactView view) {
        this.view = view;
        this.userService = new UserRepository();
    }

    @Override
    public void onSuccess() {
        disposables = new CompositeDisposable();
    }

    @Override
    public void onFailure() {
        disposables.dispose();
    }

    @Override
    public void saveContacts(String sameName, String samePhone, String differenceName, String differencePhone) {
        EmergencyContactSamePlace sameContactModel = new EmergencyContactSamePlace(sameName, samePhone);
        EmergencyContactDifferencePlace differenceContactModel = new EmergencyContactDifferencePlace(differenceName, differencePhone);

        // The cached model is changed before the save, so it keeps the new contacts even if the
        // save fails.
        UserLocal.getUserModel().setEmergency_contact_same_place(sameContactModel);
        UserLocal.getUserModel().setEmergency_contact_difference_place(differenceContactModel);

        disposables.add(userService.setUser(UserLocal.getUserModel(), new ResultCallback<Void, Throwable>() {
            @Override
            public void onSuccess(Void data) {
                // Clears the loading flag before navigating. On error, showServerError hides the
                // activity's spinner instead.
                AppUtils.setLoading(false);
                view.navigateNext();
            }

            @Override
            public void onError(Throwable throwable) {
                view.showServerError();
            }
        }));
    }
}
