/*
 * Renders a stockpile as one lazy list that mixes product header rows with item rows. It wraps the
 * list in a floating action button and opens add or remove dialogs from each item row. The row
 * list comes from calculateItemList over the items, products, list type and status map. It is
 * rebuilt only when one of those inputs changes. Each dialog's open state lives locally as a
 * nullable item. A dialog's save clears that state and then hands its item factory to the caller's
 * onSave. The preview fills the screen with random products, items and expiration dates.
 */
package com.fenletix.android.feature.stockpile.ui

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.fenletix.android.feature.stockpile.R
import com.fenletix.android.feature.stockpile.model.StockpileItemListType
import com.fenletix.android.feature.stockpile.model.StockpileStatus
import com.fenletix.android.feature.stockpile.productPhotoFile
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.StockpileItem
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import com.fenletix.android.feature.stockpile.realm.unitType
import com.fenletix.android.ui.compose.FabWrapper
import com.fenletix.android.ui.compose.ToListItem
import com.fenletix.android.ui.compose.model.FabProperties
import com.fenletix.android.ui.compose.warning
import com.fenletix.android.units.UnitType
import com.fenletix.android.units.defaultUnit
import com.fenletix.logbook.feature.billing.Feature
import com.fenletix.logbook.feature.billing.has
import kotlin.random.nextInt
import java.util.Date
import java.util.UUID
import kotlin.random.Random

@Composable
@Preview(showBackground = true)
@Suppress("LongMethod")
fun StockItemListPreview() {
    // Six products, indices 0 through 5, each with a random unit type and that type's default
    // unit, so each product's unit matches its type.
    val products = (0..5).map { i ->
       val type = UnitType.values().random()
        StockpileProduct(category = "Category $i", name = "Product $i", _unitType = type.name, _unit = type.defaultUnit().toString())
    }
    // A blank stockpile is enough here, because the preview's callbacks ignore it.
    val stockpile = Stockpile()
    StockpileItemList(
        stockpile = stockpile,
        products = products,
        entities = (0..15).map {
            // Each item takes its product's default unit. With Random.nextInt(1..10), both bounds
            // are included, so every item gets 1 to 10 expiration dates. Each date lies 30 to 1095
            // days ahead: 1095 * 86400 = 94,608,000 still fits in an Int, and the final 1000L
            // widens the product to Long milliseconds.
            val product = products.random()
            StockpileItem(
                id = UUID.randomUUID(),
                name = "Item $it",
                barcode = "1234567890123",
                product = product,
                _quantity = Random.nextInt(1..10).toString(),
                _unit = product.unitType.defaultUnit().toString()
            ).also { item -> item.expirationDates.addAll((0 until Random.nextInt(1..10)).map { Date(System.currentTimeMillis() + Random.nextInt(30..365 * 3) * 24 * 60 * 60 * 1000L) }) }
        },
        status = StockpileStatus(),
        type = StockpileItemListType.ALL,
        onSelectProduct = { },
        onNew = { },
        onSelect = { },
        onSave = { },
        onNewShoppingList = { }
    )
}


/**
 * Shows the list for one stockpile and reports user actions through the callbacks. onSave receives
 * a factory that produces the changed item, not the item itself.
 */
