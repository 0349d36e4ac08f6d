/*
 * Supplies the app's service and repository objects for DaggerAppComponent. Most methods construct
 * a new object with no arguments on each call. provideBackendService, provideNotificationService
 * and providePlacesService wrap an API object passed in, and provideFirebaseAuth returns
 * FirebaseAuth's shared instance. The module keeps no fields, so sharing comes only from the
 * component wrapping each factory in DoubleCheck.
 */
package com.melrovan.siaga.di;

import com.google.firebase.auth.FirebaseAuth;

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

/**
 * Module which provides the services.
 */
public class ServiceModule {

    /**
     * FirebaseAuth.getInstance() needs the default FirebaseApp to be initialized first and throws
     * IllegalStateException otherwise. Repeated calls return the same object.
     */
    public FirebaseAuth provideFirebaseAuth() {
        return FirebaseAuth.getInstance();
    }

    /**
     * Returns a new repository on every call. ProvideServiceFactory passes the result through a
     * null check, which a constructor call always passes.
     */
    public AmbulanceOwnerRepository provideAmbulanceOwnerRepository() {
        return new AmbulanceOwnerRepository();
    }

    public NoResponseReportService provideNoResponseReportService() {
        return new NoResponseReportService();
    }

    public PhoneCallService providePhoneCallService() {
        return new PhoneCallService();
    }

    public CompletedReportRepository provideCompletedReportRepository() {
        return new CompletedReportRepository();
    }

    /**
     * Each call creates a separate ReportService. Targets share one only because the component
     * caches it in a provider.
     */
    public ReportService provideReportService() {
        return new ReportService();
    }

    /**
     * Wraps the BackendApi passed in. DaggerAppComponent supplies the single instance from
     * backendApiProvider.
     */
    public BackendService provideBackendService(BackendApi api) {
        return new BackendService(api);
    }

    /**
     * Wraps the FcmApi from fcmApiProvider.
     */
    public NotificationService provideNotificationService(FcmApi api) {
        return new NotificationService(api);
    }

    public CommunityRepository provideCommunityRepository() {
        return new CommunityRepository();
    }

    public UserInitialDataService provideUserInitialDataService() {
        return new UserInitialDataService();
    }

    public UserRepository provideUserRepository() {
        return new UserRepository();
    }

    public SchedulePickupReportService provideSchedulePickupReportService() {
        return new SchedulePickupReportService();
    }

    public RatingService provideRatingService() {
        return new RatingService();
    }

    public PartnerService providePartnerService() {
        return new PartnerService();
    }

    /**
     * Wraps the PlacesApi from placesApiProvider.
     */
    public PlacesService providePlacesService(PlacesApi api) {
        return new PlacesService(api);
    }

}
