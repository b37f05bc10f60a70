package com.quasavel.platform.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Checks that getClickReportBundle puts the event flag, click id, watch name and description into
 * a Bundle under fixed keys.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportUtilsTest {

    @Test
    public void buildsTheClickReportBundle() {
        Bundle bundle = ReportUtils.getClickReportBundle(3, "LG G Watch R", "share");

        assertTrue(bundle.getBoolean("com.quasavel.app.androidwearkey_event_bus_click_report"));
        assertEquals(3, bundle.getInt("click_id"));
        assertEquals("LG G Watch R", bundle.getString("watch_name"));
        assertEquals("share", bundle.getString("desc"));
        // Four entries in all, so the bundle carries nothing beyond the keys checked above.
        assertEquals(4, bundle.size());
    }
}
