/*
 * Holds one cart line as product id, name, price, currency, combination id, quantity and image,
 * all Strings, plus two JSONArrays of attribute names and attribute values. The setters store the
 * arrays they are given by reference. A later change to the source array therefore shows through
 * the getters, and a change made through an array returned by a getter changes this line.
 */
package com.obrotro.model;

import org.json.JSONArray;

/**
 * One cart line as a cartdetails reply gives it. Attribute names and values are the reply's
 * arrays themselves, not copies.
 */
public class ModelCart {

    /**
     * cart_quantity and product_price stay text, so a caller that adds or multiplies must parse
     * them first. id_product_attribute goes with id_product to name the product combination in the
     * cart.
     */
    String id_product,product_name,product_price,currency,id_product_attribute,cart_quantity,image;
    /**
     * Either array is null until its setter is called, so a caller reading attribute names or
     * values must allow for a line that has none set.
     */
    JSONArray attribute_name,attribute_val;

    public String getId_product() {
        return id_product;
    }

    public void setId_product(String id_product) {
        this.id_product = id_product;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_price() {
        return product_price;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getId_product_attribute() {
        return id_product_attribute;
    }

    public void setId_product_attribute(String id_product_attribute) {
        this.id_product_attribute = id_product_attribute;
    }

    public String getCart_quantity() {
        return cart_quantity;
    }

    public void setCart_quantity(String cart_quantity) {
        this.cart_quantity = cart_quantity;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public JSONArray getAttribute_name() {
        return attribute_name;
    }

    public void setAttribute_name(JSONArray attribute_name) {
        this.attribute_name = attribute_name;
    }

    public JSONArray getAttribute_val() {
        return attribute_val;
    }

    public void setAttribute_val(JSONArray attribute_val) {
        this.attribute_val = attribute_val;
    }
}
