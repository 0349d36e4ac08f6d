/*
 * Declares a contacts REST client for the AWS API Gateway mobile SDK, which builds each call from
 * these annotations. Every method becomes a request to the endpoint, with each Parameter value
 * placed in the named header, query or path slot. The unannotated Contact argument is serialized
 * as the request body, and every call takes its Authorization header value from the caller.
 */
package com.melrovan.contacts;

import com.amazonaws.mobileconnectors.apigateway.annotation.Operation;
import com.amazonaws.mobileconnectors.apigateway.annotation.Parameter;
import com.amazonaws.mobileconnectors.apigateway.annotation.Service;
import com.melrovan.contacts.model.Contact;
import com.melrovan.contacts.model.ContactResponse;

/**
 * Base URL to which each operation path is appended.
 */
@Service(endpoint = "https://contacts-api.example/Beta")
public interface ContactsApi {
    /*
     * POST /contacts
     * Input: Contact
     * Output: Contact
     * */
    @Operation(method = "POST", path = "/contacts")
    Contact createContact(@Parameter(name = "Authorization", location = "header") String authorization,
                       Contact body);
    /*
     * GET /contacts/{id}/by-email
     * Input: brand, id
     * Output: Contact
     * */
    @Operation(method = "GET", path = "/contacts/{id}/by-email")
    Contact findContactByEmail(@Parameter(name = "brand", location = "query") String brand, @Parameter(name = "Authorization", location = "header") String authorization,
                            @Parameter(name = "id", location = "path") String id);
    /*
     * PUT /contacts/{id}
     * Input: Contact
     * Output: ContactResponse
     * */
    @Operation(method = "PUT", path = "/contacts/{id}")
    ContactResponse updateContact(@Parameter(name = "Authorization", location = "header") String authorization,
                               @Parameter(name = "id", location = "path") String id,
                               Contact body);
}
