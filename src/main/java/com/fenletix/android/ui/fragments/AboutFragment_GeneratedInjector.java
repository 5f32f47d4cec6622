/*
 * Empty interface that declares no methods, so implementers take on nothing.
 */
package com.fenletix.android.ui.fragments;

public interface AboutFragment_GeneratedInjector {
}
