/*
 * Gathers static entry points, most of which pass their arguments unchanged to Manager, WebView,
 * Message, ScreenAdapter or UniqueID. A few helpers do the work here instead: file deletion,
 * storage paths, free space, screen rotation, the package version and system UI flags. Most
 * helpers get their Activity from Manager.getContext(). getExternalStorageDirectory,
 * getDeviceOrientation and exitTheGame fall back when it is null, and getVersion catches the
 * failure. getFreeDiskSpace, isInstallOnSDCard and the UniqueID calls need a non-null activity.
 */
package com.jalnonex.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.jalnonex.util.SysUtil;

import java.io.File;
import java.util.Vector;

public class NativeBridge
{
    public static void initPlatform()
    {
        Manager.login();
    }
    public static void showQuestionNaire(String questionnaireId)
    {
        Manager.showQuestionNaire(questionnaireId);
    }
    public static boolean isVistor()
    {
        return Manager.isVistor();
    }
    // 登出
    public static void logout()
    {
        Manager.logout();
    }
    public static void pay(String productId, String orderId, String extra)
    {
        Manager.purchase(productId, orderId, extra);
    }
    public static void showUserCenter()
    {
        Manager.showUserCenter();
    }
    //显示客户服务
    public static void showCustomerService()
    {
        Manager.showCustomerService();
    }
    // 推送
    public static String getXingeToken()
    {
        // Returns a constant and calls into no other class, so no push token ever reaches the
        // caller from here.
        return "";
    }

