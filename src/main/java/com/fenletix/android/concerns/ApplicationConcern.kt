package com.fenletix.android.concerns

/**
 * A [Concern] of the application, created by [ConcernRegistry] for the ApplicationConcern kind.
 */
interface ApplicationConcern : Concern
