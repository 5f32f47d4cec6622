package com.fenletix.android.ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fenletix.android.ui.compose.model.FabProperties

/**
 * FabWrapper is a Composable function that wraps its content in a Box,
 * which ensures that the FloatingActionButton is displayed
 * @param properties object with common FAB properties
 * @param onClick callback that are executed on button clicks
 * @param isVisible flag that is indicating the visibility of FAB
 * @param icon icon that will be displayed on FAB (default FabProperties.icon value if null)
 * @param contentDescription contentDescription that will be used for FAB string resource (default FabProperties.contentDescriptionId string resource if null)
 * @param content content that will be wrapped by box that ensure display of FAB
 */
@Composable
fun FabWrapper(
        properties: FabProperties,
        onClick: () -> Unit,
        isVisible: Boolean = true,
        icon: ImageVector? = null,
        contentDescription: String? = null,
        content: @Composable () -> Unit
) {
    // The Box fills all available space, so the FAB's BottomEnd alignment is measured against the
    // whole area rather than the content's own size.
    Box(Modifier.fillMaxSize()) {
        // Content is emitted first, so the FAB drawn after it in the Box stacks on top.
        content()
        // A hidden FAB is left out of composition entirely, so it takes no clicks and its test tag
        // node does not exist.
        if (isVisible) {
            // The explicit icon and description win over the properties. The string resource is
            // used only when the description is null, so an empty string passes through.
            FloatingActionButton(
                onClick = onClick,
                modifier = Modifier
                    .testTag(properties.testTag)
                    .padding(16.dp)
                    .align(Alignment.BottomEnd),
                content = {
                    Icon(
                        imageVector = icon ?: properties.icon,
                        contentDescription = contentDescription ?: stringResource(properties.contentDescriptionId)
                    )
                }
            )
        }
    }
}