    // 角色信息提交(参数类型：String)
    public static void submitRoleInfo(String roleInfo)
    {
        // submitRoleInfo and submitRoleInfoType both pass their string to the same Manager.report,
        // so the two entry points behave identically.
        Manager.report(roleInfo);
    }
    public static void submitRoleInfoType(String roleInfoType)
    {
        Manager.report(roleInfoType);
    }
    /**
     * Unlike its neighbours this is an instance method, so a caller needs a NativeBridge object;
     * the lookup itself is the same manifest meta-data read as getFuseAgent.
     */
    public String getActivityInfoEx(String code)
    {
        return SysUtil.getMetaStringData(Manager.getContext(), code);
    }
    public static String getFuseAgent(String code)
    {
        return SysUtil.getMetaStringData(Manager.getContext(), code);
    }
    // 强行退出
    public static void exitTheGame()
    {
        // The activity is finished first when one exists, then the process is killed; System.exit
        // runs only if killProcess returns to this thread.
        Activity a = Manager.getContext();
        if(a!= null)
        {
            a.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
    //链接分享统计
    public static void shareLink()
    {
        Manager.shareLink();
    }
    //点赞统计
    public static void dz()
    {
        Manager.giveALike();
    }
    public static void zhuXiao()
    {
        // Calls the same Manager.logout as logout(), so the two names are interchangeable.
        Manager.logout();
    }
    //评论统计
    public static void discuss()
    {
        Manager.rateMe();
    }
    // 删除SD卡上的文件
    public static void deleteFileInStorageDirectory(String fileName) {
        // The path is built by plain concatenation of the external storage root, a slash and
        // fileName, so fileName may carry subfolders such as "a/b.txt"; a file that does not exist
        // is skipped without error.
        File f = new File(Environment.getExternalStorageDirectory() + "/" + fileName);
        System.out.println("delete file with file name : " + fileName + ", path is : " + Environment.getExternalStorageDirectory() + "/" + fileName);
        if (f.exists()) {
            System.out.println("delete file with file path success . . .");
            f.delete();
        }
    }

    // 删除指定路径的文件
    public static void deleteFileWithPath(String path) {
        File f = new File(path);
        System.out.println("delete file with file path : " + path);
        if (f.exists()) {
            System.out.println("delete file with file path success . . .");
            f.delete();
        }
    }

    /**
     * Returns the external storage root when it is mounted, otherwise the app's private files
     * directory, and always with a trailing slash, e.g. "/storage/emulated/0" becomes
     * "/storage/emulated/0/"; with no activity it returns an empty string.
     */
    public static String getExternalStorageDirectory() {
        Context context = Manager.getContext();
        if (context == null)
            return "";
        String ret = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            ret = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            ret = context.getFilesDir().getAbsolutePath();
        }
        if (ret == null) {
            return "";
        }
        if (!ret.endsWith("/")) {
            ret += "/";
        }
        return ret;
    }

    /**
     * Collects absolute paths of files only, recursing into each folder. Starting at deep 0, a
     * call is made for deep 0 to 3 and the call at 4 returns at once, so files up to four levels
     * below the start folder are gathered. listFiles yields null for a non-folder or an I/O error,
     * which ends that branch.
     */
    private static void list(File file, Vector<String> vector, int deep) {
        if (deep >= 4)
            return;
        File[] folder = file.listFiles();
        System.out.println("deep : " + deep + " list file start : " + file.getAbsolutePath());
        if (folder == null)
            return;
        for (File f : folder) {
            if (f.isFile()) {
                vector.add(f.getAbsolutePath());
            } else {
                list(f, vector, deep + 1);
            }
        }
    }
    // 管理 WebView
    public static void webViewShow(final String url, final int x, final int y)
    {
        // The url and x, y offsets reach WebView.webViewShow untouched; their units and meaning
        // are set there.
        WebView.webViewShow(url, x, y);
    }
    public static void webViewClose()
    {
        WebView.webViewClose();
    }
    // 复制到剪切板
    public static void setClipboard(final String string)
    {
        WebView.setClipboard(string);
    }

    // 打开网页
    public static void openUrl(final String url)
    {
        WebView.openUrl(url);
    }

    // 消息提示
    public static void messageBox(int msgId, String title, String text, String confirmStr, String cancelStr) {
        Message.messageBox(msgId, title, text, confirmStr, cancelStr);
    }

    // 兼容性处理 返回刘海高度 若无刘海，刘海高度为0
    public static int getNotchHeight() {
        return ScreenAdapter.getNotchHeight();
    }

    /**
     * 扩展数据接口
     */
    public static void updateExtraData(String guideNum, String roleId, String roleCreateTime, String roleName, String
            roleLevel, String serverId, String serverName, String balance, String vipLevel, String gemNum,
                                       String attackNum, String extraInfo, String clanName) {

        // All thirteen values, including numeric ones such as level, balance and counts, travel as
        // strings in the same order to Manager.updateExtraData.
        Manager.updateExtraData(guideNum, roleId, roleCreateTime, roleName, roleLevel, serverId, serverName, balance, vipLevel, gemNum, attackNum, extraInfo, clanName);
    }

    /**
     * Checks whether this app's ApplicationInfo has FLAG_EXTERNAL_STORAGE set. If so it measures
     * the external root when mounted; otherwise it measures the data partition. The result is
     * File.getFreeSpace in bytes, widened to double. It stays -1 when the app is on external
     * storage that is not mounted. A missing package leaves the flag false, so the data partition
     * is used.
     */
    public static double getFreeDiskSpace() {
        boolean isInstallOnSDCard = false;
        long availableSpace = -1L;
        Context context = Manager.getContext();
        PackageManager manager = context.getPackageManager();
        try {
            ApplicationInfo appInfo = manager.getApplicationInfo(context.getPackageName(), 0);
            if((appInfo.flags&ApplicationInfo.FLAG_EXTERNAL_STORAGE)!=0)
                isInstallOnSDCard = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (isInstallOnSDCard) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File sdcardDir = Environment.getExternalStorageDirectory();
                availableSpace = sdcardDir.getFreeSpace();
            }
        } else {
            File root = Environment.getDataDirectory();
            availableSpace = root.getFreeSpace();
        }
        return availableSpace;
    }
    /**
     * Same flag test as getFreeDiskSpace but for any package name; an unknown package is logged
     * and reported as false.
     */
    public static boolean isInstallOnSDCard(String packageName) {
        Context context = Manager.getContext();
        PackageManager manager = context.getPackageManager();
        try {
            ApplicationInfo appInfo = manager.getApplicationInfo(packageName, 0);
            if((appInfo.flags&ApplicationInfo.FLAG_EXTERNAL_STORAGE)!=0) {
                return true;
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
    public static int getDeviceOrientation()
    {
        Activity activity = Manager.getContext();
        if (activity == null)
            return 0;
        Display display = activity.getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        // Maps rotation to a code: 0° gives 1, 90° gives 3, 180° gives 2, 270° gives 4; a missing
        // activity or an unknown value gives 0.
        switch (rotation) {
            case Surface.ROTATION_0:
                return 1;
            case Surface.ROTATION_90:
                return 3;
            case Surface.ROTATION_180:
                return 2;
            case Surface.ROTATION_270:
                return 4;
            default:
                return 0;
        }
    }

    // 游戏包版本号
    public static String getVersion()
    {
        // Any failure, including a null activity, is caught and yields an empty string instead of
        // a version name.
        try {
            Context context = Manager.getContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    // 获取游戏内创建的唯一的 DeviceID
    public static String getDeviceUUID()
    {
        // Returns the stored id, creating and saving one on first use; it stays the same until
        // updateDeviceUUID replaces it.
        return UniqueID.getDeviceUUID();
    }

    public static String updateDeviceUUID()
    {
        return UniqueID.updateDeviceUUID();
    }

    public static void hideNavigationBarNow()
    {
        final ViewGroup viewGroup = Manager.getRootViewGroup();
        if (viewGroup == null)
            return;
        // Immersive flags need KitKat, so older releases leave the UI alone; because of this
        // return, the conditional term below always evaluates to SYSTEM_UI_FLAG_IMMERSIVE_STICKY.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return;
        viewGroup.setSystemUiVisibility((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : 0)
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE // 0x00000100
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // 0x00000200
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // 0x00000400
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 0x00000002
                | View.SYSTEM_UI_FLAG_FULLSCREEN // 0x00000004
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // 0x00001000
        );
    }
    /**
     * Applies the flags at once and again 10 ms later. The Handler is built without a Looper
     * argument, so it binds to the calling thread's Looper. The call must therefore come from a
     * thread that has one, and the repeat runs on that same thread.
     */
    public static void hideNavigationBar()
    {
        hideNavigationBarNow();
        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                hideNavigationBarNow();
            }
        }, 10);
    }
    // 全渠道SDK打开相应功能接口（参数：类型 名字）
    public static void openSdkFunction(String type, String parameter)
    {
        // Both strings go unchanged to Manager.callFunByTypeName, which decides what the type
        // selects.
        Manager.callFunByTypeName(type,parameter);
    }
}
