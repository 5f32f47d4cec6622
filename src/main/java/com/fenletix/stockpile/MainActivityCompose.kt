/*
 * Builds the app's root screen, which is shown only while a current stockpile exists, from the
 * stockpile, product, item and shopping-list data it receives, plus a set of callbacks. Data comes
 * in as parameters, and each change goes back out through an on* callback, so nothing here writes
 * to storage itself. The visible route picks the top-bar actions. Each delete action stores its
 * target in a pending state, which shows a ConfirmationDialog that calls the callback and then
 * navigates up. Back presses go through a local onBack, whose preventExit and wasBackPressed flags
 * are handed to the navigation graph so screens can take over the back press.
 */
package com.fenletix.stockpile

import android.net.Uri
import android.widget.Toast
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DrawerValue
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberDrawerState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavType
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.navArgument
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.fenletix.android.support.toUuidOrNull
import com.fenletix.android.backup.model.BackupOption
import com.fenletix.android.feature.products.realm.Product
import com.fenletix.android.feature.shopping_list.realm.ShoppingList
import com.fenletix.android.feature.shopping_list.realm.ShoppingListItem
import com.fenletix.android.feature.shopping_list.realm.ShoppingListProduct
import com.fenletix.android.feature.stockpile.model.StockpileStatus
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.StockpileItem
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import com.fenletix.android.feature.stockpile.realm.isReadOnly
import com.fenletix.android.ui.compose.BackPressHandler
import com.fenletix.android.ui.compose.ConfirmationDialog
import com.fenletix.logbook.feature.billing.Feature
import com.fenletix.logbook.feature.billing.ProductInterface
import com.fenletix.logbook.feature.billing.has
import java.io.File
import java.util.UUID

/**
 * Most save callbacks take a lambda that builds the entity rather than the entity itself;
 * onSaveShoppingListItem also gets the owning list, and onSearchRemoteProduct reports its result
 * through a callback that may receive null.
 */
