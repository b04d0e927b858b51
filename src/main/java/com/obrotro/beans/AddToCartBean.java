/*
 * Public String fields for an add-to-cart request, with no logic or validation.
 */
package com.obrotro.beans;

public class AddToCartBean {
    public String id;
    public String quantity;
    public String secure_key;

    public String prod_id;
    public String id_product_attribute;
    public String id_customer;
    public String id_guest;
}
