package com.fenletix.android.feature.camerax

import android.os.Bundle

import androidx.camera.camera2.internal.compat.workaround.WaitForRepeatingRequestStart
import androidx.concurrent.futures.CallbackToFutureAdapter

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.crashlytics.AnalyticsDeferredProxy
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger

/**
 * One wrapper for three callback interfaces. Each method casts target to the type that interface
 * needs, so any other target throws ClassCastException.
 */
class CameraComposeCallback(val target: Any) : CallbackToFutureAdapter.Resolver<Void>, AnalyticsEventLogger, OnSuccessListener<Any?>
{
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Void>): Any
    {
        val r = target as WaitForRepeatingRequestStart
        // The completer is kept so the target can complete the future later.
        r.mStartStreamingCompleter = completer
        return "WaitForRepeatingRequestStart[$r]"
    }

    override fun logEvent(bundle: Bundle?)
    {
        target as AnalyticsDeferredProxy
        AnalyticsDeferredProxy.`$r8$lambda$coUGc_ajgUQ0irmwlH5XF0vy_0g`(target, bundle)
    }

    override fun onSuccess(result: Any?)
    {
        val t = target as Function1<Any?, Any?>
        t.invoke(result)
    }
}
