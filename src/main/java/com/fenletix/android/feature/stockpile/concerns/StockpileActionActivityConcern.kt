/*
 * Carries out the write actions of a stockpile screen: saving or deleting stockpiles, products and
 * items in Realm, looking up a barcode over GraphQL, playing a beep, and turning a captured photo
 * into a stored square JPEG. Each save runs the caller's update lambda inside a persistence
 * transaction and enriches the object it returns. Products and items are attached to their
 * stockpile only when their originId is new, and the status concern is then asked to refresh. The
 * barcode lookup keeps one disposable subscription, which is dropped by a new search, by a result,
 * by an error and by onPause. Picture work is posted to the background handler, and the lazily
 * created media player is released in onDestroy only if it was ever created.
 */
package com.fenletix.android.feature.stockpile.concerns

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.os.Handler
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.LifecycleOwner
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.rx2.Rx2Apollo
import com.fenletix.android.concerns.ActivityConcern
import com.fenletix.android.concerns.LifecycleAwareConcern
import com.fenletix.android.feature.products.graphql.SearchBarcodeQuery
import com.fenletix.android.feature.products.realm.Product
import com.fenletix.android.feature.stockpile.R
import com.fenletix.android.feature.stockpile.categoryIds
import com.fenletix.android.feature.stockpile.realm.Stockpile
import com.fenletix.android.feature.stockpile.realm.StockpileItem
import com.fenletix.android.feature.stockpile.realm.StockpileProduct
import com.fenletix.android.feature.stockpile.realm.isReadOnly
import com.fenletix.android.fs.productPhotoFile
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.enrich
import com.fenletix.android.persistence.transaction
import com.fenletix.android.support.getString
import com.fenletix.android.support.rotateImage
import io.reactivex.disposables.Disposable
import io.realm.RealmObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date
import java.util.UUID
import kotlin.math.abs
import kotlin.math.min

