/*
 * Carries the seven text fields of an address form from billing to shipping as plain mutable
 * values. The setters only assign what they are given, so an empty or null input ends up stored as
 * it is.
 */
package com.obrotro.model;

/**
 * Billing form values copied over to the shipping form.
 */
public class ModelBillingToShiping {

    /**
     * postCode and phone stay Strings, which keeps leading zeros and symbols such as a plus sign
     * exactly as typed. address_line2 is filled separately from address_line1.
     */
    String fName,lName,address_line1,address_line2,city_town,postCode,phone;

    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getlName() {
        return lName;
    }

    public void setlName(String lName) {
        this.lName = lName;
    }

    public String getAddress_line1() {
        return address_line1;
    }

    public void setAddress_line1(String address_line1) {
        this.address_line1 = address_line1;
    }

    public String getAddress_line2() {
        return address_line2;
    }

    public void setAddress_line2(String address_line2) {
        this.address_line2 = address_line2;
    }

    public String getCity_town() {
        return city_town;
    }

    public void setCity_town(String city_town) {
        this.city_town = city_town;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
