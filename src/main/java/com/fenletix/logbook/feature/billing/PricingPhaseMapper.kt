/*
 * Expands one offer's pricing phases into pairs, each carrying the offer's token.
 */
package com.fenletix.logbook.feature.billing

import com.android.billingclient.api.ProductDetails
import kotlin.Pair

internal val PricingPhaseMapper = { (phases, token): Pair<ProductDetails.PricingPhases, String> -> phases.pricingPhaseList.map { it to token } }