class StockpileActionActivityConcern(
	val context: Context,
	val statusUpdaterConcern: StockpileStatusActivityConcern,
	private val persistenceHelper: PersistenceHelper,
	private val backgroundHandler: Handler,
	private val apolloClient: ApolloClient?
) : ActivityConcern, LifecycleAwareConcern {
	/**
	 * Keeping the Lazy itself lets onDestroy check isInitialized, so a player is never created
	 * just to be released.
	 */
	private val mediaPlayerLazy = lazy {
		MediaPlayer.create(context, R.raw.barcode_beep)
	}
	private val mediaPlayer: MediaPlayer by mediaPlayerLazy

	override fun onCreate(owner: LifecycleOwner) {
	}

	override fun onResume(owner: LifecycleOwner) {
	}

	/**
	 * Disposing here stops a pending lookup from calling onFound while the screen is paused.
	 */
	override fun onPause(owner: LifecycleOwner) {
		searchBarcodeSubscription?.dispose()
		searchBarcodeSubscription = null
	}

	override fun onStart(owner: LifecycleOwner) {
	}

	override fun onStop(owner: LifecycleOwner) {
	}

	override fun onDestroy(owner: LifecycleOwner) {
		if (mediaPlayerLazy.isInitialized()) mediaPlayer.release()
	}

	fun playBeep() {
		mediaPlayer.isLooping = false
		mediaPlayer.start()
	}

	/**
	 * The update lambda runs inside the transaction, so it may create or change managed objects;
	 * the status refresh runs only after the transaction block returns.
	 */
	fun saveStockpile(update: () -> Stockpile) {
		persistenceHelper.transaction { realm ->
			update()
				.apply { enrich() }
				.also { realm.insertOrUpdate(it) }
		}
		statusUpdaterConcern.updateStatus()
	}

	/**
	 * Before the product is attached, its category is replaced by an existing stockpile category
	 * whose text, resolved through categoryIds, equals the product's category. A matching name is
	 * thus stored in the same form the other products use; it is left alone when already
	 * identical.
	 */
	fun saveProduct(stockpile: Stockpile, update: () -> StockpileProduct) {
		persistenceHelper.transaction { realm ->
			update()
				.apply { enrich() }
				.also { product ->
					stockpile.products
						.map { it.category }
						.firstOrNull { category -> context.getString(category, categoryIds) == product.category }
						?.takeIf { it != product.category }
						?.let { product.category = it }

					// Matching by originId means saving an already attached product updates it in
					// place rather than adding a second entry.
					if (stockpile.products.map { it.originId }.none { it == product.originId }) {
						stockpile.products.add(product)
						stockpile.enrich()
					}
				}
		}
		statusUpdaterConcern.updateStatus()
	}


	/**
	 * Uses the same originId check as saveProduct, without category matching.
	 */
	fun saveItem(stockpile: Stockpile, update: () -> StockpileItem) {
		persistenceHelper.transaction { _ ->
			update()
				.apply { enrich() }
				.also { item ->
					if (stockpile.items.map { it.originId }.none { it == item.originId }) {
						stockpile.items.add(item)
						stockpile.enrich()
					}
				}
		}
		statusUpdaterConcern.updateStatus()
	}

	fun deleteStockpile(stockpile: Stockpile) {
		persistenceHelper.transaction {
			// Soft delete: the stockpile stays in Realm and only gains a deletion timestamp.
			stockpile.deletedAt = Date()
		}
	}

	fun deleteItem(item: StockpileItem) {
		// The photo is removed before deleteFromRealm, because the item's fields can no longer be
		// read once the object is deleted.
		item.originId?.let { it.productPhotoFile(context)?.delete() }
		persistenceHelper.transaction {
			RealmObject.deleteFromRealm(item)
		}
		statusUpdaterConcern.updateStatus()
	}

	fun deleteProduct(product: StockpileProduct) {
		// Read-only products are skipped with no status refresh.
		if (!product.isReadOnly)
			persistenceHelper.transaction {
				RealmObject.deleteFromRealm(product)
				statusUpdaterConcern.updateStatus()
			}
	}

	private var searchBarcodeSubscription: Disposable? = null
	fun searchBarcode(barcode: String, onFound: (Product?) -> Unit) {
		// A lookup still pending is dropped, so only the latest barcode reaches onFound.
		searchBarcodeSubscription?.dispose()
		// With no ApolloClient the chain yields null, so no query is sent and onFound is not
		// called.
		searchBarcodeSubscription = apolloClient
			?.query(SearchBarcodeQuery(barcode))
			?.let { Rx2Apollo.from(it) }
			?.subscribe(
				{ response ->
					val product = response.data?.result?.let { result ->
						with(result) {
							// A response without data or result gives onFound null, the same as an
							// error.
							Product(
								categoryId = categoryId,
								categoryName = categoryName,
								name = name,
								barcode = barcode,
								_quantity = quantity,
								_unit = unit,
								language = language,
								issuingCountry = issuingCountry,
								source = source
							)
						}
					}
					onFound(product)
					searchBarcodeSubscription?.dispose()
					searchBarcodeSubscription = null
				},
				{
					onFound(null)
					searchBarcodeSubscription?.dispose()
					searchBarcodeSubscription = null
				})
	}

	fun savePicture(id: UUID, barcode: String, file: File) {
		backgroundHandler.post {
			// When no target file resolves for the id, the block returns early and the captured
			// file is kept.
			val photoFile = id.productPhotoFile(context) ?: return@post

			// Decodes in two passes: the first reads only the dimensions, the second decodes a
			// subsampled bitmap.
			var bitmap = file
				.takeIf { f -> f.exists() }
				?.takeIf { f -> f.length() > 0 }
				?.let { f ->
					BitmapFactory.Options()
						.apply { inJustDecodeBounds = true }
						.also { BitmapFactory.decodeFile(f.absolutePath, it) }
						.apply {
							// For 4000x3000 this gives min(5, 3) = 3. BitmapFactory uses a power
							// of two no larger than that, so it decodes about 2000x1500 and both
							// sides stay at or above 800 for the later scaling.
							inSampleSize = min(outWidth / 800, outHeight / 800)
							inJustDecodeBounds = false
						}
						.let { options -> BitmapFactory.decodeFile(f.absolutePath, options) }
				}

			// Rotate bitmap
			bitmap = bitmap?.let {
				// Orientation is read from the original file, because the decoded bitmap carries
				// no EXIF data; read failures count as normal orientation.
				when (try {
					ExifInterface(file).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)
				} catch (ex: NullPointerException) {
					ExifInterface.ORIENTATION_NORMAL
				} catch (ex: IOException) {
					ExifInterface.ORIENTATION_NORMAL
				}) {
					ExifInterface.ORIENTATION_ROTATE_90 -> it.rotateImage(90f, true)
					ExifInterface.ORIENTATION_ROTATE_180 -> it.rotateImage(180f, true)
					ExifInterface.ORIENTATION_ROTATE_270 -> it.rotateImage(270f, true)
					else -> it
				}
			}

			// If image is taller or wider crop into square
			bitmap = bitmap?.let { bmp: Bitmap ->
				val size = min(bmp.width, bmp.height)
				if (bmp.width == size && bmp.height == size)
					bmp
				else {
					// For 1500x2000, size is 1500 and offset is 250, so the crop starts at y = 250
					// and keeps the centre.
					val offset = abs(bmp.width - bmp.height) / 2
					val resultBitmap = Bitmap.createBitmap(
						bmp,
						if (bmp.width > bmp.height) offset else 0,
						if (bmp.height > bmp.width) offset else 0,
						size,
						size
					)
					// The source bitmap is recycled only when a cropped copy replaced it.
					bmp.recycle()
					resultBitmap
				}
			}

			// Resize image if it is too large
			bitmap = bitmap?.let { bmp: Bitmap ->
				if (bmp.width <= 800 && bmp.height <= 800)
					bmp
				else
					when {
						bmp.width <= 800 && bmp.height <= 800 -> Pair(
							bmp.width,
							bmp.height
						)
						// By this point the bitmap is square, so a 1500x1500 input scales to
						// 800x800 in either branch.
						bmp.width > bmp.height && bmp.width > 800 -> Pair(
							800,
							(bmp.height * (800 / bmp.width.toFloat())).toInt()
						)
						else -> Pair(
							(bmp.width * (800 / bmp.height.toFloat())).toInt(),
							800
						)
					}
						.let { bounds ->
							Bitmap.createScaledBitmap(bmp, bounds.first, bounds.second, true)
								.also { bmp.recycle() }
						}
			}

			// Save back to file
			bitmap
				?.also { bmp ->
					photoFile
						.takeIf { f -> !f.exists() || f.delete() }
						?.let { outputFile ->
							FileOutputStream(outputFile)
								.use { fos ->
									bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos)
									// The old photoFile is replaced only if it is absent or its
									// deletion succeeds; the bitmap is recycled either way.
									fos.flush()
								}
						}
				}
				?.recycle()

			// Save image also for product for future use
			photoFile
				.takeIf { f -> f.exists() }
				?.takeIf { f -> f.length() > 0 }
				?.let { inputFile ->
					barcode
						.takeIf { it.isNotBlank() }
						?.let { it.productPhotoFile(context) }
						?.also { outputFile -> inputFile.copyTo(outputFile, overwrite = true) }
				}
			// The captured file is deleted whether or not decoding succeeded, after the optional
			// copy of the photo to the barcode's own photo file.
			file.delete()
		}
	}
}
