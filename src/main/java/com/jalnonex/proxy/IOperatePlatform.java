package com.jalnonex.proxy;

import android.content.Context;

/**
 * 定义渠道需要实现的功能接口
 */
public interface IOperatePlatform {
	/**
	 * Manager creates the implementation by reflection from com.jalnonex.op.OperatorPlatform, using
	 * its no-argument constructor, and calls init from Manager.init.
	 */
	void init(Context context);
	Context attachBaseContext(Context newBase);
	void login();
	void onLogin(boolean success, Object result);
	void logout();
	void onLogout(boolean success);
	void purchase(String productId, String orderId, String extraInfo);
	void onPurchase(boolean success, String orderId);
	void report(String data);	
	void share();
	void onShare(boolean success, String result);
	void giveALike();
	void onGiveALike(boolean success, String result);
	void rateMe();
	void showCustomerService();
	void showUserCenter();
	void showQuestionNaire(String questionnaireId);
	boolean isVistor();
	void callFunByTypeName(String typeName, String parameter);
}
