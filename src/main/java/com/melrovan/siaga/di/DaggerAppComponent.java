package com.melrovan.siaga.di;

import android.content.Context;

import com.melrovan.contacts.ContactsApi;
import com.melrovan.siaga.activity.communitydetail.CommunityDetailActivity;
import com.melrovan.siaga.activity.communitydetail.CommunityDetailActivityInjector;
import com.melrovan.siaga.activity.communitydetail.CommunityDetailPresenter;
import com.melrovan.siaga.activity.communitydetail.CommunityDetailPresenterInjector;
import com.melrovan.siaga.activity.communitysearch.CommunitySearchPresenterImpl;
import com.melrovan.siaga.activity.communitysearch.CommunitySearchPresenterInjector;
import com.melrovan.siaga.activity.editprofile.EditProfileActivity;
import com.melrovan.siaga.activity.editprofile.EditProfilePicassoInjector;
import com.melrovan.siaga.activity.editprofile.EditProfileFieldInjector;
import com.melrovan.siaga.activity.editprofile.EditProfilePresenterImpl;
import com.melrovan.siaga.activity.emergencycontact.EmergencyContactActivity;
import com.melrovan.siaga.activity.emergencycontact.EmergencyContactFieldInjector;
import com.melrovan.siaga.activity.login.LoginActivity;
import com.melrovan.siaga.activity.login.LoginActivityFieldSetter;
import com.melrovan.siaga.activity.login.LoginPresenterImpl;
import com.melrovan.siaga.activity.login.LoginPresenterInjector;
import com.melrovan.siaga.activity.main.MainActivity;
import com.melrovan.siaga.activity.main.MainActivityInjector;
import com.melrovan.siaga.activity.main.MainPresenter;
import com.melrovan.siaga.activity.main.ServicesInjector;
import com.melrovan.siaga.activity.main.fragment.ListPartnerFragment;
import com.melrovan.siaga.activity.main.fragment.ListPartnerFragmentInjector;
import com.melrovan.siaga.activity.main.fragment.helper.HelperPresenter;
import com.melrovan.siaga.activity.main.fragment.helper.HelperPresenterInjector;
import com.melrovan.siaga.activity.main.fragment.helper.Helper_ListReportFragment;
import com.melrovan.siaga.activity.main.fragment.helper.Helper_ReceivingReportFragment;
import com.melrovan.siaga.activity.main.fragment.helper.Helper_RefineLocationFragment;
import com.melrovan.siaga.activity.main.fragment.helper.Helper_ReportDetailFragment;
import com.melrovan.siaga.activity.main.fragment.helper.PinRefinePresenterImpl;
import com.melrovan.siaga.activity.main.fragment.helper.PinRefinePresenterInjector;
import com.melrovan.siaga.activity.main.fragment.helper.ReceivingReportFragmentInjector;
import com.melrovan.siaga.activity.main.fragment.helper.ReceivingReportPresenter;
import com.melrovan.siaga.activity.main.fragment.helper.ReceivingReportPresenterInjector;
import com.melrovan.siaga.activity.main.fragment.helper.ReportDetailFragmentInjector;
import com.melrovan.siaga.activity.main.fragment.helper.ReportDetailPresenter;
import com.melrovan.siaga.activity.main.fragment.helper.ReportDetailPresenterImpl;
import com.melrovan.siaga.activity.main.fragment.helper.ReportDetailPresenterInjector;
import com.melrovan.siaga.activity.main.fragment.helper.ReportDetailPresenterInjector2;
import com.melrovan.siaga.activity.main.fragment.reporter.CallPresenterImpl;
import com.melrovan.siaga.activity.main.fragment.reporter.CallPresenterInjector;
import com.melrovan.siaga.activity.main.fragment.reporter.ReporterFragmentPresenter;
import com.melrovan.siaga.activity.main.fragment.reporter.ReporterFragmentPresenterInjector;
import com.melrovan.siaga.activity.main.fragment.reporter.ReporterHomeFragment;
import com.melrovan.siaga.activity.main.fragment.reporter.ReporterHomeFragmentInjector;
import com.melrovan.siaga.activity.main.fragment.reporter.ReporterHomePresenter;
import com.melrovan.siaga.activity.main.fragment.reporter.ReporterPresenterInjector;
import com.melrovan.siaga.activity.main.fragment.reporter.ReportSummaryFragment;
import com.melrovan.siaga.activity.main.fragment.reporter.ReportSummaryFragmentInjector;
import com.melrovan.siaga.activity.main.fragment.reporter.ResponderPresenter;
import com.melrovan.siaga.activity.main.fragment.reporter.ResponderPresenterInjector;
import com.melrovan.siaga.activity.main.fragment.reporter.WaitingHelperFragment;
import com.melrovan.siaga.activity.main.fragment.reporter.WaitingHelperFragmentInjector;
import com.melrovan.siaga.activity.main.fragment.reporter.WaitingHelperPresenter;
import com.melrovan.siaga.activity.main.fragment.reporter.WaitingHelperPresenterInjector;
import com.melrovan.siaga.activity.otpverification.OTPPresenter;
import com.melrovan.siaga.activity.otpverification.OTPPresenterInjector;
import com.melrovan.siaga.activity.resetpassword.ResetPasswordActivity;
import com.melrovan.siaga.activity.resetpassword.ResetPasswordAuthSetter;
import com.melrovan.siaga.activity.signup.SignupActivity;
import com.melrovan.siaga.activity.signup.SignupPresenterImpl;
import com.melrovan.siaga.activity.signup.SignupPresenterInjector;
import com.melrovan.siaga.activity.signup.SignupPresenterSetter;
import com.melrovan.siaga.adapter.CommunityIconAdapter;
import com.melrovan.siaga.adapter.CommunityIconAdapter2;
import com.melrovan.siaga.adapter.CommunityIconAdapterInjector;
import com.melrovan.siaga.adapter.CommunityIconAdapterInjector2;
import com.melrovan.siaga.adapter.CommunityListAdapter;
import com.melrovan.siaga.adapter.CommunityListAdapterInjector;
import com.melrovan.siaga.adapter.PartnerProfileAdapter;
import com.melrovan.siaga.adapter.PartnerProfileAdapterInjector;
import com.melrovan.siaga.adapter.ReportAdapter;
import com.melrovan.siaga.adapter.ReportAdapterInjector;
import com.melrovan.siaga.popups.CommunityInfoPopup;
import com.melrovan.siaga.popups.CommunityInfoPopupHelper;
import com.melrovan.siaga.services.api.BackendApi;
import com.melrovan.siaga.services.api.BackendService;
import com.melrovan.siaga.services.api.FcmApi;
import com.melrovan.siaga.services.api.NotificationService;
import com.melrovan.siaga.services.api.PlacesApi;
import com.melrovan.siaga.services.api.PlacesService;
import com.melrovan.siaga.services.api.firestore.AmbulanceOwnerRepository;
import com.melrovan.siaga.services.api.firestore.CommunityRepository;
import com.melrovan.siaga.services.api.firestore.CompletedReportRepository;
import com.melrovan.siaga.services.api.firestore.NoResponseReportService;
import com.melrovan.siaga.services.api.firestore.PartnerService;
import com.melrovan.siaga.services.api.firestore.PhoneCallService;
import com.melrovan.siaga.services.api.firestore.RatingService;
import com.melrovan.siaga.services.api.firestore.ReportService;
import com.melrovan.siaga.services.api.firestore.SchedulePickupReportService;
import com.melrovan.siaga.services.api.firestore.UserInitialDataService;
import com.melrovan.siaga.services.api.firestore.UserRepository;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.jakewharton.picasso.OkHttp3Downloader;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Cache;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.File;

