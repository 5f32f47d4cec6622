/*
 * Renders an editable form for one shopping-list item and turns the edits into a saved item. Each
 * field lives in its own Compose state, seeded from the item held in itemState, and replacing that
 * item (as a barcode scan can) reseeds every state keyed on it. Each edit reports the derived
 * changed flag through onPreventBack, and five validity flags decide whether the save button
 * shows. Saving hands onSave a callback that copies the field states onto the item and forwards
 * any newly taken photo through onTakePicture. The camera and barcode scanner dialogs are composed
 * only while their boolean states are true.
 */
package com.fenletix.android.feature.shopping_list.ui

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
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.Remove
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.fenletix.android.feature.camerax.BarcodeDialogScanner
import com.fenletix.android.feature.camerax.CameraDialog
import com.fenletix.android.feature.shopping_list.R
import com.fenletix.android.feature.shopping_list.ShoppingListItemProvider
import com.fenletix.android.feature.shopping_list.productPhotoFile
import com.fenletix.android.feature.shopping_list.realm.ShoppingList
import com.fenletix.android.feature.shopping_list.realm.ShoppingListItem
import com.fenletix.android.feature.shopping_list.realm.ShoppingListProduct
import com.fenletix.android.feature.shopping_list.realm.unit
import com.fenletix.android.feature.shopping_list.realm.unitType
import com.fenletix.android.persistence.enrich
import com.fenletix.android.ui.compose.DatePicker
import com.fenletix.android.ui.compose.DropDown
import com.fenletix.android.ui.compose.FabWrapper
import com.fenletix.android.ui.compose.MyKeyboardOptions
import com.fenletix.android.ui.compose.SaveConfirmation
import com.fenletix.android.ui.compose.SideButtons
import com.fenletix.android.ui.compose.ValidatedTextField
import com.fenletix.android.ui.compose.Validations
import com.fenletix.android.ui.compose.and
import com.fenletix.android.ui.compose.model.FabProperties
import com.fenletix.android.units.UnitInterface
import com.fenletix.android.units.UnitType
import com.fenletix.android.units.WeightUnit
import com.fenletix.android.units.defaultUnit
import com.fenletix.android.units.units
import java.io.File
import java.util.UUID

/**
 * Keeps the edits in local state and does not write them to the item while editing. The item is
 * changed only when the callback passed to onSave is invoked.
 */
