/*
 * Composable lambda that shows a shopping list item's stored product photo, or a faint placeholder
 * icon when there is none. It resolves the photo file from the item and the given context, and
 * keeps the file only if it exists on disk. It then draws exactly one of two 48dp images, chosen
 * by whether that file is null.
 */
package com.fenletix.android.feature.shopping_list.ui

import android.content.Context
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.fenletix.android.feature.shopping_list.R
import com.fenletix.android.feature.shopping_list.productPhotoFile
import com.fenletix.android.feature.shopping_list.realm.ShoppingListItem

internal class ProductPhotoContent(private val entry: Any,
                                   private val context: Context) : @Composable () -> Unit {
	@Composable
	override fun invoke() {
		// productPhotoFile is an extension on ShoppingListItem, so with() supplies the cast item
		// as the receiver. A null result and a file that is not on disk both yield null.
		val productPhoto = with(entry as ShoppingListItem) {
			productPhotoFile(context)
		}?.takeIf { it.exists() }
		// The photo is loaded asynchronously from the file, cropped to a square with 5dp rounded
		// corners and faded in.
		productPhoto?.let { photoFile ->

			AsyncImage(modifier = Modifier
				.size(size = 48.dp)
				.aspectRatio(ratio = 1.0f)
				.clip(shape = RoundedCornerShape(size = 5.dp)),
				model = ImageRequest.Builder(context = LocalContext.current)
					.data(data = photoFile)
					.crossfade(enable = true)
					.build(),
				contentDescription = stringResource(id = R.string.photo),
				contentScale = ContentScale.Crop)
		}
		// Placeholder icon when there is no stored product photo
		productPhoto ?: run {
			// Uses the same 48dp size as the photo; onSurface at 0.2 alpha draws the icon faint.
			Icon(modifier = Modifier.size(size = 48.dp),
				imageVector = Icons.Filled.Image,
				contentDescription = stringResource(id = R.string.photo),
				tint = MaterialTheme.colors.onSurface.copy(alpha = 0.2f))
		}
	}
}
