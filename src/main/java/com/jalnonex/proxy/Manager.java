/*
 * Static hub that ties the game Activity, an SDK platform implementation and the native engine
 * together. init must run first: it stores the Activity and its decor view, which onBindAccount
 * and showExitDialog later read, and only then initializes the platform. Activity lifecycle calls
 * fan out to listeners registered through addListener, while game requests such as login, purchase
 * or share go to an IOperatePlatform created lazily by reflection. Results come back through the
 * on* methods, which post a Runnable to the GL thread that calls the matching native method in
 * GameSystem; login and role data collect in one shared UserInfo.
 */
package com.jalnonex.proxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.jalnonex.util.Resource;
import com.jalnonex.util.SysUtil;
import com.jalnonex.util.TaskUtil;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * 对外提供一些SDK功能
 */
public class Manager {
	
	private static String tag = "Proxy.Manager";

	/**
	 * Four worker threads serve executeInBackground; extra tasks wait in the pool's queue, and the
	 * pool lives for the whole process since nothing here shuts it down.
	 */
	private static ExecutorService pool = Executors.newFixedThreadPool(4);

	/**
	 * Holds the Activity from init and stays null until then; GameSystem.getNetworkState and
	 * Message read it through getContext.
	 */
	private static Activity context = null;
	private static ViewGroup rootViewGroup = null;
	/**
	 * A copy-on-write set lets each dispatch loop iterate a snapshot, so a listener may add or
	 * remove listeners during a callback without a ConcurrentModificationException; iteration
	 * follows insertion order, and adding the same listener twice keeps one entry.
	 */
	private static CopyOnWriteArraySet<ILifecycleListener> listeners = new CopyOnWriteArraySet<ILifecycleListener>();
	/**
	 * Maps names given to addListener to their listener; entries are only added or replaced, since
	 * removeListener updates the listeners set alone.
	 */
	private static HashMap<String, Object> pluginObjects = new HashMap<String, Object>();

	private static IOperatePlatform operatePlatform;
	/**
	 * One shared instance: onLogin writes uid, token and name on the GL thread, and
	 * updateExtraData writes the role fields on whatever thread calls it.
	 */
	private static UserInfo userInfo = new UserInfo();
	
	/**
	 * context_ must not be null, since the decor view is read from it at once; the platform's init
	 * runs last, after the context, root view, screen sleep and PermissionManager are set up.
	 */
	public static void init(Activity context_) {
		context = context_;

        rootViewGroup = (ViewGroup) context.getWindow().getDecorView();
        NativeBridge.hideNavigationBar();
		screenSleep.init();
		PermissionManager.getInstance().setMainView(context);

		getOperatePlatform().init(context);
	}

	public static void onCreate(Bundle savedInstanceState) {
		for (ILifecycleListener listener : listeners) {
			listener.onCreate(savedInstanceState);
		}
	}
	
	public static Context attachBaseContext(Context newBase) {
		return getOperatePlatform().attachBaseContext(newBase);
	}

