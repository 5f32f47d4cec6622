/*
 * Builds the app's landing screen in Compose. User actions go up through callback parameters, and
 * this code holds only UI state: the intro flag, the editable plan counts, the backup dialog flag
 * and a hidden expert-mode click counter. LandingPage wraps everything in an intro showcase
 * scaffold and passes its scope down to the section composables. Plan keeps its people and day
 * counts in local state and saves them by giving onSaveStockpile a supplier that changes and
 * returns the stockpile. BackupAndRestore opens a dialog, then a document-creation picker, and
 * only then calls onBackup.
 */
package com.fenletix.stockpile.ui

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenralin.lib.showcase.IntroShowCaseScaffold
import com.fenralin.lib.showcase.IntroShowCaseScope
import com.fenletix.android.backup.compose.BackupDialog
import com.fenletix.android.backup.model.BackupOption
import com.fenletix.android.feature.stockpile.model.StockpileStatus
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.ui.compose.Badge
import com.fenletix.android.ui.compose.SideButtons
import com.fenletix.android.ui.compose.premium
import com.fenletix.android.ui.compose.success
import com.fenletix.android.ui.compose.warning
import com.fenletix.stockpile.R

@Composable
fun LandingPage(
	stockpile: Stockpile,
	status: StockpileStatus,
	isPremium: Boolean,
	isExpertMode: Boolean,
	topOffset: Float,
	onShowMissing: () -> Unit,
	onShowExpiring: () -> Unit,
	onShowShoppingLists: () -> Unit,
	onSaveStockpile: (() -> Stockpile) -> Unit,
	onAddItem: () -> Unit,
	onRemoveItem: () -> Unit,
	onFindItem: () -> Unit,
	onShowItems: () -> Unit,
	onShowProducts: () -> Unit,
	onBackup: (Uri?, List<BackupOption>) -> Unit,
	onRestore: () -> Unit,
	onPremium: () -> Unit,
	onExpertMode: () -> Unit
) {
	val context = LocalContext.current
	val scrolState = rememberScrollState()
	// Starts true, so the showcase runs when this composable first enters composition, and
	// completing the showcase turns it off. The flag is held by remember rather than saved state,
	// so it goes back to true if the composition is recreated.
	var showLandingPageIntro by remember { mutableStateOf(true) }
	IntroShowCaseScaffold(
		scope = "LandingPage",
		showIntro = showLandingPageIntro,
		onShowCaseCompleted = { showLandingPageIntro = false },
		topOffset = topOffset
	) {
		// Keeps the scaffold's receiver in a named value so it can be passed explicitly to the
		// section composables as an ordinary parameter.
		val scope: IntroShowCaseScope = this
		// The premium row and the main column are both children of this one scrolling Box. The row
		// is therefore aligned to the top end over the column's area, not stacked above it.
		Box(
			modifier = Modifier.verticalScroll(state = scrolState)
		) {
			// The whole row, badge and icon together, is the tap target. Its handler is remembered
			// with onPremium as the key, so the same instance survives recompositions until a
			// different callback arrives.
			Row(
				modifier = Modifier
					.clickable(
						onClick = remember(onPremium) { { onPremium() } }
					)
					.align(Alignment.TopEnd)
					.padding(16.dp),
				horizontalArrangement = Arrangement.Start,
				verticalAlignment = Alignment.CenterVertically
			) {
				Column(
					horizontalAlignment = Alignment.CenterHorizontally,
					verticalArrangement = Arrangement.Top
				) {
					// The badge and the icon use the same colour rule: the success colour once
					// premium is active, the premium accent colour otherwise.
					Badge(
						text = stringResource(R.string.premium),
						color = if (isPremium) MaterialTheme.colors.success() else MaterialTheme.colors.premium()
					)
					if (isExpertMode) {
						Text(
							text = "Expert mode",
							color = MaterialTheme.colors.premium(),
							fontSize = 9.sp
						)
					}
				}
				Icon(
					imageVector = Icons.Default.WorkspacePremium,
					contentDescription = stringResource(R.string.premium),
					modifier = Modifier.size(36.dp),
					tint = if (isPremium) MaterialTheme.colors.success() else MaterialTheme.colors.premium()
				)
			}
			Column(
				modifier = Modifier
					.fillMaxWidth()
					.align(Alignment.Center)
					.padding(start = 8.dp, top = 16.dp, end = 8.dp, bottom = 8.dp)
			) {
				Plan(
					scope,
					stockpile,
					status,
					onShowMissing,
					onShowExpiring,
					onSaveStockpile
				)
				// ShoppingListsAction is called during composition with the context and both
				// callbacks, and its return value becomes the click handler.
				Button(
					onClick = ShoppingListsAction(context, onShowShoppingLists, onPremium),
					modifier = Modifier
						.fillMaxWidth()
						.padding(horizontal = 0.dp, vertical = 8.dp),
				) {
					ShoppingListsCardContent(context, scope)
				}
				// Sections are laid out in call order: plan, shopping lists, scanner, manual, then
				// backup and restore.
				BarcodeScanner(scope, onAddItem, onRemoveItem, onFindItem)
				Manual(scope, onShowItems, onShowProducts)
				BackupAndRestore(onBackup, onRestore, onExpertMode)
			}
		}
	}
}

