/*
 * Holds one product card of a row: image URL, price, reduction price, id, name, product_name and
 * currency. All of them are set and read as Strings with no conversion.
 */
package com.obrotro.model;

/**
 * One product of a home row. Prices stay as raw Strings.
 */
public class ModelSlider {

    /**
     * name and product_name are separate fields, so a caller that fills one and reads the other
     * gets null. reduction_price is kept apart from product_price, and comparing or formatting the
     * two is left to callers.
     */
    String product_image,product_price,reduction_price,prod_id,name,currency,product_name;

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }

    public String getProduct_price() {
        return product_price;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public String getReduction_price() {
        return reduction_price;
    }

    public void setReduction_price(String reduction_price) {
        this.reduction_price = reduction_price;
    }

    public String getProd_id() {
        return prod_id;
    }

    public void setProd_id(String prod_id) {
        this.prod_id = prod_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }
}
