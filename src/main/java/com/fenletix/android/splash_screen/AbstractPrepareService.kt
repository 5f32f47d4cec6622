package com.fenletix.android.splash_screen

import com.fenletix.android.services.EnhancedService

/**
 * Base of the service that prepares the application while the splash screen shows.
 */
abstract class AbstractPrepareService : EnhancedService()
