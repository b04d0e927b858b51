/*
 * Two public String fields, email address and password, with no methods.
 */
package com.obrotro.beans;

public class LoginBean {
    public String emailAddress;
    public String password;
}
