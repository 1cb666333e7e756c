/*
 * Covers what passes between the game, the QuickSDK layer and the Android activity: sign-in,
 * account switch and logout, purchases, role reports, the exit paths and the callbacks that
 * Manager forwards. Each test triggers an entry point on NativeBridge, Manager or the activity,
 * then reads either the callbacks recorded for the game (after calls() drains the looper) or the
 * messages logged under the QuickSDK tag. The tests share the Payment and QuickSDK singletons, so
 * any flag a test changes on them is reset before the test ends.
 */
package com.jalnonex;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.EditText;

import com.jalnonex.proxy.Manager;
import com.jalnonex.proxy.NativeBridge;
import com.jalnonex.proxy.UserInfo;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;

import java.security.Permission;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import gamelib.ShadowGameSystem;

/**
 * Account, purchase, role data, exit and the callbacks to the game; and the orientation that the
 * SDK is told at launch.
 */
public class PlatformTest extends GameHarness {
    /**
     * Fills the newest dialog, the SDK's sign-in prompt, whose view is an EditText, then presses
     * its positive button.
     */
    private static void signIn(String account) {
        AlertDialog signIn = dialog();
        ((EditText) shadowOf(signIn).getView()).setText(account);
        click(signIn, BUTTON_POSITIVE);
    }

    /**
     * The qualifier starts the activity in a landscape configuration, and that orientation is what
     * the SDK must have been given.
     */
    @Test
    @Config(qualifiers = "land")
    public void sdkIsToldTheGameRunsInLandscape() {
        assertTrue(QuickSDK.getInstance().isLandScape());
    }

    @Test
    public void loginReportsTheSdkUserAndFailuresAsZero() {
        // initPlatform opens the sign-in dialog. The login callback is recorded only once the
        // account is confirmed.
        NativeBridge.initPlatform();
        signIn("alice");
        UserInfo user = Manager.getUserInfo();
        assertEquals("alice", user.name);
        assertFalse(user.uid.isEmpty() || user.token.isEmpty());
        // Status 1 on success, followed by the SDK's uid and token, the typed name and the
        // trailing value 10001.
        assertEquals(List.of("loginCallback[1, " + user.uid + ", " + user.token + ", alice, 10001]"), calls());

        // Counts the SDK init log lines so far. The check at 373 then proves that the later
        // initPlatform calls do not initialise the SDK again.
        int inits = Collections.frequency(logs("OperatorPlatform"), "do init sdk");
        calls().clear();
        NativeBridge.initPlatform();
        // Cancelling the sign-in dialog reports status 0.
        click(dialog(), BUTTON_NEGATIVE);
        NativeBridge.initPlatform();
        // An empty account name also reports status 0, which gives two failures in all.
        signIn("");
        assertEquals(2, calls().size());
        assertTrue(calls().get(0).startsWith("loginCallback[0, ") && calls().get(1).startsWith("loginCallback[0, "));
        assertEquals(inits, Collections.frequency(logs("OperatorPlatform"), "do init sdk"));
    }

    @Test
    public void switchAccountLogsOutThenReportsTheKeptUserOnce() {
        // A switch-account success first reports a logout (status 0 with empty fields) and keeps
        // the new user instead of reporting it at once.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new com.quicksdk.entity.UserInfo("u2", "bob", "t2"));
        assertEquals(List.of("loginCallback[0, , , , ]"), calls());
        calls().clear();
        NativeBridge.initPlatform();
        // The next initPlatform reports the kept user without opening a dialog (checked at 383).
        // The user is used once: the following call asks again (checked at 385).
        assertEquals(List.of("loginCallback[1, u2, t2, bob, 10001]"), calls());
        assertNull(dialog());
        NativeBridge.initPlatform();
        assertNotNull(dialog());
    }

    @Test
    public void logoutAndZhuXiaoReportStatusZero() {
        NativeBridge.logout();
        NativeBridge.zhuXiao();
        // logout and zhuXiao produce the same status-0 login callback.
        assertEquals(Collections.nCopies(2, "loginCallback[0, , , , ]"), calls());
    }

