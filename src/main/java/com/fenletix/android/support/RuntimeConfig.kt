package com.fenletix.android.support

/** Set by tests, so code can leave out what needs a device or the network. */
object RuntimeConfig {
    var testing = false
    var unitTesting = false
}