import retrofit2.Retrofit;

/**
 * Component implementation: it holds one memoized provider per service. Its inject overloads pass
 * those shared instances to presenters, activities, fragments, adapters and the popup. Instances
 * come only from newBuilder().build(), because the constructor is private.
 */
public final class DaggerAppComponent implements ComponentInjector {
    /**
     * Match providers by their type argument, not by the field name. For example,
     * eventServiceProvider yields ReportService, userServiceProvider yields UserRepository and
     * helperRepositoryProvider yields NotificationService. Every field is assigned exactly once,
     * in initialize().
     */
    private Provider<PartnerService> partnerListProvider;
    private Provider<FirebaseAuth> firebaseAuthProvider;
    private Provider<UserRepository> userServiceProvider;
    private Provider<ReportService> eventServiceProvider;
    private Provider<SchedulePickupReportService> reportServiceProvider;
    private Provider<CommunityRepository> communityServiceProvider;
    private Provider<CompletedReportRepository> helperServiceProvider;
    private Provider<Gson> gsonProvider;
    private Provider<Retrofit.Builder> retrofitProvider;
    private Provider<Context> contextProvider;
    private Provider<File> cacheFileProvider;
    private Provider<Cache> httpCacheProvider;
    private Provider<HttpLoggingInterceptor> loggingInterceptorProvider;
    private Provider<BackendApi> apiProvider;
    private Provider<BackendService> authRepositoryProvider;
    private Provider<AmbulanceOwnerRepository> locationServiceProvider;
    private Provider<PhoneCallService> notificationServiceProvider;
    private Provider<NoResponseReportService> reportRepositoryProvider;
    private Provider<FcmApi> reportSyncProvider;
    private Provider<NotificationService> helperRepositoryProvider;
    private Provider<RatingService> userSessionProvider;
    private Provider<OkHttp3Downloader> pictureLoaderProvider;
    private Provider<Picasso> picassoProvider;
    private Provider<UserInitialDataService> mapServiceProvider;
    private Provider<ContactsApi> settingsProvider;
    private Provider<PlacesApi> partnerServiceProvider;
    private Provider<PlacesService> partnerRepositoryProvider;

