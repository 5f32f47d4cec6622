/*
 * Shows stockpile products as a lazy list under a floating add button and tints each product row
 * by its stock status. calculateProductList combines the products with the status map to build the
 * rows. Rows whose data is a StockpileProduct get status coloring, an icon and two buttons. Every
 * other row is drawn with an h5 title on a primary-tinted background. The preview builds random
 * products in random categories, plus one random status item for each, so both row kinds appear.
 */
package com.fenletix.android.feature.stockpile.ui

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import com.fenletix.android.feature.stockpile.model.StockpileStatus
import com.fenletix.android.feature.stockpile.model.StockpileStatusItem
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import com.fenletix.android.ui.compose.FabWrapper
import com.fenletix.android.ui.compose.ToListItem
import com.fenletix.android.ui.compose.model.FabProperties
import com.fenletix.android.ui.compose.warning
import com.fenletix.android.units.UnitType
import com.fenletix.android.units.defaultUnit
import java.math.BigDecimal
import java.util.Date
import java.util.UUID
import kotlin.random.Random
import kotlin.random.nextInt

@Composable
@Preview(showBackground = true)
fun StockpileProductListPreview() {
    // Builds 6 to 11 categories, since 0..n is inclusive and n lies in 5..10, and each holds 6 to
    // 11 products that share one randomly picked unit type.
    val products = (0..Random.nextInt(5..10)).flatMap { category ->
        val type = listOf(UnitType.WEIGHT, UnitType.VOLUME, UnitType.COUNT).random()
        (0..Random.nextInt(5..10)).map { product ->
            StockpileProduct(
                originId = UUID.randomUUID(),
                category = "Category $category",
                name = "Product $category/$product",
                _quantityPerPersonAndDay = Random.nextInt(1..10).toString(),
                _unitType = type.name,
                _unit = type.defaultUnit().toString()
            )
        }
    }
    StockpileProductList(
        products = products,
        // One random status item per previewed product, keyed by its origin ID
        status = StockpileStatus(
            all = products.map { productEntity ->
                StockpileStatusItem(
                    product = productEntity,
                    required = BigDecimal.valueOf(Random.nextInt(5..20).toLong()),
                    ttl = BigDecimal.valueOf(Random.nextInt(5..20).toLong()),
                    available = BigDecimal.valueOf(Random.nextInt(0..100).toLong()),
                    earliestExpiration = Date(System.currentTimeMillis() + Random.nextInt(-365..365) * 24 * 3600 * 1000L)
                )
            }.associateBy { it.product.originId!! }
        ),
        onNewItem = {},
        onNew = {},
        onEdit = {}
    )
}

@Composable
fun StockpileProductList(products: List<StockpileProduct>, status: StockpileStatus, onNewItem: (StockpileProduct) -> Unit, onNew: () -> Unit, onEdit: (StockpileProduct) -> Unit) {
    val context = LocalContext.current
    // The list is keyed on products and status, so it is rebuilt only when either argument changes
    // and not on every recomposition of this function.
    val data by remember(products, status) { derivedStateOf { products.calculateProductList(context, status.all) } }
    // The floating button calls onNew, so it has no product context, unlike the per-row add
    // button.
    FabWrapper(properties = FabProperties.Add, onClick = onNew) {
        LazyColumn(modifier = Modifier.testTag("LIST")) {
            // Each item's key serves as both the LazyColumn key and the test tag prefix, so keys
            // must be unique across product and non-product rows.
            items(data, key = { it.key }) { item ->
                val product = item.data
                if (product is StockpileProduct) {
                    // The status is looked up by originId; a product without an entry gets no
                    // background tint.
                    val statusItem = status.all[product.originId]
                    // The checks run in order, so a missing or expired product shows the error
                    // tint even if it is also expiring. Only expiring products fall through to the
                    // warning tint, and all tints use 20% alpha.
                    val color = when {
                        statusItem == null -> null
                        statusItem.isMissing -> MaterialTheme.colors.error.copy(alpha = 0.2f)
                        statusItem.isExpired -> MaterialTheme.colors.error.copy(alpha = 0.2f)
                        statusItem.isExpiring -> MaterialTheme.colors.warning().copy(alpha = 0.2f)
                        else -> null
                    }
                    // The chevron has no handler, so editing happens through the row click. That
                    // click forwards only StockpileProduct elements to onEdit, and remember keeps
                    // the same lambda until onEdit changes.
                    item.ToListItem(
                        tagPrefix = item.key,
                        backgroundColor = color,
                        icon = { Icon(imageVector = Icons.Filled.Category, contentDescription = product.name) },
                        button1 = Icons.Filled.Add to { onNewItem(product) },
                        button2 = Icons.Filled.ChevronRight to null,
                        onClick = remember(onEdit) { { element -> if (element is StockpileProduct) onEdit(element) } }
                    )
                } else {
                    // Non-product rows are passed no icon, buttons or click handler.
                    item.ToListItem(
                        tagPrefix = item.key,
                        backgroundColor = MaterialTheme.colors.primary.copy(alpha = 0.2f),
                        titleStyle = MaterialTheme.typography.h5
                    )
                }
            }
        }
    }
}
