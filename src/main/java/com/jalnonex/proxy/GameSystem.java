/*
 * Connects Java code with the native game engine. Two static helpers return plain values: a
 * slash-separated class name for JNI lookup and a small network-state code. The remaining methods
 * are native callbacks with no Java body. In the shown code, Manager and Message call them from a
 * Runnable passed to TaskUtil.runOnGLThread, so SDK and dialog results reach the engine on its GL
 * thread.
 */
package com.jalnonex.proxy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class GameSystem {
	/**
	 * JNI class lookup expects slash-separated names, so "com.jalnonex.proxy.NativeBridge" becomes
	 * "com/jalnonex/proxy/NativeBridge".
	 */
	public static String getMainClassNameForJNI() {
		String mainClassName = NativeBridge.class.getName();
		return mainClassName.replace('.', '/');
	}
	
	public static int getNetworkState() {
		return getNetworkState(null);
	}
	
    public static int getNetworkState(Context context) {
    	// A null context falls back to the Activity stored by Manager.init; before init runs, both
    	// are null and the state is reported as 0.
    	if(context == null) {
    		context = Manager.getContext();
    	}
    	
    	if(context == null) {
    		return 0;
    	}
        ConnectivityManager connMgr = (ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        if(activeInfo == null) {
        	return 0;
        }
        // Example: an active wifi network returns 1, an active mobile network returns 2, and no
        // active network, an Ethernet link or any other type returns 0.
        int type = activeInfo.getType();
        
        // 0 is mobile network; 1 is wifi network; others are unknown
        if(type == ConnectivityManager.TYPE_MOBILE) {
        	return 2;
        }
        else if(type == ConnectivityManager.TYPE_WIFI) {
        	return 1;
        }
        else {
        	return 0;
        }
    }
	
	// callback
	public static native void loginCallback(int status, String uid, String token, String name, String gameId);
	public static native void payCallback(int status, String sid, String orderId);
	public static native void getOpenIdByToken(String openId);
	public static native void getSdkPaySign(String serverId, String orderId, String price, String unionId, String openId);
	/**
	 * JNI passes arguments by position: Manager.onHuaweiPayInfo fills the sixth to eighth slots
	 * with its sign_type, order_token and inAppPurchaseData values, and Manager.onGooglePayInfo
	 * puts an empty string in the sixth slot.
	 */
	public static native void huaweiPayInfoBack(String serverId, String orderId, String price,
																			 String userId, String userName,
																			 String inAppPurchaseData, String subject,
																			 String channel_id, String currency, String signature,String txId);
	public static native void googlePayInfoBack(String serverId, String orderId, String price,
																			 String userId, String userName,
																			 String inAppPurchaseData, String subject,
																			 String channel_id, String currency, String signature,String txId);
	public static native void getGooglePriceToReport(String backStr);
	public static native void questionnaireCallback(int status, String content);
	public static native void orientationChange(int to);
	public static native void openSdkFunctionCallBack(String name, String arg);
	public static native void shareLinkCallback(int status,String shareUrl);
	public static native void dzCallback(int status,String desc);
	public static native void dialogCallBack(int status,int id);
	public static native void exitGame();
	public static native void realName(int status, String idCard, int certificatiing);
	public static native void xingeCallback(String data);
	public static native boolean pluginMonitor();
	public static native String getLanguage(int whereFrom);
	public static native void showAdCallback(String result);
	public static native void giftBagCallback(int status, String parm);
}
