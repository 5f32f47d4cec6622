/*
 * Empty interface that declares no methods, so implementers take on nothing.
 */
package com.fenletix.logbook.feature.billing;

public interface DemoDialog_GeneratedInjector {
}
