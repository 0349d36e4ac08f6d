/*
 * Builds and holds the app's dependency graph and hands its objects to activities, fragments,
 * presenters, adapters and a popup. newBuilder() returns a Builder that must receive an
 * ApplicationContextHolder. build() fills in default modules and calls the private constructor,
 * which runs initialize() once to wire module factories into lazily memoized providers. Each
 * public inject overload passes its target to a private helper. That helper calls get() on the
 * providers it needs and hands each result to a static setter on the target's injector class.
 * Targets injected through one component share its instances, while a component from another
 * build() has its own.
 */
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
import com.melrovan.siaga.activity.main.fragment.helper.ReportDetailPresenterImplInjector;
import com.melrovan.siaga.activity.main.fragment.helper.ReportDetailPresenterInjector;
import com.melrovan.siaga.activity.main.fragment.reporter.CallPresenterImpl;
import com.melrovan.siaga.activity.main.fragment.reporter.CallPresenterInjector;
import com.melrovan.siaga.activity.main.fragment.reporter.WaitingPresenterImpl;
import com.melrovan.siaga.activity.main.fragment.reporter.WaitingPresenterImplInjector;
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
import com.melrovan.siaga.adapter.CommunityPickerAdapter;
import com.melrovan.siaga.adapter.CommunityIconAdapterInjector;
import com.melrovan.siaga.adapter.CommunityPickerAdapterInjector;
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
 * Implements ComponentInjector through the inject overloads below. An instance can only come from
 * Builder.build(), because the constructor is private.
 */
public final class DaggerAppComponent implements ComponentInjector {
    /**
     * Each provider is named after the type it yields. For example, reportServiceProvider yields
     * ReportService, userRepositoryProvider yields UserRepository and
     * notificationServiceProvider yields NotificationService. Every field is assigned exactly once,
     * in initialize().
     */
    private Provider<PartnerService> partnerServiceProvider;
    /**
     * Its FirebaseAuth comes from ServiceModule.provideFirebaseAuth, which returns
     * FirebaseAuth.getInstance(). DoubleCheck here therefore caches the library's shared instance,
     * not an object created for this component alone.
     */
    private Provider<FirebaseAuth> firebaseAuthProvider;
    private Provider<UserRepository> userRepositoryProvider;
    private Provider<ReportService> reportServiceProvider;
    /**
     * Read only by the CallPresenterImpl helper.
     */
    private Provider<SchedulePickupReportService> schedulePickupReportServiceProvider;
    /**
     * Shared by the reporter home, community detail, community search and main presenters, which
     * all receive the same CommunityRepository object.
     */
    private Provider<CommunityRepository> communityRepositoryProvider;
    /**
     * Read only by the two report-detail helpers, so both presenter types get one
     * CompletedReportRepository.
     */
    private Provider<CompletedReportRepository> completedReportRepositoryProvider;
    /**
     * Read only by retrofitBuilderProvider, so no target receives Gson directly.
     */
    private Provider<Gson> gsonProvider;
    /**
     * Holds a Retrofit.Builder, not a built Retrofit, and that builder is passed unbuilt to the
     * three API factories in initialize().
     */
    private Provider<Retrofit.Builder> retrofitBuilderProvider;
    /**
     * Filled from the builder's ApplicationContextHolder rather than from a module. It feeds both
     * the cache directory and Picasso.
     */
    private Provider<Context> contextProvider;
    /**
     * Read only by httpCacheProvider.
     */
    private Provider<File> cacheFileProvider;
    /**
     * One Cache serves backendApi, fcmApi, placesApi and the Picasso downloader, because all four
     * receive this same memoized provider.
     */
    private Provider<Cache> httpCacheProvider;
    /**
     * Filled from HttpCacheFactory using only networkModule. The three API factories and the
     * Picasso downloader all read it.
     */
    private Provider<HttpLoggingInterceptor> loggingInterceptorProvider;
    /**
     * Read only by backendServiceProvider, so targets always get the wrapping BackendService and
     * never the BackendApi itself.
     */
    private Provider<BackendApi> backendApiProvider;
    private Provider<BackendService> backendServiceProvider;
    private Provider<AmbulanceOwnerRepository> ambulanceOwnerRepositoryProvider;
    private Provider<PhoneCallService> phoneCallServiceProvider;
    private Provider<NoResponseReportService> noResponseReportServiceProvider;
    /**
     * Read only by notificationServiceProvider, so no target receives FcmApi directly.
     */
    private Provider<FcmApi> fcmApiProvider;
    private Provider<NotificationService> notificationServiceProvider;
    private Provider<RatingService> ratingServiceProvider;
    /**
     * Exists only to feed picassoProvider, and no inject helper reads it.
     */
    private Provider<OkHttp3Downloader> downloaderProvider;
    private Provider<Picasso> picassoProvider;
    private Provider<UserInitialDataService> userInitialDataServiceProvider;
    /**
     * Built from networkModule alone, without the shared Retrofit builder, cache or interceptor.
     * MainPresenter and SignupPresenterImpl both receive this one ContactsApi.
     */
    private Provider<ContactsApi> contactsApiProvider;
    /**
     * Read only by placesServiceProvider.
     */
    private Provider<PlacesApi> placesApiProvider;
    private Provider<PlacesService> placesServiceProvider;

