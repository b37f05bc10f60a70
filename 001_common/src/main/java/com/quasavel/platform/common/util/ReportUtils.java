package com.quasavel.platform.common.util;

import android.os.Bundle;

public class ReportUtils {
    /**
     * 获取点击上报的Bundle
     * @return
     */
    public static Bundle getClickReportBundle(int clickId, String watchName, String desc){
        Bundle bundle = new Bundle();
        bundle.putBoolean("com.quasavel.app.androidwearkey_event_bus_click_report", true);
        bundle.putInt("click_id", clickId);
        bundle.putString("watch_name", watchName);
        bundle.putString("desc", desc);

        return bundle;
    }
}
