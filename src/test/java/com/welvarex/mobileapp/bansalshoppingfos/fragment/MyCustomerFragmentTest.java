/*
 * Robolectric tests of the customer screen against ShopServer on BASE_URL's port. Each test starts
 * a fresh server with no customers, stores a signed-in officer, opens NavigationDrawerActivity and
 * idles the main looper so that the list load and any snackbar finish. Customers are put on the
 * server directly or through the add dialog. Results are read back from the list rows, the
 * snackbar, toasts, field errors or a GET to the server. open must come before the list, dialog
 * and snackbar helpers, which read the current activity.
 */
package com.welvarex.mobileapp.bansalshoppingfos.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.welvarex.mobileapp.bansalshoppingfos.R;
import com.welvarex.mobileapp.bansalshoppingfos.activity.NavigationDrawerActivity;
import com.welvarex.mobileapp.bansalshoppingfos.utils.Constants;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MyCustomerFragmentTest {

    private HttpServer server;
    private NavigationDrawerActivity activity;

    @Before
    public void setUp() throws Exception {
        // AsyncTask background work then runs inline where the task is executed, not on a pool, so
        // idling the main looper is enough to deliver its result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Must be BASE_URL's port, 8086; because each test gets a new server, each test starts
        // with no customers.
        server = ShopServer.start(8086);
        // Officer 7 of company 1; the tests that add customers expect them under field_id 7.
        signIn("7", "1");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void listShowsOnlyTheOfficersCustomers() throws Exception {
        addOnServer("Ravi", "7");
        addOnServer("Sita", "7");
        // Filed under officer 9, so the server's field_id match leaves this customer out of
        // officer 7's list.
        addOnServer("Other", "9");
        open();
        assertEquals(List.of("Ravi", "Sita"), rows());
        TextView mobile = (TextView) list().getChildAt(0).findViewById(R.id.tv_mobileno);
        assertEquals("9876543210", mobile.getText().toString());
    }

    @Test
    public void pullToRefreshShowsNewCustomers() throws Exception {
        addOnServer("Ravi", "7");
        open();
        // Added after the first load, so this customer shows only once the refresh reloads the
        // list.
        addOnServer("Sita", "7");
        swipeDown();
        assertEquals(List.of("Ravi", "Sita"), rows());
    }

    @Test
    public void listErrors() throws Exception {
        open();
        assertEquals("Data not Found", snackbar());
        server.stop(0);
        open();
        // With the server stopped, the request fails to connect, which gives a different message
        // from an empty list.
        assertEquals("Server not respond,Please Try Again", snackbar());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Utils.isNetworkAvailable returns false and the message is
        // Constants.Error.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open();
        assertEquals(Constants.Error, snackbar());
    }

    @Test
    public void addTwoCustomersFromTheDialog() throws Exception {
        open();
        for (String name : List.of("Ravi", "Sita")) {
            Dialog dialog = openDialog();
            fill(dialog, name, "9876543210");
            click(dialog, R.id.btn_addCustomer);
            assertEquals("Customer added successfully", ShadowToast.getTextOfLatestToast());
            assertFalse(dialog.isShowing());
        }
        // Reads the server's store directly, where quote writes each field as "name":"value".
        assertTrue(get("getcustomer?field_id=7").contains("\"customer_name\":\"Sita\""));
        assertEquals(List.of("Ravi", "Sita"), rows());
    }

    @Test
    public void dialogChecksFieldsAndCancels() throws Exception {
        open();
        Dialog dialog = openDialog();
        fill(dialog, "", "9876543210");
        click(dialog, R.id.btn_addCustomer);
        assertEquals("Valid Customer", field(dialog, R.id.et_custmername).getError().toString());
        // The name now passes, so the 5-digit mobile number is the field that is refused.
        fill(dialog, "Ravi", "98765");
        click(dialog, R.id.btn_addCustomer);
        assertEquals("Valid Mobile No", field(dialog, R.id.et_custmermobile).getError().toString());
        assertEquals("[]", get("getcustomer?field_id=7"));
        click(dialog, R.id.btn_cancel);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void addRefusedByServer() throws Exception {
        // The stored company id is empty, and ShopServer.add rejects any empty parameter, so this
        // add fails on the server.
        signIn("7", "");
        open();
        Dialog dialog = openDialog();
        fill(dialog, "Ravi", "9876543210");
        click(dialog, R.id.btn_addCustomer);
        assertEquals("Something wrong, Please try again", ShadowToast.getTextOfLatestToast());
        assertEquals("[]", get("getcustomer?field_id=7"));
    }

    private void signIn(String fosId, String companyId) {
        // commit writes synchronously, so the values are stored before the activity that reads
        // them is built.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(Constants.FOS_ID, fosId).putString(Constants.FOS_COMPANY_ID, companyId).commit();
    }

    private void open() {
        // Builds a new activity on each call; earlier ones are not destroyed, and the helpers read
        // only the latest.
        activity = Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // Runs every main-looper task due within one second, including the snackbars that
        // Utils.showSnackBar posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String get(String path) throws Exception {
        try (InputStream in = new URL(Constants.BASE_URL + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void addOnServer(String name, String fosId) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(Constants.BASE_URL + "addcustomer").openConnection();
        post.setDoOutput(true);
        // A URL-encoded form body: %40 decodes to @ and + decodes to a space.
        post.getOutputStream().write(("customer_name=" + name + "&email=a%40b.in&mobileno=9876543210&shipping_address=Main+Road"
                + "&city=Sri+ganganagar&zipcode=335001&field_id=" + fosId + "&company_id=1&password=pw").getBytes(StandardCharsets.UTF_8));
        post.getInputStream().close();
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.rv_category);
    }

    private List<String> rows() {
        List<String> names = new ArrayList<>();
        // Counts only the rows laid out as children, which is every row while the list fits on
        // screen.
        for (int i = 0; i < list().getChildCount(); i++) {
            names.add(((TextView) list().getChildAt(i).findViewById(R.id.tv_customer_name)).getText().toString());
        }
        return names;
    }

    private String snackbar() {
        return ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    private void swipeDown() throws Exception {
        // A swipe ends by calling the layout's OnRefreshListener when the spinner's animation ends,
        // which needs frames drawn; Robolectric draws none, so the test calls that listener.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.mSwipeRefreshLayout);
        // Ties the test to the support library's private field name; if that field is renamed,
        // this lookup throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        idle();
    }

    private Dialog openDialog() {
        activity.findViewById(R.id.floatingActionButton).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static EditText field(Dialog dialog, int id) {
        return (EditText) dialog.findViewById(id);
    }

    /**
     * Email, password and address are fixed values that pass, so only the name and the mobile
     * number decide whether validation passes.
     */
    private static void fill(Dialog dialog, String name, String mobile) {
        field(dialog, R.id.et_custmername).setText(name);
        field(dialog, R.id.et_custmeremail).setText("ravi@shop.in");
        field(dialog, R.id.et_custmerPassword).setText("secret");
        field(dialog, R.id.et_custmermobile).setText(mobile);
        field(dialog, R.id.et_custmeraddress).setText("Main Road");
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idles so the add request, its toast and the dialog's dismissal all complete before the
        // test's assertions.
        idle();
    }
}