    /**
     * Builder.build() is the only caller, and it makes sure applicationContextHolder is set and
     * all three modules are non-null before initialize() reads them.
     */
    private DaggerAppComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * The returned Builder starts with every field null. applicationContextHolder(...) must be
     * called before build(), while the modules get defaults.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Each factory is wrapped in DoubleCheck, so nothing is constructed here. An object is built
     * on the first get() and the same one is returned for the life of this component. That
     * includes FirebaseAuth.getInstance(), which is not called until a target that needs
     * FirebaseAuth is injected. Order matters: a provider field passed as an argument must already
     * be assigned above, or its factory receives null and fails on first use. The chains are gson
     * -> retrofitBuilder; context -> cacheFile -> httpCache; retrofitBuilder + httpCache + logging
     * -> backendApi, fcmApi and placesApi; backendApi -> backendService; fcmApi ->
     * notificationService; logging + httpCache -> downloader -> picasso; placesApi -> placesService.
     */
    private void initialize(final Builder builder) {
        // This provider and the five after it depend only on serviceModule, so they can be
        // reordered freely. Only providers that are passed as arguments further down limit the
        // order.
        this.firebaseAuthProvider = DoubleCheck.provider(ProvideFirebaseAuthFactory.create(builder.serviceModule));
        this.userRepositoryProvider = DoubleCheck.provider(ProvideUserRepositoryFactory.create(builder.serviceModule));
        this.reportServiceProvider = DoubleCheck.provider(ProvideReportServiceFactory.create(builder.serviceModule));
        this.schedulePickupReportServiceProvider = DoubleCheck.provider(ProvideSchedulePickupReportServiceFactory.create(builder.serviceModule));
        this.communityRepositoryProvider = DoubleCheck.provider(ProvideCommunityRepositoryFactory.create(builder.serviceModule));
        this.completedReportRepositoryProvider = DoubleCheck.provider(ProvideCompletedReportRepositoryFactory.create(builder.serviceModule));
        this.gsonProvider = DoubleCheck.provider(GsonFactory.create(builder.networkModule));
        this.retrofitBuilderProvider = DoubleCheck.provider(RetrofitFactory.create(builder.networkModule, this.gsonProvider));
        // AppContextFactory gets the holder that build() has already checked for null, so this
        // provider is never created around a null holder.
        this.contextProvider = DoubleCheck.provider(AppContextFactory.create(builder.applicationContextHolder));
        this.cacheFileProvider = DoubleCheck.provider(ProvideCacheDirectoryFactory.create(builder.networkModule, this.contextProvider));
        this.httpCacheProvider = DoubleCheck.provider(ProvideHttpCacheFactory.create(builder.networkModule, this.cacheFileProvider));
        // This provider takes no other provider, so it can move anywhere as long as it stays above
        // the three API providers that read it.
        this.loggingInterceptorProvider = DoubleCheck.provider(HttpCacheFactory.create(builder.networkModule));
        // This provider, fcmApiProvider and placesApiProvider all receive the same
        // retrofit, cache and interceptor providers. With DoubleCheck they therefore see one
        // shared instance of each.
        this.backendApiProvider = DoubleCheck.provider(ProvideCloudFunctionsServiceFactory.create(builder.networkModule, this.retrofitBuilderProvider, this.httpCacheProvider, this.loggingInterceptorProvider));
        // Needs backendApiProvider from the line above; BackendService is built around that single
        // BackendApi.
        this.backendServiceProvider = DoubleCheck.provider(ProvideBackendServiceFactory.create(builder.serviceModule, this.backendApiProvider));
        // ProvideServiceFactory is the factory for AmbulanceOwnerRepository. Like the next three
        // lines, it needs only serviceModule and no provider argument.
        this.ambulanceOwnerRepositoryProvider = DoubleCheck.provider(ProvideServiceFactory.create(builder.serviceModule));
        this.phoneCallServiceProvider = DoubleCheck.provider(ProvidePhoneCallServiceFactory.create(builder.serviceModule));
        this.noResponseReportServiceProvider = DoubleCheck.provider(ProvideNoResponseReportServiceFactory.create(builder.serviceModule));
        this.ratingServiceProvider = DoubleCheck.provider(ProvideRatingServiceFactory.create(builder.serviceModule));
        this.fcmApiProvider = DoubleCheck.provider(ProvideFcmServiceFactory.create(builder.networkModule, this.retrofitBuilderProvider, this.httpCacheProvider, this.loggingInterceptorProvider));
        // Needs fcmApiProvider from the line above.
        this.notificationServiceProvider = DoubleCheck.provider(ProvideNotificationServiceFactory.create(builder.serviceModule, this.fcmApiProvider));
        // Takes the interceptor before the cache, the reverse of the API factories' argument
        // order. It reads the same memoized Cache, so downloaded images and API responses share
        // one cache object.
        this.downloaderProvider = DoubleCheck.provider(DownloaderFactory.create(builder.picassoModule, this.loggingInterceptorProvider, this.httpCacheProvider));
        // Also takes contextProvider directly, so a first Picasso request reaches Context twice:
        // once here and once through cacheFile for the downloader's Cache. DoubleCheck makes both
        // the same Context.
        this.picassoProvider = DoubleCheck.provider(PicassoFactory.create(builder.picassoModule, this.contextProvider, this.downloaderProvider));
        this.userInitialDataServiceProvider = DoubleCheck.provider(ProvideUserInitialDataServiceFactory.create(builder.serviceModule));
        // ProvideRxAdapterFactory yields ContactsApi from networkModule alone, so building it
        // touches neither gson, the Retrofit builder nor the cache.
        this.contactsApiProvider = DoubleCheck.provider(ProvideRxAdapterFactory.create(builder.networkModule));
        this.placesApiProvider = DoubleCheck.provider(ApiServiceFactory.create(builder.networkModule, this.retrofitBuilderProvider, this.httpCacheProvider, this.loggingInterceptorProvider));
        // Needs placesApiProvider from the line above.
        this.placesServiceProvider = DoubleCheck.provider(ProvidePlacesServiceFactory.create(builder.serviceModule, this.placesApiProvider));
        // Assigned last, but it needs no other provider, so its position adds no ordering rule.
        this.partnerServiceProvider = DoubleCheck.provider(ProvidePartnerServiceFactory.create(builder.serviceModule));
    }

