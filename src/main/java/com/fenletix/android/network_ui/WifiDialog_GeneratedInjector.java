/*
 * Empty interface that declares no methods, so implementers take on nothing.
 */
package com.fenletix.android.network_ui;

public interface WifiDialog_GeneratedInjector {
}