@Composable
internal fun Plan(
	scope: IntroShowCaseScope,
	stockpile: Stockpile,
	status: StockpileStatus,
	onShowMissing: () -> Unit,
	onShowExpiring: () -> Unit,
	onSaveStockpile: (() -> Stockpile) -> Unit
) {
	Text(
		text = stringResource(R.string.plan),
		modifier = Modifier
			.fillMaxWidth()
			.padding(horizontal = 0.dp, vertical = 8.dp),
		textAlign = TextAlign.Center,
	)
	Row(
		modifier = Modifier
			.fillMaxWidth()
			.padding(horizontal = 0.dp, vertical = 8.dp),
		horizontalArrangement = Arrangement.Start
	) {
		// Seeded from the shown stockpile's stored counts, again whenever another stockpile or
		// another stored count comes in.
		val peopleCountState = remember(stockpile, stockpile.peopleCount) { mutableStateOf(stockpile.peopleCount) }
		val dayCountState = remember(stockpile, stockpile.dayCount) { mutableStateOf(stockpile.dayCount) }
		// These delegates read and write the same state objects that are passed to the text fields
		// below. A plus or minus tap and a typed value therefore change one shared value.
		var peopleCount by peopleCountState
		var dayCount by dayCountState
		// peopleCount is read only when onSaveStockpile invokes the supplier, so the supplier
		// picks up the value current at that moment. Example: with a stored count of 3, tapping
		// minus sets the state to 2. The supplier then writes 2 into the stockpile and returns
		// that same object.
		val updatePeople: () -> Unit = {
			onSaveStockpile {
				stockpile.also { it.peopleCount = peopleCount }
			}
		}
		// Works the same way as updatePeople, but writes the day count into the same stockpile
		// object.
		val updateDays: () -> Unit = {
			onSaveStockpile {
				stockpile.also { it.dayCount = dayCount }
			}
		}
		// The left slot decrements and the right slot increments by one. Each tap changes the
		// state first and then saves, so the supplier sees the new value.
		SideButtons(
			{ Text(text = "-") },
			{ Text(text = "+") },
			onLeftClick = {
				peopleCount -= 1
				updatePeople()
			},
			onRightClick = {
				peopleCount += 1
				updatePeople()
			},
			modifier = Modifier
				.weight(1f)
				.padding(end = 4.dp)
		) {
			PlanPeopleField(scope, UpdatePeopleAction(onSaveStockpile, peopleCountState, stockpile), peopleCountState)
		}
		SideButtons(
			{ Text(text = "-") },
			{ Text(text = "+") },
			onLeftClick = {
				dayCount -= 1
				updateDays()
			},
			onRightClick = {
				dayCount += 1
				updateDays()
			},
			modifier = Modifier
				.weight(1f)
				.padding(start = 4.dp)
		) {
			PlanDaysField(scope, PlanDaysUpdate(onSaveStockpile, dayCountState, stockpile), dayCountState)
		}
	}
	// The missing and expiring buttons appear only when the matching list in the status has
	// entries. Both use the error colours to stand out.
	if (status.missing.isNotEmpty())
		Button(
			onClick = onShowMissing,
			modifier = Modifier
				.fillMaxWidth()
				.padding(horizontal = 0.dp, vertical = 8.dp),
			colors = ButtonDefaults.buttonColors(
				backgroundColor = MaterialTheme.colors.error,
				contentColor = MaterialTheme.colors.onError
			)
		) {
			Text(text = stringResource(R.string.missing))
		}
	if (status.expiringSoon.isNotEmpty())
		Button(
			onClick = onShowExpiring,
			modifier = Modifier
				.fillMaxWidth()
				.padding(horizontal = 0.dp, vertical = 8.dp),
			colors = ButtonDefaults.buttonColors(
				backgroundColor = MaterialTheme.colors.error,
				contentColor = MaterialTheme.colors.onError
			)
		) {
			Text(text = stringResource(R.string.expiring_soon))
		}
}

@Composable
internal fun Manual(
	scope: IntroShowCaseScope,
	onShowItems: () -> Unit,
	onShowProducts: () -> Unit
) {
	Text(
		text = "Manual",
		modifier = Modifier
			.fillMaxWidth()
			.padding(horizontal = 0.dp, vertical = 8.dp),
		textAlign = TextAlign.Center
	)
	Button(
		onClick = onShowItems,
		modifier = Modifier
			.fillMaxWidth()
			.padding(horizontal = 0.dp, vertical = 8.dp),
	) {
		ManualShowButtonContent(scope)
	}
	Button(
		onClick = onShowProducts,
		modifier = Modifier
			.fillMaxWidth()
			.padding(horizontal = 0.dp, vertical = 8.dp),
	) {
		ManualProductsButtonContent(scope)
	}
}