    /**
     * Each inject overload only forwards and discards the helper's return value. Java picks the
     * overload from the argument's declared type at compile time, so the caller's variable type,
     * not the object's runtime class, decides which helper runs.
     */
    @Override
    public void inject(LoginPresenterImpl loginPresenter) {
        injectLoginPresenterMembers(loginPresenter);
    }

    @Override
    public void inject(ReporterHomePresenter reporterHomePresenter) {
        injectReporterHomePresenterMembers(reporterHomePresenter);
    }

    @Override
    public void inject(WaitingHelperPresenter waitingHelperPresenter) {
        injectWaitingHelperPresenterMembers(waitingHelperPresenter);
    }

    @Override
    public void inject(WaitingPresenterImpl waitingPresenterImpl) {
        injectWaitingPresenterImplMembers(waitingPresenterImpl);
    }

    @Override
    public void inject(ResponderPresenter responderPresenter) {
        injectResponderPresenterMembers(responderPresenter);
    }

    @Override
    public void inject(ReceivingReportPresenter presenter) {
        injectReceivingReportPresenterMembers(presenter);
    }

    /**
     * ReportDetailPresenter and ReportDetailPresenterImpl each have an overload. The one chosen
     * from the argument's declared type decides which injector class sets the fields.
     */
    @Override
    public void inject(ReportDetailPresenter presenter) {
        injectReportDetailPresenterMembers(presenter);
    }

