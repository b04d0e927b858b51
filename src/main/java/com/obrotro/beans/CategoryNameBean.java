/*
 * Serializable bag of category fields; page is the only int and defaults to 0, while the rest are
 * Strings.
 */
package com.obrotro.beans;

import java.io.Serializable;

public class CategoryNameBean implements Serializable {
    public String catname;
    public String id;
    public String Parent_id;
    public String store_cat_id;
    public String type;
    public int page;
    public String categorymenu;
}
