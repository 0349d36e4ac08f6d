/*
 * Three string properties, each with a getter and a setter so reflective mapping can fill them.
 * All start null, and nothing checks that logo or url holds a valid URL.
 */
package com.melrovan.siaga.model;

/**
 * A partner listed on the partners screen (Firestore collection "partners"): its name, logo URL
 * and the page that opens on a tap.
 */
public class PartnerModel {

    private String name;
    private String logo;
    private String url;

    /**
     * Empty constructor for reflective object mapping.
     */
    public PartnerModel() {
    }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getLogo() { return logo; }

    public void setLogo(String logo) { this.logo = logo; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }
}
