/*
 * Shows a field officer's customers in a list and lets the officer add a new customer through a
 * dialog. Two background tasks do the server work. When the view is created, the fragment reads
 * the officer and company ids from shared preferences, builds the list URL and starts
 * GetCustomerList if the network is up; pull-to-refresh and a successful add start it again. The
 * add dialog checks its fields and fills a URL template with encoded values into add_user_url,
 * which AddCustomer splits into an endpoint and a POST body. The tasks and listeners share the
 * fragment's fields: the customer list, the adapter, both URLs and the open dialog.
 */
package com.welvarex.mobileapp.bansalshoppingfos.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welvarex.mobileapp.bansalshoppingfos.R;
import com.welvarex.mobileapp.bansalshoppingfos.activity.NavigationDrawerActivity;
import com.welvarex.mobileapp.bansalshoppingfos.adapter.MyCustomerAdapter;
import com.welvarex.mobileapp.bansalshoppingfos.model.MyCustomerModel;
import com.welvarex.mobileapp.bansalshoppingfos.utils.Constants;
import com.welvarex.mobileapp.bansalshoppingfos.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCustomerFragment extends BaseFragment {

    private String TAG = "MyOrderFragment ";

    private RecyclerView rv_customerList;
    private MyCustomerAdapter myCustomerAdapter;
    /**
     * Each GetCustomerList result clears and refills this same list instance, and the adapter is
     * built over it.
     */
    private List<MyCustomerModel> mycustmerlist = new ArrayList<>();
    /**
     * Set once in onCreateView from the officer id. GetCustomerList reads it on its worker thread,
     * so it must be assigned before any task starts.
     */
    private String customer_list_url;

    SharedPreferences mPrefs;
    /**
     * The two ids come from shared preferences in onCreateView and go into both URL templates.
     * add_user_url is rebuilt on every valid submit, and AddCustomer reads whatever value it holds
     * when it runs.
     */
    private String fos_id, company_id,add_user_url;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout linearLayout;
    FloatingActionButton add_user;

    /**
     * The dialog's widgets are looked up again each time the add dialog opens, so these fields
     * always refer to the newest dialog.
     */
    Button btn_cancel, btn_addCustomer_submit;
    EditText et_custmeremail, et_custmerPassword, et_custmername, et_custmerzipcode, et_custmercity, et_custmeraddress, et_custmermobile;


    /**
     * The dialog currently open. AddCustomer dismisses it once the server has answered.
     */
    Dialog addCustomerDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mycustomer1, container, false);
        ((NavigationDrawerActivity) getActivity()).textViewToolBarTitle.setText("My Customers");
        Constants.POSITION = 8;
        // initComponent must run first, because addComponent attaches its click listener to
        // add_user, which initComponent looks up.
        initComponent(view);
        addComponent();
        mPrefs = getActivity().getSharedPreferences(Constants.PREF_NAME, getActivity().MODE_PRIVATE);
        fos_id = mPrefs.getString(Constants.FOS_ID, "");
        company_id = mPrefs.getString(Constants.FOS_COMPANY_ID, "");

        customer_list_url = Constants.BASE_URL + Constants.getCustomerUrl.replace("<field_id>", fos_id);

        // Without a network only a snackbar is shown and no request is made, so the list keeps
        // whatever it showed before.
        if (!Utils.isNetworkAvailable(getActivity())) {
            Utils.showSnackBar(linearLayout, Constants.Error);
        } else {
            new GetCustomerList().execute();
        }

        return view;
    }

    private void addComponent() {
        add_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Dialog is built on every click, so entries typed into an earlier dialog
                // are not carried over.
                addCustomerDialog = new Dialog(getActivity());
                addCustomerDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // Android requires window features to be requested before content is set, so this
                // must stay ahead of setContentView.
                addCustomerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LayoutInflater dialogInflater =
                        (LayoutInflater) getActivity()
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView =
                        dialogInflater.inflate(R.layout.dialog_adduser,
                                null);


                addCustomerDialog.setContentView(dialogView);
                // Called after setContentView so the dialog spans the full width while its height
                // fits the form.
                addCustomerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


                addCustomerDialog.show();
                // The widgets can be found here because the content view was set above; the
                // lookups come after show.
                et_custmername = (EditText) addCustomerDialog.findViewById(R.id.et_custmername);
                et_custmeremail = (EditText) addCustomerDialog.findViewById(R.id.et_custmeremail);
                et_custmerPassword = (EditText) addCustomerDialog.findViewById(R.id.et_custmerPassword);
                et_custmermobile = (EditText) addCustomerDialog.findViewById(R.id.et_custmermobile);
                et_custmeraddress = (EditText) addCustomerDialog.findViewById(R.id.et_custmeraddress);
                et_custmercity = (EditText) addCustomerDialog.findViewById(R.id.et_custmercity);
                et_custmerzipcode = (EditText) addCustomerDialog.findViewById(R.id.et_custmerzipcode);
                // City and zipcode start prefilled, and the user can overwrite both.
                et_custmercity.setText("Sri ganganagar");
                et_custmerzipcode.setText("335001");

                btn_cancel = (Button) addCustomerDialog.findViewById(R.id.btn_cancel);
                btn_addCustomer_submit = (Button) addCustomerDialog.findViewById(R.id.btn_addCustomer);


                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling only closes the dialog; nothing is sent.
                        addCustomerDialog.dismiss();
                    }
                });
                btn_addCustomer_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every field except the mobile number is URL-encoded right away, so the
                        // length checks below test the encoded text. An empty field still encodes
                        // to an empty string, and for example "A B" becomes "A+B".
                        String cust_name=URLEncoder.encode(et_custmername.getText().toString());
                        String cust_email=URLEncoder.encode(et_custmeremail.getText().toString());
                        String cust_password=URLEncoder.encode(et_custmerPassword.getText().toString());
                        // The mobile number stays raw so that its check counts typed characters;
                        // it is encoded later, when the URL is built.
                        String cust_mobile=et_custmermobile.getText().toString();
                        String cust_address=URLEncoder.encode(et_custmeraddress.getText().toString());
                        String cust_city=URLEncoder.encode(et_custmercity.getText().toString());
                        String cust_zipcode=URLEncoder.encode(et_custmerzipcode.getText().toString());
                        // The checks run in order, and only the first failing field gets an error.
                        // Nothing is sent until all of them pass, and the mobile number must be
                        // exactly 10 characters long.
                        if (cust_name.length()<=0){
                            et_custmername.setError("Valid Customer");
                        } else if (cust_email.length()<=0){
                            et_custmeremail.setError("Valid Email");
                        }else if (cust_password.length()<=0){
                            et_custmerPassword.setError("Valid Password");
                        }else if (cust_mobile.length()!=10){
                            et_custmermobile.setError("Valid Mobile No");
                        }else if (cust_address.length()<=0){
                            et_custmeraddress.setError("Valid Address");
                        }else if (cust_city.length()<=0){
                            et_custmercity.setError("Valid City");
                        }else if (cust_zipcode.length()<=0){
                            et_custmerzipcode.setError("Valid Zipcode");
                        }else{
                            // Each placeholder in the template is replaced by its value. The user
                            // values are already encoded, so any "<" or ">" in the input has
                            // become %3C or %3E and cannot match a placeholder replaced later.
                            // fos_id and company_id are inserted as stored.
                            add_user_url = Constants.BASE_URL + Constants.getAddUserUrl.replace("<customer_name>", cust_name).replace("<email>", cust_email).replace("<mobileno>", URLEncoder.encode(cust_mobile)).replace("<shipping_address>", cust_address).replace("<city>", cust_city).replace("<zipcode>", cust_zipcode).replace("<field_id>", fos_id).replace("<company_id>", company_id).replace("<password>", cust_password);
                            // With no network a toast appears, and the dialog stays open with its
                            // entries.
                            if (!Utils.isNetworkAvailable(getActivity())) {

                                Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                            } else {
                                new AddCustomer().execute();

                            }
                        }

                    }
                });


            }
        });
    }


    private void initComponent(View view) {
        // The list uses the view id rv_category, and the RelativeLayout found next serves as the
        // anchor for every snackbar.
        rv_customerList = (RecyclerView) view.findViewById(R.id.rv_category);
        linearLayout = (RelativeLayout) view.findViewById(R.id.line);
        add_user = (FloatingActionButton) view.findViewById(R.id.floatingActionButton);
        swiperefresh(view);
    }

    private void swiperefresh(View v) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Stops the refresh indicator and reloads the customer list.
                        mSwipeRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mSwipeRefreshLayout.setRefreshing(false);
                                if (!Utils.isNetworkAvailable(getActivity())) {
                                    Utils.showSnackBar(linearLayout, Constants.Error);
                                } else {
                                    new GetCustomerList().execute();
                                }
                            }
                        }, 100);
                    }
                }
        );
        // Both colour entries are the same, so the spinner shows a single colour.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark,
                R.color.colorPrimaryDark);
    }

    /**
     * Fetches the customer list with a GET request and hands the raw body, or null, to
     * onPostExecute. onPostExecute parses it as a JSON array into MyCustomerModel rows and binds
     * them to the RecyclerView.
     */
    public class GetCustomerList extends AsyncTask<Void, Void, String> {
        /**
         * Called on the UI thread before doInBackground
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading dialog is hidden in onPostExecute on every path, including a null
            // result.
            Utils.showLoadingDialog(getActivity());
        }

        /**
         * Main business logic for communicating with the server in the background
         */
        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            // Will contain the raw JSON response as a string.
            String forecastJsonStr = null;

            try {
                // MalformedURLException is an IOException, so a bad URL ends in the catch below
                // and yields null.
                URL url = new URL(customer_list_url);

                Log.e(TAG, "customer_list_url : " + customer_list_url);

                // Create the request and open the connection
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");

                //Send request
                urlConnection.connect();

                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    // The newline is not needed for parsing but makes the logged response readable.
                    buffer.append(line).append("\n");
                }

                // An empty body is treated like a failure, and the user sees the same "Server not
                // respond" snackbar.
                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                forecastJsonStr = buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "GetCategoryList :  " + e);
                return null;

            } finally {
                // The finally block runs on the early returns as well, so the connection is always
                // released.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        Log.e(TAG, "Error closing stream " + e);
                    }


                }
            }

            return forecastJsonStr;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);

            Log.e(TAG, "GetCategoryList response : " + res);
            Utils.hideLoadingDialog();

            // A null result covers network errors, HTTP error statuses and empty bodies alike.
            if (res == null) {
                Utils.showSnackBar(linearLayout, "Server not respond,Please Try Again");

            } else {
                try {
                    // The list is cleared before parsing so that a reload replaces the old rows.
                    // getString throws when a key is missing, and the catch then clears the list
                    // again. For example, if the third object lacks "email", the two rows already
                    // added are dropped too, so a partial list is never shown.
                    mycustmerlist.clear();
                    JSONArray jarray = new JSONArray(res);
                    for (int i = 0; i < jarray.length(); i++) {
                        MyCustomerModel bmo = new MyCustomerModel();
                        JSONObject jo = jarray.getJSONObject(i);
                        bmo.setCust_id(jo.getString("cust_id"));
                        bmo.setCustomer_name(jo.getString("customer_name"));
                        bmo.setMobileno(jo.getString("mobileno"));
                        bmo.setEmail(jo.getString("email"));
                        bmo.setDateandtime(jo.getString("dateandtime"));
                        bmo.setShipping_address(jo.getString("shipping_address"));
                        mycustmerlist.add(bmo);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    mycustmerlist.clear();
                }


                try {

                    // With zero rows only the snackbar appears and the adapter is not rebuilt.
                    if (mycustmerlist.size() <= 0) {
                        Utils.showSnackBar(linearLayout, "Data not Found");
                    } else {
                        // Each successful load builds a new adapter and layout manager rather than
                        // updating the old ones.
                        myCustomerAdapter = new MyCustomerAdapter(getActivity(), mycustmerlist);
                        rv_customerList.setLayoutManager(new LinearLayoutManager(rv_customerList.getContext()));
                        rv_customerList.setAdapter(myCustomerAdapter);
                        rv_customerList.scrollToPosition(mycustmerlist.size());
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showSnackBar(linearLayout, "Data not Found");

                }


            }


        }
    }
    /**
     * Sends the new customer with a POST request built from add_user_url and returns the raw
     * reply, or null. onPostExecute decides success from the reply text and reloads the list.
     */
    public class AddCustomer extends AsyncTask<Void, Void, String> {
        /**
         * Called on the UI thread before doInBackground
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.showLoadingDialog(getActivity());
        }

        /**
         * Main business logic for communicating with the server in the background
         */
        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            // Will contain the raw response as a string.
            String forecastJsonStr = null;

            try {
                int query = add_user_url.indexOf('?');
                URL url = new URL(add_user_url.substring(0, query));

                // The body carries the customer's password, so it is not logged.
                Log.e(TAG, "add_user_url requested");

                // Create the request and open the connection
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                // setDoOutput(true) has to be set before the connection opens for the body to be
                // written.
                urlConnection.setDoOutput(true);

                //Send request
                urlConnection.connect();
                // The query part is already percent-encoded, so its UTF-8 bytes are plain ASCII.
                urlConnection.getOutputStream().write(add_user_url.substring(query + 1).getBytes("UTF-8"));

                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty.
                    return null;
                }
                forecastJsonStr = buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "GetCategoryList :  " + e);
                return null;

            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        Log.e(TAG, "Error closing stream " + e);
                    }


                }
            }

            return forecastJsonStr;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);

            Log.e(TAG, "GetCategoryList response : " + res);
            Utils.hideLoadingDialog();

            // On a null result the dialog stays open, so the user can submit the same entries
            // again.
            if (res == null) {
                Utils.showSnackBar(linearLayout, "Server not respond,Please Try Again");

            } else {
                // Success is judged only by whether the reply contains the substring
                // "Sccessfully". Any other reply shows the failure toast and closes the dialog,
                // which discards the entries.
                if (res.contains("Sccessfully")) {
                    Toast.makeText(getActivity(), "Customer added successfully", Toast.LENGTH_SHORT).show();
                    addCustomerDialog.dismiss();
                    // After a successful add the list is fetched again so the new customer
                    // appears, provided the network is still available.
                    if (!Utils.isNetworkAvailable(getActivity())) {

                        Utils.showSnackBar(linearLayout, Constants.Error);
                    } else {
                        new GetCustomerList().execute();

                    }
                }else{
                    Toast.makeText(getActivity(), "Something wrong, Please try again", Toast.LENGTH_SHORT).show();
                    addCustomerDialog.dismiss();
                }


            }


        }
    }
}
