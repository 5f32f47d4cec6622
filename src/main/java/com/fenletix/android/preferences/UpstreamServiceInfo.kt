package com.fenletix.android.preferences

/**
 * Information received from the upstream service.
 */
object UpstreamServiceInfo {
	/**
	 * Every value starts empty or false until the service reports otherwise; set ignores repeats.
	 */
	val appVersion = RuntimeValue("")
	val backendVersion = RuntimeValue("")
	val requiresVersion = RuntimeValue("")
	val rateItEnabled = RuntimeValue(false)

	val announcementEnabled = RuntimeValue(false)

	/** Announcement title */
	val announcementTitle = RuntimeValue("")

	/** Announcement icon identifier */
	val announcementIcon = RuntimeValue("")

	/** Announcement content */
	val announcementContent = RuntimeValue("")

	/** Whether the announcement is meant to be shown only once */
	val announcementOneTime = RuntimeValue(false)

	/** Announcement action ID */
	val announcementActionId = RuntimeValue("")

	/** Whether the announcement is a test one */
	val announcementIsTest = RuntimeValue(false)

	/**
	 * Empty until the service sends premium details.
	 */
	val premiumAdditionalInfo = RuntimeValue("")

	/** Whether premium is unlocked for free */
	val premiumForFree = RuntimeValue(false)
}
