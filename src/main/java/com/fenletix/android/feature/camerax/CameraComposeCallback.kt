package com.fenletix.android.feature.camerax

import com.google.android.gms.tasks.OnSuccessListener

/**
 * Success callback that casts target to a one-argument function, so any other target throws
 * ClassCastException.
 */
class CameraComposeCallback(val target: Any) : OnSuccessListener<Any?>
{
    override fun onSuccess(result: Any?)
    {
        val t = target as Function1<Any?, Any?>
        t.invoke(result)
    }
}
