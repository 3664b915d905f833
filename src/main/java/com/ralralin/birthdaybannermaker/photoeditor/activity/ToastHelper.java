/*
 * Shows a short toast with the given message and context through a static call, so no instance is
 * needed.
 */
package com.ralralin.birthdaybannermaker.photoeditor.activity;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
