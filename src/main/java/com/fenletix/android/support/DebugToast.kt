package com.fenletix.android.support

import android.content.Context
import android.content.pm.ApplicationInfo
import android.widget.Toast

/** Shows [message] as a toast in debuggable builds only. */
fun debugToast(context: Context, message: String, length: Int = Toast.LENGTH_SHORT) {
    if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
        Toast.makeText(context, message, length).show()
}
