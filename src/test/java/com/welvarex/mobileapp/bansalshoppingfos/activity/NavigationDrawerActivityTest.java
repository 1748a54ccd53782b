/*
 * Robolectric check that the app's launcher entry is NavigationDrawerActivity, and that once
 * created, started and resumed, it shows the customer title, the list and the add button.
 */
package com.welvarex.mobileapp.bansalshoppingfos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.welvarex.mobileapp.bansalshoppingfos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerActivityTest {

    @Test
    public void launcherOpensMyCustomers() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves through the manifest, so the assertion fails if another activity is declared as
        // the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(NavigationDrawerActivity.class.getName(), launch.getComponent().getClassName());

        NavigationDrawerActivity activity = Robolectric.buildActivity(NavigationDrawerActivity.class, launch).setup().get();

        assertEquals("My Customers", activity.textViewToolBarTitle.getText().toString());
        // isShown is true only when the view and all its ancestors are visible.
        assertTrue(activity.findViewById(R.id.rv_category).isShown());
        assertTrue(activity.findViewById(R.id.floatingActionButton).isShown());
    }
}