    @Override
    public void inject(PinRefinePresenterImpl pinRefinePresenter) {
        injectPinRefinePresenterMembers(pinRefinePresenter);
    }

    @Override
    public void inject(HelperPresenter helperPresenter) {
        injectHelperPresenterMembers(helperPresenter);
    }

    @Override
    public void inject(CommunityDetailActivity communityDetailActivity) {
        injectCommunityDetailActivityMembers(communityDetailActivity);
    }

    @Override
    public void inject(OTPPresenter otpPresenter) {
        injectOTPPresenterMembers(otpPresenter);
    }

    @Override
    public void inject(ReportSummaryFragment reportSummaryFragment) {
        injectReportSummaryFragmentMembers(reportSummaryFragment);
    }

    @Override
    public void inject(CommunityDetailPresenter communityDetailPresenter) {
        injectCommunityDetailPresenterMembers(communityDetailPresenter);
    }

    @Override
    public void inject(EditProfilePresenterImpl editProfilePresenter) {
        injectEditProfilePresenterMembers(editProfilePresenter);
    }

    @Override
    public void inject(CommunitySearchPresenterImpl communitySearchPresenter) {
        injectCommunitySearchPresenterMembers(communitySearchPresenter);
    }

    @Override
    public void inject(MainPresenter mainPresenter) {
        injectMainPresenterMembers(mainPresenter);
    }

    @Override
    public void inject(CallPresenterImpl callPresenter) {
        injectCallPresenterMembers(callPresenter);
    }

    @Override
    public void inject(ResetPasswordActivity resetPasswordActivity) {
        injectResetPasswordActivityMembers(resetPasswordActivity);
    }

    @Override
    public void inject(SignupPresenterImpl signupPresenter) {
        injectSignupPresenterMembers(signupPresenter);
    }

    @Override
    public void inject(ReporterHomeFragment reporterHomeFragment) {
        injectReporterHomeFragmentMembers(reporterHomeFragment);
    }

    /**
     * Helper_ReceivingReportFragment is routed to injectReceivingReportFragmentMembers, which sets
     * only its image loader.
     */
    @Override
    public void inject(Helper_ReceivingReportFragment receivingReportFragment) {
        injectReceivingReportFragmentMembers(receivingReportFragment);
    }

    @Override
    public void inject(WaitingHelperFragment waitingHelperFragment) {
        injectWaitingHelperFragmentMembers(waitingHelperFragment);
    }

    @Override
    public void inject(ReportDetailPresenterImpl reportDetailPresenter) {
        injectReportDetailPresenterImplMembers(reportDetailPresenter);
    }

    @Override
    public void inject(ListPartnerFragment listPartnerFragment) {
        injectListPartnerFragmentMembers(listPartnerFragment);
    }

    @Override
    public void inject(CommunityListAdapter communityListAdapter) {
        injectCommunityListAdapterMembers(communityListAdapter);
    }

    @Override
    public void inject(EditProfileActivity editProfileActivity) {
        injectEditProfileActivityMembers(editProfileActivity);
    }

    @Override
    public void inject(EmergencyContactActivity emergencyContactActivity) {
        injectEmergencyContactActivityMembers(emergencyContactActivity);
    }

