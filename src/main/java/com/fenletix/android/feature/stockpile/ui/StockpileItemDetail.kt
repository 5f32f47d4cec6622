/*
 * Renders a Compose screen for editing one stockpile item. Each editable field is local state
 * seeded from the item and re-seeded when the edited entry, or a product found by barcode search,
 * changes. A barcode comes from typing or the scanner dialog. A scan either switches the screen to
 * an existing item with that barcode, or starts a remote product search whose result fills the
 * name, category, quantity and unit. Field validators combine into isValid, which gates saving,
 * while isChanged compares the current values to the entry and is reported through onChanged after
 * edits. Saving hands the caller a callback that copies the fields into the entry, so the write
 * happens only when the caller invokes it.
 */
package com.fenletix.android.feature.stockpile.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.fenletix.android.feature.camerax.BarcodeDialogScanner
import com.fenletix.android.feature.camerax.CameraDialog
import com.fenletix.android.feature.products.realm.Product
import com.fenletix.android.feature.products.realm.parseLocaleQuantityUnit
import com.fenletix.android.feature.stockpile.R
import com.fenletix.android.feature.stockpile.StockpileItemProvider
import com.fenletix.android.feature.stockpile.categoryIds
import com.fenletix.android.feature.stockpile.productPhotoFile
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.StockpileItem
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import com.fenletix.android.feature.stockpile.realm.name
import com.fenletix.android.feature.stockpile.realm.unitType
import com.fenletix.android.feature.stockpile.realm.quantity
import com.fenletix.android.feature.stockpile.realm.unit
import com.fenletix.android.persistence.enrich
import com.fenletix.android.support.Decoration
import com.fenletix.android.support.currentTimeZoneOffset
import com.fenletix.android.support.format
import com.fenletix.android.ui.compose.ConfirmationDialog
import com.fenletix.android.ui.compose.DatePicker
import com.fenletix.android.ui.compose.DropDown
import com.fenletix.android.ui.compose.FabWrapper
import com.fenletix.android.ui.compose.MyKeyboardOptions
import com.fenletix.android.ui.compose.ProgressDialog
import com.fenletix.android.ui.compose.SaveConfirmation
import com.fenletix.android.ui.compose.ValidatedTextField
import com.fenletix.android.ui.compose.Validations
import com.fenletix.android.ui.compose.and
import com.fenletix.android.ui.compose.model.FabProperties
import com.fenletix.android.units.UnitType
import com.fenletix.android.units.WeightUnit
import com.fenletix.android.units.defaultUnit
import com.fenletix.android.units.unitString
import com.fenletix.android.units.units
import com.fenletix.logbook.feature.billing.Feature
import com.fenletix.logbook.feature.billing.has
import java.io.File
import java.math.BigDecimal
import java.util.Date
import java.util.UUID

@Preview(showBackground = true)
@Composable
fun StockItemPreview() {
	// Wraps the shared preview content in a Surface so it renders with a background.
	Surface(content = ComposableSingletonsStockpileItemDetailKt.lambda_9)
}

/**
 * onSave receives a function rather than a finished item, so the caller decides when the fields
 * are written into the entry; wasBackPressed tells SaveConfirmation to ask before leaving.
 */