@Composable
internal fun BarcodeScanner(
	scope: IntroShowCaseScope,
	onAddItem: () -> Unit,
	onRemoveItem: () -> Unit,
	onFindItem: () -> Unit
) {
	Text(
		text = stringResource(R.string.barcode_scanner),
		modifier = Modifier
			.fillMaxWidth()
			.padding(horizontal = 0.dp, vertical = 8.dp),
		textAlign = TextAlign.Center
	)
	// Add, remove and find each go straight to their callback. The colours tell add (success)
	// apart from remove (warning).
	Button(
		onClick = onAddItem,
		modifier = Modifier
			.fillMaxWidth()
			.padding(horizontal = 0.dp, vertical = 8.dp),
		colors = ButtonDefaults.buttonColors(
			backgroundColor = MaterialTheme.colors.success(),
			contentColor = MaterialTheme.colors.onPrimary
		)
	) {
		BarcodeScannerButtonContent(scope)
	}
	Button(
		onClick = onRemoveItem,
		modifier = Modifier
			.fillMaxWidth()
			.padding(horizontal = 0.dp, vertical = 8.dp),
		colors = ButtonDefaults.buttonColors(
			backgroundColor = MaterialTheme.colors.warning(),
			contentColor = MaterialTheme.colors.onPrimary
		)
	) {
		Text(text = stringResource(R.string.Remove_item))
	}
	Button(
		onClick = onFindItem,
		modifier = Modifier
			.fillMaxWidth()
			.padding(horizontal = 0.dp, vertical = 8.dp),
	) {
		Text(text = stringResource(R.string.Find_item))
	}
}

@Composable
internal fun BackupAndRestore(
	onBackup: (Uri?, List<BackupOption>) -> Unit,
	onRestore: () -> Unit,
	onExpertMode: () -> Unit
) {
	// Keeping the state objects alongside their delegates lets the dialog flag and the options
	// list be passed directly to BackupOptionsConfirmed.
	val showBackupDialogState = remember { mutableStateOf(false) }
	var showBackupDialog by showBackupDialogState
	val backupOptionsState = remember { mutableStateOf<List<BackupOption>>(emptyList()) }
	val backupOptions by backupOptionsState
	// A null Uri, which the picker returns when it is cancelled, is dropped. Otherwise onBackup
	// receives the list held in backupOptionsState when the result arrives, not the list present
	// when the launcher was created.
	val backupLauncher = rememberLauncherForActivityResult(
		contract = ActivityResultContracts.CreateDocument(),
		onResult = { uri ->
			if (uri != null) onBackup(uri, backupOptions)
		}
	)
	if (showBackupDialog) {
		BackupDialog(
			onDismiss = { showBackupDialog = false },
			onBackup = BackupOptionsConfirmed(backupLauncher, backupOptionsState, showBackupDialogState, onBackup),
		)
	}
	// Counts taps on the section title. Taps one to five only raise the count, and taps six and
	// seven compare the time against the last stamp.
	var expertClicks by remember { mutableStateOf(0) }
	var expertPressTime by remember { mutableStateOf(0L) }
	// Created once and used with no indication, so taps on the title show no ripple.
	val expertInteraction = remember(::MutableInteractionSource)
	Text(
		text = stringResource(R.string.preferences_backup_restore_title),
		modifier = Modifier
			.fillMaxWidth()
			.clickable(
				interactionSource = expertInteraction,
				indication = null,
				onClick = {
					expertClicks += 1
					if (expertClicks in 6..7) {
						// Example: the first stamp is 0, so the sixth tap of the first round never
						// qualifies; it only stamps the time. A seventh tap within 30 seconds of
						// that stamp then calls onExpertMode.
						if (System.currentTimeMillis() - expertPressTime < 30000L) {
							onExpertMode()
						}
						expertPressTime = System.currentTimeMillis()
					} else if (expertClicks > 7) {
						// After the seventh tap the counter restarts and the time is stamped. The
						// next round's sixth tap is measured against this moment, so it qualifies
						// if it comes within 30 seconds.
						expertClicks = 0
						expertPressTime = System.currentTimeMillis()
					}
				}
			)
			.padding(horizontal = 0.dp, vertical = 8.dp),
		textAlign = TextAlign.Center
	)
	Row(
		horizontalArrangement = Arrangement.Start
	) {
		// This button only opens the dialog. The backup itself starts from the dialog's confirm
		// path and the document picker.
		Button(
			onClick = { showBackupDialog = true },
			modifier = Modifier
				.weight(1f)
				.padding(start = 0.dp, top = 8.dp, end = 4.dp, bottom = 8.dp)
		)
		{
			Text(text = stringResource(R.string.backup))
		}
		Button(
			onClick = onRestore,
			modifier = Modifier
				.weight(1f)
				.padding(start = 4.dp, top = 8.dp, end = 0.dp, bottom = 8.dp),
		) {
			Text(text = stringResource(R.string.restore))
		}
	}
}
