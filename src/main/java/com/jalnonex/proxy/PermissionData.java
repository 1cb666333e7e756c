package com.jalnonex.proxy;

/**
 * One entry of PermissionManager's request list.
 */
public class PermissionData {
	public String permissionType;
	public String permissionExplain;
	public String exitTip;
	public boolean isMust;
	public boolean isGranted;
	public int permissionStatus;
	public int requestCount;
}