@Composable
internal fun StockpileItemDetail(
		stockpile: Stockpile,
		products: List<StockpileProduct>,
		item: StockpileItem,
		wasBackPressed: Boolean,
		onBack: (Boolean) -> Unit,
		onScan: (String) -> Unit,
		onChanged: (Boolean) -> Unit,
		onAddProduct: () -> Unit,
		onTakePicture: (productId: UUID, barcode: String, file: File) -> Unit,
		onSearchRemoteProduct: (barcode: String, callback: (Product?) -> Unit) -> Unit,
		onSave: ((() -> StockpileItem)) -> Unit
) {
	val context = LocalContext.current
	// Replacing entry, as a matching scan does, resets every state below that is keyed on entry
	// and discards unsaved edits to it.
	var entry by remember { mutableStateOf(item) }

	var showCamera by remember { mutableStateOf(false) }
	// Keyed on entry so switching items loads that item's stored photo; an image load error sets
	// it to null, which brings the camera button back.
	var photo by remember(entry) { mutableStateOf(entry.productPhotoFile(context)) }
	// A capture from this session; it is shown in preference to photo, and because it has no key
	// it survives a switch of entry.
	var takenPhoto: File? by remember { mutableStateOf(null) }
	// A capture is passed to onTakePicture right away only when the entry has an originId;
	// otherwise it is kept just for display and for saving.
	if (showCamera) CameraDialog(
		onCancel = { showCamera = false },
		onCapture = { file ->
			showCamera = false
			takenPhoto = file
			entry.originId?.also { originId -> onTakePicture(originId, entry.barcode, file) }
		}
	)

	var barcode by remember(entry) { mutableStateOf(entry.barcode) }
	// The date awaiting removal; a non-null value shows the confirmation dialog, and both confirm
	// and dismiss reset it to null.
	var removeDate: Date? by remember(entry) { mutableStateOf(null) }
	// A local copy of the dates; entry.expirationDates is only replaced when saveCallback runs.
	val expirationDates = remember(entry) { mutableStateListOf(*entry.expirationDates.toTypedArray()) }

	if (removeDate != null) ConfirmationDialog(
		title = stringResource(R.string.remove_item),
		content = stringResource(
				R.string.stockpile_remove_with_expiration_confirmation,
				removeDate.format(offset = currentTimeZoneOffset(), decoration = Decoration.DATE)),
		onDismiss = { removeDate = null },
		onConfirm = {
			expirationDates.remove(removeDate)
			removeDate = null
		}

	)

	/* Validators */
	var isNameValid: Boolean by remember(entry) { mutableStateOf(true) }
	var isBarcodeValid: Boolean by remember(entry) { mutableStateOf(true) }
	var isQuantityValid: Boolean by remember(entry) { mutableStateOf(true) }
	// If any of the three fields reports invalid, the save FAB is hidden and SaveConfirmation is
	// not allowed to save.
	val isValid by remember(entry, isNameValid, isBarcodeValid, isQuantityValid) {
		derivedStateOf { isNameValid && isBarcodeValid && isQuantityValid }
	}

	/* Value getters/setters */
	var product by remember { mutableStateOf<Product?>(null) }

	// A found product's name overrides the entry's name; with no product, the entry's name is
	// used.
	var name by remember(entry, product) {
		mutableStateOf(product?.name ?: entry.name)
	}

	// Also keyed on product, so a product found by the search selects the product of its category.
	var productSelection by remember(entry, product) {
		// Matches the found product's categoryName against each product's display name. Without a
		// match it falls back to the entry's product, then to the first product, and to null when
		// products is empty.
		mutableStateOf(product?.let { found -> products.firstOrNull { it.name(context) == found.categoryName } }
				?: entry.product ?: products.firstOrNull())
	}

	// Also keyed on product, so a product found by the search fills the quantity.
	var quantity by remember(entry, product) {
		// parseLocaleQuantityUnit yields a quantity and unit pair, and its first part becomes the
		// field text; with no product or no parsed pair, the entry's raw quantity is used.
		mutableStateOf(product?.let { parseLocaleQuantityUnit(it._quantity, it._unit) }?.first?.toString()
					   ?: entry._quantity)
	}

	// Follows the unit type of the entry's product, or weight units when the entry has none;
	// picking a product in the drop-down replaces this list.
	var units by remember(entry) {
		mutableStateOf(
				entry.product
						?.unitType
						?.units()
						?: WeightUnit.values().toList())
	}

	// Order of preference: the found product's parsed unit, the entry's unit if it is offered in
	// units, the default of the product's unit type, then the weight default. For example, an
	// entry with no product whose unit is not in units ends at UnitType.WEIGHT.defaultUnit().
	var unit by remember(entry, product) {
		mutableStateOf(
				product?.let { parseLocaleQuantityUnit(it._quantity, it._unit) }?.second
				?: entry.unit.let { if (it in units) it else null }
				?: entry.product?.unitType?.defaultUnit()
				?: UnitType.WEIGHT.defaultUnit())
	}

	val isChanged by remember(
			entry, takenPhoto, name, productSelection, barcode, unit, expirationDates) {
		derivedStateOf {
			// Dates compare by count, then by millisecond time with containsAll, so reordering
			// alone counts as unchanged: stored [t1, t2] against edited [t2, t1] adds nothing to
			// the result.
			takenPhoto != null
			|| name != entry.name
			|| productSelection != entry.product
			|| barcode != entry.barcode
			|| quantity != entry._quantity
			|| unit != entry.unit
			|| expirationDates.size != entry.expirationDates.size
			|| !expirationDates.map { it.time }.containsAll(entry.expirationDates.map { it.time })
		}
	}

	var isSearching by remember { mutableStateOf(false) }
	// Computed once from the initial item: the item is new when no stockpile item shares its
	// originId. It has no key, so it stays fixed after a scan swaps entry.
	val isNew by remember { mutableStateOf(stockpile.items.none { it.originId == item.originId }) }
	/* Scanner */
	var showScanner by remember { mutableStateOf(false) }

	/* Automatic search based on barcode for products */
	if (isNew && product == null && barcode != "")
		// Runs only for a new item with a non-empty barcode and no product yet, and restarts when
		// barcode changes. A null result leaves product null, but the keys are unchanged, so the
		// effect does not rerun until the barcode changes.
		LaunchedEffect(product, barcode) {
			// Without the product catalog feature, nothing is searched and isSearching stays
			// false.
			if (context.has(Feature.PRODUCT_CATALOG)) {
				isSearching = true
				onSearchRemoteProduct(barcode) { p ->
					product = p
					isSearching = false
				}
			}
		}

	// Dismissing only hides the dialog; a pending search callback still sets product when its
	// result arrives.
	if (isSearching) ProgressDialog(-1, stringResource(R.string.searching), onDismiss = { isSearching = false })
	// A scanned code is looked up first among this stockpile's items, then through
	// StockpileItemProvider.find. A match becomes the new entry, resetting all keyed fields;
	// otherwise the code becomes the barcode and a catalog search starts here directly.
	if (showScanner) BarcodeDialogScanner(
		onCancel = { showScanner = false },
		onScan = { readedCode ->
			onScan(readedCode)
			val existingEntry = stockpile.items.firstOrNull { it.barcode == readedCode }
								?: StockpileItemProvider.find(readedCode)
			if (existingEntry != null) entry = existingEntry
			else {
				// Only the barcode changes here; the other fields keep their edits until a product
				// result arrives.
				barcode = readedCode
				/* Automatic search based on barcode for products */
				if (context.has(Feature.PRODUCT_CATALOG)) {
					isSearching = true
					onSearchRemoteProduct(readedCode) { p ->
						product = p
						isSearching = false
					}
				}
			}
			showScanner = false
		})

	// Reads the field values at the moment it runs, and enrich is applied before they are written.
	// A quantity that does not parse is saved as zero, so "abc" becomes BigDecimal(0). The dates
	// are replaced as a whole, and a taken photo is passed again only if its file still exists.
	val saveCallback = {
		entry.also { e ->
			e.enrich()
			e.name = name
			e.product = productSelection
			e.barcode = barcode
			e.quantity = quantity.toBigDecimalOrNull() ?: BigDecimal(0)
			e.unit = unit
			e.expirationDates.clear()
			e.expirationDates.addAll(expirationDates)
			takenPhoto?.takeIf { it.exists() }?.also { file ->
				e.originId?.also { originId -> onTakePicture(originId, e.barcode, file) }
			}
		}
	}

	// The FAB is visible only while isValid; tapping it saves, then calls onBack(true).
	FabWrapper(
			properties = FabProperties.Save,
			onClick = {
				onSave(saveCallback)
				onBack(true)
			},
			isVisible = isValid,
			content = {
				SaveConfirmation(
						confirm = wasBackPressed,
						onBack = onBack,
						isSaveAllowed = isValid,
						onSave = { onSave(saveCallback) })

				/* Content */
				Column(
						modifier = Modifier
								.padding(8.dp)
								.verticalScroll(rememberScrollState()),
						verticalArrangement = Arrangement.Top,
						horizontalAlignment = Alignment.Start
				) {
					/* Products */
					val addText = stringResource(R.string.product_add)
					// Picking a product resets units to that product's unit type and the unit to
					// the type's default, dropping any unit chosen earlier; with no product, both
					// fall back to weight.
					DropDown(
							modifier = Modifier.fillMaxWidth(),
							options = products.withCategories(context),
							selectedValue = productSelection,
							addText = addText,
							stringGetter = DropBoxLabelFunction { p -> p.name(context) },
							textGetter = { DropBoxItemContent(it, { p -> p.name(context) }, addText, context, categoryIds) },
							isClickable = DropBoxSelectableFilter,
							label = { Text(stringResource(R.string.product)) },
							onValueChange = DropBoxOnSelect { p ->
								productSelection = p
								units = p?.unitType?.units() ?: WeightUnit.values().toList()
								unit = p?.unitType?.defaultUnit() ?: UnitType.WEIGHT.defaultUnit()
								onChanged(isChanged)
							},
							testTag = "PRODUCT",
							onAdd = onAddProduct
					)

					/* Photo */
					if (photo == null && takenPhoto == null)
						// Shown only when there is neither a stored photo nor a taken one.
						OutlinedButton(
								onClick = { showCamera = true },
								modifier = Modifier.fillMaxWidth(),
								content = ComposableSingletonsStockpileItemDetailKt.lambda_2
						)
					else {
						// Shows the taken photo when there is one, else the stored photo; tapping
						// it reopens the camera to replace it.
						AsyncImage(
								model = ImageRequest.Builder(LocalContext.current)
										.data(takenPhoto ?: photo)
										.listener(onError = { _, _ -> photo = null })
										.crossfade(true)
										.build(),
								contentDescription = stringResource(R.string.photo),
								modifier = Modifier
										.fillMaxWidth()
										.padding(top = 8.dp)
										.aspectRatio(1f)
										.clickable { showCamera = true }
										.clip(RoundedCornerShape(10.dp)),
								contentScale = ContentScale.Crop,
						)
					}

					/* Fields */
					ValidatedTextField(
							modifier = Modifier.padding(top = 8.dp),
							value = name,
							onValueChange = { s ->
								name = s
								onChanged(isChanged)
							},
							testTag = "NAME",
							label = { Text(stringResource(R.string.name)) },
							onValidChange = { isValid -> isNameValid = isValid },
							keyboardOptions = MyKeyboardOptions.name(),
							validation = Validations.REQUIRED and Validations.unique(entry.name, ArrayList(stockpile.items.map { it.name }))
					)
					// Unlike the name field, the barcode validation is not combined with
					// Validations.REQUIRED.
					ValidatedTextField(
							modifier = Modifier.padding(top = 8.dp),
							value = barcode,
							onValueChange = { s ->
								barcode = s
								onChanged(isChanged)
							},
							testTag = "BARCODE",
							label = { Text(stringResource(R.string.barcode)) },
							trailingIcon = {
								IconButton(onClick = { showScanner = true }) {
									Icon(Icons.Filled.QrCodeScanner, contentDescription = null)
								}
							},
							onValidChange = { isValid -> isBarcodeValid = isValid },
							keyboardOptions = MyKeyboardOptions.number(done = false),
							validation = Validations.unique(entry.barcode, ArrayList(stockpile.items.map { it.barcode }))
					)
					Row(
							Modifier
									.padding(top = 8.dp)
									.fillMaxWidth(),
							horizontalArrangement = Arrangement.Start
					) {
						// Takes half of the row's width; the unit drop-down fills the rest.
						ValidatedTextField(
								modifier = Modifier
										.padding(end = 8.dp)
										.fillMaxWidth(0.5f),
								value = quantity,
								onValueChange = { s ->
									quantity = s
									onChanged(isChanged)
								},
								testTag = "QUANTITY",
								label = { Text(stringResource(R.string.quantity)) },
								onValidChange = { isValid -> isQuantityValid = isValid },
								keyboardOptions = MyKeyboardOptions.decimal(),
								textStyle = TextStyle(textAlign = TextAlign.Right),
								validation = Validations.DECIMAL
						)
						// Its options come from the units state, so they change when a product
						// pick resets units.
						DropDown(
								selectedValue = unit,
								onValueChange = { unit = it; onChanged(isChanged) },
								options = units,
								modifier = Modifier.fillMaxWidth(),
								stringGetter = { u -> context.unitString(u) },
								label = { Text(stringResource(R.string.unit)) }
						)
					}
					// Works only as an add control: its value stays Date(0), each set date is
					// appended to the list, and clearing does nothing.
					DatePicker(
							value = Date(0),
							onSet = {
								expirationDates.add(it)
								onChanged(isChanged)
							},
							modifier = Modifier
									.padding(top = 8.dp)
									.fillMaxWidth(),
							label = { Text(stringResource(R.string.expiration_date_add)) },
							isOptional = true,
							// Nothing to remove yet: clearing adds no date.
							onClear = {}
					)
					// Pickers are shown sorted by date but keep each date's original index, so an
					// edit writes back to the right slot. Clearing only asks for confirmation, and
					// confirming removes a date equal to this one.
					expirationDates
							.withIndex()
							.sortedBy { (_, expiration) -> expiration }
							.forEach { (index, expiration) ->
								DatePicker(
										value = expiration,
										onSet = {
											expirationDates[index] = it
											onChanged(isChanged)
										},
										modifier = Modifier
												.padding(top = 8.dp)
												.fillMaxWidth(),
										label = { Text(stringResource(R.string.expiration_date)) },
										isOptional = true,
										onClear = { removeDate = expiration }
								)
							}
				}
			}
	)
}
