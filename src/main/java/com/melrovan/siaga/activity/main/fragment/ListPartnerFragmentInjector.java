/*
 * Hands ListPartnerFragment the PartnerService that loadPartners uses, by writing its field
 * directly.
 */
package com.melrovan.siaga.activity.main.fragment;

import com.melrovan.siaga.services.api.firestore.PartnerService;

public final class ListPartnerFragmentInjector {
  public static void injectPartnerService(ListPartnerFragment target, PartnerService partnerService) {
    target.partnerService = partnerService;
  }
}
