package com.fenletix.android.concerns

/**
 * A [Concern] of the activity, created by [ConcernRegistry] for the ActivityConcern kind.
 */
interface ActivityConcern : Concern
