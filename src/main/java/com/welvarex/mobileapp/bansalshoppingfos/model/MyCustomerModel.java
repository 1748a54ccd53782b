/*
 * Plain holder for one customer's text fields, filled through setters and read by
 * MyCustomerAdapter, which shows every field but cust_id.
 */
package com.welvarex.mobileapp.bansalshoppingfos.model;

public class MyCustomerModel {

    /**
     * Every field stays null until its setter runs, and getters return values as stored, with no
     * parsing or formatting, so dateandtime is shown exactly as given.
     */
    private String cust_id, customer_name, mobileno, email, dateandtime, shipping_address;

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDateandtime() {
        return dateandtime;
    }

    public void setDateandtime(String dateandtime) {
        this.dateandtime = dateandtime;
    }

    public String getShipping_address() {
        return shipping_address;
    }

    public void setShipping_address(String shipping_address) {
        this.shipping_address = shipping_address;
    }
}
