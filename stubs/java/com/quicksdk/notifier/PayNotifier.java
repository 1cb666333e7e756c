package com.quicksdk.notifier;

/** Stand-in for the QuickSDK callback interface of the same name. */
public interface PayNotifier {
    void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams);
    void onCancel(String cpOrderId);
    void onFailed(String cpOrderId, String message, String extrasParams);
}
