/*
 * Puts the pickup report service into a call presenter's package-visible field, overwriting any
 * earlier value.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import com.melrovan.siaga.services.api.firestore.SchedulePickupReportService;

public final class CallPresenterInjector {

    public static void injectCallService(CallPresenterImpl presenter, SchedulePickupReportService callService) {
        presenter.callService = callService;
    }
}