    /**
     * Only Builder.build() calls this, and it does so after every module field is non-null. The
     * factories below store those modules.
     */
    private DaggerAppComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Each factory is wrapped in DoubleCheck, so nothing is constructed here. An object is built
     * on the first get() and the same one is returned for the life of this component. That
     * includes FirebaseAuth.getInstance(), which is not called until a target that needs
     * FirebaseAuth is injected. Order matters: a provider field passed as an argument must already
     * be assigned above, or its factory receives null and fails on first use. The chains are gson
     * -> retrofit; context -> cacheFile -> httpCache; retrofit + httpCache + logging -> api,
     * reportSync and partnerService; api -> authRepository; reportSync -> helperRepository;
     * logging + httpCache -> pictureLoader -> picasso; partnerService -> partnerRepository.
     */
    private void initialize(final Builder builder) {
        this.firebaseAuthProvider = DoubleCheck.provider(ProvideFirebaseAuthFactory.create(builder.serviceModule));
        this.userServiceProvider = DoubleCheck.provider(ProvideUserRepositoryFactory.create(builder.serviceModule));
        this.eventServiceProvider = DoubleCheck.provider(ProvideReportServiceFactory.create(builder.serviceModule));
        this.reportServiceProvider = DoubleCheck.provider(ProvideSchedulePickupReportServiceFactory.create(builder.serviceModule));
        this.communityServiceProvider = DoubleCheck.provider(ProvideCommunityRepositoryFactory.create(builder.serviceModule));
        this.helperServiceProvider = DoubleCheck.provider(ProvideCompletedReportRepositoryFactory.create(builder.serviceModule));
        this.gsonProvider = DoubleCheck.provider(GsonFactory.create(builder.networkModule));
        // Reads gsonProvider, so it must stay after the line above.
        this.retrofitProvider = DoubleCheck.provider(RetrofitFactory.create(builder.networkModule, this.gsonProvider));
        this.contextProvider = DoubleCheck.provider(AppContextFactory.create(builder.applicationContextHolder));
        // Reads contextProvider, and httpCacheProvider on the next line reads this one. Keep these
        // three in this order.
        this.cacheFileProvider = DoubleCheck.provider(ProvideCacheDirectoryFactory.create(builder.networkModule, this.contextProvider));
        this.httpCacheProvider = DoubleCheck.provider(ProvideHttpCacheFactory.create(builder.networkModule, this.cacheFileProvider));
        this.loggingInterceptorProvider = DoubleCheck.provider(HttpCacheFactory.create(builder.networkModule));
        // This provider, reportSyncProvider and partnerServiceProvider all receive the same
        // retrofit, cache and interceptor providers. With DoubleCheck they therefore see one
        // shared instance of each.
        this.apiProvider = DoubleCheck.provider(ProvideCloudFunctionsServiceFactory.create(builder.networkModule, this.retrofitProvider, this.httpCacheProvider, this.loggingInterceptorProvider));
        // Needs apiProvider from the line above; BackendService is built around that single
        // BackendApi.
        this.authRepositoryProvider = DoubleCheck.provider(ProvideBackendServiceFactory.create(builder.serviceModule, this.apiProvider));
        this.locationServiceProvider = DoubleCheck.provider(ProvideServiceFactory.create(builder.serviceModule));
        this.notificationServiceProvider = DoubleCheck.provider(ProvidePhoneCallServiceFactory.create(builder.serviceModule));
        this.reportRepositoryProvider = DoubleCheck.provider(ProvideNoResponseReportServiceFactory.create(builder.serviceModule));
        this.userSessionProvider = DoubleCheck.provider(ProvideRatingServiceFactory.create(builder.serviceModule));
        this.reportSyncProvider = DoubleCheck.provider(ProvideFcmServiceFactory.create(builder.networkModule, this.retrofitProvider, this.httpCacheProvider, this.loggingInterceptorProvider));
        // Needs reportSyncProvider from the line above.
        this.helperRepositoryProvider = DoubleCheck.provider(ProvideNotificationServiceFactory.create(builder.serviceModule, this.reportSyncProvider));
        // The picture loader receives the same interceptor and HTTP cache providers as the API
        // clients, and picassoProvider on the next line depends on it.
        this.pictureLoaderProvider = DoubleCheck.provider(DownloaderFactory.create(builder.picassoModule, this.loggingInterceptorProvider, this.httpCacheProvider));
        this.picassoProvider = DoubleCheck.provider(PicassoFactory.create(builder.picassoModule, this.contextProvider, this.pictureLoaderProvider));
        this.mapServiceProvider = DoubleCheck.provider(ProvideUserInitialDataServiceFactory.create(builder.serviceModule));
        this.settingsProvider = DoubleCheck.provider(ProvideRxAdapterFactory.create(builder.networkModule));
        this.partnerServiceProvider = DoubleCheck.provider(ApiServiceFactory.create(builder.networkModule, this.retrofitProvider, this.httpCacheProvider, this.loggingInterceptorProvider));
        // Needs partnerServiceProvider from the line above.
        this.partnerRepositoryProvider = DoubleCheck.provider(ProvidePlacesServiceFactory.create(builder.serviceModule, this.partnerServiceProvider));
        // Assigned last although declared first. No other provider reads it, so its position here
        // does not matter.
        this.partnerListProvider = DoubleCheck.provider(ProvidePartnerServiceFactory.create(builder.serviceModule));
    }

