package com.fenletix.android.concerns

/**
 * A [Concern] of the fragment, created by [ConcernRegistry] for the FragmentConcern kind.
 */
interface FragmentConcern : Concern
