/*
 * Final class with no members; its private constructor means no other class can create an
 * instance.
 */
package com.fenletix.android.feature.shopping_list.model;

public final class ShoppingListViewModel_HiltModules$KeyModule {
  private ShoppingListViewModel_HiltModules$KeyModule() {
  }
}
