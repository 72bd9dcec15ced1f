/*
 * Static helpers that show a short toast, taking either a literal string or a string resource id.
 */
package com.evvavik.daycounter;

import android.content.Context;
import android.widget.Toast;

public class PP_ToastUtils {
    public static void showToast_method(Context context, String string){
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
    }

    public static void showToast_method(Context context, int intStr){
        Toast.makeText(context, intStr, Toast.LENGTH_SHORT).show();
    }
}
