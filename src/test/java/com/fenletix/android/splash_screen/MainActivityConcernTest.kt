package com.fenletix.android.splash_screen

import android.accounts.AccountManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.apollographql.apollo.ApolloClient
import com.fenletix.android.auth.ApplicationAccount
import com.fenletix.android.interaction.Interaction
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.preferences.CommonPreferences
import com.fenletix.android.preferences.UpstreamServiceInfo
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityConcernTest {
    private val server = MockWebServer()

    @After
    fun stop() {
        server.shutdown()
        UpstreamServiceInfo.rateItEnabled.set(false)
    }

    @Test
    fun storesTheRequiredVersionAndServiceInfoOfTheInfoQuery() {
        server.enqueue(MockResponse().setBody("""{"data":{"result":{"__typename":"Info","appVersion":"1.4.40",
            "backendVersion":"3.0","requiresVersion":"1.4.37","rateItEnabled":true,"announcementEnabled":false,
            "announcementTitle":"","announcementIcon":"","announcementContent":"","announcementOneTime":false,
            "announcementActionId":"","announcementIsTest":false,"premiumAdditionalInfo":"","premiumForFree":false}}}"""))
        val context = ApplicationProvider.getApplicationContext<Context>()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val apollo = ApolloClient.builder().serverUrl(server.url("/api/graphql").toString()).build()
        val concern = MainActivityConcern(context, ApplicationAccount(context, AccountManager.get(context)),
            PersistenceHelper(context), apollo, Handler(Looper.getMainLooper()), activity,
            Interaction(context, activity, activity.supportFragmentManager))

        concern.onStart(activity)
        val deadline = System.currentTimeMillis() + 10_000
        while (CommonPreferences.VersionRequired.get(context) == 0 && System.currentTimeMillis() < deadline) Thread.sleep(50)

        assertEquals("/api/graphql", server.takeRequest().path)
        assertEquals(37, CommonPreferences.VersionRequired.get(context))
        assertEquals("1.4.37", CommonPreferences.VersionStringRequired.get(context))
        assertEquals(true, (UpstreamServiceInfo.rateItEnabled.subject as io.reactivex.rxjava3.subjects.BehaviorSubject<*>).value)
    }
}