@Composable
fun ShoppingListItemDetail(
	shoppingList: ShoppingList,
	products: List<ShoppingListProduct>,
	item: ShoppingListItem,
	wasBackPressed: Boolean,
	onBack: (state: Boolean) -> Unit,
	onBarcodeScanned: (barcode: String) -> Unit,
	onPreventBack: (isChanged: Boolean) -> Unit,
	onAddProduct: (() -> Unit)? = null,
	onTakePicture: (originId: UUID, barcodeTitle: String, file: File) -> Unit,
	onSave: (shoppingList: ShoppingList, saveCallback: () -> ShoppingListItem) -> Unit) {
	val context = LocalContext.current
	
	// Image
	val itemState = remember { mutableStateOf(item) }
	val isCameraOpen = remember { mutableStateOf(false) }
	// Keyed on the current item, so a swapped-in item brings its own stored photo. A load error
	// later sets this to null.
	val photoFileState = remember(itemState.value) { mutableStateOf(itemState.value.productPhotoFile(context)) }
	// Not keyed on the item, so a photo taken before a barcode swap is kept and still counts as a
	// change.
	val takenNewFile = remember { mutableStateOf<File?>(null) }
	if (isCameraOpen.value) {
		CameraDialog(
			onCancel = { isCameraOpen.value = false }) {
			isCameraOpen.value = false
			takenNewFile.value = it
			// The picture is forwarded right away only when the item has an originId;
			// produceSaveData forwards it again at save time if the file still exists.
			itemState.value
				.takeIf { it.originId != null }
				?.let { originItem -> onTakePicture(originItem.originId!!, originItem.barcode, it) }
		}
	}
	
	val nameState = remember(itemState.value) { mutableStateOf(itemState.value.name) }
	val barcodeState = remember(itemState.value) { mutableStateOf(itemState.value.barcode) }
	val nameValidateState = remember(itemState.value) { mutableStateOf(true) }
	val barcodeValidateState = remember(itemState.value) { mutableStateOf(true) }
	val priceValidateState = remember(itemState.value) { mutableStateOf(true) }
	val countValidateState = remember(itemState.value) { mutableStateOf(true) }
	val quantityValidateState = remember(itemState.value) { mutableStateOf(true) }
	
	// The AND of the five per-field flags, each set by its text field's onValidChange. It is
	// rebuilt whenever any flag changes.
	val validState = remember(nameValidateState.value, barcodeValidateState.value, priceValidateState.value, countValidateState.value, quantityValidateState.value) {
		derivedStateOf {
			nameValidateState.value &&
					barcodeValidateState.value &&
					priceValidateState.value &&
					countValidateState.value &&
					quantityValidateState.value
		}
	}
	
	// A new item without a product preselects the first product, or null when the list is empty.
	val productState = remember(itemState.value) { mutableStateOf(itemState.value.product ?: products.firstOrNull()) }
	val priceState = remember(itemState.value) { mutableStateOf(itemState.value._price) }
	val countState = remember(itemState.value) { mutableStateOf(itemState.value.count) }
	val quantityState = remember(itemState.value) { mutableStateOf(itemState.value._quantity) }
	val unitsState = remember(itemState.value) {
		// Units follow the item's own product, not the fallback above, so an item with no product
		// is offered the weight units.
		mutableStateOf<List<UnitInterface<*>>>(itemState.value.product?.let { it.unitType.units() } ?: WeightUnit.values().toList())
	}
	// Falls back in order: the item's unit if it is among the offered units, then the product's
	// default unit, then the weight default. For example, an item without a product whose stored
	// unit is not a weight unit gets the weight default.
	val unitState = remember(itemState.value) {
		mutableStateOf<UnitInterface<*>>(itemState.value
			.takeIf { unitsState.value.contains(it.unit) }
			?.unit ?: itemState.value.product?.let { it.unitType.defaultUnit() } ?: UnitType.WEIGHT.defaultUnit())
	}
	val expirationDateState = remember(itemState.value) { mutableStateOf(itemState.value.expirationDate) }
	
	// Changes tracking
	val isChangedState = remember(itemState.value,
		takenNewFile.value,
		nameState.value,
		productState.value,
		priceState.value,
		countState.value,
		barcodeState.value,
		unitState.value,
		expirationDateState.value) {
		derivedStateOf {
			// Any new photo counts as a change on its own. Otherwise each field is compared with
			// the value stored on the item, and a single difference makes the form changed.
			takenNewFile.value != null || itemState.value.let { item ->
				nameState.value != item.name ||
						productState.value != item.product ||
						priceState.value != item._price ||
						countState.value != item.count ||
						barcodeState.value != item.barcode ||
						quantityState.value != item._quantity ||
						unitState.value != item.unit ||
						expirationDateState.value != item.expirationDate
			}
		}
	}
	
	// Barcode
	val barcodeScannerState = remember { mutableStateOf(false) }
	if (barcodeScannerState.value) {
		// onBarcodeScanned runs first. The code is then looked up among this list's items, then
		// through ShoppingListItemProvider. A hit replaces itemState, which reseeds every keyed
		// field; a miss only fills the barcode field.
		BarcodeDialogScanner(
			onCancel = { barcodeScannerState.value = false },
			onScan = { code ->
				onBarcodeScanned(code)
				(shoppingList.items.firstOrNull { it.barcode == code } ?: ShoppingListItemProvider.find(code))
					?.let { item -> itemState.value = item }
					?: run { barcodeState.value = code }
				barcodeScannerState.value = false
			})
	}
	
	// Keyed on the state holders rather than their values. The holders stay the same objects, so
	// one function instance survives recompositions yet reads the current values whenever it is
	// called.
	val produceSaveData = remember(itemState,
		nameState,
		productState,
		priceState,
		countState,
		barcodeState,
		quantityState,
		unitState,
		expirationDateState,
		takenNewFile,
		onTakePicture) {
		// Mutates the remembered item in place after calling enrich() on it, then returns that
		// same instance. The unit is stored as its toString().
		fun(): ShoppingListItem = (
				itemState.value.apply {
					enrich()
					name = nameState.value
					product = productState.value
					_price = priceState.value
					count = countState.value
					barcode = barcodeState.value
					_quantity = quantityState.value
					_unit = unitState.value.toString()
					expirationDate = expirationDateState.value
				}.also { newItem ->
					takenNewFile
						.takeIf { it.value != null }?.value
						?.takeIf { it.exists() }
						?.let { newItem.originId?.let { originId -> onTakePicture(originId, newItem.barcode, it) } }
				})
	}
	
	// Layout
	FabWrapper(
		isVisible = validState.value,
		properties = FabProperties.Save,
		onClick = {
			onSave(shoppingList, produceSaveData)
			onBack(true)
		}) {
		// Gets the validity flag and a save action that does not call onBack itself, unlike the
		// FAB click above.
		SaveConfirmation(wasBackPressed,
			onBack,
			validState.value) {
			onSave(shoppingList, produceSaveData)
		}
		Column(
			modifier = Modifier
				.padding(8.dp)
				.verticalScroll(rememberScrollState())) {
			
			// Product
			DropDown(
				options = products.withCategories(),
				modifier = Modifier.fillMaxWidth(),
				selectedValue = productState.value,
				stringGetter = DropBoxItemLabel { (it as ShoppingListProduct).name },
				textGetter = { DropBoxItemContent({ p -> (p as ShoppingListProduct).name }, stringResource(R.string.product_add), context, emptyList())(it) },
				isClickable = DropBoxItemFilter,
				label = { Text(stringResource(R.string.product)) },
				addText = stringResource(R.string.product_add),
				testTag = "PRODUCT",
				onAdd = onAddProduct,
				onValueChange = DropBoxItemSelected { selected ->
				// Selecting a product also switches the offered units
				productState.value = selected
				// Changing the product replaces the unit list and resets the unit to that
				// product's default, discarding the earlier unit choice.
				unitsState.value = selected.unitType.units()
				unitState.value = selected.unitType.defaultUnit()
				onPreventBack(isChangedState.value)
			})
			
			// Product photo
			if (photoFileState.value == null && takenNewFile.value == null) {
				// Shown only when there is neither a stored photo nor a new one; clearing
				// photoFileState on a load error brings this button back.
				OutlinedButton(
					modifier = Modifier.fillMaxWidth(),
					onClick = { isCameraOpen.value = true }) {
					Icon(Icons.Default.PhotoCamera, contentDescription = stringResource(R.string.photo))
				}
			} else {
				// Prefers the newly taken file over the stored photo. Tapping the image reopens
				// the camera so the photo can be replaced.
				AsyncImage(
					model = ImageRequest.Builder(LocalContext.current)
						.data(takenNewFile.value ?: photoFileState.value)
						.listener(onError = { _, _ -> photoFileState.value = null })
						.crossfade(true)
						.build(),
					contentDescription = stringResource(R.string.photo),
					contentScale = ContentScale.Crop,
					modifier = Modifier
						.fillMaxWidth()
						.padding(top = 8.dp)
						.aspectRatio(1.0f)
						.clickable { isCameraOpen.value = true }
						.clip(RoundedCornerShape(10.dp))
				)
			}
			
			// The names come from the list's items and are copied into a new ArrayList for the
			// uniqueness check, which also receives the item's current name.
			val possibleNames = shoppingList.items.map { it.name }
			ValidatedTextField(
				modifier = Modifier
					.padding(top = 8.dp),
				value = nameState.value,
				label = { Text(stringResource(R.string.product_name)) },
				testTag = "NAME",
				validation = Validations.REQUIRED and Validations.unique(itemState.value.name,
					ArrayList(possibleNames)),
				onValueChange = {
					nameState.value = (it)
					onPreventBack(isChangedState.value)
				},
				onValidChange = { nameValidateState.value = it },
				keyboardOptions = MyKeyboardOptions.name())
			
			// Barcode
			val barcodes = shoppingList.items.map { it.barcode }
			// Unlike the name field, the barcode is only checked for uniqueness and is not
			// required. The scanner icon opens the scan dialog.
			ValidatedTextField(
				modifier = Modifier
					.padding(top = 8.dp),
				value = barcodeState.value,
				label = { Text(stringResource(R.string.barcode)) },
				testTag = "BARCODE",
				validation = Validations.unique(itemState.value.barcode,
					ArrayList(barcodes)),
				onValueChange = {
					barcodeState.value = (it)
					onPreventBack(isChangedState.value)
				},
				onValidChange = { barcodeValidateState.value = it },
				trailingIcon = {
					IconButton(onClick = { barcodeScannerState.value = true }) {
						Icon(Icons.Default.QrCodeScanner, contentDescription = stringResource(R.string.barcode))
					}
				},
				keyboardOptions = MyKeyboardOptions.number(false))
			
			// Price
			ValidatedTextField(
				modifier = Modifier
					.padding(top = 8.dp),
				value = priceState.value,
				label = { Text(stringResource(R.string.price)) },
				testTag = "PRICE",
				validation = Validations.DECIMAL,
				onValueChange = {
					priceState.value = (it)
					onPreventBack(isChangedState.value)
				},
				onValidChange = { priceValidateState.value = it },
				keyboardOptions = MyKeyboardOptions.number(false),
				textStyle = TextStyle(textAlign = TextAlign.End))
			
			// Count
			SideButtons(
				{ Icon(Icons.Default.Remove, contentDescription = null) },
				{ Icon(Icons.Default.Add, contentDescription = null) },
				{ countState.value = (countState.value - 1); onPreventBack(isChangedState.value) },
				{ countState.value = (countState.value + 1); onPreventBack(isChangedState.value) },
				Modifier.padding(8.dp)) {
				// Text that is not an integer becomes 0. For example, "2.5" passes the DECIMAL
				// check, but toIntOrNull returns null, so the count is set to 0. The side buttons
				// above step the count by one, with no bound applied here.
				ValidatedTextField(
					value = countState.value.toString(),
					validation = Validations.DECIMAL,
					onValueChange = {
						countState.value = (it.toIntOrNull() ?: 0)
						onPreventBack(isChangedState.value)
					},
					onValidChange = { countValidateState.value = it },
					keyboardOptions = MyKeyboardOptions.number(false))
			}
			
			// Quantity and Unit
			Row(
				modifier = Modifier
					.padding(top = 8.dp)
					.fillMaxWidth(),
				horizontalArrangement = Arrangement.Start
			) {
				// Quantity is kept as text, takes half the row width, and is checked as a decimal,
				// like price.
				ValidatedTextField(
					modifier = Modifier
						.padding(end = 8.dp)
						.fillMaxWidth(0.5f),
					value = quantityState.value,
					label = { Text(stringResource(R.string.quantity)) },
					testTag = "QUANTITY",
					validation = Validations.DECIMAL,
					onValueChange = {
						quantityState.value = (it)
						onPreventBack(isChangedState.value)
					},
					onValidChange = { quantityValidateState.value = it },
					keyboardOptions = MyKeyboardOptions.decimal(),
					textStyle = TextStyle(textAlign = TextAlign.Right))
				// Options come from unitsState, so they change whenever a new product is selected.
				// Labels are produced by UnitLabel with the context.
				DropDown(
					options = unitsState.value,
					modifier = Modifier.fillMaxWidth(),
					label = { Text(stringResource(R.string.unit)) },
					stringGetter = UnitLabel(context),
					selectedValue = unitState.value
				) {
					// Unlike choosing a product, choosing a unit leaves the unit list as it is.
					unitState.value = it
					onPreventBack(isChangedState.value)
				}
			}
			
			// Expiration date
			DatePicker(
				modifier = Modifier
					.padding(top = 8.dp)
					.fillMaxWidth(),
				label = { Text(stringResource(R.string.expiration_date)) },
				isImmutable = false,
				isOptional = true,
				value = expirationDateState.value,
				onSet = {
					expirationDateState.value = (it)
					onPreventBack(isChangedState.value)
				})
		}
	}
}
