/*
 * Builds the app's navigation graph. An instance captures screen data, shared state and callbacks
 * from its caller, and invoking it with a NavGraphBuilder registers one composable destination per
 * route. Each route lambda constructs a destination object from a subset of those captured values
 * and hands it the current back stack entry (every route except home), so data flows from the
 * constructor into screens while user actions flow back out through the callbacks. The
 * MutableState fields are single instances shared by several destinations, so a flag such as
 * preventBack set on one screen is seen by every holder of that state.
 */
package com.fenletix.stockpile

import android.content.Context
import android.net.Uri
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.fenletix.android.backup.model.BackupOption
import com.fenletix.android.feature.products.realm.Product
import com.fenletix.android.feature.shopping_list.realm.ShoppingList
import com.fenletix.android.feature.shopping_list.realm.ShoppingListItem
import com.fenletix.android.feature.shopping_list.realm.ShoppingListProduct
import com.fenletix.android.feature.stockpile.model.StockpileStatus
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.StockpileItem
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import com.fenletix.logbook.feature.billing.ProductInterface
import java.io.File
import java.util.UUID

/**
 * Implementing (NavGraphBuilder) -> Unit lets an instance be passed wherever a graph-building
 * lambda is expected. The save callbacks take factory lambdas rather than built objects, so the
 * callback itself controls when, or whether, the new value is created.
 */
