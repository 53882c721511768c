/*
 * Launches routing to a latitude and longitude in an installed map app by sending an ACTION_VIEW
 * intent built with that app's own URI scheme. startGuide checks four packages in a fixed order
 * with isAvilible and hands off to the first one found. Each launcher adds FLAG_ACTIVITY_NEW_TASK
 * so it can be started from a non-activity context. Coordinates travel as strings and are
 * concatenated into the URI as given, so callers must pass them already formatted.
 */
package cn.jalnevik.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class NaviUtils {
	
	/***
	 * 开始导航
	 * 
	 *
	 * @param targetLatitude 纬度
	 * @param targetLongitude 经度
	 */
	public static void startGuide(Context context, String targetLatitude, String targetLongitude) {
		//优先级谷歌高德百度腾讯
        if (isAvilible(context, "com.google.android.apps.maps")) {
            // The first match wins, so this branch runs whenever com.google.android.apps.maps is
            // installed, whatever else is present. If none of the four packages is found, nothing
            // is launched.
            startNaviGoogle(context, targetLatitude, targetLongitude);
        }
        else if (isAvilible(context, "com.autonavi.minimap")) {
        	startNaviGao(context, targetLatitude, targetLongitude);
        } else if(isAvilible(context, "com.baidu.BaiduMap")){
        	startNaviBaidu(context, targetLatitude, targetLongitude);
        } else if(isAvilible(context, "com.tencent.map")){
        	startNaviTen(context, targetLatitude, targetLongitude);
        }
	}

	/***
	 * 调起谷歌导航
	 *
	 * @param context
	 * @param targetLatitude
	 * @param targetLongitude
	 */
	public static void startNaviGoogle(Context context, String targetLatitude, String targetLongitude) {
		Uri uri = Uri.parse("google.navigation:q="+targetLatitude +"," + targetLongitude +"&mode=w");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Restricting the intent to this package keeps the system from routing the scheme to a
        // different handler.
        intent.setPackage("com.google.android.apps.maps");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent); 
	}
	
	
	/**
	 * 调起高德导航
	 *
	 * @param context
	 * @param targetLatitude
	 * @param targetLongitude
	 */
	public static void startNaviGao(Context context, String targetLatitude, String targetLongitude) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		// Latitude and longitude are passed as separate lat and lon parameters, with dev fixed at
		// 0 and the ride type fixed as elebike.
		Uri url = Uri.parse("amapuri://openFeature?featureName=OnRideNavi&sourceApplication=" + "示例应用" + "&lat=" + targetLatitude
				+ "&lon=" + targetLongitude + "&dev=" + 0 + "&rideType=" + "elebike");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(url);
		context.startActivity(intent);
	}
	
	/***
	 * 调起腾讯导航
	 * 
	 *
	 * @param context
	 * @param targetLatitude
	 * @param targetLongitude
	 */
	public static void startNaviTen(Context context, String targetLatitude, String targetLongitude) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The to parameter is left empty, so only the tocoord pair, latitude first, identifies the
		// destination.
		intent.setData(Uri.parse("qqmap://map/routeplan?type=bike&to=" + "" + "&tocoord=" + targetLatitude + ","
				+ targetLongitude));
		context.startActivity(intent);
	}
	
	/***
	 * 调起百度导航
	 * 
	 *
	 * @param context
	 * @param targetLatitude
	 * @param targetLongitude
	 */
	public static void startNaviBaidu(Context context, String targetLatitude,  String targetLongitude) {
		Intent intent =new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The name part after the coordinates is empty, and mode and src are fixed values.
		intent.setData(Uri.parse("intent://map/direction?destination=latlng:"+ targetLatitude + "," + targetLongitude + "|name:" + "&mode=riding&src=com.jalnevik.wwhome"));
		context.startActivity(intent);
	}
	
	/***
	 * 判断指定包名的应用是否安装
	 * 
	 *
	 * @param context
	 * @param packagename
	 * @return
	 */
	public static boolean isAvilible(Context context, String packagename) {
		// 获取包管理器
		PackageManager packageManager = context.getPackageManager();
		// 获取已安装的应用包
		List<PackageInfo> packages = packageManager.getInstalledPackages(0);
		// Collects every installed package name and then checks membership. A null result from
		// getInstalledPackages yields false.
		List<String> packageNames = new ArrayList<String>();
		if (packages != null) {
			for (int i = 0; i < packages.size(); i++) {
				packageNames.add(packages.get(i).packageName);
			}
		}
		return packageNames.contains(packagename);
	}
}
