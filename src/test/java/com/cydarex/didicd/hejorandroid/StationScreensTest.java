/*
 * Exercises the station details, error report, share and SCWD screens with a hand-built station.
 * Details must show every field, navigate to a geo URI, dial the number, open the report screen,
 * share to WeChat and close; the report screen reads its station under a different extra key; the
 * share screen must send to the timeline when WeChat is available and show a toast and stay open
 * when it is not.
 */
package com.cydarex.didicd.hejorandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydarex.didicd.hejorandroid.model.StaLists;
import com.cydarex.didicd.hejorandroid.view.SCWDActivity;
import com.cydarex.didicd.hejorandroid.view.ShareUsActivity;
import com.cydarex.didicd.hejorandroid.view.StaErrorActivity;
import com.cydarex.didicd.hejorandroid.view.StaInfoActivity;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StationScreensTest extends AppTestBase {

    /**
     * Builds a station with fixed fields; only the phone number varies, so tests can check the
     * empty and null cases.
     */
    private static StaLists station(String tel) {
        StaLists station = new StaLists();
        station.staName = "人民广场充电站";
        station.staAddress = "黄浦区人民大道120号";
        station.startTime = "08:00";
        station.endTime = "22:00";
        // Distance is a string of metres; 1500 must show as 2.0公里 on the details screen.
        station.staDistance = "1500";
        station.lat = "31.2304";
        station.lng = "121.4737";
        station.tel = tel;
        return station;
    }

    /**
     * The key matters: the details screen reads sta, the error report reads staInfo.
     */
    private static Intent withStation(String key, String tel) {
        return new Intent().putExtra(key, station(tel));
    }

    @Test
    public void stationDetailsShowAndAct() {
        StaInfoActivity info = open(StaInfoActivity.class, withStation("sta", "021-60000001"));
        assertEquals("人民广场充电站|黄浦区人民大道120号|08:00-22:00|2.0公里|021-60000001",
                text(info, R.id.staInfo_name) + "|" + text(info, R.id.staInfo_adress) + "|" + text(info, R.id.staInfo_time)
                        + "|" + text(info, R.id.staInfo_distance) + "|" + text(info, R.id.staInfo_phone));

        info.findViewById(R.id.staInfo_nav_btn).performClick();
        assertEquals("geo:31.2304,121.4737", next(info).getData().toString());
        info.findViewById(R.id.staInfo_call).performClick();
        Intent call = next(info);
        // ACTION_CALL dials directly, and the number goes into the tel URI unchanged.
        assertEquals(Intent.ACTION_CALL + " tel:021-60000001", call.getAction() + " " + call.getData());
        StaErrorActivity report = follow(info, R.id.staInfo_error_btn, StaErrorActivity.class);
        assertEquals("人民广场充电站", text(report, R.id.error_staInfo_name));

        // After the share button and then the fx button, two requests are recorded, and the second
        // must be the timeline share of the server's page.
        info.findViewById(R.id.staInfo_share_btn).performClick();
        info.findViewById(R.id.staInfo_fx).performClick();
        assertEquals(2, WXAPIFactory.SENT.size());
        SendMessageToWX.Req share = (SendMessageToWX.Req) WXAPIFactory.SENT.get(1);
        // Scene 1 is the timeline, as WxShareHelper maps it.
        assertEquals(1, share.scene);
        assertEquals(server.url(), ((WXWebpageObject) share.message.mediaObject).webpageUrl);
        // A thumbnail must be attached, so its encoded bytes are non-empty.
        assertTrue(share.message.thumbData.length > 0);

        info.findViewById(R.id.btn_back_sta_info).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void callWithoutNumberStartsNothing() {
        // An empty phone number must not start a dialer; next returns null when no activity
        // started.
        StaInfoActivity info = open(StaInfoActivity.class, withStation("sta", ""));
        info.findViewById(R.id.staInfo_call).performClick();
        assertNull(next(info));
    }

    @Test
    public void reportScreenShowsStationAndCloses() {
        StaErrorActivity report = open(StaErrorActivity.class, withStation("staInfo", "021-60000001"));
        assertEquals("人民广场充电站|021-60000001|08:00-22:00", text(report, R.id.error_staInfo_name) + "|"
                + text(report, R.id.error_staInfo_phone) + "|" + text(report, R.id.error_staInfo_time));
        report.findViewById(R.id.sta_error_cancel_btn).performClick();
        assertTrue(report.isFinishing());
        // A null phone number must still let the report screen open and close.
        report = open(StaErrorActivity.class, withStation("staInfo", null));
        report.findViewById(R.id.btn_back_sta_err).performClick();
        assertTrue(report.isFinishing());
    }

    @Test
    public void shareUsSendsWebpageToTimelineAndCloses() throws Exception {
        Activity main = launch();
        ShareUsActivity share = follow(main, R.id.main_share, ShareUsActivity.class);
        share.findViewById(R.id.share_friends).performClick();
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.SENT.get(0);
        assertEquals(1, req.scene);
        // The share screen sends its own fixed page address, not one from ApiConfig.
        assertEquals("http://share.example/", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue(share.isFinishing());
        share = follow(main, R.id.main_share, ShareUsActivity.class);
        share.findViewById(R.id.btn_back_share).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void shareUsWithoutWeChatToastsAndStays() {
        // With a supported level of 0 the share screen must treat WeChat as absent.
        WXAPIFactory.supportApi = 0;
        ShareUsActivity share = open(ShareUsActivity.class, new Intent());
        share.findViewById(R.id.share_friends).performClick();
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(WXAPIFactory.SENT.isEmpty());
        assertFalse(share.isFinishing());
    }

    @Test
    public void scwdOpensFromLauncher() throws Exception {
        SCWDActivity scwd = follow(launch(), R.id.main_scwd, SCWDActivity.class);
        // The SCWD screen's content view is a single TextView, read directly from the content
        // frame.
        View content = ((ViewGroup) scwd.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("SCWD", ((TextView) content).getText().toString());
    }
}