@Composable
@OptIn(ExperimentalAnimationApi::class)
fun MainActivityCompose(
		stockpile: Stockpile?,
		stockpiles: List<Stockpile>,
		allProducts: List<StockpileProduct>,
		allItems: List<StockpileItem>,
		status: StockpileStatus,
		shoppingLists: List<ShoppingList>,
		shoppingListAllProducts: List<ShoppingListProduct>,
		shoppingListAllItems: List<ShoppingListItem>,
		isPremium: Boolean,
		donationSum: Int?,
		productPrices: Map<String, Pair<String, String?>>,
		isExpertMode: Boolean,
		onSwitch: (Stockpile) -> Unit,
		onSaveStockpile: (() -> Stockpile) -> Unit,
		onDeleteStockpile: (Stockpile) -> Unit,
		onSaveProduct: (() -> StockpileProduct) -> Unit,
		onDeleteProduct: (StockpileProduct) -> Unit,
		onSaveItem: (() -> StockpileItem) -> Unit,
		onDeleteItem: (StockpileItem) -> Unit,
		onSaveShoppingList: (() -> ShoppingList) -> Unit,
		onDeleteShoppingList: (ShoppingList) -> Unit,
		onSaveShoppingListItem: (ShoppingList, () -> ShoppingListItem) -> Unit,
		onMergeShoppingList: (ShoppingList) -> Unit,
		onFinish: () -> Unit,
		onTakePicture: (UUID, String, File) -> Unit,
		onBarcodeScanned: (String) -> Unit,
		onBackup: (Uri?, List<BackupOption>) -> Unit,
		onRestore: () -> Unit,
		onSearchRemoteProduct: (String, (Product?) -> Unit) -> Unit,
		onSubscribe: (ProductInterface, String?) -> Unit,
		onExpertMode: () -> Unit) {
	// Nothing is shown until a stockpile is available
	if (stockpile != null) {
		// The application context serves string lookups, the exit Toast and the
		// Feature.MULTI_STOCKPILE check, none of which need the activity.
		val context = LocalContext.current.applicationContext
		val navController = rememberNavController()
		val navBackstackState = navController.currentBackStackEntryAsState()
		// The drawer state is created with its initial value set to Open.
		val scaffoldState = rememberScaffoldState(rememberDrawerState(initialValue = DrawerValue.Open))
		// Keyed on the previous back stack entry read during composition, this is true whenever
		// there is a destination to go up to, and it decides whether the top bar shows a back
		// arrow.
		val canNavigateUp = remember(navController.previousBackStackEntry) { derivedStateOf { navController.previousBackStackEntry != null } }
		// A non-null value in any of these three states shows the matching delete dialog; setting
		// it back to null hides the dialog.
		val stockpileToDelete = remember { mutableStateOf<Stockpile?>(null) }
		val productToDelete = remember { mutableStateOf<StockpileProduct?>(null) }
		val itemToDelete = remember { mutableStateOf<StockpileItem?>(null) }
		// While true, a system back press only flips wasBackPressed, which lets the current screen
		// react without the route being left.
		val preventExit = remember { mutableStateOf(false) }
		val wasBackPressed = remember { mutableStateOf(false) }
		// Starts at 0, so the first back press on the root screen is always more than 3 seconds
		// after it and shows the warning.
		val backPressedTimestamp = remember { mutableStateOf(0L) }

		// Recomputed whenever the current back stack entry or the stockpile changes, so the actions
		// always belong to the visible route.
		val menuItems = remember(navBackstackState.value, stockpile) {
			// Each entry is an icon, a label used as its content description, and the action to
			// run on tap.
			mutableListOf<Triple<ImageVector, String, () -> Unit>>().apply {
				when (navBackstackState.value?.destination?.route) {
					"home" -> {
						// The default stockpile, recognized by its placeholder name, gets no edit
						// action.
						if (stockpile.name != "{stockpile_default}") add(Triple(Icons.Filled.Edit, context.getString(R.string.edit)) { navController.navigate("stockpile/${stockpile.originId}") })
					}
					"item/{originId}?barcode={barcode}&productId={productId}" -> {
						// If the route argument is missing or not a valid UUID, or no item in this
						// stockpile has that originId, no delete action is added.
						val originId = navBackstackState.value?.arguments?.getString("originId")?.toUuidOrNull()
						val item = originId?.let { id -> stockpile.items.firstOrNull { it.originId == id } }
						if (item != null) add(Triple(Icons.Filled.Delete, context.getString(R.string.delete)) { itemToDelete.value = item })
					}
					"product/{originId}" -> {
						val originId = navBackstackState.value?.arguments?.getString("originId")?.toUuidOrNull()
						val product = originId?.let { id -> stockpile.products.firstOrNull { it.originId == id } }
						// A product that any item in allItems still refers to gets no delete icon,
						// nor does a read-only one.
						if (product != null && !product.isReadOnly && allItems.none { it.product == product })
							add(Triple(Icons.Filled.Delete, context.getString(R.string.delete)) { productToDelete.value = product })
					}
					"stockpile/{originId}" -> {
						// Only a saved stockpile (id set) that is not the default one can be
						// deleted, on its own screen (not on "stockpile/add").
						val originId = navBackstackState.value?.arguments?.getString("originId")?.toUuidOrNull()
						if (stockpile.id != null && stockpile.originId == originId && stockpile.name != "{stockpile_default}") add(Triple(Icons.Filled.Delete, context.getString(R.string.delete)) { stockpileToDelete.value = stockpile })
					}
				}
			}
		}

		// backPressed is true for the top-bar arrow, which always clears both flags and navigates
		// up; false comes from the system back handler, which respects preventExit.
		fun onBack(backPressed: Boolean) {
			when {
				backPressed -> {
					if (preventExit.value) preventExit.value = false
					if (wasBackPressed.value) wasBackPressed.value = false
					navController.navigateUp()
				}
				// Let the current screen react to the back press instead of leaving it
				preventExit.value -> {
					// Each press flips the value, so a screen observing it sees a change on every
					// press, not only on the first.
					wasBackPressed.value = !wasBackPressed.value
				}
				// Clearing wasBackPressed before leaving means the next screen does not start with
				// a stale toggle.
				navController.previousBackStackEntry != null -> {
					if (wasBackPressed.value) wasBackPressed.value = false
					navController.navigateUp()
				}
				else -> {
					// With the stored time at 0, a press at 10000 ms gives a difference of 10000,
					// so the time is stored and the toast appears; a second press at 12000 ms
					// gives 2000, which is within 3 seconds, so onFinish runs.
					if (System.currentTimeMillis() - backPressedTimestamp.value > 3_000) {
						backPressedTimestamp.value = System.currentTimeMillis()
						Toast.makeText(context, context.getString(R.string.press_one_more_back_to_exit), Toast.LENGTH_LONG).show()
					} else {
						onFinish()
					}
				}
			}
		}

		// Filled by the top bar when it is positioned, then handed to the navigation graph.
		val topbarCoordinates = remember { mutableStateOf<LayoutCoordinates?>(null) }

		// System back presses arrive here with backPressed false.
		BackPressHandler { onBack(false) }

		// Switching stockpile from the top bar pops back to home, so no screen of the old
		// stockpile stays open. In the content, confirming a stockpile deletion first switches to
		// the first stockpile with a different id, then deletes, clears the state and navigates
		// up.
		Scaffold(
				scaffoldState = scaffoldState,
				topBar = {
					TopBarContent(
							stockpile = stockpile,
							stockpiles = stockpiles,
							multipleStockpiles = context.has(Feature.MULTI_STOCKPILE),
							canPop = canNavigateUp.value,
							onSetCoordinates = TopbarCoordinatesUpdater(topbarCoordinates),
							menu = menuItems,
							onSwitch = {
								onSwitch(it)
								navController.popBackStack("home", false)
							},
							onAdd = NavigateToAddStockpile(navController),
							onBack = { onBack(true) })()
				},
		) { innerPadding ->
			if (stockpileToDelete.value?.id != null) ConfirmationDialog(stringResource(R.string.delete_question_short),
					stringResource(R.string.delete_question_item, stockpileToDelete.value?.name ?: ""),
					onDismiss = { stockpileToDelete.value = null },
					onConfirm = {
						val toDelete = stockpileToDelete.value!!
						stockpiles.firstOrNull { it.id != toDelete.id }?.also(onSwitch)
						onDeleteStockpile(toDelete)
						stockpileToDelete.value = null
						navController.navigateUp()
					})

			// Only a product that has an id shows this dialog; after deleting, navigating up
			// leaves that product's screen.
			if (productToDelete.value?.id != null) ConfirmationDialog(stringResource(R.string.delete_question_short),
					stringResource(R.string.delete_question_item, productToDelete.value?.name ?: ""),
					onDismiss = { productToDelete.value = null },
					onConfirm = {
						onDeleteProduct(productToDelete.value!!)
						productToDelete.value = null
						navController.navigateUp()
					})

			// Unlike the stockpile and product dialogs, this one checks only that an item is
			// pending, not that it has an id.
			if (itemToDelete.value != null) ConfirmationDialog(stringResource(R.string.delete_question_short),
					stringResource(R.string.delete_question_item, itemToDelete.value?.name ?: ""),
					onDismiss = { itemToDelete.value = null },
					onConfirm = {
						onDeleteItem(itemToDelete.value!!)
						itemToDelete.value = null
						navController.navigateUp()
					})

			// Forward navigation slides to the left and pops slide to the right. NavGraphSetup
			// receives the data lists, the callbacks and the shared state, among them ::onBack,
			// preventExit, wasBackPressed and the top-bar coordinates.
			NavHost(
					navController = navController,
					startDestination = "home",
					modifier = Modifier.padding(innerPadding),
					enterTransition = { slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Left) },
					exitTransition = { slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Left) },
					popEnterTransition = { slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Right) },
					popExitTransition = { slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Right) },
					builder = NavGraphSetup(stockpile, status, isPremium, isExpertMode, onSaveStockpile, onBackup, onRestore,
							onExpertMode, topbarCoordinates, navController, stockpiles, allProducts, ::onBack, preventExit,
							wasBackPressed, onSaveItem, context, allItems, onBarcodeScanned, onTakePicture,
							onSearchRemoteProduct, onSaveProduct, shoppingLists, onDeleteShoppingList, shoppingListAllProducts,
							onSaveShoppingList, onSaveShoppingListItem, onMergeShoppingList, shoppingListAllItems, donationSum,
							productPrices, onSubscribe))
		}
	}
}

