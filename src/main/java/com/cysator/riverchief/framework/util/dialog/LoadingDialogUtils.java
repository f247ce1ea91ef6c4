package com.cysator.riverchief.framework.util.dialog;

import com.maning.mndialoglibrary.MProgressDialog;

/**
 * Closes the app-wide loading dialog (MProgressDialog) once a page has finished loading.
 */
public final class LoadingDialogUtils {

    private LoadingDialogUtils() {
    }

    public static void dismiss() {
        MProgressDialog.dismissProgress();
    }

    public static void hide() {
        dismiss();
    }

    public static void dismissLoading() {
        dismiss();
    }
}
