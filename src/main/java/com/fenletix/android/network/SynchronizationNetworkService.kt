/*
 * An empty interface; it declares no members and extends nothing.
 */
package com.fenletix.android.network

interface SynchronizationNetworkService