    /**
     * Each overload fills the target's fields from the shared singletons. Java picks the overload
     * at compile time from the argument's declared type, so the variable's type decides which
     * fields get set.
     */
    @Override
    public void inject(LoginPresenterImpl activity) {
        injectLoginPresenterMembers(activity);
    }

    @Override
    public void inject(ReporterHomePresenter activity) {
        injectReporterFragmentMembers(activity);
    }

    @Override
    public void inject(WaitingHelperPresenter activity) {
        injectWaitingHelperPresenterMembers(activity);
    }

    @Override
    public void inject(ReporterFragmentPresenter activity) {
        injectReporterFragmentPresenterMembers(activity);
    }

    @Override
    public void inject(ResponderPresenter activity) {
        injectResponderPresenterMembers(activity);
    }

    @Override
    public void inject(ReceivingReportPresenter activity) {
        injectReceivingReportPresenterMembers(activity);
    }

    /**
     * ReportDetailPresenter and ReportDetailPresenterImpl have separate overloads that use
     * different injector classes. Both receive the same five services, so a change to one list
     * needs the matching change in the other.
     */
    @Override
    public void inject(ReportDetailPresenter activity) {
        injectHelperFragmentMembers(activity);
    }

    @Override
    public void inject(PinRefinePresenterImpl activity) {
        injectPinRefinePresenterMembers(activity);
    }

    @Override
    public void inject(HelperPresenter activity) {
        injectHelperPresenterMembers(activity);
    }

    @Override
    public void inject(CommunityDetailActivity activity) {
        injectCommunityDetailActivityMembers(activity);
    }

    @Override
    public void inject(OTPPresenter activity) {
        injectOTPPresenterMembers(activity);
    }

    @Override
    public void inject(ReportSummaryFragment activity) {
        injectReportSummaryFragmentMembers(activity);
    }

    @Override
    public void inject(CommunityDetailPresenter activity) {
        injectCommunityDetailMembers(activity);
    }

    @Override
    public void inject(EditProfilePresenterImpl activity) {
        injectEditProfilePresenterMembers(activity);
    }

    @Override
    public void inject(CommunitySearchPresenterImpl activity) {
        injectCommunitySearchPresenterMembers(activity);
    }

