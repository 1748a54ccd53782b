/*
 * App-wide names: the shared-preferences file and the keys that hold the signed-in officer, server
 * paths relative to BASE_URL, and a message text.
 */
package com.welvarex.mobileapp.bansalshoppingfos.utils;

public class Constants {

    /**
     * Mutable and static, so one value is shared by all code in the process.
     */
    public static int POSITION = 0;

    public static final String PREF_NAME = "BansalShoppingFos";
    public static final String FOS_ID = "fos_id";
    public static final String FOS_COMPANY_ID = "fos_company_id";

    // The shop server; stubs/shop/ShopServer.java stands in for it on this machine.
    public static final String BASE_URL = "http://localhost:8086/";
    public static final String getCustomerUrl = "getcustomer?field_id=<field_id>";
    public static final String getAddUserUrl = "addcustomer?customer_name=<customer_name>&email=<email>"
            + "&mobileno=<mobileno>&shipping_address=<shipping_address>&city=<city>&zipcode=<zipcode>"
            + "&field_id=<field_id>&company_id=<company_id>&password=<password>";

    /**
     * Shown in a snackbar when no network is active, as MyCustomerFragmentTest checks.
     */
    public static final String Error = "Internet Connection Not Available";
}
