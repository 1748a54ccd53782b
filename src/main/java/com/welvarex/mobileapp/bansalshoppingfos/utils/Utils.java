/*
 * Static UI helpers: a network check, a snackbar helper, and one shared blocking progress dialog
 * that showLoadingDialog opens and hideLoadingDialog closes.
 */
package com.welvarex.mobileapp.bansalshoppingfos.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.view.View;

public class Utils {

    /**
     * Only one dialog exists at a time, and this reference is what lets hideLoadingDialog close it
     * later.
     */
    private static ProgressDialog loadingDialog;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    // Posted, so that a view not yet attached (as in onCreateView) shows it once it is.
    public static void showSnackBar(final View view, final String message) {
        view.post(new Runnable() {
            @Override
            public void run() {
                Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
            }
        });
    }

    public static void showLoadingDialog(Context context) {
        // Closes any dialog already open first, because overwriting the reference would otherwise
        // leave it on screen with no way to dismiss it.
        hideLoadingDialog();
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage("Loading...");
        // Not cancelable, so Back cannot close it; only hideLoadingDialog does.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
}
