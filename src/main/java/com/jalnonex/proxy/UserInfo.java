package com.jalnonex.proxy;

/**
 * The signed-in account and the role data that the game sends through updateExtraData.
 */
public class UserInfo {
	public String uid = "";
	public String token = "";
	public String name = "";
	public String guide_num = "";
	public String role_id = "";
	public String role_create_time = "";
	public String role_name = "";
	public String role_level = "";
	public String server_id = "";
	public String server_name = "";
	public String balance = "";
	public String vip_level = "";
	public String gem_num = "";
	public String attack_num = "";
	public String extra_info = "";
	public String clan_name = "";
}
