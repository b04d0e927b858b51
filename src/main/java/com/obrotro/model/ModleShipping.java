/*
 * Mutable holder for five String fields (carrier id, image, text, price and currency), all null
 * until set.
 */
package com.obrotro.model;

public class ModleShipping {

    /**
     * price is kept as text apart from currency, so showing an amount means joining the two, and
     * any arithmetic means parsing price.
     */
    String carrier_id,image,carriers_text,price,currency;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCarrier_id() {
        return carrier_id;
    }

    public void setCarrier_id(String carrier_id) {
        this.carrier_id = carrier_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCarriers_text() {
        return carriers_text;
    }

    public void setCarriers_text(String carriers_text) {
        this.carriers_text = carriers_text;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
