/*
 * Mutable holder for one product's details, filled field by field through setters and read back
 * through getters, with no logic beyond storing values. Text and numeric values are kept as
 * Strings. Images, features, attribute labels and values, combinations and the selected spinner
 * items are kept as org.json arrays or objects. Every field starts null, so a getter returns null
 * for anything not yet set.
 */
package com.obrotro.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModleProductDetails {

    /**
     * Prices and quantities stay as Strings; callers parse them, and a value such as "12.50" is
     * never checked here.
     */
    String attribute_id,attribute_quantity,attribute_price,attribute,attribute_image,quantity,price,product_name;
    String product_link,currency,product_price,description,short_description,Default_Category;
    /**
     * Setters store the passed JSONArray or JSONObject reference itself, so later changes to that
     * object show through the getter.
     */
    JSONArray  product_image,Features,attribute_label,attribute_value;
    JSONObject Combination;
    /**
     * The only public field: besides getAttribute_images, it can be read or replaced directly.
     */
    public JSONArray attribute_images;
    /**
     * attibute_ and attributes are two distinct JSONObject fields with their own accessors;
     * setting one leaves the other unchanged.
     */
    JSONObject attributes,attibute_;
    String prod_id,reduction_price;
    /**
     * available_for_order is text, not a boolean, so callers compare its string value.
     */
    String attributs_reduction_price, available_for_order;

    public String getAvailable_for_order() {
        return available_for_order;
    }

    public void setAvailable_for_order(String available_for_order) {
        this.available_for_order = available_for_order;
    }

    public String getAttributs_reduction_price() {
        return attributs_reduction_price;
    }

    public void setAttributs_reduction_price(String attributs_reduction_price) {
        this.attributs_reduction_price = attributs_reduction_price;
    }



    /**
     * reduction_price and attributs_reduction_price are separate fields; setting one does not
     * touch the other.
     */
    public String getReduction_price() {
        return reduction_price;
    }

    public void setReduction_price(String reduction_price) {
        this.reduction_price = reduction_price;
    }
    /**
     * Declared between methods but an ordinary field like the rest, null until
     * setSpinnerSelectedItem is called.
     */
    JSONArray spinnerSelectedItem;

    public JSONArray getSpinnerSelectedItem() {
        return spinnerSelectedItem;
    }

    public void setSpinnerSelectedItem(JSONArray spinnerSelectedItem) {
        this.spinnerSelectedItem = spinnerSelectedItem;
    }

    public String getDefault_Category() {
        return Default_Category;
    }

    /**
     * No this. is needed because the parameter default_Category differs in case from the field
     * Default_Category, and Java treats them as distinct names.
     */
    public void setDefault_Category(String default_Category) {
        Default_Category = default_Category;
    }

    public String getProd_id() {
        return prod_id;
    }

    public void setProd_id(String prod_id) {
        this.prod_id = prod_id;
    }



    public String getProduct_name() {
        return product_name;
    }

    /**
     * attribute_id, attribute_quantity and attribute_price are separate from the plain quantity
     * and price fields, each with its own setter.
     */
    public String getAttribute_id() {
        return attribute_id;
    }

    public void setAttribute_id(String attribute_id) {
        this.attribute_id = attribute_id;
    }

    public String getAttribute_quantity() {
        return attribute_quantity;
    }

    public void setAttribute_quantity(String attribute_quantity) {
        this.attribute_quantity = attribute_quantity;
    }

    public String getAttribute_price() {
        return attribute_price;
    }

    public void setAttribute_price(String attribute_price) {
        this.attribute_price = attribute_price;
    }

    public JSONArray getAttribute_label() {
        return attribute_label;
    }

    public void setAttribute_label(JSONArray attribute_label) {
        this.attribute_label = attribute_label;
    }

    public JSONArray  getAttribute_value() {
        return attribute_value;
    }

    public void setAttribute_value(JSONArray  attribute_value) {
        this.attribute_value = attribute_value;
    }

    /**
     * Plural attribute_images is a JSONArray; the singular attribute_image further down is a
     * separate String.
     */
    public JSONArray getAttribute_images() {
        return attribute_images;
    }

    public void setAttribute_images(JSONArray attribute_images) {
        this.attribute_images = attribute_images;
    }

    public JSONObject getAttibute_() {
        return attibute_;
    }

    public void setAttibute_(JSONObject attibute_) {
        this.attibute_ = attibute_;
    }



    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_link() {
        return product_link;
    }

    public void setProduct_link(String product_link) {
        this.product_link = product_link;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getProduct_price() {
        return product_price;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShort_description() {
        return short_description;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    public JSONArray getProduct_image() {
        return product_image;
    }

    public void setProduct_image(JSONArray product_image) {
        this.product_image = product_image;
    }

    public JSONArray getFeatures() {
        return Features;
    }

    /**
     * Works without this. for the same reason: features and Features are different identifiers.
     */
    public void setFeatures(JSONArray features) {
        Features = features;
    }

    public JSONObject getCombination() {
        return Combination;
    }

    /**
     * Same pattern: the parameter combination assigns to the field Combination.
     */
    public void setCombination(JSONObject combination) {
        Combination = combination;
    }

    public JSONObject getAttributes() {
        return attributes;
    }

    public void setAttributes(JSONObject attributes) {
        this.attributes = attributes;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAttribute_image() {
        return attribute_image;
    }

    public void setAttribute_image(String attribute_image) {
        this.attribute_image = attribute_image;
    }
}
