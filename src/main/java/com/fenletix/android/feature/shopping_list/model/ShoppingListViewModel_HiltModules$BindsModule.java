/*
 * Abstract class with no members; its private constructor blocks instantiation and any subclassing
 * from other top-level classes.
 */
package com.fenletix.android.feature.shopping_list.model;

public abstract class ShoppingListViewModel_HiltModules$BindsModule {
  private ShoppingListViewModel_HiltModules$BindsModule() {
  }
}