	/**
	 * Every listener sees the key, but their results are discarded and true is always returned.
	 */
	public static boolean onKeyDown(int keyCode, KeyEvent event) {
		for (ILifecycleListener listener : listeners) {
			listener.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	public static void onStart() {
		for (ILifecycleListener listener : listeners) {
			listener.onStart();
		}
	}

	public static void onRestart() {
		for (ILifecycleListener listener : listeners) {
			listener.onReStart();
		}
	}

	public static void onStop() {
		for (ILifecycleListener listener : listeners) {
			listener.onStop();
		}
	}

	public static void onResume() {
		for (ILifecycleListener listener : listeners) {
			listener.onResume();
		}
		// Listeners resume before screenSleep, while onPause pauses screenSleep before the
		// listeners, so the two hooks run in mirror order.
		screenSleep.onResume();
        NativeBridge.hideNavigationBar();
	}

	public static void onPause() {
		screenSleep.onPause();
		for (ILifecycleListener listener : listeners) {
			listener.onPause();
		}
	}

	public static void onDestroy() {
		for (ILifecycleListener listener : listeners) {
			listener.onDestroy();
		}
	}

	public static void onNewIntent(Intent intent) {
		for (ILifecycleListener listener : listeners) {
			listener.onNewIntent(intent);
		}
	}
	
	public static void onWindowFocusChanged(boolean hasFocus) {
		for (ILifecycleListener listener : listeners) {
			listener.onWindowFocusChanged(hasFocus);
		}
		// The navigation bar is hidden again only when focus is gained, after the listeners have
		// run.
		if(hasFocus) {
			NativeBridge.hideNavigationBar();
		}
	}
	
	public static void onConfigurationChanged(Configuration newConfig) {
		for (ILifecycleListener listener : listeners) {
			listener.onConfigurationChanged(newConfig);
		}
	}
	
	// 任一监听者处理了返回键即返回true，之后的监听者不再被调用
	public static boolean onBackPressed() {
		// Example: with listeners A, B, C where B returns true, A and B are called, C is skipped
		// by the short-circuit, and the result is true; with no listeners the result is false.
		boolean ret = false;
		for (ILifecycleListener listener : listeners) {
			ret = ret || listener.onBackPressed();
		}
		return ret;
	}

	// 所有监听者都会被调用，全部返回true时才返回true
    public static boolean onActivityResult(int requestCode, int resultCode,
                                           Intent data) {
        boolean ret = true;
        for (ILifecycleListener listener : listeners) {
            // handled is computed before it is combined, so every listener runs even after one
            // returns false; with no listeners the result stays true.
            boolean handled = listener.onActivityResult(requestCode, resultCode, data);
            ret = ret && handled;
		}
		return ret;
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		for (ILifecycleListener listener : listeners) {
			listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	public static void addListener(ILifecycleListener listener, String objName) {
		listeners.add(listener);

		// A null objName throws here; an empty name registers the listener without making it
		// findable by getPlugin, and a repeated name replaces the earlier mapping.
		if (!objName.isEmpty()) {
			pluginObjects.put(objName, listener);
		}
	}
	
	public static void removeListener(ILifecycleListener listener) {
		listeners.remove(listener);
	}

	public static Activity getContext() {
		return context;
	}

	public static ViewGroup getRootViewGroup() {
		return rootViewGroup;
	}

	/**
	 * Returns null for an unknown name; the cast holds because addListener is the only writer of
	 * pluginObjects.
	 */
	public static ILifecycleListener getPlugin(String objName) {
		return (ILifecycleListener) pluginObjects.get(objName);
	}

	public static void executeInBackground(Runnable r) {
		pool.execute(r);
	}

	// 它是原生服务和SDK服务器(Request)的中间接口
	public static void login() {
		getOperatePlatform().login();
	}
	public static void onLogin(boolean success, final String uid, final String token, final String name, final String gameId) {
		// success is captured by the anonymous Runnable, so it must stay effectively final;
		// userInfo is updated on the GL thread just before loginCallback receives 1 for success or
		// 0 for failure.
		TaskUtil.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Manager.userInfo.uid = uid;
				Manager.userInfo.token = token;
				Manager.userInfo.name = name;
				GameSystem.loginCallback(success ? 1 : 0, uid, token, name, gameId);
			}
		});
	}

	public static void getOpenIdByToken(final String token) {
		TaskUtil.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				GameSystem.getOpenIdByToken(token);
			}
		});
	}

	public static void getSdkPaySign(final String serverId, final String orderId, final String price,
									 final String unionId, final String openId) {
		TaskUtil.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				GameSystem.getSdkPaySign(serverId, orderId, price, unionId, openId);
			}
		});
	}

	public static void onHuaweiPayInfo(final String serverId, final String orderId, final String price,
									   final String userId, final String userName,
									   final String sign_type, final String order_token, final String inAppPurchaseData,
									   final String currency, final String signature,final String txId) {
		TaskUtil.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				GameSystem.huaweiPayInfoBack(serverId, orderId, price, userId,
						userName, sign_type, order_token, inAppPurchaseData, currency, signature,txId);
			}
		});
	}

	public static void onGooglePayInfo(final String serverId, final String orderId, final String price,
									   final String userId, final String userName,
									   final String order_token, final String inAppPurchaseData,
									   final String currency, final String signature,final String txId) {
		TaskUtil.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// This path has no sign_type, so an empty string fills the sixth native slot and
				// order_token, inAppPurchaseData, currency, signature and txId land in the same
				// positions the Huawei path uses.
				GameSystem.googlePayInfoBack(serverId, orderId, price, userId,
						userName, "", order_token, inAppPurchaseData, currency, signature,txId);
			}
		});
	}


	public static void getGooglePriceToReport(final String googleBackStr){
		TaskUtil.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				GameSystem.getGooglePriceToReport(googleBackStr);
			}
		});
	}
	
	public static void onBindAccount(boolean success, final String uid, final String token, final String name) {
		// gameId comes from the manifest meta-data FF_APP_ID and is read on the calling thread, so
		// init must already have set context; the bind result reuses loginCallback with status 2
		// for success and 3 for failure, apart from login's 1 and 0.
		final String gameId = SysUtil.getMetaStringData(context, "FF_APP_ID");
		TaskUtil.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				GameSystem.loginCallback(success ? 2 : 3, uid, token, name, gameId);
			}
		});
	}

	public static void logout() {
		getOperatePlatform().logout();
	}
	public static void onLogout(boolean success) {
		if (!success) {
			return;
		}

        TaskUtil.runOnGLThread(new Runnable() {
			@Override
			public void run() {
			    Log.d("Manager", "Manager.onLogout");
				// Logout reuses loginCallback with status 0 and empty strings, the same status a
				// failed login sends.
				GameSystem.loginCallback(0, "", "", "", "");
			}
		});
	}

	public static boolean isVistor() {
		return getOperatePlatform().isVistor();
	}

	// 它是原生服务和SDK服务器(充值)的中间接口
    public static void purchase(String productId, String orderId, String extraInfo) {
        getOperatePlatform().purchase(productId, orderId, extraInfo);
    }
    public static void onPurchase(boolean success, final String cpOrderId, String order_id) {
        TaskUtil.runOnGLThread(new Runnable() {
			@Override
			public void run() {
                // cpOrderId and order_id reach payCallback in its sid and orderId slots, with
                // status 1 for success and 0 for failure.
                GameSystem.payCallback(success ? 1 : 0, cpOrderId, order_id);
			}
		});
    }
    
    public static void report(String data) {
		getOperatePlatform().report(data);
	}

	public static void showQuestionNaire(String questionnaireId) {
		getOperatePlatform().showQuestionNaire(questionnaireId);
	}

	public static void onQuestionnaireSuccess(boolean success, final String naireId) {
		TaskUtil.runOnGLThread(new Runnable() {
			@Override
			public void run() {
                GameSystem.questionnaireCallback(success ? 1 : 0, naireId);
			}
		});
	}

	public static void onShare(boolean success, final String shareUrl) {
		TaskUtil.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				GameSystem.shareLinkCallback(success ? 1 : 0, shareUrl);
			}
		});
	}
	public static void onGiveALike(boolean success, final String desc) {
		TaskUtil.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				GameSystem.dzCallback(success ? 1 : 0, desc);
			}
		});
	}

	public static UserInfo getUserInfo() {
		return userInfo;
	}

	public static void updateExtraData(String guide_num,String role_id, String role_create_time,
			String role_name, String role_level, String server_id,
			String server_name, String balance, String vip_level,String gemNum, String attack_num, String extra_info,
			String clan_name) {
		userInfo.guide_num = guide_num;
		userInfo.role_id = role_id;
		userInfo.role_create_time = role_create_time;
		userInfo.role_name = role_name;
		userInfo.role_level = role_level;
		userInfo.server_id = server_id;
		userInfo.server_name = server_name;
		// Only balance and gem count are normalised: "nil" in any letter case becomes "0", so
		// "NIL" gives "0" and "120" stays "120"; a null value for either throws.
		userInfo.balance = balance.compareToIgnoreCase("nil") == 0 ? "0" : balance;
		userInfo.vip_level = vip_level;
		userInfo.gem_num = gemNum.compareToIgnoreCase("nil") == 0 ? "0" : gemNum;
		userInfo.attack_num = attack_num;
		userInfo.extra_info = extra_info;
		userInfo.clan_name = clan_name;
	}

	public static void showUserCenter() {
        getOperatePlatform().showUserCenter();
    }
	public static void showCustomerService() {
        getOperatePlatform().showCustomerService();
    }
	public static void shareLink() {
         getOperatePlatform().share();
    }
	public static void giveALike() {
        getOperatePlatform().giveALike();
    }
	public static void rateMe() {
        getOperatePlatform().rateMe();
    }

    public static void callFunByTypeName(String typeName, String parameter) {
        getOperatePlatform().callFunByTypeName(typeName, parameter);
    }

	private static IOperatePlatform getOperatePlatform() {
		// On first use the platform class is loaded by name and created with its no-argument
		// constructor; if that fails, the exception is printed, null is returned and the next call
		// tries again.
		if (operatePlatform == null) {
			synchronized (Manager.class) {
                try {
                    operatePlatform = (IOperatePlatform) Class.forName("com.jalnonex.op.OperatorPlatform").newInstance();
                }catch (IllegalAccessException e) {
                    e.printStackTrace();
                }catch (InstantiationException e){
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                if (operatePlatform == null) {
                    Log.e(tag, "Create OperatorPlatform SampleOversea for default");
                }
			}
		}

		return operatePlatform;
	}

	/**
	 * Declared here but, like every static field, initialized when the class loads, so it exists
	 * before init, onResume or onPause use it.
	 */
	private static ScreenSleep screenSleep = new ScreenSleep();

	public static boolean dispatchTouchEvent(MotionEvent event) {
		return screenSleep.dispatchTouchEvent(event);
	}

	public static boolean checkObbFile() {
		return Cocos2dxHelper.getObbFile() != null;
	}


    public static void showExitDialog() {


            // The dialog is built on the main thread from string resources looked up by name; the
            // positive button carries the cancel label and only dismisses, while the negative
            // button carries the confirm label, finishes the Activity and then ends the process
            // with System.exit(0).
            TaskUtil.runOnMainThread(()-> {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setMessage(Resource.getIdByName(context.getApplicationContext(), "string", "eyu_game_exit_tip"));
                builder.setTitle(Resource.getIdByName(context.getApplicationContext(), "string", "eyu_game_tip"))
                        .setPositiveButton(Resource.getIdByName(context.getApplicationContext(), "string", "eyu_game_cancel"), (dialog, which) -> dialog.dismiss());

                builder.setNegativeButton(Resource.getIdByName(context.getApplicationContext(), "string", "eyu_game_confirm"), (dia,id)->{
                    dia.dismiss();
                    context.finish();
                    System.exit(0);
                });
                builder.create().show();
            });


    }

}
