/*
 * Public registration fields; special and news are booleans that default to false when unset.
 */
package com.obrotro.beans;

public class RegistratonBean {
    public String title;
    public String firstName;
    public String lastName;
    public String Email;
    public String Password;
    public String dateofbirth;
    public boolean special;
    public boolean news;
}
