/*
 * Hosts the customer screen: onCreate inflates the drawer layout, keeps the toolbar title view in
 * a public field that other code can read or set, and puts a MyCustomerFragment into the
 * container.
 */
package com.welvarex.mobileapp.bansalshoppingfos.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.welvarex.mobileapp.bansalshoppingfos.R;
import com.welvarex.mobileapp.bansalshoppingfos.fragment.MyCustomerFragment;

public class NavigationDrawerActivity extends AppCompatActivity {

    public TextView textViewToolBarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);
        textViewToolBarTitle = (TextView) findViewById(R.id.textViewToolBarTitle);
        // Only on a first start, because after recreation the fragment manager restores the
        // fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new MyCustomerFragment())
                    .commit();
        }
    }
}