    @Override
    public void inject(LoginActivity loginActivity) {
        injectLoginActivityMembers(loginActivity);
    }

    @Override
    public void inject(ReportAdapter reportAdapter) {
        injectReportAdapterMembers(reportAdapter);
    }

    @Override
    public void inject(Helper_ReportDetailFragment reportDetailFragment) {
        injectReportDetailFragmentMembers(reportDetailFragment);
    }

    @Override
    public void inject(PartnerProfileAdapter partnerProfileAdapter) {
        injectPartnerProfileAdapterMembers(partnerProfileAdapter);
    }

    @Override
    public void inject(CommunityPickerAdapter communityPickerAdapter) {
        injectCommunityPickerAdapterMembers(communityPickerAdapter);
    }

    @Override
    public void inject(MainActivity mainActivity) {
        injectMainActivityMembers(mainActivity);
    }

    @Override
    public void inject(SignupActivity signupActivity) {
        injectSignupActivityMembers(signupActivity);
    }

    @Override
    public void inject(CommunityIconAdapter communityIconAdapter) {
        injectCommunityIconAdapterMembers(communityIconAdapter);
    }

    @Override
    public void inject(Helper_RefineLocationFragment refineLocationFragment) {
    }

    @Override
    public void inject(CommunityInfoPopup communityInfoPopup) {
        injectCommunityInfoPopupMembers(communityInfoPopup);
    }

    @Override
    public void inject(Helper_ListReportFragment listReportFragment) {
    }

    /**
     * Each helper changes the target in place, then returns it. BackendService is built around a
     * BackendApi, so the first backendServiceProvider.get() also triggers backendApiProvider,
     * which is created from the shared Retrofit builder, Cache and interceptor providers. The
     * other two gets need only serviceModule.
     */
    private LoginPresenterImpl injectLoginPresenterMembers(LoginPresenterImpl instance) {
        LoginPresenterInjector.setBackendService(instance, this.backendServiceProvider.get());
        LoginPresenterInjector.setUserRepository(instance, this.userRepositoryProvider.get());
        LoginPresenterInjector.setFirebaseAuth(instance, this.firebaseAuthProvider.get());
        return instance;
    }

    /**
     * All five services come from providers that depend only on serviceModule. This injection
     * therefore needs none of the network or Picasso providers.
     */
    private ReporterHomePresenter injectReporterHomePresenterMembers(ReporterHomePresenter instance) {
        ReporterPresenterInjector.injectUserRepository(instance, this.userRepositoryProvider.get());
        ReporterPresenterInjector.injectCommunityRepository(instance, this.communityRepositoryProvider.get());
        ReporterPresenterInjector.injectReportService(instance, this.reportServiceProvider.get());
        ReporterPresenterInjector.injectAmbulanceOwnerRepository(instance, this.ambulanceOwnerRepositoryProvider.get());
        ReporterPresenterInjector.injectPhoneCallService(instance, this.phoneCallServiceProvider.get());
        return instance;
    }

    private WaitingHelperPresenter injectWaitingHelperPresenterMembers(WaitingHelperPresenter instance) {
        WaitingHelperPresenterInjector.injectBackendService(instance, this.backendServiceProvider.get());
        WaitingHelperPresenterInjector.injectUserRepository(instance, this.userRepositoryProvider.get());
        return instance;
    }

    /**
     * Pulls both BackendService and NotificationService, so a first call here brings up BackendApi
     * and FcmApi together. WaitingPresenterImplInjector names the BackendService setter
     * injectFunctionsService.
     */
    private WaitingPresenterImpl injectWaitingPresenterImplMembers(WaitingPresenterImpl instance) {
        WaitingPresenterImplInjector.injectNoResponseService(instance, this.noResponseReportServiceProvider.get());
        WaitingPresenterImplInjector.injectReportService(instance, this.reportServiceProvider.get());
        WaitingPresenterImplInjector.injectFunctionsService(instance, this.backendServiceProvider.get());
        WaitingPresenterImplInjector.injectNotificationService(instance, this.notificationServiceProvider.get());
        return instance;
    }