    @Override
    public void inject(MainPresenter activity) {
        injectMainPresenterMembers(activity);
    }

    @Override
    public void inject(CallPresenterImpl activity) {
        injectCallPresenterMembers(activity);
    }

    @Override
    public void inject(ResetPasswordActivity activity) {
        injectResetPasswordActivityMembers(activity);
    }

    @Override
    public void inject(SignupPresenterImpl activity) {
        injectSignupPresenterMembers(activity);
    }

    @Override
    public void inject(ReporterHomeFragment fragment) {
        injectReporterHomeFragmentMembers(fragment);
    }

    @Override
    public void inject(Helper_ReceivingReportFragment Fragment) {
        injectReceivingReportFragmentMembers(Fragment);
    }

    @Override
    public void inject(WaitingHelperFragment fragment) {
        injectWaitingHelperFragmentMembers(fragment);
    }

    @Override
    public void inject(ReportDetailPresenterImpl fragment) {
        injectHelperListFragmentMembers(fragment);
    }

    @Override
    public void inject(ListPartnerFragment fragment) {
        injectListPartnerFragmentMembers(fragment);
    }

    @Override
    public void inject(CommunityListAdapter fragment) {
        injectCommunityListAdapterMembers(fragment);
    }

    @Override
    public void inject(EditProfileActivity fragment) {
        injectEditProfileActivityMembers(fragment);
    }

    @Override
    public void inject(EmergencyContactActivity fragment) {
        injectEmergencyContactActivityMembers(fragment);
    }

    @Override
    public void inject(LoginActivity fragment) {
        injectLoginActivityMembers(fragment);
    }

    @Override
    public void inject(ReportAdapter fragment) {
        injectReportAdapterMembers(fragment);
    }

    @Override
    public void inject(Helper_ReportDetailFragment fragment) {
        injectReportDetailFragmentMembers(fragment);
    }

    @Override
    public void inject(PartnerProfileAdapter fragment) {
        injectPartnerProfileAdapterMembers(fragment);
    }

    @Override
    public void inject(CommunityIconAdapter2 fragment) {
        injectCommunityIconAdapter2Members(fragment);
    }

    @Override
    public void inject(MainActivity fragment) {
        injectMainActivityMembers(fragment);
    }

    @Override
    public void inject(SignupActivity fragment) {
        injectSignupActivityMembers(fragment);
    }

    @Override
    public void inject(CommunityIconAdapter communityListAdapter) {
        injectCommunityIconAdapterMembers(communityListAdapter);
    }

    @Override
    public void inject(Helper_RefineLocationFragment refineLocationFragment) {
    }

    @Override
    public void inject(CommunityInfoPopup popup) {
        injectCommunityInfoPopupMembers(popup);
    }

    @Override
    public void inject(Helper_ListReportFragment listReportFragment) {
    }

    /**
     * get() on each provider returns the component-wide instance, creating it on first use. The
     * member injectors return the instance only for chaining, and the inject overloads ignore the
     * result.
     */
    private LoginPresenterImpl injectLoginPresenterMembers(LoginPresenterImpl instance) {
        LoginPresenterInjector.setUserService(instance, this.authRepositoryProvider.get());
        LoginPresenterInjector.setUserRepository(instance, this.userServiceProvider.get());
        LoginPresenterInjector.setFirebaseAuth(instance, this.firebaseAuthProvider.get());
        return instance;
    }

    private ReporterHomePresenter injectReporterFragmentMembers(ReporterHomePresenter instance) {
        ReporterPresenterInjector.injectMemberService(instance, this.userServiceProvider.get());
        ReporterPresenterInjector.injectHelperService(instance, this.communityServiceProvider.get());
        ReporterPresenterInjector.injectAmbulanceService(instance, this.eventServiceProvider.get());
        ReporterPresenterInjector.injectReportService(instance, this.locationServiceProvider.get());
        ReporterPresenterInjector.injectCommunityService(instance, this.notificationServiceProvider.get());
        return instance;
    }

    private WaitingHelperPresenter injectWaitingHelperPresenterMembers(WaitingHelperPresenter instance) {
        WaitingHelperPresenterInjector.injectReportService(instance, this.authRepositoryProvider.get());
        WaitingHelperPresenterInjector.injectUserService(instance, this.userServiceProvider.get());
        return instance;
    }

