package com.melrovan.contacts;

import com.a.e.a.a.b_2;
import com.a.e.a.a.c_2;
import com.melrovan.contacts.model.Contact;
import com.melrovan.contacts.model.ContactResponse;

/**
 * Every call takes the Authorization header value as a plain string argument. updateContact
 * returns ContactResponse, which has no fields.
 */
@c_2(a = "https://contacts-api.example/Beta")
public interface ContactsApi {
    /*
     * POST /contacts
     * Input: Contact
     * Output: Contact
     * */
    @com.a.e.a.a.a_2(a = "POST", b = "/contacts")
    Contact createContact(@b_2(a = "Authorization", b = "header") String authorization,
                       Contact body);
    /*
     * GET /contacts/{id}/by-email
     * Input: brand, id
     * Output: Contact
     * */
    @com.a.e.a.a.a_2(a = "GET", b = "/contacts/{id}/by-email")
    Contact findContactByEmail(@b_2(a = "brand", b = "query") String brand, @b_2(a = "Authorization", b = "header") String authorization,
                            @b_2(a = "id", b = "path") String id);
    /*
     * PUT /contacts/{id}
     * Input: Contact
     * Output: ContactResponse
     * */
    @com.a.e.a.a.a_2(a = "PUT", b = "/contacts/{id}")
    ContactResponse updateContact(@b_2(a = "Authorization", b = "header") String authorization,
                               @b_2(a = "id", b = "path") String id,
                               Contact body);
}
