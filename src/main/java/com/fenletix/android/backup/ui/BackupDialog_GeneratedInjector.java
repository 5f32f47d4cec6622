/*
 * An empty public interface; it declares no methods and extends nothing.
 */
package com.fenletix.android.backup.ui;

public interface BackupDialog_GeneratedInjector {
}
