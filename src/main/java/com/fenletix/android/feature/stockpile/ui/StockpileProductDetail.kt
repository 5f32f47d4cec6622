/*
 * Renders an editing form for one stockpile product and writes the edits back into that product
 * only when a save is requested. Each field's value lives in local Compose state seeded from the
 * product, and every edit reports through onChanged whether the form now differs from the product.
 * Each validated field reports its validity into a flag, and the combined flag controls the save
 * button and whether the save confirmation allows saving. The save path hands onSave a provider
 * lambda, so the product is changed only when that lambda is invoked.
 */
package com.fenletix.android.feature.stockpile.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.fenletix.android.feature.stockpile.R
import com.fenletix.android.feature.stockpile.categoryIds
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import com.fenletix.android.feature.stockpile.realm.category
import com.fenletix.android.feature.stockpile.realm.name
import com.fenletix.android.feature.stockpile.realm.isReadOnly
import com.fenletix.android.feature.stockpile.realm.quantityPerPersonAndDay
import com.fenletix.android.feature.stockpile.realm.unit
import com.fenletix.android.feature.stockpile.realm.unitType
import com.fenletix.android.persistence.enrich
import com.fenletix.android.support.getString
import com.fenletix.android.ui.compose.DropDown
import com.fenletix.android.ui.compose.FabWrapper
import com.fenletix.android.ui.compose.MyKeyboardOptions
import com.fenletix.android.ui.compose.SaveConfirmation
import com.fenletix.android.ui.compose.ValidatedTextField
import com.fenletix.android.ui.compose.Validations
import com.fenletix.android.ui.compose.and
import com.fenletix.android.ui.compose.autocomplete.AutoCompleteBox
import com.fenletix.android.ui.compose.autocomplete.asAutoCompleteEntities
import com.fenletix.android.ui.compose.model.FabProperties
import com.fenletix.android.units.UnitInterface
import com.fenletix.android.units.UnitType
import com.fenletix.android.units.WeightUnit
import com.fenletix.android.units.defaultUnit
import com.fenletix.android.units.units
import com.fenletix.android.units.unitString
import java.math.BigDecimal
import java.util.Locale

/**
 * The detailed view of a product in the stockpile. It allows displaying the data,
 * membership in categories, and changing the quantity and unit.
 *
 * When the product already has items (pieces on stock), the unit type cannot
 * be changed.
 *
 * @param stockpile The stockpile
 * @param categories List of available categories
 * @param product The product to display
 * @param hasItems Whether the stockpile product already has items (pieces on stock)
 * @param wasBackPressed Whether back was pressed and the save confirmation should be shown
 * @param onBack Function called when the view is closed
 * @param onChanged Function called on every edit with whether the data differs from the product
 * @param onSave Function called when data is received from the detail view and needs to be saved
 */