    private ReporterFragmentPresenter injectReporterFragmentPresenterMembers(ReporterFragmentPresenter instance) {
        ReporterFragmentPresenterInjector.injectNoResponseService(instance, this.reportRepositoryProvider.get());
        ReporterFragmentPresenterInjector.injectReportService(instance, this.eventServiceProvider.get());
        ReporterFragmentPresenterInjector.injectFunctionsService(instance, this.authRepositoryProvider.get());
        ReporterFragmentPresenterInjector.injectNotificationService(instance, this.helperRepositoryProvider.get());
        return instance;
    }

    private ResponderPresenter injectResponderPresenterMembers(ResponderPresenter instance) {
        ResponderPresenterInjector.injectLocationService(instance, this.userServiceProvider.get());
        ResponderPresenterInjector.injectRatingService(instance, this.userSessionProvider.get());
        ResponderPresenterInjector.injectReportService(instance, this.eventServiceProvider.get());
        ResponderPresenterInjector.injectFunctionsService(instance, this.authRepositoryProvider.get());
        return instance;
    }

    private ReceivingReportPresenter injectReceivingReportPresenterMembers(ReceivingReportPresenter instance) {
        // The setter names and the types passed in differ here: UserRepository goes to
        // injectReportService and ReportService goes to injectUserService. The injector's
        // parameter types decide what compiles.
        ReceivingReportPresenterInjector.injectReportService(instance, this.userServiceProvider.get());
        ReceivingReportPresenterInjector.injectUserService(instance, this.eventServiceProvider.get());
        ReceivingReportPresenterInjector.injectAuth(instance, this.firebaseAuthProvider.get());
        return instance;
    }

    /**
     * Same five services as injectHelperListFragmentMembers, set through
     * ReportDetailPresenterInjector2.
     */
    private ReportDetailPresenter injectHelperFragmentMembers(ReportDetailPresenter instance) {
        ReportDetailPresenterInjector2.injectCommunityService(instance, this.authRepositoryProvider.get());
        ReportDetailPresenterInjector2.injectNotificationService(instance, this.helperRepositoryProvider.get());
        ReportDetailPresenterInjector2.injectUserService(instance, this.userServiceProvider.get());
        ReportDetailPresenterInjector2.injectReportService(instance, this.eventServiceProvider.get());
        ReportDetailPresenterInjector2.injectCompletedReportService(instance, this.helperServiceProvider.get());
        return instance;
    }

    private PinRefinePresenterImpl injectPinRefinePresenterMembers(PinRefinePresenterImpl instance) {
        PinRefinePresenterInjector.injectUserService(instance, this.userServiceProvider.get());
        return instance;
    }

    private HelperPresenter injectHelperPresenterMembers(HelperPresenter instance) {
        HelperPresenterInjector.setReportService(instance, this.eventServiceProvider.get());
        HelperPresenterInjector.setFunctionService(instance, this.authRepositoryProvider.get());
        HelperPresenterInjector.setNotificationService(instance, this.helperRepositoryProvider.get());
        HelperPresenterInjector.setFirebaseAuth(instance, this.firebaseAuthProvider.get());
        return instance;
    }

    private CommunityDetailActivity injectCommunityDetailActivityMembers(CommunityDetailActivity instance) {
        CommunityDetailActivityInjector.setPicasso(instance, this.picassoProvider.get());
        return instance;
    }

    private OTPPresenter injectOTPPresenterMembers(OTPPresenter instance) {
        OTPPresenterInjector.setOtpService(instance, this.authRepositoryProvider.get());
        OTPPresenterInjector.setUserRepository(instance, this.userServiceProvider.get());
        OTPPresenterInjector.setFirebaseAuth(instance, this.firebaseAuthProvider.get());
        return instance;
    }

    private ReportSummaryFragment injectReportSummaryFragmentMembers(ReportSummaryFragment instance) {
        ReportSummaryFragmentInjector.injectService(instance, this.eventServiceProvider.get());
        return instance;
    }

    private CommunityDetailPresenter injectCommunityDetailMembers(CommunityDetailPresenter instance) {
        CommunityDetailPresenterInjector.setUserService(instance, this.userServiceProvider.get());
        CommunityDetailPresenterInjector.setCommunityRepository(instance, this.communityServiceProvider.get());
        CommunityDetailPresenterInjector.setBackendService(instance, this.authRepositoryProvider.get());
        return instance;
    }

