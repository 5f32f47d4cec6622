/*
 * Shows a Compose alert dialog for picking a backup destination and the non-experimental options
 * to include, then passes both to the caller. Destinations come from BackupRegistry, filtered by
 * their isEnabled check. The chosen destination and the ticked options live in remembered state.
 * The create button hands them to onBackup, while cancel or dismissing the dialog calls onDismiss.
 */
package com.fenletix.android.backup.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fenletix.android.backup.BackupRegistry
import com.fenletix.android.backup.model.BackupDestination
import com.fenletix.android.backup.model.BackupOption
import com.fenletix.android.ui.compose.DropDown

@Composable
fun BackupDialog(onDismiss: () -> Unit, onBackup: (BackupDestination, List<BackupOption>) -> Unit) {
	val context = LocalContext.current
	// A destination with no isEnabled function counts as enabled; only an explicit false drops it.
	val destinations = remember { BackupRegistry.backupDestinations.filter { it.isEnabled?.invoke() != false } }
	// first() throws NoSuchElementException if the filter leaves no destination.
	val (destination, setDestination) = remember { mutableStateOf(destinations.first()) }
	// Starts with the "app_data" option ticked. If the registry lacks that key, the list holds
	// null, which filterNotNull drops before onBackup.
	val options = remember { mutableStateListOf(BackupRegistry.backupOptions["app_data"]) }
	AlertDialog(
		onDismissRequest = onDismiss,
		confirmButton = {
			Row(
				modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
				horizontalArrangement = Arrangement.spacedBy(10.dp, alignment = Alignment.End)
			) {
				Button(onClick = onDismiss, modifier = Modifier.padding(end = 8.dp)) {
					Text(stringResource(R.string.general_cancel))
				}
				Button(onClick = {
					onBackup.invoke(destination, options.filterNotNull())
				}) {
					Text(stringResource(R.string.backup_create))
				}
			}
		},
		title = {
			Text(stringResource(R.string.backup_title))
		},
		text = {
			Column(modifier = Modifier.padding(top = 8.dp), verticalArrangement = Arrangement.Top) {
				// The picker appears only when there is a real choice; with one destination, the
				// initial one stays selected.
				if (destinations.size > 1) {
					DropDown(
						options = destinations,
						stringGetter = { context.getString(it.titleId) },
						onValueChange = { setDestination.invoke(it) })
				}

				// Experimental options get no checkbox here.
				BackupRegistry.backupOptions.filterValues { !it.isExperimental }.forEach { (_, option) ->
					Row(
						horizontalArrangement = Arrangement.Start,
						verticalAlignment = Alignment.CenterVertically
					) {
						Checkbox(options.contains(option), onCheckedChange = {
							when {
								// The contains checks keep each option in the list at most once.
								it && !options.contains(option) -> options.add(option)
								!it && options.contains(option) -> options.remove(option)
							}
						})
						Text(stringResource(option.titleId))
					}
				}
			}
		}
	)
}