    @Test
    public void purchaseSendsTheOrderAndReportsItsResult() {
        // Stores the role data that the pay request copies into its role fields. The eighth
        // argument, 100, becomes the gameBalance.
        NativeBridge.updateExtraData("1", "r1", "t", "Hero", "5", "s1", "S1", "100", "2", "7", "999", "x", "Clan");
        // The value is split at the underscore: the 6 becomes the amount (6.0) and the rest
        // becomes the goods name and description, as the next assertion shows.
        NativeBridge.openSdkFunction("setProductInfoTwo", "6_60钻石");
        NativeBridge.pay("p60", "cp1", "extra");
        // The first message under the QuickSDK tag is the pay request, which holds both the order
        // and the role info.
        String pay = logs("QuickSDK").get(0);
        assertTrue(pay, pay.contains("OrderInfo{cpOrderID=cp1, goodsID=p60, goodsName=60钻石, goodsDesc=60钻石, count=1, amount=6.0, extrasParams=extra}"));
        assertTrue(pay, pay.contains("serverID=s1, serverName=S1, gameRoleName=Hero, gameRoleID=r1, gameUserLevel=5, vipLevel=2, gameBalance=100, partyName=Clan"));
        QuickSDK.getInstance().getPayNotifier().onCancel("cp3");
        // The pay for cp1 fails while Payment is unpaid, and the SDK's cancel notice for cp3 fails
        // the same way. Both report status 0 with their order id.
        assertEquals(List.of("payCallback[0, cp1, ]", "payCallback[0, cp3, ]"), calls());
        calls().clear();

        // Payment is a singleton, so the paid flag is reset in finally and cannot leak into other
        // tests even if pay throws.
        Payment.getInstance().setPaid(true);
        try {
            NativeBridge.pay("p60", "cp2", "extra");
        } finally {
            Payment.getInstance().setPaid(false);
        }
        assertEquals(List.of("payCallback[1, cp2, ]"), calls());
    }

    @Test
    public void roleDataIsStoredAndReportedByEvent() {
        // The eighth and tenth arguments, "nil" and "NIL", are stored as "0" in balance and
        // gem_num, as the next assertion shows.
        NativeBridge.updateExtraData("3", "r1", "170", "Hero", "5", "s1", "S1", "nil", "2", "NIL", "999", "x", "Clan");
        UserInfo u = Manager.getUserInfo();
        assertEquals(List.of("3", "r1", "170", "Hero", "5", "s1", "S1", "0", "2", "0", "999", "x", "Clan"),
                List.of(u.guide_num, u.role_id, u.role_create_time, u.role_name, u.role_level, u.server_id, u.server_name,
                        u.balance, u.vip_level, u.gem_num, u.attack_num, u.extra_info, u.clan_name));
        // Five submissions give four reports. create_role is logged as a new role, enter_game and
        // level_up as role updates, and exit_game logs nothing.
        NativeBridge.submitRoleInfo("create_role");
        NativeBridge.submitRoleInfoType("enter_game");
        NativeBridge.submitRoleInfoType("level_up");
        NativeBridge.submitRoleInfo("exit_game");
        // Clears every role field, so that the last enter_game report shows the defaults for empty
        // values.
        NativeBridge.updateExtraData("", "", "", "", "", "", "", "", "", "", "", "", "");
        NativeBridge.submitRoleInfo("enter_game");

        List<String> reports = logs("QuickSDK");
        assertEquals(4, reports.size());
        assertTrue(reports.get(0), reports.get(0).startsWith("new role GameRoleInfo{serverID=s1, serverName=S1, gameRoleName=Hero, gameRoleID=r1, gameUserLevel=5, vipLevel=2, gameBalance=0, partyName=Clan"));
        // attack_num (999) is reported as gameRolePower, and the nil balance as gameBalance=0.
        assertTrue(reports.get(0).endsWith("gameRolePower=999}"));
        assertTrue(reports.get(1).startsWith("role update ") && reports.get(2).startsWith("role update "));
        // Empty text fields are reported as this fixed text, and empty numeric fields as 0.
        String none = "暂时没能获取";
        assertTrue(reports.get(3), reports.get(3).startsWith("role update GameRoleInfo{serverID=" + none + ", serverName=" + none
                + ", gameRoleName=" + none + ", gameRoleID=" + none + ", gameUserLevel=0, vipLevel=0, gameBalance=0, partyName=" + none));
        assertTrue(reports.get(3).endsWith("gameRolePower=0}"));
    }

