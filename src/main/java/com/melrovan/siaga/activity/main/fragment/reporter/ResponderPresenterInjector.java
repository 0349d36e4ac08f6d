/*
 * Holds static setters that the dependency-injection component calls to fill ResponderPresenter's
 * package-visible service fields. It must live in the same package as those fields, and the
 * presenter needs every service set before it subscribes, rates or cancels.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import com.melrovan.siaga.services.api.BackendService;
import com.melrovan.siaga.services.api.firestore.RatingService;
import com.melrovan.siaga.services.api.firestore.ReportService;
import com.melrovan.siaga.services.api.firestore.UserRepository;

public final class ResponderPresenterInjector {

   /**
    * Each setter only assigns the given instance to the field; it does not check for null.
    */
   public static void injectUserRepository(ResponderPresenter instance,
      UserRepository userRepository) {
      instance.userRepository = userRepository;
   }

   public static void injectRatingService(ResponderPresenter instance,
      RatingService ratingService) {
      instance.ratingService = ratingService;
   }

   public static void injectReportService(ResponderPresenter instance,
      ReportService reportService) {
      instance.reportService = reportService;
   }

   public static void injectFunctionsService(ResponderPresenter instance,
      BackendService functionsService) {
      instance.functionsService = functionsService;
   }
}
