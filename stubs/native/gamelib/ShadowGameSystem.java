package gamelib;

import android.util.Log;

import com.jalnonex.proxy.GameSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's native library, the C++ side behind GameSystem's native callbacks:
 * a Robolectric shadow that records and logs each callback with its arguments, as
 * "name[arg, arg, ...]".
 */
@Implements(GameSystem.class)
public class ShadowGameSystem {
    public static final List<String> calls = new ArrayList<>();

    private static void record(String name, Object... args) {
        String call = name + Arrays.toString(args);
        Log.i("GameSystem", call);
        calls.add(call);
    }

    /**
     * Robolectric runs these bodies in place of GameSystem's native methods, so no callback
     * reaches C++ code; each one only leaves a log line and an entry in calls. For example,
     * payCallback(0, "s1", "o2") stores payCallback[0, s1, o2].
     */
    @Implementation
    protected static void loginCallback(int status, String uid, String token, String name, String gameId) {
        record("loginCallback", status, uid, token, name, gameId);
    }

    @Implementation
    protected static void payCallback(int status, String sid, String orderId) {
        record("payCallback", status, sid, orderId);
    }

    @Implementation
    protected static void getOpenIdByToken(String openId) {
        record("getOpenIdByToken", openId);
    }

    @Implementation
    protected static void getSdkPaySign(String serverId, String orderId, String price, String unionId, String openId) {
        record("getSdkPaySign", serverId, orderId, price, unionId, openId);
    }

    @Implementation
    protected static void huaweiPayInfoBack(String serverId, String orderId, String price, String userId, String userName,
            String inAppPurchaseData, String subject, String channel_id, String currency, String signature, String txId) {
        record("huaweiPayInfoBack", serverId, orderId, price, userId, userName, inAppPurchaseData, subject, channel_id,
                currency, signature, txId);
    }

    @Implementation
    protected static void googlePayInfoBack(String serverId, String orderId, String price, String userId, String userName,
            String inAppPurchaseData, String subject, String channel_id, String currency, String signature, String txId) {
        record("googlePayInfoBack", serverId, orderId, price, userId, userName, inAppPurchaseData, subject, channel_id,
                currency, signature, txId);
    }

    @Implementation
    protected static void getGooglePriceToReport(String backStr) {
        record("getGooglePriceToReport", backStr);
    }

    @Implementation
    protected static void questionnaireCallback(int status, String content) {
        record("questionnaireCallback", status, content);
    }

    @Implementation
    protected static void shareLinkCallback(int status, String shareUrl) {
        record("shareLinkCallback", status, shareUrl);
    }

    @Implementation
    protected static void dzCallback(int status, String desc) {
        record("dzCallback", status, desc);
    }

    @Implementation
    protected static void dialogCallBack(int status, int id) {
        record("dialogCallBack", status, id);
    }
}
