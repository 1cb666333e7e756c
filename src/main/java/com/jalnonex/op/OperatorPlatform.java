/*
 * Bridges the game's platform interface to the SDK for init, login, logout, account switching,
 * role reporting, payment and exit, and forwards activity lifecycle calls to it. Requests from the
 * game are posted through TaskUtil.runOnMainThread with the stored activity. Results come back
 * through the notifiers installed in onCreate, which update the shared credential and flag fields
 * and report to Manager. Order matters: init must store the activity first, and onCreate must
 * install the notifiers. The first login only starts SDK init, and the real login follows from
 * onInit; purchase relies on product data set earlier through callFunByTypeName.
 */
package com.jalnonex.op;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.jalnonex.proxy.ILifecycleListener;
import com.jalnonex.proxy.IOperatePlatform;
import com.jalnonex.proxy.Manager;
import com.jalnonex.proxy.UserInfo;
import com.jalnonex.util.SysUtil;
import com.jalnonex.util.TaskUtil;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

public class OperatorPlatform implements IOperatePlatform, ILifecycleListener {

    private final String tag = "OperatorPlatform";
    /**
     * Activity given to init; every SDK call and resource lookup uses it, so init must run before
     * any other method.
     */
    private Activity context = null;
    /**
     * Set when login is asked for before SDK init has succeeded, so onInit knows to go on into the
     * actual login once init succeeds.
     */
    private boolean waitLogin = false;
    /**
     * Set by logout and cleared by onLogout; onLogout forwards to Manager only while it is set.
     */
    private boolean waitLogout = false;
    /**
     * Set only by a successful SDK init in onInit; until then every login call starts init instead
     * of logging in.
     */
    private boolean hasInited = false;
    private boolean hasBind = false;
    /**
     * Credentials from the last successful SDK login or account switch; empty until then, and
     * passed as they are to Manager.
     */
    private String userId = "";
    private String token = "";
    private String name = "";
    /**
     * Underscore-separated product data set through callFunByTypeName with type setProductInfoTwo;
     * purchase reads the amount from the first segment and the goods name from the second.
     */
    private String productInfo = "";
    /**
     * Set when the SDK reports a switched account; the next login reports success with the new
     * credentials instead of opening the SDK login, then clears the flag.
     */
    private boolean isSwitchAccount = false;
    private TextView infoTv;

    @Override
    public void init(Context ctx) {
        Log.i(tag, "do init");
        this.context = (Activity) ctx;
        // The activity is stored even on a repeated call, but the listener is registered only
        // while SDK init has not yet succeeded.
        if (hasInited) {
            return;
        }
        // 指定生命周期回调
        Manager.addListener(this, "OpPlatform");
        Log.d(tag, "打印是否现输出init");
    }

