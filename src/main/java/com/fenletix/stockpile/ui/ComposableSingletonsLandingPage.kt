package com.fenletix.stockpile.ui

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared composable lambda instances for the landing page, each bound to its fixed group key.
val lambda1: ComposableLambda = composableLambdaInstance(1789896202, false, Lambda1Content)
/**
 * Each key must stay fixed and distinct. Compose identifies the group by it, so changing one drops
 * that group's remembered state.
 */
val lambda2: ComposableLambda = composableLambdaInstance(-1228770903, false, Lambda2Content)
val lambda3: ComposableLambda = composableLambdaInstance(281250922, false, Lambda3Content)
val lambda4: ComposableLambda = composableLambdaInstance(1854462727, false, Lambda4Content)
val lambda5: ComposableLambda = composableLambdaInstance(-509862260, false, Lambda5Content)
val lambda6: ComposableLambda = composableLambdaInstance(-1910471726, false, Lambda6Content)
val lambda7: ComposableLambda = composableLambdaInstance(1816523347, false, Lambda7Content)
val lambda8: ComposableLambda = composableLambdaInstance(1844579760, false, Lambda8Content)
val lambda9: ComposableLambda = composableLambdaInstance(1765966837, false, Lambda9Content)
val lambda10: ComposableLambda = composableLambdaInstance(-877006695, false, Lambda10Content)
val lambda11: ComposableLambda = composableLambdaInstance(-2060365950, false, Lambda11Content)
val lambda12: ComposableLambda = composableLambdaInstance(1905339574, false, Lambda12Content)
val lambda13: ComposableLambda = composableLambdaInstance(1161464095, false, Lambda13Content)
val lambda14: ComposableLambda = composableLambdaInstance(-550649400, false, Lambda14Content)
val lambda15: ComposableLambda = composableLambdaInstance(1672257599, false, Lambda15Content)
val lambda16: ComposableLambda = composableLambdaInstance(957729746, false, Lambda16Content)
val lambda17: ComposableLambda = composableLambdaInstance(-548060205, false, Lambda17Content)
val lambda18: ComposableLambda = composableLambdaInstance(-74541262, false, Lambda18Content)
val lambda19: ComposableLambda = composableLambdaInstance(-1528430541, false, Lambda19Content)
/**
 * Top-level vals are created once, so every caller shares one instance and equality holds across
 * recompositions.
 */
val lambda20: ComposableLambda = composableLambdaInstance(1623202295, false, Lambda20Content)