    private EditProfilePresenterImpl injectEditProfilePresenterMembers(EditProfilePresenterImpl instance) {
        EditProfileFieldInjector.setUserService(instance, this.userServiceProvider.get());
        EditProfileFieldInjector.setFirebaseAuth(instance, this.firebaseAuthProvider.get());
        return instance;
    }

    private CommunitySearchPresenterImpl injectCommunitySearchPresenterMembers(CommunitySearchPresenterImpl instance) {
        CommunitySearchPresenterInjector.setBackendService(instance, this.authRepositoryProvider.get());
        CommunitySearchPresenterInjector.setCommunityRepository(instance, this.communityServiceProvider.get());
        CommunitySearchPresenterInjector.setUserRepository(instance, this.userServiceProvider.get());
        return instance;
    }

    /**
     * Eight dependencies. Injecting MainPresenter first may construct most service singletons at
     * once, including FirebaseAuth and the contacts provider.
     */
    private MainPresenter injectMainPresenterMembers(MainPresenter instance) {
        ServicesInjector.injectBackendService(instance, this.authRepositoryProvider.get());
        ServicesInjector.injectUserService(instance, this.userServiceProvider.get());
        ServicesInjector.injectReportService(instance, this.eventServiceProvider.get());
        ServicesInjector.injectCommunityMemberService(instance, this.communityServiceProvider.get());
        ServicesInjector.injectInitialDataService(instance, this.mapServiceProvider.get());
        ServicesInjector.injectAmbulanceOwnerService(instance, this.locationServiceProvider.get());
        ServicesInjector.injectFirebaseAuthService(instance, this.firebaseAuthProvider.get());
        ServicesInjector.injectContactsApi(instance, this.settingsProvider.get());
        return instance;
    }

    private CallPresenterImpl injectCallPresenterMembers(CallPresenterImpl instance) {
        CallPresenterInjector.injectCallService(instance, this.reportServiceProvider.get());
        return instance;
    }

    private ResetPasswordActivity injectResetPasswordActivityMembers(ResetPasswordActivity instance) {
        ResetPasswordAuthSetter.setFirebaseAuth(instance, this.firebaseAuthProvider.get());
        return instance;
    }

    private SignupPresenterImpl injectSignupPresenterMembers(SignupPresenterImpl instance) {
        SignupPresenterInjector.setAuth(instance, this.firebaseAuthProvider.get());
        SignupPresenterInjector.setApiService(instance, this.userServiceProvider.get());
        SignupPresenterInjector.setContactService(instance, this.settingsProvider.get());
        return instance;
    }

    private ReporterHomeFragment injectReporterHomeFragmentMembers(ReporterHomeFragment instance) {
        ReporterHomeFragmentInjector.injectPicasso(instance, this.picassoProvider.get());
        ReporterHomeFragmentInjector.injectSession(instance, this.partnerRepositoryProvider.get());
        return instance;
    }

    private Helper_ReceivingReportFragment injectReceivingReportFragmentMembers(Helper_ReceivingReportFragment instance) {
        ReceivingReportFragmentInjector.injectImageLoader(instance, this.picassoProvider.get());
        return instance;
    }

    private WaitingHelperFragment injectWaitingHelperFragmentMembers(WaitingHelperFragment instance) {
        WaitingHelperFragmentInjector.injectPicasso(instance, this.picassoProvider.get());
        return instance;
    }

    /**
     * Same five services as injectHelperFragmentMembers, set through
     * ReportDetailPresenterInjector.
     */
    private ReportDetailPresenterImpl injectHelperListFragmentMembers(ReportDetailPresenterImpl instance) {
        ReportDetailPresenterInjector.injectFunctionService(instance, this.authRepositoryProvider.get());
        ReportDetailPresenterInjector.injectNotificationService(instance, this.helperRepositoryProvider.get());
        ReportDetailPresenterInjector.injectUserRepository(instance, this.userServiceProvider.get());
        ReportDetailPresenterInjector.injectReportRepository(instance, this.eventServiceProvider.get());
        ReportDetailPresenterInjector.injectCompletedReportRepository(instance, this.helperServiceProvider.get());
        return instance;
    }

    private ListPartnerFragment injectListPartnerFragmentMembers(ListPartnerFragment instance) {
        ListPartnerFragmentInjector.injectPartnerService(instance, this.partnerListProvider.get());
        return instance;
    }