    //登陆
    @Override
    public void login() {
        // Before init, the call only marks the login as pending and starts SDK init with the
        // product code and key from resources; onInit calls login again after a successful init,
        // and that call takes the else branch.
        if (!hasInited) {
            this.waitLogin = true;
            Log.i(tag, "do init sdk");
            TaskUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Sdk.getInstance().init(context,
                            context.getString(R.string.product_Code),
                            context.getString(R.string.product_Key));
                }
            }, context);
        } else {
            Log.i(tag, "do login");
            /**
               切换账号login
             */
            if (isSwitchAccount) {
                // After an account switch the SDK already holds the new user, so success is
                // reported directly with the credentials stored by the switch notifier.
                Log.i(tag, "切换账号登录");
                isSwitchAccount = false;
                onLogin(true, null);
            } else {
                try {
                    TaskUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            User.getInstance().login(context);
                        }
                    }, context);
                } catch (NullPointerException e) {
                    Log.e("crsh:", "报空指针异常");
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onLogin(boolean isSuc, Object ext) {
        Log.i(tag, "on login " + isSuc);
        this.waitLogin = false;
        // The app id is read from manifest meta-data on each call; on failure the stored
        // credentials are still passed and hold whatever the last login or switch left, empty at
        // first.
        String appId = SysUtil.getMetaStringData(context, "FF_APP_ID");
        // 登录
        Manager.onLogin(isSuc, userId, token, name, appId);
    }

    @Override
    public void logout() {
        Log.i(tag, "do logout");
        // Marks the logout as requested so onLogout will forward the result; the SDK logout
        // notifier itself reports to Manager directly.
        this.waitLogout = true;
        TaskUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().logout(context);
            }
        }, context);
    }

    @Override
    public void onLogout(boolean isSuc) {
        Log.i(tag, "on logout" + this.waitLogout);
        // A result that was not preceded by a call to logout is dropped.
        if (! this.waitLogout) {
            return;
        }

        this.waitLogout = false;
        Manager.onLogout(isSuc);
    }

    @Override
    public boolean isVistor() {
        // A user counts as a visitor while no account bind has been recorded in hasBind.
        return !this.hasBind;
    }

    @Override
    public void purchase(final String productId, final String orderId, String extra) {
        // productInfo 格式: 金额_商品名称_...
        final String[] productInfoSp = productInfo.split("_");
        // Example: productInfo "6_60 gems" splits into {"6", "60 gems"}, giving amount 6.0 and
        // goods name "60 gems"; a numeric first segment and a second segment must be present
        // before purchase is called.
        Log.i(tag, "商品数据===" + productInfo + "@@@@@@@@" + productInfoSp[0] + "######" + Double.parseDouble(productInfoSp[0]));
        // 区分角色字段
        UserInfo user = Manager.getUserInfo();
        // Role data is copied as is from Manager's current user info; the creation time is the
        // current time in whole seconds, e.g. 12345678 ms gives "12345".
        final GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setServerID(user.server_id);   // 服务器Id
        roleInfo.setServerName(user.server_name); // 服务器名称
        roleInfo.setGameRoleName(user.role_name); // 游戏角色名称
        roleInfo.setGameRoleID(user.role_id);   // 游戏角色Id
        roleInfo.setGameUserLevel(user.role_level);    // 游戏角色等级
        roleInfo.setVipLevel(user.vip_level);            // 游戏角色VIP等级
        roleInfo.setGameBalance(user.balance);           // 游戏货币余额
        roleInfo.setPartyName(user.clan_name); // 工会、帮派、部落名称等
        roleInfo.setRoleCreateTime(String.valueOf(System.currentTimeMillis()/1000));

        final OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(orderId);
        orderInfo.setGoodsName(productInfoSp[1]);
        orderInfo.setGoodsDesc(productInfoSp[1]);
        // One unit per order, so the amount is the whole price; name and description both use the
        // second segment, and the game's order id is carried so the pay callbacks can hand it
        // back.
        orderInfo.setCount(1);
        orderInfo.setAmount(Double.parseDouble(productInfoSp[0])); //充值金额
        orderInfo.setGoodsID(productId);
        orderInfo.setExtrasParams(extra);

        // The order is only handed to the SDK here; the result arrives later through the pay
        // notifier, which calls onPurchase with the game's order id.
        TaskUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Payment.getInstance().pay(context, orderInfo, roleInfo);
            }
        }, context);
    }

    @Override
    public void onPurchase(boolean isSuc,String orderId) {
        Log.i(tag, "on purchase " + isSuc);
        // Success, cancel and failure from the pay notifier all end here, the last two with false,
        // and Manager receives an empty third argument.
        Manager.onPurchase(isSuc, orderId, "");
    }

    @Override
    public void report(String event){
        // 0-不上报，1-上报角色信息，2-创建角色上报
        int createRoleStep = 0;
        // level_up and enter_game map to a plain role info update (1), create_role to a creation
        // report (2); any other event keeps 0 and nothing is sent.
        switch (event) {
            case "level_up":
                createRoleStep = 1;
                break;
            case "create_role":
                createRoleStep = 2;
                break;
            case "enter_game":
                createRoleStep = 1;
                break;
            default://do nothing
                break;
        }

        if (createRoleStep == 0) {
            return;
        }

        // Only the create_role step is flagged to the SDK as a role creation.
        final boolean isCreateRole = createRoleStep == 2;

        // 区分角色字段
        final GameRoleInfo roleInfo = new GameRoleInfo();
        UserInfo userInfo = Manager.getUserInfo();
        String serverId = userInfo.server_id;    // 服务器Id
        String serverName = userInfo.server_name; // 服务器名称
        String roleId = userInfo.role_id;   // 游戏角色Id
        String roleName = userInfo.role_name; // 游戏角色名称
        String gameRoleLevel = userInfo.role_level;    // 游戏角色等级
        String gameBalance = userInfo.balance;           // 游戏货币余额
        String vipLevel = userInfo.vip_level;            // 游戏角色VIP等级
        String partyName = userInfo.clan_name; // 工会、帮派、部落名称等
        String gameRolePower = userInfo.attack_num; // 战斗力

        // 空值填充默认值
        try {
            // Empty text fields get a placeholder text and empty numeric fields get "0", so none
            // of these reaches the SDK as an empty string; e.g. an empty role_level becomes "0".
            if(serverId.isEmpty()) {
                serverId = "暂时没能获取";
            }
            if(serverName.isEmpty()){
                serverName = "暂时没能获取";
            }
            if (roleId.isEmpty()) {
                roleId = "暂时没能获取";
            }
            if(roleName.isEmpty()){
                roleName = "暂时没能获取";
            }
            if (gameRoleLevel.isEmpty()) {
                gameRoleLevel = "0";
            }
            if(gameBalance.isEmpty()){
                gameBalance = "0";
            }
            if (vipLevel.isEmpty()) {
                vipLevel = "0";
            }
            if(partyName.isEmpty()){
                partyName = "暂时没能获取";
            }
            if (gameRolePower.isEmpty()) {
                gameRolePower = "0";
            }
        }catch (NumberFormatException e){
            gameRoleLevel = vipLevel = gameBalance = "0";
            e.printStackTrace();
        }

        roleInfo.setServerID(serverId);                 // 服务器Id
        roleInfo.setServerName(serverName);        // 服务器名称
        roleInfo.setGameRoleName(roleName);               // 游戏角色名称
        roleInfo.setGameRoleID(roleId);                         // 游戏角色Id
        roleInfo.setGameUserLevel(gameRoleLevel);                       // 游戏角色等级
        roleInfo.setVipLevel(vipLevel);                                 // 游戏角色VIP等级
        roleInfo.setGameBalance(gameBalance);                   // 游戏货币余额
        roleInfo.setPartyName(partyName);    // 工会、帮派、部落名称等
        roleInfo.setRoleCreateTime(String.valueOf(System.currentTimeMillis()/1000));
        roleInfo.setGameRolePower(gameRolePower);                 // 角色战力
        // isCreateRole tells the SDK whether this report is the role creation or an update of an
        // existing role.
        TaskUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                //上报角色信息
                User.getInstance().setGameRoleInfo(context, roleInfo, isCreateRole);
            }
        }, context);
    }

    @Override
    public void rateMe() {
        TaskUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {

            }
        }, context);
    }

    /**
     * 发分享 实例
     */
    @Override
    public void share() {
        TaskUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {

            }
        }, context);
    }
    /**
     * 分享回调 实例
     */
    @Override
    public void onShare(boolean isSuc,String data) {
        Log.i(tag, "on share " + isSuc);
        Manager.onShare(isSuc,data);
    }

    @Override
    public void giveALike(){
        TaskUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {

            }
        }, context);
    }

    /**
     * 点赞/评论 回调 实例
     */
    @Override
    public void onGiveALike(boolean isSuc,String data) {
        Log.i(tag, "on share " + isSuc);
        Manager.onGiveALike(isSuc,data);
    }

    // 切换账号
    private void onSwitchAccount() {
        Log.i(tag, "on switch account");
        Manager.onLogout(true);
    }

    /**
     * 打开用户中心实例
     */
    @Override
    public void showUserCenter(){
        TaskUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {

            }
        }, context);
    }

    /**
     * 客服中心
     */
    @Override
    public void showCustomerService(){
        TaskUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {



            }
        }, context);
    }

    // 绑定账号
    private void onBindAccount(boolean isSuc) {
        Log.i(tag, "on bind account " + isSuc);
        Manager.onBindAccount(true, userId, token, name);
    }

    @Override
    public void callFunByTypeName(String type, String parameter) {
        // Only two types are handled: setProductInfoTwo replaces the stored product data used by
        // the next purchase, and switchLanguage is passed on; any other type is ignored.
        if (type.equals("switchLanguage")) {
            switchLanguage(parameter);
        } else if (type.equals("setProductInfoTwo")) {
            Log.d(tag, "para=======" + parameter);
            productInfo = parameter;
        }
    }

    public void switchLanguage(String language) {
    }

    @Override
    public void showQuestionNaire(String data) {
    }

    public void restartApplication(Context ctx) {
    }

    @Override
    public boolean onActivityResult(int request, int response, Intent data) {
        // Activity results are forwarded to the SDK and false is returned to the caller in every
        // case.
        Sdk.getInstance().onActivityResult(context, request, response, data);
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(tag, "打印是否现输出onCreate");
        // 显示session或用户的信息textview
        infoTv = context.findViewById(getResId("tv_userInfo", "id"));
        // Orientation and the notifiers are handed to the SDK before Sdk.onCreate runs, so that
        // init, login, pay and exit results reach this class.
        isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        QuickSDK.getInstance().setIsLandScape(isLandscape);

        // 初始化SDK回调监听
        initQkNotifiers();

        Sdk.getInstance().onCreate(context);
    }

    @Override
    public void onStart() {
        // Each lifecycle method forwards to the matching Sdk call with the stored activity.
        Sdk.getInstance().onStart(context);
    }

    @Override
    public void onReStart() {
        Sdk.getInstance().onRestart(context);
    }

    @Override
    public void onStop() {
        Sdk.getInstance().onStop(context);
    }

    @Override
    public void onResume() {
        Sdk.getInstance().onResume(context);
    }

    @Override
    public void onPause() {
        Sdk.getInstance().onPause(context);
    }

    @Override
    public void onDestroy() {
        Sdk.getInstance().onDestroy(context);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public Context attachBaseContext(Context newBase) {
        // The base context is returned unchanged.
        return newBase;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key press triggers exit handling, yet true is returned for every key, so all
        // key events are reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // If the SDK shows its own exit dialog, exit is requested directly; otherwise the
            // game's confirmation dialog asks first and calls exit only on the positive button,
            // while the negative one just closes it.
            if (QuickSDK.getInstance().isShowExitDialog()) {
                //SDK控制
                Sdk.getInstance().exit(context);
            } else {
                //游戏调用
                new AlertDialog.Builder(context)
                        .setTitle("退出")
                        .setMessage("是否退出游戏?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Sdk.getInstance().exit(context);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        }
        return true;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    // 初始化回调
    private void onInit(boolean isSuc) {
        Log.i(tag, "on init " + isSuc);
        // On failure login is called again; since hasInited is still false it sets waitLogin and
        // starts SDK init once more, so init is retried after each failure.
        if (!isSuc) {
            login();
            return;
        }

        // After success, login continues only if one was requested before init finished.
        this.hasInited = true;

        if (!this.waitLogin) {
            return;
        }

        login();
    }

    public int getResId(String name, String resType) {
        // Looks up a resource id by name and type in the app's own package; getIdentifier returns
        // 0 when there is no match.
        Resources res = context.getResources();
        return res.getIdentifier(name, resType, context.getPackageName());
    }

    /**
     * Landscape flag computed in onCreate from the current orientation and passed to the SDK.
     */
    boolean isLandscape;
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * 初始化QkNotifiers监听
     */
    private void initQkNotifiers() {
        //初始化SDK
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.d(tag, "初始化成功");
                onInit(true);
            }

            @Override
            public void onFailed(String code, String message) {
                Log.d(tag, "初始化失败:" + code);
                onInit(false);
            }
        })
                //登录SDK
                .setLoginNotifier(new LoginNotifier() {
                    @Override
                    public void onSuccess(com.quicksdk.entity.UserInfo userInfo) {
                        // A null user info is ignored, so no login result is reported for it;
                        // otherwise the credentials are stored first because onLogin reads them
                        // from the fields.
                        if (userInfo != null) {
                            Log.i(tag, userInfo.toString());
                            Log.d(tag, "登陆成功\n\rUserID:  " +
                                    userInfo.getUID() + "\n\rUserName:  " +
                                    userInfo.getUserName());

                            token = userInfo.getToken();
                            userId = userInfo.getUID();
                            name = userInfo.getUserName();
                            onLogin(true, userInfo);
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.d(tag, "取消登陆");
                        // Cancel and failure both report a failed login, which also clears
                        // waitLogin.
                        onLogin(false, null);
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        Log.d(tag, "登陆失败:" + code);
                        //登陆失败
                        onLogin(false, null);
                    }
                })
                //注销SDK
                .setLogoutNotifier(new LogoutNotifier() {
                    @Override
                    public void onSuccess() {
                        Log.d(tag, "注销成功");
                        // An SDK logout reports success to Manager directly, whether or not logout
                        // was requested here; a failed logout reports nothing.
                        Manager.onLogout(true);
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        Log.d(tag, "注销失败:" + code);
                    }
                })
                //切换账号SDK
                .setSwitchAccountNotifier(new SwitchAccountNotifier() {
                    @Override
                    public void onSuccess(com.quicksdk.entity.UserInfo userInfo) {
                        // A switch stores the new credentials and sets isSwitchAccount, then
                        // reports a logout to Manager; the following login call reports these
                        // credentials as a successful login. Failure and cancel change nothing.
                        if (userInfo != null) {
                            isSwitchAccount = true;
                            token = userInfo.getToken();
                            userId = userInfo.getUID();
                            name = userInfo.getUserName();
                            Log.d(tag, "切换账号成功\n\rUserID:  " +
                                    userInfo.getUID() + "\n\rUserName:  " +
                                    userInfo.getUserName());
                            Manager.onLogout(true);
                        }
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        Log.d(tag, "切换账号失败:" + code);

                    }

                    @Override
                    public void onCancel() {
                        Log.d(tag, "取消切换账号");
                    }
                })
                //支付SDK
                .setPayNotifier(new PayNotifier() {

                    @Override
                    public void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams) {

                        Log.d(tag, "支付成功，sdkOrderID:" + sdkOrderId + ",cpOrderID:" + cpOrderId);
                        onPurchase(true, cpOrderId);
                    }

                    @Override
                    public void onCancel(String cpOrderId) {
                        Log.d(tag, "支付取消，cpOrderID:" + cpOrderId);
                        onPurchase(false, cpOrderId);
                    }

                    @Override
                    public void onFailed(String cpOrderId, String errMsg, String extrasParams) {
                        Log.d(tag, "支付失败:pay failed,cpOrderID:" + cpOrderId + ",message:" + errMsg);
                        onPurchase(false, cpOrderId);
                    }
                })
                //退出SDK
                .setExitNotifier(new ExitNotifier() {
                    @Override
                    public void onSuccess() {
                        // A confirmed exit finishes the activity and then kills the whole process.
                        context.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        Log.d(tag, "退出失败：" + code);
                        //退出失败！
                    }
                });
    }


}
