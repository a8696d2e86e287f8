/*
 * Covers the WeChat login round trip, the account page and logout. The login test walks the whole
 * path: without a stored nickname the mine button opens login, login sends an auth request and
 * starts the entry activity, the entry activity stores the server's user, and the mine button then
 * opens the account page with the loaded avatar.
 */
package com.cydarex.didicd.hejorandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.cydarex.didicd.hejorandroid.view.LoginActivity;
import com.cydarex.didicd.hejorandroid.view.MineActivity;
import com.cydarex.didicd.hejorandroid.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends AppTestBase {

    /**
     * The same preferences file that WXEntryActivity writes and MainActivity reads.
     */
    private SharedPreferences account() {
        return app.getSharedPreferences("didicd", Context.MODE_PRIVATE);
    }

    private static Intent mine(String nickname, String headimgurl) {
        return new Intent().putExtra("nickname", nickname).putExtra("headimgurl", headimgurl);
    }

    @Test
    public void loginFromLauncherShowsMinePage() throws Exception {
        Activity main = launch();
        LoginActivity login = follow(main, R.id.main_mine, LoginActivity.class);
        // Login records the auth request and closes itself.
        login.findViewById(R.id.weixin_login).performClick();
        assertTrue(login.isFinishing());
        SendAuth.Req auth = (SendAuth.Req) WXAPIFactory.SENT.get(0);
        assertEquals("snsapi_userinfo didicd_login", auth.scope + " " + auth.state);

        // Opens whatever activity login started, which must be the entry activity; its reply comes
        // from the server started in setup.
        WXEntryActivity entry = open(WXEntryActivity.class, next(login));
        // Finishing marks the end of the server call, after the account has been committed.
        waitFor(entry::isFinishing);
        assertEquals("充电小王|" + server.url() + "files/avatar.png|o-stub-account-1|13800000001",
                account().getString("nickname", null) + "|" + account().getString("headimgurl", null) + "|"
                        + account().getString("openid", null) + "|" + account().getString("userphone", null));

        MineActivity mine = follow(main, R.id.main_mine, MineActivity.class);
        assertEquals("充电小王", text(mine, R.id.mine_name));
        ImageView avatar = (ImageView) mine.findViewById(R.id.mine_avatar);
        // The avatar is fetched over the network, so the test waits until a bitmap replaces
        // whatever was shown first.
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);
        // 32 pixels is the width of the picture served under files/avatar.png.
        assertEquals(32, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void logoutAsksThenClearsAccount() {
        account().edit().putString("nickname", "充电小王").commit();
        MineActivity mine = open(MineActivity.class, mine("充电小王", server.url() + "files/avatar.png"));
        mine.findViewById(R.id.mine_tc).performClick();
        // The negative button must leave both the account and the page as they were.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("充电小王", account().getString("nickname", null));
        assertFalse(mine.isFinishing());
        mine.findViewById(R.id.mine_tc).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming removes every key, not just the nickname, and closes the page.
        assertTrue(account().getAll().isEmpty());
        assertTrue(mine.isFinishing());
    }

    @Test
    public void failedAvatarShowsTx() throws Exception {
        // A missing file makes the avatar load fail, which must fall back to the tx drawable.
        MineActivity mine = open(MineActivity.class, mine("充电小王", server.url() + "files/missing.png"));
        ImageView avatar = (ImageView) mine.findViewById(R.id.mine_avatar);
        waitFor(() -> avatar.getDrawable() != null);
        Drawable shown = avatar.getDrawable();
        assertEquals(R.drawable.tx, shadowOf(shown).getCreatedFromResId());
    }
}