    /**
     * The only reader of ratingServiceProvider. Every other service set here is the same object
     * other targets also receive.
     */
    private ResponderPresenter injectResponderPresenterMembers(ResponderPresenter instance) {
        ResponderPresenterInjector.injectUserRepository(instance, this.userRepositoryProvider.get());
        ResponderPresenterInjector.injectRatingService(instance, this.ratingServiceProvider.get());
        ResponderPresenterInjector.injectReportService(instance, this.reportServiceProvider.get());
        ResponderPresenterInjector.injectFunctionsService(instance, this.backendServiceProvider.get());
        return instance;
    }

    /**
     * Sets two services that depend only on serviceModule, plus FirebaseAuth, so nothing
     * network-backed is built for this presenter.
     */
    private ReceivingReportPresenter injectReceivingReportPresenterMembers(ReceivingReportPresenter instance) {
        ReceivingReportPresenterInjector.injectUserService(instance, this.userRepositoryProvider.get());
        ReceivingReportPresenterInjector.injectReportService(instance, this.reportServiceProvider.get());
        ReceivingReportPresenterInjector.injectAuth(instance, this.firebaseAuthProvider.get());
        return instance;
    }

    /**
     * Same five services as injectReportDetailPresenterImplMembers, set through
     * ReportDetailPresenterInjector.
     */
    private ReportDetailPresenter injectReportDetailPresenterMembers(ReportDetailPresenter instance) {
        ReportDetailPresenterInjector.injectFunctionService(instance, this.backendServiceProvider.get());
        ReportDetailPresenterInjector.injectNotificationService(instance, this.notificationServiceProvider.get());
        ReportDetailPresenterInjector.injectUserService(instance, this.userRepositoryProvider.get());
        ReportDetailPresenterInjector.injectReportService(instance, this.reportServiceProvider.get());
        ReportDetailPresenterInjector.injectCompletedReportService(instance, this.completedReportRepositoryProvider.get());
        return instance;
    }

    private PinRefinePresenterImpl injectPinRefinePresenterMembers(PinRefinePresenterImpl instance) {
        PinRefinePresenterInjector.injectUserService(instance, this.userRepositoryProvider.get());
        return instance;
    }

    /**
     * HelperPresenter gets the same ReportService, BackendService and NotificationService objects
     * as the report-detail presenters, so a change to any of those objects is seen by all of them.
     */
    private HelperPresenter injectHelperPresenterMembers(HelperPresenter instance) {
        HelperPresenterInjector.setReportService(instance, this.reportServiceProvider.get());
        HelperPresenterInjector.setFunctionService(instance, this.backendServiceProvider.get());
        HelperPresenterInjector.setNotificationService(instance, this.notificationServiceProvider.get());
        HelperPresenterInjector.setFirebaseAuth(instance, this.firebaseAuthProvider.get());
        return instance;
    }

    /**
     * On the first call, picassoProvider.get() needs contextProvider and downloaderProvider. The
     * downloader needs the interceptor and the Cache, and the Cache needs cacheFile and context.
     * Later calls from any helper return the stored Picasso.
     */
    private CommunityDetailActivity injectCommunityDetailActivityMembers(CommunityDetailActivity instance) {
        CommunityDetailActivityInjector.setPicasso(instance, this.picassoProvider.get());
        return instance;
    }

    /**
     * setOtpService receives the BackendService, the same object the login, main and other
     * presenters get.
     */
    private OTPPresenter injectOTPPresenterMembers(OTPPresenter instance) {
        OTPPresenterInjector.setOtpService(instance, this.backendServiceProvider.get());
        OTPPresenterInjector.setUserRepository(instance, this.userRepositoryProvider.get());
        OTPPresenterInjector.setFirebaseAuth(instance, this.firebaseAuthProvider.get());
        return instance;
    }

    private ReportSummaryFragment injectReportSummaryFragmentMembers(ReportSummaryFragment instance) {
        ReportSummaryFragmentInjector.injectService(instance, this.reportServiceProvider.get());
        return instance;
    }

