/*
 * Public fields for a customer edit; special and news are booleans that default to false.
 */
package com.obrotro.beans;

public class EditCustomer {
    public String customer_id;
    public String title;
    public String firstname;
    public String lastname;
    public String dateofbirth;
    public boolean special;
    public boolean news;
    public String old_password;
    public String new_password;
}
