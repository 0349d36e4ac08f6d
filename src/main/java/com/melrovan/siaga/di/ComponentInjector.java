/*
 * Declares one inject method for each class that receives dependencies, spanning adapters,
 * activities, fragments, presenters and a popup. Every overload takes a concrete class, and Java
 * picks among them at compile time from the argument's static type, so a class listed nowhere here
 * can only be passed if its type fits another parameter. Overloads are grouped by feature package,
 * with the helper and reporter targets under main kept apart.
 */
package com.melrovan.siaga.di;

import com.melrovan.siaga.activity.communitydetail.CommunityDetailActivity;
import com.melrovan.siaga.activity.communitydetail.CommunityDetailPresenter;
import com.melrovan.siaga.activity.communitysearch.CommunitySearchPresenterImpl;
import com.melrovan.siaga.activity.editprofile.EditProfileActivity;
import com.melrovan.siaga.activity.editprofile.EditProfilePresenterImpl;
import com.melrovan.siaga.activity.emergencycontact.EmergencyContactActivity;
import com.melrovan.siaga.activity.login.LoginActivity;
import com.melrovan.siaga.activity.login.LoginPresenterImpl;
import com.melrovan.siaga.activity.main.MainActivity;
import com.melrovan.siaga.activity.main.MainPresenter;
import com.melrovan.siaga.activity.main.fragment.ListPartnerFragment;
import com.melrovan.siaga.activity.main.fragment.helper.HelperPresenter;
import com.melrovan.siaga.activity.main.fragment.helper.Helper_ListReportFragment;
import com.melrovan.siaga.activity.main.fragment.helper.Helper_ReceivingReportFragment;
import com.melrovan.siaga.activity.main.fragment.helper.Helper_RefineLocationFragment;
import com.melrovan.siaga.activity.main.fragment.helper.Helper_ReportDetailFragment;
import com.melrovan.siaga.activity.main.fragment.helper.PinRefinePresenterImpl;
import com.melrovan.siaga.activity.main.fragment.helper.ReceivingReportPresenter;
import com.melrovan.siaga.activity.main.fragment.helper.ReportDetailPresenter;
import com.melrovan.siaga.activity.main.fragment.helper.ReportDetailPresenterImpl;
import com.melrovan.siaga.activity.main.fragment.reporter.CallPresenterImpl;
import com.melrovan.siaga.activity.main.fragment.reporter.ReportSummaryFragment;
import com.melrovan.siaga.activity.main.fragment.reporter.WaitingPresenterImpl;
import com.melrovan.siaga.activity.main.fragment.reporter.ReporterHomeFragment;
import com.melrovan.siaga.activity.main.fragment.reporter.ReporterHomePresenter;
import com.melrovan.siaga.activity.main.fragment.reporter.ResponderPresenter;
import com.melrovan.siaga.activity.main.fragment.reporter.WaitingHelperFragment;
import com.melrovan.siaga.activity.main.fragment.reporter.WaitingHelperPresenter;
import com.melrovan.siaga.activity.otpverification.OTPPresenter;
import com.melrovan.siaga.activity.resetpassword.ResetPasswordActivity;
import com.melrovan.siaga.activity.signup.SignupActivity;
import com.melrovan.siaga.activity.signup.SignupPresenterImpl;
import com.melrovan.siaga.adapter.CommunityIconAdapter;
import com.melrovan.siaga.adapter.CommunityPickerAdapter;
import com.melrovan.siaga.adapter.CommunityListAdapter;
import com.melrovan.siaga.adapter.PartnerProfileAdapter;
import com.melrovan.siaga.adapter.ReportAdapter;
import com.melrovan.siaga.popups.CommunityInfoPopup;

public interface ComponentInjector {

    /**
     * Adapter targets come first; each adapter class has its own overload, so a new adapter type
     * needs one added.
     */
    void inject(ReportAdapter reportAdapter);

    void inject(CommunityIconAdapter communityIconAdapter);

    void inject(CommunityListAdapter communityListAdapter);

    void inject(PartnerProfileAdapter partnerProfileAdapter);

    void inject(CommunityPickerAdapter communityPickerAdapter);

    /**
     * The community detail activity and its presenter are separate targets, each with its own
     * overload and its own inject call.
     */
    void inject(CommunityDetailActivity communityDetailActivity);

    void inject(CommunityDetailPresenter communityDetailPresenter);

    /**
     * Community search is injected through its implementation class, so the argument must have
     * that static type.
     */
    void inject(CommunitySearchPresenterImpl communitySearchPresenter);

    /**
     * Profile editing, emergency contact and login screens; as with community detail, activities
     * and presenters appear as separate parameters.
     */
    void inject(EditProfileActivity editProfileActivity);

    void inject(EditProfilePresenterImpl editProfilePresenter);

    void inject(EmergencyContactActivity emergencyContactActivity);

    void inject(LoginActivity loginActivity);

    void inject(LoginPresenterImpl loginPresenter);

    void inject(MainActivity mainActivity);

    void inject(MainPresenter mainPresenter);

    /**
     * Targets from the main screen's fragment packages, split into the helper flow here and the
     * reporter flow further down.
     */
    void inject(ListPartnerFragment listPartnerFragment);

    void inject(Helper_ListReportFragment listReportFragment);

    void inject(Helper_ReceivingReportFragment receivingReportFragment);

    void inject(Helper_RefineLocationFragment refineLocationFragment);

    void inject(Helper_ReportDetailFragment reportDetailFragment);


    void inject(ReportDetailPresenterImpl reportDetailPresenter);

    void inject(ReceivingReportPresenter presenter);

    /**
     * Both ReportDetailPresenter and ReportDetailPresenterImpl are parameter types; if one extends
     * the other, passing the subtype picks its own overload as the more specific match.
     */
    void inject(ReportDetailPresenter presenter);

    void inject(PinRefinePresenterImpl pinRefinePresenter);

    void inject(HelperPresenter helperPresenter);


    /**
     * Reporter flow targets, covering its fragments and presenters.
     */
    void inject(ReportSummaryFragment reportSummaryFragment);

    void inject(ReporterHomeFragment reporterHomeFragment);

    void inject(WaitingHelperFragment waitingHelperFragment);

    void inject(WaitingHelperPresenter waitingHelperPresenter);

    void inject(ReporterHomePresenter reporterHomePresenter);

    void inject(CallPresenterImpl callPresenter);

    void inject(WaitingPresenterImpl waitingPresenterImpl);

    void inject(ResponderPresenter responderPresenter);

    /**
     * Account screens follow: OTP verification, password reset and sign-up.
     */
    void inject(OTPPresenter otpPresenter);

    void inject(ResetPasswordActivity resetPasswordActivity);

    void inject(SignupActivity signupActivity);

    void inject(SignupPresenterImpl signupPresenter);

    /**
     * The only popup target.
     */
    void inject(CommunityInfoPopup communityInfoPopup);

}
