package com.melrovan.contacts.model;

// Response of ContactsApi.updateContact; carries no fields.
public class ContactResponse {
}