@Suppress("LongMethod")
@Composable
fun StockpileItemList(
    stockpile: Stockpile,
    products: List<StockpileProduct>,
    entities: List<StockpileItem>,
    status: StockpileStatus,
    type: StockpileItemListType,
    onNewShoppingList: (Stockpile) -> Unit,
    onSelectProduct: (StockpileProduct) -> Unit,
    onNew: (StockpileProduct?) -> Unit,
    onSelect: (StockpileItem) -> Unit,
    onSave: ((() -> StockpileItem) -> Unit)
) {
    val context = LocalContext.current
    // A non-null value means the add dialog is open for that item, and null means closed. The
    // value is kept with remember, so it survives recomposition.
    val (addItem, setAddItem) = remember { mutableStateOf<StockpileItem?>(null) }
    val (removeItem, setRemoveItem) = remember { mutableStateOf<StockpileItem?>(null) }

    // Setting the state back to null before forwarding closes the dialog even when the caller's
    // save does nothing visible.
    if (addItem != null) {
        StockpileAddItemDialog(
            addItem,
            onCancel = { setAddItem(null) },
            onSave = {
                setAddItem(null)
                onSave(it)
            })
    }

    // Works like the add dialog, but it is opened from the minus button.
    if (removeItem != null) {
        StockpileRemoveItemDialog(
            removeItem,
            onCancel = { setRemoveItem(null) },
            onSave = {
                setRemoveItem(null)
                onSave(it)
            })
    }

    // The values in the remember keys are plain parameters, not Compose state. The keys therefore
    // decide when the list is recalculated: a change in type, products, items or status rebuilds
    // it.
    val data by remember(type, products, entities, status) { derivedStateOf { entities.calculateItemList(context, type, products, status.all) } }
    // The shopping-list action appears only for the MISSING view when the shopping-list feature is
    // present. Because the key is only the type, feature availability is read again only when the
    // type changes.
    val isShoppingListFab by remember(type) { derivedStateOf { type == StockpileItemListType.MISSING && context.has(Feature.SHOPPING_LIST) } }
    val fabProperties by remember(isShoppingListFab) {
        derivedStateOf {
            // In every other case, the standard add button is used.
            if (isShoppingListFab) FabProperties(
                contentDescriptionId = R.string.stockpile_create_shopping_list,
                icon = Icons.Filled.ShoppingCart,
                testTag = "CREATE_SHOPPING_LIST"
            ) else FabProperties.Add
        }
    }
    FabWrapper(
        properties = fabProperties,
        onClick = { if (isShoppingListFab) onNewShoppingList(stockpile) else onNew(null) }
    ) {
        LazyColumn(modifier = Modifier
            .fillMaxSize()
            .testTag("LIST")) {
            // Keys give rows stable identity across updates. The list must never contain two
            // entries with the same key.
            items(data, key = { entity -> entity.key }) { entity ->
                val item = entity.data
                // Product rows act as group headers with their own add button. Item rows show a
                // photo and quantity buttons.
                when (item) {
                    is StockpileProduct -> entity.ToListItem(tagPrefix = entity.key,
                        titleStyle = MaterialTheme.typography.h6,
                        icon = { Icon(Icons.Filled.Inventory2, contentDescription = item.name) },
                        backgroundColor = status.all[item.originId]
                            ?.let {
                                // The first matching rule wins: missing, then expired, then
                                // expiring. Each rule applies only if the list type shows that
                                // condition. If the product has no status entry, or no rule
                                // matches, the row falls back to the primary tint.
                                when {
                                    type.showMissing && it.isMissing -> MaterialTheme.colors.error.copy(alpha = 0.2f)
                                    type.showExpired && it.isExpired -> MaterialTheme.colors.error.copy(alpha = 0.2f)
                                    type.showExpired && it.isExpiring -> MaterialTheme.colors.warning().copy(alpha = 0.2f)
                                    else -> null
                                }
                            }
                            ?: MaterialTheme.colors.primary.copy(alpha = 0.2f),
                        button1 = Icons.Filled.Add to { onNew(item) },
                        onClick = { _ -> onSelectProduct(item) })

                    is StockpileItem -> entity.ToListItem(
                        tagPrefix = entity.key,
                        icon = {
                            val file = item.productPhotoFile(context)?.takeIf { it.exists() }
                            if (file != null) AsyncImage(
                                model = ImageRequest.Builder(LocalContext.current)
                                    .data(file)
                                    .crossfade(true)
                                    .build(),
                                contentDescription = stringResource(R.string.photo),
                                modifier = Modifier
                                    .size(48.dp)
                                    .aspectRatio(1f)
                                    .clip(RoundedCornerShape(5.dp)),
                                contentScale = ContentScale.Crop
                            ) else Icon(
                                Icons.Filled.Image,
                                contentDescription = stringResource(R.string.photo),
                                modifier = Modifier.size(48.dp),
                                tint = MaterialTheme.colors.onSurface.copy(alpha = 0.2f)
                            )
                        },
                        button1 = Icons.Filled.Remove to {
                            // The remove dialog opens only for items that still have expiration
                            // dates. For an item with none, the minus button does nothing.
                            if (item.expirationDates.size > 0) setRemoveItem(item)
                        },
                        button2 = Icons.Filled.Add to {
                            // The add dialog can always open, whatever the item's current dates
                            // are.
                            setAddItem(item)
                        },
                        onClick = { _ -> onSelect(item) }
                    )
                }
            }
        }
    }
}
