/*
 * Drives the ad helpers under Robolectric: banner and interstitial retry bursts, showing behind
 * the splash, the touch shield, daily unit rotation, self-closing ad activities and the
 * AvidLoader, AvidStateWatcher and AvidTreeWalker bridge. Every test starts from AdUtility statics
 * put back by reset() and a fresh activity, and moves time with Screens.idle and ShadowSystemClock
 * so delays and backoff windows pass without real waiting.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.SystemClock
import android.view.WindowManager
import app.avid.bridge.AvidNetworkRetry
import app.avid.bridge.ScreenStateReceiver
import app.avid.bridge.TreeWalkerTask
import app.camera.AppResources
import com.elvalia.ads.AdSplashActivity
import com.elvalia.art_camera.Screens
import com.google.ads.mediation.facebook.EmptyActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.integralads.avid.library.mopub.AvidLoader
import com.integralads.avid.library.mopub.AvidStateWatcher
import com.integralads.avid.library.mopub.AvidTreeWalker
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** app.ads is instrumented so that its clock is Robolectric's. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["app.ads"])
class AdsTest {

    private lateinit var activity: Activity

    @Before
    fun reset() {
        AdUtility.interstitialAd = null
        AdUtility.interMode = 0
        AdUtility.lastInterMode = -1
        AdUtility.interFailCount = 0
        AdUtility.lastFailureTime = 0
        AdUtility.lastShowTime = 0
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The content is set before any banner() call looks up its container by id.
        activity.setContentView(AppResources.fragment_save)
    }

    private val connectivity get() = shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)

    /**
     * Clearing the active network makes the device look offline; the failure tests rely on this to
     * make every load fail.
     */
    private fun offline() = connectivity.setActiveNetworkInfo(null)

    /** Loads a banner; a group above 0 turns the A/B test on with that group stored. */
    private fun banner(group: Int = 0): BannerHelper {
        val helper = BannerHelper()
        helper.attachContainer(activity, com.elvalia.art_camera.R.id.face_banner_ad_id)
        if (group > 0) {
            helper.abTestEnabled = true
            // commit() writes synchronously, so the stored group is already there when loadAd
            // runs.
            helper.prefs.edit().putInt("banner_a_b_test", group).commit()
        }
        helper.loadAd(activity, AdUtility.getBannerAdIdStrings(activity))
        Screens.idle()
        return helper
    }

    @Test
    fun aFailingBannerMovesDownTheUnitsTwelveTimesABurst() {
        // Online the load succeeds and loadCount stays 0, so the counter only grows with failed
        // attempts.
        assertEquals(0, banner().loadCount)
        offline()
        val helper = banner()
        // One offline burst makes 12 attempts; the unit index wraps at 8, so it ends at 12 % 8 =
        // 4.
        assertEquals(12, helper.loadCount)
        assertEquals(12 % 8, helper.unitIndex)
        // However many attempts are made, the container keeps a single ad view.
        assertEquals(1, helper.container.childCount)
        // After 16 seconds a new loadAd starts again at unit 0, and the test expects loadCount to
        // stay at 12.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(16))
        helper.loadAd(activity, AdUtility.getBannerAdIdStrings(activity))
        Screens.idle()
        assertEquals(12, helper.loadCount)
        assertEquals(0, helper.unitIndex)
    }

    @Test
    fun bannerGroupsTwoAndThreeDoNotRetry() {
        offline()
        // Even offline, groups 2 and 3 leave both counters at their start, meaning no retry runs.
        for (group in 2..3) {
            val helper = banner(group)
            assertEquals(0, helper.loadCount)
            assertEquals(0, helper.unitIndex)
        }
    }

    @Test
    fun theInterstitialLoadsFirstShowsBehindTheSplashThenWaitsAndReloads() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(20))
        // With no ad yet, this call only starts a load; the asserts expect c() false before the
        // queued work runs and true after.
        AdUtility.showInterstitial(activity, 300, "test")
        assertFalse(AdUtility.interstitialAd.c())
        Screens.idle()
        assertTrue(AdUtility.interstitialAd.c())

        // With an ad ready, the splash is started within 700 ms, and 800 ms more is enough for
        // lastShowTime to be set.
        AdUtility.showInterstitial(activity, 300, "test")
        Screens.idle(700)
        assertEquals(AdSplashActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        Screens.idle(800)
        assertTrue(AdUtility.lastShowTime > 0)
        Screens.idle()
        assertTrue("reloaded after closing", AdUtility.interstitialAd.c())

        // Right after a show, a third call starts no splash within 1.5 s.
        AdUtility.showInterstitial(activity, 300, "test")
        Screens.idle(1500)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aFailingInterstitialMovesDownTheUnitsTwelveTimesABurst() {
        // The interstitial burst matches the banner one: 12 failures leave interMode at 12 % 8 =
        // 4, and after 16 seconds a forced prepare restarts at mode 0 without adding failures.
        offline()
        AdUtility.showInterstitial(activity, 300, "test")
        Screens.idle()
        assertEquals(12, AdUtility.interFailCount)
        assertEquals(12 % 8, AdUtility.interMode)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(16))
        AdUtility.prepareInterstitial(activity, true)
        Screens.idle()
        assertEquals(12, AdUtility.interFailCount)
        assertEquals(0, AdUtility.interMode)
    }

    @Test
    fun aFacebookServedInterstitialLiftsTheTouchShield() {
        // Logged events are cleared first so single() sees only the event this show logs.
        FirebaseAnalytics.getInstance(activity).events.clear()
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        AdUtility.showInterstitial(activity, 300, "test")
        // The adapter name is set before the looper runs, so the show path finds it when it checks
        // the serving adapter.
        AdUtility.interstitialAd.adapterClassName = "com.google.ads.mediation.facebook.FacebookAdapter"
        Screens.idle()
        val event = FirebaseAnalytics.getInstance(activity).events.single()
        assertEquals("fan_inter_called", event.first)
        assertEquals(12, event.second.getInt("timeout"))
        // 300 ms after the show the untouchable flag must be gone from the window.
        Screens.idle(300)
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    @Test
    fun theDailyUnitsRotateByDayAndGroup() {
        // Group 5 gets the plain interstitial list unchanged, while group 1 on the starting day
        // takes row 0 of the A table.
        assertArrayEquals(AdUtility.interstitialAdIds, AdUtility.getDailyInterIds(5))
        assertEquals(AdUtility.interDayTestAIds[0][0], AdUtility.getDailyInterIds(1)[0])
        // Advancing by the fixed base plus 50 hours minus the current uptime leaves uptime at
        // exactly that target, and the asserts expect row 2 of the A and B tables there.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1554534000000L + Duration.ofHours(50).toMillis() - SystemClock.uptimeMillis()))
        assertEquals(AdUtility.interDayTestAIds[2][1], AdUtility.getDailyInterIds(1)[1])
        assertEquals(AdUtility.interDayTestBIds[2][0], AdUtility.getDailyInterIds(2)[0])
        // Seven days later row 2 is chosen again; group 3 takes its C table at slot 0 but the
        // plain list at slot 2.
        ShadowSystemClock.advanceBy(Duration.ofDays(7))
        val ids = AdUtility.getDailyInterIds(3)
        assertEquals(AdUtility.interDayTestCIds[2][0], ids[0])
        assertEquals(AdUtility.interstitialAdIds[2], ids[2])
    }

    @Test
    fun theAdActivitiesCloseThemselves() {
        val splash = Robolectric.buildActivity(AdSplashActivity::class.java).setup().get()
        val empty = Robolectric.buildActivity(EmptyActivity::class.java).setup().get()
        // The splash has finished by 1 s while EmptyActivity is still open, and EmptyActivity has
        // finished by 5 s.
        Screens.idle(1000)
        assertTrue(splash.isFinishing)
        assertFalse(empty.isFinishing)
        Screens.idle(4000)
        assertTrue(empty.isFinishing)
    }

    @Test
    fun theAvidBridgeLoadsWhenOnlineWatchesTheScreenAndWalksTheTree() {
        val loader = AvidLoader()
        AvidNetworkRetry(loader).run()
        // The current network info is kept so it can be restored after the offline phase.
        val online = (activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        offline()
        loader.registerContext(activity)
        // Offline, 2 s of retries leave the loader unloaded; once the network is back, the next 2
        // s load it.
        Screens.idle(2000)
        assertFalse(loader.loaded)
        connectivity.setActiveNetworkInfo(online)
        Screens.idle(2000)
        assertTrue(loader.loaded)

        val watcher = AvidStateWatcher()
        watcher.start(activity)
        val keyguard = shadowOf(activity.getSystemService(android.app.KeyguardManager::class.java))
        // Each triple is action, keyguard locked, expected screenOff: a screen-on while locked
        // still counts as off, and only USER_PRESENT or a screen-on while unlocked clears it.
        for ((action, locked, off) in listOf(Triple(Intent.ACTION_SCREEN_OFF, true, true), Triple(Intent.ACTION_SCREEN_ON, true, true),
                Triple(Intent.ACTION_USER_PRESENT, false, false), Triple(Intent.ACTION_SCREEN_OFF, false, true), Triple(Intent.ACTION_SCREEN_ON, false, false))) {
            keyguard.setinRestrictedInputMode(locked)
            activity.sendBroadcast(Intent(action))
            Screens.idle()
            assertEquals(action, off, watcher.screenOff)
        }
        // A null intent sent straight to the receiver is expected to leave screenOff false.
        ScreenStateReceiver(watcher).onReceive(activity, null)
        assertFalse(watcher.screenOff)

        // walks is static, so it is zeroed before start; 400 ms gives three walks.
        AvidTreeWalker.walks = 0
        AvidTreeWalker.start()
        Screens.idle(400)
        assertEquals(3, AvidTreeWalker.walks)
        // With the handler cleared, a TreeWalkerTask run adds no walk, so the count stays 3.
        AvidTreeWalker.handler = null
        TreeWalkerTask().run()
        Screens.idle(400)
        assertEquals(3, AvidTreeWalker.walks)
    }
}
