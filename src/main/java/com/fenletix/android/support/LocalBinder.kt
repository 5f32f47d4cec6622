package com.fenletix.android.support

import android.app.Service
import android.os.Binder

/**
 * Binder of a service bound in the same process, handing out the service itself.
 */
class LocalBinder(val service: Service) : Binder()
