package com.bravator.light.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.Serializable;

/**
 *	广告样式和广告接口地址配置
 */
public final class Config implements Serializable {
	
	static Config instance = null;
	private int themeId = 0;
	private String appId = "";
	private String networkType = "";
	
	public static Config getInstance(){
		if(instance == null){
			instance = new Config();
		}
		return instance;
	}
	
	public final void setThemeId(Context context, int id){
		 this.themeId = id;
		 SharedPrefs.put(context, "themeid", id);
	}
		
	public final int getThemeId(Context context){
		if (this.themeId == 0) {
			SharedPreferences shareReader = context.getSharedPreferences	("danke_share",	Context.MODE_PRIVATE);
			this.themeId = shareReader.getInt("themeid", 1); // default
		}
		return this.themeId;
	}

	// the request prefix; DS keeps the app id, each caller appends its fields
	public static String loadConfig(Context context){
		getInstance().appId = context.getSharedPreferences("danke_share", Context.MODE_PRIVATE).getString("appid", "");
		return "appid=" + instance.appId + "&";
	}

	public final String getAppId(){
		return this.appId;
	}

	public static boolean updateNetworkState(Context context){
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return false;
		}
		getInstance().networkType = info.getExtraInfo() == null ? "" : info.getExtraInfo().toLowerCase();
		return true;
	}

	public final String getNetworkType(){
		return this.networkType;
	}

	// key with encode
	static String endpointUrl1 = "";
	static String endpointUrl2 = "";
	static String endpointUrl3 = "";
	static String endpointUrl4 = "";
	static String endpointUrl5 = "";
	static String endpointUrl6 = "";
	static String endpointUrl7 = "";
	
	static {
		 try {
			endpointUrl1 = new String(StringCodec.decode(""));
			endpointUrl2 = new String(StringCodec.decode(""));
			endpointUrl3 = new String(StringCodec.decode(""));
			endpointUrl4 = new String(StringCodec.decode(""));
			endpointUrl5 = new String(StringCodec.decode(""));
			endpointUrl6 = new String(StringCodec.decode(""));
			endpointUrl7 = new String(StringCodec.decode(""));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