    @Test
    public void backKeyAsksThenExitsThroughTheSdk() {
        // The back key opens the SDK's exit confirmation. Its positive button finishes the
        // activity and kills the process.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = dialog();
        assertEquals("退出", shadowOf(ask).getTitle().toString());
        click(ask, BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void unhandledBackPressShowsTheExitDialog() {
        // A back press that no listener handles shows the game's own exit dialog.
        activity.onBackPressed();
        AlertDialog exit = dialog();
        assertEquals("提示", shadowOf(exit).getTitle().toString());
        assertEquals("确定要退出游戏吗？", shadowOf(exit).getMessage().toString());
        assertEquals("确定", exit.getButton(BUTTON_NEGATIVE).getText().toString());
        // The positive button only dismisses the dialog. The negative button, which carries the
        // label checked at 457, is the one that exits.
        click(exit, BUTTON_POSITIVE);
        assertFalse(exit.isShowing() || activity.isFinishing());

        activity.onBackPressed();
        assertExits(() -> click(dialog(), BUTTON_NEGATIVE));
    }

    @Test
    public void exitTheGameFinishesAndEndsTheProcess() {
        // exitTheGame both calls System.exit and kills the process.
        assertExits(NativeBridge::exitTheGame);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** Runs the step with System.exit refused, so the JVM lives on to check that it was asked. */
    @SuppressWarnings("removal")
    private void assertExits(Runnable step) {
        // Refuses only exit. checkPermission allows everything else, so Robolectric keeps working
        // while the security manager is installed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // Turns the exit request into an exception that carries the status, so the test
                // can check that it was 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            step.run();
            // Reached only if the step returned without asking to exit.
            fail("the process did not end");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Always removes the security manager, even when an assertion fails, so later tests
            // can exit normally.
            System.setSecurityManager(null);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void callbacksReachTheGameOnTheGlThread() {
        // Each Manager call below posts its callback to the GL thread (the main looper here). The
        // check at 507 proves nothing arrives before the looper runs.
        Manager.onShare(true, "url");
        Manager.onGiveALike(false, "like");
        Manager.onQuestionnaireSuccess(true, "q1");
        Manager.getOpenIdByToken("tok");
        Manager.getSdkPaySign("s", "o", "6", "union", "open");
        Manager.onHuaweiPayInfo("s", "o", "6", "u", "n", "st", "ot", "data", "CNY", "sig", "tx");
        Manager.onGooglePayInfo("s", "o", "6", "u", "n", "ot", "data", "USD", "sig", "tx");
        Manager.getGooglePriceToReport("prices");
        Manager.onBindAccount(true, "u", "t", "n");
        Manager.onBindAccount(false, "u", "t", "n");
        assertTrue(ShadowGameSystem.calls.isEmpty());
        // Booleans become 1 or 0. The second pay-info callback gets an empty sixth slot where the
        // first one carries its extra argument. A successful bind reports loginCallback status 2
        // and a failed one status 3.
        assertEquals(List.of("shareLinkCallback[1, url]", "dzCallback[0, like]", "questionnaireCallback[1, q1]",
                "getOpenIdByToken[tok]", "getSdkPaySign[s, o, 6, union, open]",
                "huaweiPayInfoBack[s, o, 6, u, n, st, ot, data, CNY, sig, tx]",
                "googlePayInfoBack[s, o, 6, u, n, , ot, data, USD, sig, tx]", "getGooglePriceToReport[prices]",
                "loginCallback[2, u, t, n, 10001]", "loginCallback[3, u, t, n, 10001]"), calls());
    }
}