@Composable
fun StockpileProductDetail(
        stockpile: Stockpile,
        categories: List<String>,
        product: StockpileProduct,
        hasItems: Boolean,
        wasBackPressed: Boolean,
        onBack: (isBackPressed: Boolean) -> Unit,
        onChanged: (isChanged: Boolean) -> Unit,
        onSave: (productProvider: () -> StockpileProduct) -> Unit) {
  val context = LocalContext.current
  var isCategoryValid by remember { mutableStateOf(true) }
  var isNameValid by remember { mutableStateOf(true) }
  var isQuantityValid by remember { mutableStateOf(true) }
  // Recomputes only when one of the three flags changes, and is true only if every validated field
  // last reported itself valid; each flag starts as true, so the form counts as valid before any
  // field reports.
  val isValid by remember(isNameValid, isCategoryValid, isQuantityValid) { derivedStateOf { isNameValid && isCategoryValid && isQuantityValid } }

  // These states are remembered without keys, so they are read from the product on first
  // composition only; later changes to the product object are not picked up by an already shown
  // form.
  var category by remember { mutableStateOf(product.category(context)) }
  var name by remember { mutableStateOf(product.name(context)) }
  // The quantity is held as the text shown in the field, not as a number; it is converted only
  // when saving.
  var quantity by remember { mutableStateOf(product._quantityPerPersonAndDay) }
  var unit by remember { mutableStateOf(product.unit) }
  // The list of selectable units is kept in state because it must be replaced whenever the unit
  // type changes.
  var units by remember { mutableStateOf<List<UnitInterface<*>>>(product.unitType.units()) }
  var unitType by remember { mutableStateOf(product.unitType) }
  // Compares each edited value with the product's current value; the unit type is compared by
  // reference rather than with equals.
  val isChanged by remember(category, name, quantity, unit, unitType) { derivedStateOf { category != product.category(context) || name != product.name(context) || quantity != product._quantityPerPersonAndDay || unit != product.unit || unitType !== product.unitType } }
  // Builds the write-back step without running it; onSave receives this lambda, and the product
  // changes only when onSave calls it.
  val saveCallback = {
    with(product) {
      // enrich runs before any property is assigned.
      enrich()
      this.category = category
      this.name = name
      // Text that does not parse as a BigDecimal is stored as zero; for example "0.25" is saved as
      // 0.25, while "1,5" is saved as 0.
      this.quantityPerPersonAndDay = quantity.toBigDecimalOrNull() ?: BigDecimal(0)
      this.unit = unit
      this.unitType = unitType
    }
    product
  }

  // The save button is shown only while the form is valid; a tap saves and then calls
  // onBack(true), closing the view.
  FabWrapper(properties = FabProperties.Save,
          onClick = remember(onSave, saveCallback, onBack) { { onSave(saveCallback); onBack(true) } },
          isVisible = isValid) {
    // Shown when back was pressed; its own save only calls onSave and leaves closing to the
    // confirmation's onBack.
    SaveConfirmation(confirm = wasBackPressed, onBack = onBack, isSaveAllowed = isValid,
        onSave = remember(onSave, saveCallback) { { onSave(saveCallback) } })
    Column(
            modifier = Modifier
                    .padding(8.dp)
                    .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top
    ) {
      // Each category id is paired with its localized label, and the typed filter matches the
      // label as a case-insensitive substring, so "wat" matches "Water".
      AutoCompleteBox(items = categories
              .map { it to context.getString(id = it, ids = categoryIds) }
              .asAutoCompleteEntities { item, filter ->
                item.second.lowercase().contains(filter.lowercase())
              },
              itemContent = ComposableSingletonsStockpileProductDetailKt.lambda_1) {
        // Choosing a suggestion puts the label into the filter but stores the id in the category
        // state, then closes the suggestion list.
        onItemSelected {
          filter(it.value.second)
          category = it.value.first
          setSearching(false)
        }
        // The field shows the localized label of the current category, while typing stores the raw
        // text as the category and also uses it as the filter.
        ValidatedTextField(
                value = context.getString(id = category, ids = categoryIds),
                onValueChange = {
                  category = it
                  filter(it)
                  onChanged(isChanged)
                },
                validation = Validations.REQUIRED,
                modifier = Modifier
                        .padding(top = 8.dp)
                        .onFocusChanged { setSearching(!product.isReadOnly && it.isFocused) },
                testTag = "CATEGORY",
                onValidChange = { isCategoryValid = it },
                readOnly = product.isReadOnly,
                label = ComposableSingletonsStockpileProductDetailKt.lambda_2,
                keyboardOptions = MyKeyboardOptions.name()
        )
      }

      // The name must be non-empty and is checked for uniqueness against the names of all products
      // in the stockpile, with the product's own name passed along.
      ValidatedTextField(
              value = name,
              onValueChange = {
                name = it
                onChanged(isChanged)
              },
              validation = Validations.REQUIRED and Validations.unique(product.name, ArrayList(stockpile.products.map { it.name })),
              modifier = Modifier.padding(top = 8.dp),
              testTag = "NAME",
              onValidChange = { isNameValid = it },
              readOnly = product.isReadOnly,
              label = ComposableSingletonsStockpileProductDetailKt.lambda_3,
              keyboardOptions = MyKeyboardOptions.name()
      )

      Row(
              modifier = Modifier
                      .padding(top = 8.dp)
                      .fillMaxWidth(),
              horizontalArrangement = Arrangement.Start
      ) {
        // The quantity field stays editable even for read-only products, and it must hold decimal
        // text.
        ValidatedTextField(
                value = quantity,
                onValueChange = {
                  quantity = it
                  onChanged(isChanged)
                },
                validation = Validations.DECIMAL,
                modifier = Modifier
                        .padding(end = 8.dp)
                        .fillMaxWidth(0.65f),
                testTag = "QUANTITY",
                onValidChange = { isQuantityValid = it },
                textStyle = TextStyle(textAlign = TextAlign.Right),
                label = ComposableSingletonsStockpileProductDetailKt.lambda_4,
                keyboardOptions = MyKeyboardOptions.decimal()
        )

        // Offers only the units of the currently selected unit type.
        DropDown(
                options = units,
                selectedValue = unit,
                stringGetter = { context.unitString(it) },
                modifier = Modifier.wrapContentWidth(),
                label = ComposableSingletonsStockpileProductDetailKt.lambda_5,
                onValueChange = { unit = it; onChanged(isChanged) },
        )
      }
      // Switching the unit type also resets the unit to that type's default and swaps the unit
      // list, so the selected unit always belongs to the chosen type. The drop-down is read-only
      // when the product already has items.
      DropDown(
              options = listOf(UnitType.WEIGHT, UnitType.VOLUME, UnitType.COUNT),
              modifier = Modifier
                      .padding(top = 8.dp)
                      .fillMaxWidth(),
              isReadOnly = hasItems,
              selectedValue = unitType,
              stringGetter = {
                it.name.lowercase(Locale.ROOT).replaceFirstChar { c ->
                  if (c.isLowerCase()) c.titlecase(Locale.getDefault()) else c.toString()
                }
              },
              label = ComposableSingletonsStockpileProductDetailKt.lambda_6,
              onValueChange = { unitType = it; unit = it.defaultUnit(); units = it.units(); onChanged(isChanged) }
      )

      // The hint text matches whether the unit type can still be changed.
      if (hasItems) {
        Text(text = stringResource(id = R.string.units_cannot_change), modifier = Modifier.padding(8.dp))
      } else {
        Text(text = stringResource(id = R.string.units_change_info), modifier = Modifier.padding(8.dp))
      }
    }

  }
}

/**
 * Design-time preview that renders a background surface with fixed content instead of a real
 * product.
 */
@Composable
@Preview(showBackground = true)
fun StockpileProductDetailPreview() {
  Surface(content = ComposableSingletonsStockpileProductDetailKt.lambda_7)
}
