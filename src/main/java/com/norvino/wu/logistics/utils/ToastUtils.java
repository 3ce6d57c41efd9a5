/*
 * Shows a short toast; note that the message comes before the context.
 */
package com.norvino.wu.logistics.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void ShowToastMessage(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
