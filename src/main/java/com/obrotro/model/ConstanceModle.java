/*
 * Groups three kinds of record in one class: a category (id, store_cat_id, Parent_id, catname), a
 * banner (type, title, link, image, postion) and a product (prod_id, name, prices, currency,
 * default_image, paging totals). An instance carries values only for the setters that were called,
 * and every field never set stays null. ViewPagerAdapter reads getImage for each banner page.
 * Every field is a String, and Strings are Serializable, so default Java serialization carries the
 * whole object when a list of them is put into a Bundle.
 */
package com.obrotro.model;

import java.io.Serializable;

/**
 * One category, home banner or listed product, all as raw Strings. Kept in a Bundle as part of
 * an ArrayList, so it is Serializable.
 */
public class ConstanceModle implements Serializable {

    /**
     * No serialVersionUID is declared, so the default one applies, derived from the class's
     * structure. Adding, removing or retyping a field changes it, and an instance serialized
     * before such a change fails to read back after it.
     */
    String id,store_cat_id,Parent_id,catname,type;
    String title,link,image,postion;
    /**
     * Prices, totals and page counts are kept as text, so a caller doing arithmetic must parse
     * them itself and handle null or non-numeric values.
     */
    String prod_id,name,price,reduction_price,currency,default_image,total_pages,total_number_of_products;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStore_cat_id() {
        return store_cat_id;
    }

    public void setStore_cat_id(String store_cat_id) {
        this.store_cat_id = store_cat_id;
    }

    public String getParent_id() {
        return Parent_id;
    }

    public void setParent_id(String Parent_id) {
        this.Parent_id = Parent_id;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * This is the URL that ViewPagerAdapter passes to ImageLoader.DisplayImage for each banner
     * page.
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPostion(String postion) {
        this.postion = postion;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getReduction_price() {
        return reduction_price;
    }

    public void setReduction_price(String reduction_price) {
        this.reduction_price = reduction_price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDefault_image() {
        return default_image;
    }

    public void setDefault_image(String default_image) {
        this.default_image = default_image;
    }

    public String getTotal_pages() {
        return total_pages;
    }

    public void setTotal_pages(String total_pages) {
        this.total_pages = total_pages;
    }

    public void setTotal_number_of_products(String total_number_of_products) {
        this.total_number_of_products = total_number_of_products;
    }
}
