package com.quicksdk.notifier;

/** Stand-in for the QuickSDK callback interface of the same name. */
public interface InitNotifier {
    void onSuccess();
    void onFailed(String code, String message);
}
