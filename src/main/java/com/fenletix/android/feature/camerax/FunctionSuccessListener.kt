package com.fenletix.android.feature.camerax

import com.google.android.gms.tasks.OnSuccessListener

/**
 * Success callback that casts target to a one-argument function, so any other target throws
 * ClassCastException.
 */
class FunctionSuccessListener(val target: Any) : OnSuccessListener<Any?>
{
    override fun onSuccess(result: Any?)
    {
        (target as Function1<Any?, Any?>).invoke(result)
    }
}