    private CommunityListAdapter injectCommunityListAdapterMembers(CommunityListAdapter instance) {
        CommunityListAdapterInjector.inject(instance, this.picassoProvider.get());
        return instance;
    }

    private EditProfileActivity injectEditProfileActivityMembers(EditProfileActivity instance) {
        EditProfilePicassoInjector.injectPicasso(instance, this.picassoProvider.get());
        return instance;
    }

    private EmergencyContactActivity injectEmergencyContactActivityMembers(EmergencyContactActivity instance) {
        EmergencyContactFieldInjector.setPicasso(instance, this.picassoProvider.get());
        return instance;
    }

    private LoginActivity injectLoginActivityMembers(LoginActivity instance) {
        LoginActivityFieldSetter.setActivityAuthUser(instance, this.picassoProvider.get());
        return instance;
    }

    private ReportAdapter injectReportAdapterMembers(ReportAdapter instance) {
        ReportAdapterInjector.inject(instance, this.picassoProvider.get());
        return instance;
    }

    private Helper_ReportDetailFragment injectReportDetailFragmentMembers(Helper_ReportDetailFragment instance) {
        ReportDetailFragmentInjector.injectPicasso(instance, this.picassoProvider.get());
        return instance;
    }

    private PartnerProfileAdapter injectPartnerProfileAdapterMembers(PartnerProfileAdapter instance) {
        PartnerProfileAdapterInjector.inject(instance, this.picassoProvider.get());
        return instance;
    }

    private CommunityIconAdapter2 injectCommunityIconAdapter2Members(CommunityIconAdapter2 instance) {
        CommunityIconAdapterInjector2.setPicasso(instance, this.picassoProvider.get());
        return instance;
    }

    private MainActivity injectMainActivityMembers(MainActivity instance) {
        MainActivityInjector.injectPicasso(instance, this.picassoProvider.get());
        MainActivityInjector.injectFirebaseAuth(instance, this.firebaseAuthProvider.get());
        MainActivityInjector.injectReportRepository(instance, this.eventServiceProvider.get());
        return instance;
    }

    private SignupActivity injectSignupActivityMembers(SignupActivity instance) {
        SignupPresenterSetter.setPresenter(instance, this.picassoProvider.get());
        return instance;
    }

    private CommunityIconAdapter injectCommunityIconAdapterMembers(CommunityIconAdapter instance) {
        CommunityIconAdapterInjector.inject(instance, this.picassoProvider.get());
        return instance;
    }

    private CommunityInfoPopup injectCommunityInfoPopupMembers(CommunityInfoPopup instance) {
        CommunityInfoPopupHelper.setPicasso(instance, this.picassoProvider.get());
        return instance;
    }

    /**
     * The only setter is serviceModule(ApplicationContextHolder). The NetworkModule, PicassoModule
     * and ServiceModule fields are only ever assigned inside build(), so they always hold fresh
     * default instances.
     */
    public static final class Builder {
        private ApplicationContextHolder applicationContextHolder;
        private NetworkModule networkModule;
        private PicassoModule picassoModule;
        private ServiceModule serviceModule;

        private Builder() {
        }

        /**
         * Calling build() twice gives two components. They share these module objects but not
         * their DoubleCheck singletons, so each component creates its own instances.
         */
        public ComponentInjector build() {
            // The defaults are assigned before the holder check. A build() that throws therefore
            // still leaves serviceModule and networkModule set, and the builder can be reused once
            // the holder is supplied.
            if (this.serviceModule == null) {
                this.serviceModule = new ServiceModule();
            }
            if (this.networkModule == null) {
                this.networkModule = new NetworkModule();
            }
            // The holder is the one module without a default, because the Context that
            // contextProvider exposes comes from it.
            if (this.applicationContextHolder == null) {
                throw new IllegalStateException(ApplicationContextHolder.class.getCanonicalName() + " must be set");
            }
            if (this.picassoModule == null) {
                this.picassoModule = new PicassoModule();
            }
            return new DaggerAppComponent(this);
        }

        /**
         * Stores the ApplicationContextHolder that build() requires. Preconditions.checkNotNull
         * throws NullPointerException at this call if it is given null, instead of failing later
         * in build().
         */
        public Builder serviceModule(ApplicationContextHolder serviceModule) {
            this.applicationContextHolder = Preconditions.checkNotNull(serviceModule);
            return this;
        }
    }
}
