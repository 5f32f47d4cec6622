/*
 * Empty interface that declares no methods, so implementers take on nothing.
 */
package com.fenletix.android.ui.widgets;

public interface NotificationWithRememberButtonDialog_GeneratedInjector {
}
