/*
 * Enumerates the app's features and marks each as paid or not; Context.has lets any feature with a
 * false flag through unconditionally, while a true flag makes access depend on premium state or a
 * trial.
 */
package com.fenletix.logbook.feature.billing

enum class Feature(val paid: Boolean) {
    BOARD_CASH(true),
    COACH(true),
    EXPORT_CSV(false),
    EXPORT_GPX(false),
    EXPORT_PDF(true),
    INSTRUMENT_ALARM(true),
    INSTRUMENT_SWITCH(true),
    METEO(true),
    P2P(true),
    MULTI_STOCKPILE(true),
    PASSAGE_PLAN(true),
    POSITION_FIX(true),
    PRODUCT_CATALOG(true),
    REMOTE_ANCHOR(true),
    SCREEN_EDIT(true),
    SHOPPING_LIST(true),
    DEDUPLICATOR(false),
    LOG_FIXER(false),
    LOGBOOK(false),
    MAINTENANCE_LOG(false),
    MAP_EDITOR(false),
    MAP_OVERLAYS(false),
    MAP_SERVERS(false),
    PHOTO_UPLOAD(false),
    ROUTES(false),
    TRIP_SHARE(false),
    DEVELOPER(false),
    MONITORING(false),
    TRANSLATOR(false),
    UNKNOWN(false),
}
