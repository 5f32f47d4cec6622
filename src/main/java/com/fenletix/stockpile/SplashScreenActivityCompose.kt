/*
 * Renders the splash screen from caller-supplied values: a centered logo and app name, with a
 * progress label and bar pinned to the bottom. When showRootedDeviceWarning is true, an
 * InformationDialog is also composed; dismissing it saves true through DoNotShowRootedWarning and
 * only then calls onContinue. The composable keeps no state of its own.
 */
package com.fenletix.stockpile

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fenletix.android.splash_screen.DoNotShowRootedWarning
import com.fenletix.android.ui.compose.InformationDialog

@Composable
fun SplashScreenActivityCompose(
	progressText: String,
	progress: Float,
	showRootedDeviceWarning: Boolean,
	onContinue: () -> Unit,
) {
	// The context is read here, during composition, because the onDismiss lambda runs later from a
	// click, outside composable scope, where LocalContext.current cannot be read.
	val context = LocalContext.current
	Surface {
		if (showRootedDeviceWarning) {
			InformationDialog(
				title = stringResource(id = R.string.rooted_dialog_title),
				content = stringResource(id = R.string.rooted_dialog_message),
				icon = Icons.Filled.Warning,
				onDismiss = {
					DoNotShowRootedWarning.set(context, true)
					onContinue()
				})
		}
		Box(modifier = Modifier.fillMaxSize()) {
			Column(modifier = Modifier.align(Alignment.Center)) {
				// The clip comes before the background so the red fill follows the 15dp rounded
				// corners; in the reverse order the background would paint square corners.
				Column(modifier = Modifier
					.align(Alignment.CenterHorizontally)
					.clip(shape = RoundedCornerShape(15.dp))
					.background(color = Color(0xFFC73838))
				) {
					Image(painter = painterResource(id = R.mipmap.ic_launcher_adaptive_fore), contentDescription = "Logo")
				}
				Text(modifier = Modifier
					.padding(top = 16.dp)
					.align(Alignment.CenterHorizontally),
					text = stringResource(id = R.string.app_name),
					fontSize = MaterialTheme.typography.h3.fontSize
				)
			}
			// This column is a second child of the full-size Box, so it is placed at the bottom
			// independently of the centered logo column.
			Column(modifier = Modifier
				.align(Alignment.BottomCenter)
				.padding(bottom = 32.dp)
			) {
				Text(modifier = Modifier
					.align(Alignment.CenterHorizontally)
					.padding(bottom = 8.dp),
					text = progressText
				)
				// A negative progress shows an indeterminate indicator
				if (progress >= 0) {
					// Zero counts as determinate and shows an empty bar rather than the
					// indeterminate animation.
					LinearProgressIndicator(modifier = Modifier.fillMaxWidth(), progress = progress)
				} else {
					LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
				}
			}
		}
	}
}
