package com.quasavel.platform.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Checks MiscUtils unit conversions at hdpi, where the density scale is 1.5 and so 10 dp is 15 px.
 * It also checks lookups of version code, channel, platform and metadata from the manifest, and
 * watch detection through the package manager's feature flag.
 */
@RunWith(RobolectricTestRunner.class)
public class MiscUtilsTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    @Config(qualifiers = "hdpi")
    public void convertsUnits() {
        assertEquals(15, MiscUtils.dp2px(mContext, 10));
        assertEquals(10, MiscUtils.px2dp(mContext, 15));
        // The third argument overrides the density: 20 px at scale 2 gives 10 dp.
        assertEquals(10, MiscUtils.px2dp(mContext, 20, 2f));
        // 100 °F is 37.77 °C, truncated to 37; 37 °C is 98.6 °F, truncated to 98.
        assertEquals(37, MiscUtils.f2c(100));
        assertEquals(98, MiscUtils.c2f(37));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void conversionsRoundAndTruncate() {
        // dp to px rounds to the nearest pixel, and px to dp takes it back.
        assertEquals(2, MiscUtils.dp2px(mContext, 1));
        // At scale 1.5 odd dp values land on half pixels, such as 1 dp becoming 1.5 px and
        // rounding to 2; converting back must still give the starting dp.
        for (int dp = 0; dp < 50; dp++) {
            assertEquals(dp, MiscUtils.px2dp(mContext, MiscUtils.dp2px(mContext, dp)));
        }
        // The temperature casts truncate toward zero, so a round trip can drift.
        assertEquals(-17, MiscUtils.f2c(0));
        assertEquals(-40, MiscUtils.f2c(-40));
        // 100 °F truncates to 37 °C, which comes back as 98 °F rather than 100.
        assertEquals(98, MiscUtils.c2f(MiscUtils.f2c(100)));
    }

    @Test
    public void readsAppFactsFromTheManifest() {
        assertEquals(12, MiscUtils.getVersionCode(mContext));
        assertEquals("7", MiscUtils.getChannel(mContext));
        assertEquals("android-wear", MiscUtils.getPlatform(mContext));
        assertEquals("android-wear|7", MiscUtils.getVersionName(mContext));
        assertEquals("beacon", MiscUtils.getBeaconChannel(mContext));
        assertEquals("beacon", MiscUtils.getMetaData(mContext, "CHANNEL_DENGTA"));
        // A metadata key that is not present yields the string 0.
        assertEquals("0", MiscUtils.getMetaData(mContext, "NoSuchKey"));
        // A null context yields the empty string rather than throwing.
        assertEquals("", MiscUtils.getMetaData(null, "CHANNEL_DENGTA"));

        assertFalse(MiscUtils.isWatch(mContext));
        // The watch check flips to true once the shadow package manager reports FEATURE_WATCH.
        shadowOf(mContext.getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_WATCH, true);
        assertTrue(MiscUtils.isWatch(mContext));
    }
}
