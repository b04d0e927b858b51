/*
 * Three public String fields for a cart update; no methods or checks.
 */
package com.obrotro.beans;

public class CartUpdateBean {
    public String cart_product_id;
    public String cart_Quantity;
    public String cart_product_Att_id;
}