    private CommunityDetailPresenter injectCommunityDetailPresenterMembers(CommunityDetailPresenter instance) {
        CommunityDetailPresenterInjector.setUserService(instance, this.userRepositoryProvider.get());
        CommunityDetailPresenterInjector.setCommunityRepository(instance, this.communityRepositoryProvider.get());
        CommunityDetailPresenterInjector.setBackendService(instance, this.backendServiceProvider.get());
        return instance;
    }

    /**
     * EditProfileFieldInjector sets fields on the presenter. EditProfileActivity is handled
     * separately by EditProfilePicassoInjector, and the two share no field.
     */
    private EditProfilePresenterImpl injectEditProfilePresenterMembers(EditProfilePresenterImpl instance) {
        EditProfileFieldInjector.setUserService(instance, this.userRepositoryProvider.get());
        EditProfileFieldInjector.setFirebaseAuth(instance, this.firebaseAuthProvider.get());
        return instance;
    }

    private CommunitySearchPresenterImpl injectCommunitySearchPresenterMembers(CommunitySearchPresenterImpl instance) {
        CommunitySearchPresenterInjector.setBackendService(instance, this.backendServiceProvider.get());
        CommunitySearchPresenterInjector.setCommunityRepository(instance, this.communityRepositoryProvider.get());
        CommunitySearchPresenterInjector.setUserRepository(instance, this.userRepositoryProvider.get());
        return instance;
    }

    /**
     * Sets eight services, the most of any helper. It is the only reader of
     * userInitialDataServiceProvider.
     */
    private MainPresenter injectMainPresenterMembers(MainPresenter instance) {
        ServicesInjector.injectBackendService(instance, this.backendServiceProvider.get());
        ServicesInjector.injectUserService(instance, this.userRepositoryProvider.get());
        ServicesInjector.injectReportService(instance, this.reportServiceProvider.get());
        ServicesInjector.injectCommunityMemberService(instance, this.communityRepositoryProvider.get());
        ServicesInjector.injectInitialDataService(instance, this.userInitialDataServiceProvider.get());
        ServicesInjector.injectAmbulanceOwnerService(instance, this.ambulanceOwnerRepositoryProvider.get());
        ServicesInjector.injectFirebaseAuthService(instance, this.firebaseAuthProvider.get());
        ServicesInjector.injectContactsApi(instance, this.contactsApiProvider.get());
        return instance;
    }

    /**
     * The only reader of schedulePickupReportServiceProvider. The setter named injectCallService
     * receives that SchedulePickupReportService.
     */
    private CallPresenterImpl injectCallPresenterMembers(CallPresenterImpl instance) {
        CallPresenterInjector.injectCallService(instance, this.schedulePickupReportServiceProvider.get());
        return instance;
    }

    /**
     * Only FirebaseAuth is set, so injecting this activity needs no other provider.
     */
    private ResetPasswordActivity injectResetPasswordActivityMembers(ResetPasswordActivity instance) {
        ResetPasswordAuthSetter.setFirebaseAuth(instance, this.firebaseAuthProvider.get());
        return instance;
    }

    /**
     * contactsApiProvider is also read by MainPresenter, so both presenters hold one ContactsApi.
     */
    private SignupPresenterImpl injectSignupPresenterMembers(SignupPresenterImpl instance) {
        SignupPresenterInjector.setAuth(instance, this.firebaseAuthProvider.get());
        SignupPresenterInjector.setUserRepository(instance, this.userRepositoryProvider.get());
        SignupPresenterInjector.setContactService(instance, this.contactsApiProvider.get());
        return instance;
    }