/**
 * Shows the stockpile name as the title, or the app name for the default stockpile. Tapping the
 * title opens a list of stockpiles when isMultistockpile is set and calls onHome otherwise. The
 * bar reports its coordinates on every layout, shows a back arrow only when canNavigateUp is true
 * and turns each menu triple into an IconButton.
 */
@Composable
private fun TopBar(
        stockpile: Stockpile,
        stockpiles: List<Stockpile>,
        isMultistockpile: Boolean,
        canNavigateUp: Boolean,
        onPositioned: (LayoutCoordinates) -> Unit,
        menuItems: List<Triple<ImageVector, String, () -> Unit>>,
        onSwitchStockpile: (Stockpile) -> Unit,
        onHome: () -> Unit,
        onBack: () -> Unit) {
	// This uses the composition's context rather than the application context.
	val context = LocalContext.current

	TopAppBar(
			title = {
				var expanded by remember { mutableStateOf(false) }
				val name = if (stockpile.name == "{stockpile_default}") context.getString(R.string.app_name) else stockpile.name
				Text(text = name, modifier = Modifier.clickable { if (isMultistockpile) expanded = true else onHome() })
				DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
					// The list includes the current stockpile as well; the menu closes before
					// onSwitchStockpile runs.
					stockpiles.forEach { item ->
						DropdownMenuItem(onClick = {
							expanded = false
							onSwitchStockpile(item)
						}) { Text(text = item.name) }
					}
				}
			},
			modifier = Modifier.onGloballyPositioned { onPositioned(it) },
			navigationIcon = {
				if (canNavigateUp) IconButton(onClick = onBack) { Icon(Icons.Filled.ArrowBack, contentDescription = null) }
			},
			actions = {
				menuItems.forEach { (icon, label, action) ->
					IconButton(onClick = action) { Icon(icon, contentDescription = label) }
				}
			})
}
