/*
 * Builds a scrollable premium purchase screen: a header with the logo, the app name and a premium
 * badge, an optional donation line, the introduction paragraphs, then one block per product in
 * ProductRegistry order. Each product's price and token are looked up in productPrices by product
 * id. A click hands that product and its token to onSubscribe, so the caller owns the purchase
 * flow.
 */
package com.fenletix.logbook.feature.billing.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.fenletix.android.ui.compose.Badge
import com.fenletix.logbook.feature.billing.ProductInterface
import com.fenletix.logbook.feature.billing.ProductRegistry
import com.fenletix.logbook.feature.billing.R

@Composable
fun PremiumSubscription(
	logo: Painter,
	appName: String,
	donationSum: Int? = null,
	introduction: List<String>,
	productPrices: Map<String, Pair<String?, String?>>,
	onSubscribe: (ProductInterface, String?) -> Unit
) {
	Column(modifier = Modifier
		.padding(start = 16.dp, top = 32.dp, end = 16.dp, bottom = 16.dp)
		.verticalScroll(rememberScrollState())) {
		Row(horizontalArrangement = Arrangement.Center,
			verticalAlignment = Alignment.CenterVertically,
			modifier = Modifier.fillMaxWidth()) {
			// The logo sits in a fixed 64dp box with a rounded red background.
			Column(Modifier
				.size(64.dp)
				.background(Color(0xFFC73838), shape = RoundedCornerShape(5.dp))
				.padding(0.dp)) {
				Image(logo, "Logo")
			}
			Column(verticalArrangement = Arrangement.SpaceBetween,
				modifier = Modifier.padding(start = 8.dp),
				horizontalAlignment = Alignment.CenterHorizontally) {
				Text(text = appName)
				Badge(text = stringResource(R.string.premium), modifier = Modifier.padding(top = 8.dp))
			}
		}
		// Zero or negative sums hide the line just like null, so donationSum = 0 shows nothing.
		if (donationSum != null && donationSum > 0) {
			Text(stringResource(R.string.billing_donation, donationSum),
				modifier = Modifier.fillMaxWidth(),
				textAlign = TextAlign.Center,
				style = MaterialTheme.typography.h6)
		}
		for (text in introduction) Text(text = text, modifier = Modifier
			.fillMaxWidth()
			.padding(top = 8.dp))
		// A description is drawn before the price check, so a product with no price still shows
		// its description text.
		ProductRegistry.products
			.forEach { product ->
				product.descriptionId?.let { description ->
					Text(stringResource(description),
						modifier = Modifier
							.fillMaxWidth()
							.padding(top = 8.dp))
				}
				// An id missing from productPrices becomes (null, null) and is skipped like an
				// unpriced product. A price paired with a null token still gets a button that
				// passes null to onSubscribe.
				val (price, token) = productPrices[product.id] ?: Pair(null, null)
				// Products without a known price get no subscribe button
				val buttonText = price?.let { stringResource(product.titleIdWithPrice, it) } ?: return@forEach
				// The lambda captures this product's own token, so each button reports its own
				// product.
				Button(onClick = { onSubscribe(product, token) },
					Modifier
						.align(Alignment.CenterHorizontally)
						.padding(top = 8.dp)) {
					Text(text = buttonText)
				}
			}
	}
}