@OptIn(ExperimentalAnimationApi::class)
class NavGraphSetup(private val stockpile: Stockpile,
                    private val status: StockpileStatus,
                    private val isPremium: Boolean,
                    private val isExpertMode: Boolean,
                    private val onSaveStockpile: (() -> Stockpile) -> Unit,
                    private val onBackup: (Uri?, List<BackupOption>) -> Unit,
                    private val onRestore: () -> Unit,
                    private val onExpertMode: () -> Unit,
                    private val topbarCoordinates: MutableState<LayoutCoordinates?>,
                    private val navController: NavHostController,
                    private val stockpiles: List<Stockpile>,
                    private val allProducts: List<StockpileProduct>,
                    private val onBack: (Boolean) -> Unit,
                    private val preventBack: MutableState<Boolean>,
                    private val wasBackPressed: MutableState<Boolean>,
                    private val onSaveItem: (() -> StockpileItem) -> Unit,
                    private val applicationContext: Context,
                    private val allItems: List<StockpileItem>,
                    private val onBarcodeScanned: (String) -> Unit,
                    private val onTakePicture: (UUID, String, File) -> Unit,
                    private val onSearchRemoteProduct: (String, (Product?) -> Unit) -> Unit,
                    private val onSaveProduct: (() -> StockpileProduct) -> Unit,
                    private val shoppingLists: List<ShoppingList>,
                    private val onDeleteShoppingList: (ShoppingList) -> Unit,
                    private val shoppingListAllProducts: List<ShoppingListProduct>,
                    private val onSaveShoppingList: (() -> ShoppingList) -> Unit,
                    private val onSaveShoppingListItem: (ShoppingList, () -> ShoppingListItem) -> Unit,
                    private val onMergeShoppingList: (ShoppingList) -> Unit,
                    private val shoppingListAllItems: List<ShoppingListItem>,
                    private val donationSum: Int?,
                    private val productPrices: Map<String, Pair<String, String?>>,
                    private val onSubscribe: (ProductInterface, String?) -> Unit) :
    
    (NavGraphBuilder) -> Unit
{
    // Registers each destination with navigation-compose's composable, which animates inside the
    // nav host. These route strings are the contract: a navigate call must
    // produce a string matching one of these patterns, or no destination is found.
    override fun invoke(builder: NavGraphBuilder) {
        // apply makes the builder the receiver, so composable resolves as its extension and every
        // registration lands in the one builder passed in.
        builder.apply {
            // The start route has no arguments, and the landing page gets no back stack entry. It
            // is the only destination here that receives isPremium, isExpertMode, the backup,
            // restore and expert-mode callbacks and the top bar coordinates state.
            composable("home") {
                LandingPageDestination(stockpile = stockpile,
                    status = status,
                    isPremium = isPremium,
                    isExpertMode = isExpertMode,
                    onSaveStockpile = onSaveStockpile,
                    onBackup = onBackup,
                    onRestore = onRestore,
                    onExpertMode = onExpertMode,
                    topbarCoordinates = topbarCoordinates,
                    navController = navController)
            }
            
            // {originId} matches one path segment, so navigate("stockpile/5") lands here with
            // originId "5". The destination object is built and then invoked with the animation
            // scope receiver (this) and the back stack entry (it).
            composable("stockpile/{originId}") {
                StockpileDetailDestination(stockpiles = stockpiles,
                    allProducts = allProducts,
                    onBack = onBack,
                    preventBack = preventBack,
                    wasBackPressed = wasBackPressed,
                    onSaveStockpile = onSaveStockpile,
                    navController = navController)(this, it)
            }
            
            // {type} is a path argument. The list receives onSaveItem, so any save it makes goes
            // through the caller's callback.
            composable("items/{type}") {
                ItemListContent(stockpile = stockpile,
                    status = status,
                    onSaveItem = onSaveItem,
                    applicationContext = applicationContext,
                    navController = navController)(this, it)
            }
            
            // originId is a path segment, while barcode and productId are query parameters, for
            // example item/7?barcode=123&productId=9. No navArgument declarations are given, so
            // all three use navigation's default argument handling.
            composable("item/{originId}?barcode={barcode}&productId={productId}") {
                ItemDetailContent(allItems = allItems,
                    stockpile = stockpile,
                    onBack = onBack,
                    onBarcodeScanned = onBarcodeScanned,
                    preventBack = preventBack,
                    onTakePicture = onTakePicture,
                    onSearchRemoteProduct = onSearchRemoteProduct,
                    onSaveItem = onSaveItem,
                    navController = navController,
                    wasBackPressed = wasBackPressed)(this, it)
            }
            
            // The product list route has no arguments and receives only the stockpile, status and
            // navController.
            composable("products") {
                // Inside with, the destination object is the implicit receiver, so invoke(it)
                // resolves against it with the back stack entry, while the animation scope stays
                // available as an outer receiver.
                with(StockpileProductListComposable(stockpile = stockpile,
                    status = status,
                    navController = navController)) { invoke(it) }
            }
            
            // Product detail gets no navController here, only onBack plus the shared back-press
            // states, which it takes under the names preventBackState and wasBackPressedState.
            composable("product/{originId}") {
                with(StockpileProductDetailComposable(allProducts = allProducts,
                    stockpile = stockpile,
                    allItems = allItems,
                    onBack = onBack,
                    preventBackState = preventBack,
                    onSaveProduct = onSaveProduct,
                    wasBackPressedState = wasBackPressed)) { invoke(it) }
            }
            
            // The three scan_barcode routes are fixed strings that differ only in the last
            // segment. Add and search get the navController, remove does not, and only add and
            // remove receive onSaveItem.
            composable("scan_barcode/add") {
                with(StockpileAddBarcodeComposable(stockpile = stockpile,
                    onBarcodeScanned = onBarcodeScanned,
                    onSaveItem = onSaveItem,
                    navController = navController)) { invoke(it) }
            }
            
            composable("scan_barcode/remove") {
                with(StockpileRemoveBarcodeComposable(stockpile = stockpile,
                    onBarcodeScanned = onBarcodeScanned,
                    onSaveItem = onSaveItem)) { invoke(it) }
            }
            
            composable("scan_barcode/search") {
                with(StockpileFindBarcodeComposable(stockpile = stockpile,
                    onBarcodeScanned = onBarcodeScanned,
                    navController = navController)) { invoke(it) }
            }
            
            // The shopping list overview passes deletions straight through to
            // onDeleteShoppingList.
            composable("shopping_lists") {
                ShoppingListsScreen(shoppingLists = shoppingLists,
                    onDeleteShoppingList = onDeleteShoppingList,
                    navController = navController)(this, it)
            }
            
            // originId is a path segment and name is a query parameter, for example
            // shopping_list/3?name=Weekly. Besides the shopping list products, this screen also
            // gets the stockpile's allProducts.
            composable("shopping_list/{originId}?name={name}") {
                ShoppingListDetailScreen(shoppingLists = shoppingLists,
                    shoppingListAllProducts = shoppingListAllProducts,
                    onBack = onBack,
                    preventBack = preventBack,
                    onSaveShoppingList = onSaveShoppingList,
                    status = status,
                    applicationContext = applicationContext,
                    allProducts = allProducts,
                    wasBackPressed = wasBackPressed)(this, it)
            }
            
            // The extra /items segment keeps this route apart from the detail route:
            // shopping_list/3/items matches here, because {originId} in the detail pattern matches
            // a single segment only.
            composable("shopping_list/{originId}/items") {
                ShoppingListItemsScreen(navController = navController,
                    stockpile = stockpile,
                    onBack = onBack,
                    onBarcodeScanned = onBarcodeScanned,
                    onSaveShoppingListItem = onSaveShoppingListItem,
                    onSaveShoppingList = onSaveShoppingList,
                    onMergeShoppingList = onMergeShoppingList,
                    shoppingLists = shoppingLists)(this, it)
            }
            
            // The route has two path arguments followed by two query parameters. Only barcode is
            // declared nullable through navArgument, so its value may be null, while productId and
            // the path arguments keep navigation's defaults.
            composable("shopping_list/item/{shoppingListId}/{originId}?productId={productId}&barcode={barcode}",
                listOf(navArgument("barcode") { nullable = true })) {
                // This screen gets both the shopping lists and all shopping list items. It saves
                // through onSaveShoppingListItem, which takes the owning list and an item factory.
                ShoppingListItemDetailDestination(navController = navController,
                    onBack = onBack,
                    onBarcodeScanned = onBarcodeScanned,
                    preventBack = preventBack,
                    onTakePicture = onTakePicture,
                    onSaveShoppingListItem = onSaveShoppingListItem,
                    shoppingLists = shoppingLists,
                    shoppingListAllItems = shoppingListAllItems,
                    wasBackPressed = wasBackPressed)(this, it)
            }
            
            // The premium screen gets donationSum, which may be null, the productPrices map from
            // string keys to a pair whose second string may be null, and onSubscribe.
            composable("premium") {
                PremiumSubscriptionDestination(donationSum = donationSum,
                    productPrices = productPrices,
                    onSubscribe = onSubscribe)(this, it)
            }
        }
    }
}