    /**
     * The only reader of placesServiceProvider. Its first get() needs PlacesApi and therefore the
     * shared Retrofit builder, Cache and interceptor.
     */
    private ReporterHomeFragment injectReporterHomeFragmentMembers(ReporterHomeFragment instance) {
        ReporterHomeFragmentInjector.injectPicasso(instance, this.picassoProvider.get());
        ReporterHomeFragmentInjector.injectGeoService(instance, this.placesServiceProvider.get());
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
     * Same five services as injectReportDetailPresenterMembers, set through
     * ReportDetailPresenterImplInjector.
     */
    private ReportDetailPresenterImpl injectReportDetailPresenterImplMembers(ReportDetailPresenterImpl instance) {
        ReportDetailPresenterImplInjector.injectFunctionService(instance, this.backendServiceProvider.get());
        ReportDetailPresenterImplInjector.injectNotificationService(instance, this.notificationServiceProvider.get());
        ReportDetailPresenterImplInjector.injectUserRepository(instance, this.userRepositoryProvider.get());
        ReportDetailPresenterImplInjector.injectReportRepository(instance, this.reportServiceProvider.get());
        ReportDetailPresenterImplInjector.injectCompletedReportRepository(instance, this.completedReportRepositoryProvider.get());
        return instance;
    }

    /**
     * The only reader of partnerServiceProvider.
     */
    private ListPartnerFragment injectListPartnerFragmentMembers(ListPartnerFragment instance) {
        ListPartnerFragmentInjector.injectPartnerService(instance, this.partnerServiceProvider.get());
        return instance;
    }

    /**
     * This adapter and the other Picasso-only helpers below each receive the component's single
     * Picasso, so Picasso's own image cache is shared across all of them.
     */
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
        LoginActivityFieldSetter.setImageLoader(instance, this.picassoProvider.get());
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

    private CommunityPickerAdapter injectCommunityPickerAdapterMembers(CommunityPickerAdapter instance) {
        CommunityPickerAdapterInjector.setPicasso(instance, this.picassoProvider.get());
        return instance;
    }

    /**
     * Receives the same ReportService as MainPresenter and the reporter presenters, because all of
     * them read reportServiceProvider.
     */
    private MainActivity injectMainActivityMembers(MainActivity instance) {
        MainActivityInjector.injectPicasso(instance, this.picassoProvider.get());
        MainActivityInjector.injectFirebaseAuth(instance, this.firebaseAuthProvider.get());
        MainActivityInjector.injectReportRepository(instance, this.reportServiceProvider.get());
        return instance;
    }

    /**
     * SignupPresenterSetter is applied to SignupActivity here and sets only Picasso.
     */
    private SignupActivity injectSignupActivityMembers(SignupActivity instance) {
        SignupPresenterSetter.setPicasso(instance, this.picassoProvider.get());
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
     * The only setter is applicationContextHolder(ApplicationContextHolder). The NetworkModule, PicassoModule
     * and ServiceModule fields are only ever assigned inside build(), so they always hold fresh
     * default instances.
     */
    public static final class Builder {
        /**
         * Required: build() throws while it is still null, unlike the three modules, which get
         * defaults.
         */
        private ApplicationContextHolder applicationContextHolder;
        private NetworkModule networkModule;
        private PicassoModule picassoModule;
        private ServiceModule serviceModule;

        private Builder() {
        }

        /**
         * Defaults are filled before the holder check. A build() that throws therefore still
         * leaves serviceModule and networkModule set on this Builder. If the holder is set and
         * build() is called again, those two are reused and picassoModule is created then.
         */
        public ComponentInjector build() {
            if (this.serviceModule == null) {
                this.serviceModule = new ServiceModule();
            }
            if (this.networkModule == null) {
                this.networkModule = new NetworkModule();
            }
            if (this.applicationContextHolder == null) {
                throw new IllegalStateException(ApplicationContextHolder.class.getCanonicalName() + " must be set");
            }
            if (this.picassoModule == null) {
                this.picassoModule = new PicassoModule();
            }
            // Each call returns a new component with its own providers. Two builds thus give
            // separate ReportService, Picasso and other instances, though both reach the same
            // FirebaseAuth.getInstance() result.
            return new DaggerAppComponent(this);
        }

        /**
         * Preconditions.checkNotNull throws NullPointerException on null, so a null holder fails
         * here rather than in build(). A second call replaces the first value, and returning this
         * allows chaining into build().
         */
        public Builder applicationContextHolder(ApplicationContextHolder applicationContextHolder) {
            this.applicationContextHolder = Preconditions.checkNotNull(applicationContextHolder);
            return this;
        }
    }
}
