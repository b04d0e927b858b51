/*
 * Holds either a country (id and name) or a state (id and name) for the choices of an address
 * form. An instance used for one kind leaves the other pair null.
 */
package com.obrotro.model;

/**
 * One country or one state of the address forms.
 */
public class ModleCheckout {

    /**
     * The ids stay Strings as given, so comparing them needs equals rather than ==.
     */
    String country_id,country_name,state_id,state_name;

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }
}
