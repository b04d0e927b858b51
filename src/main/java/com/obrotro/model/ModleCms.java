/*
 * Mutable holder for two Strings, access_name and description, each with a getter and setter; both
 * start null.
 */
package com.obrotro.model;

public class ModleCms {
    String access_name,description;

    public String getAccess_name() {
        return access_name;
    }

    public void setAccess_name(String access_name) {
        this.access_name = access_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
