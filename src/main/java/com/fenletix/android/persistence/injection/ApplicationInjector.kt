/*
 * An empty interface; it declares no members and extends nothing.
 */
package com.fenletix.android.persistence.injection

interface ApplicationInjector
