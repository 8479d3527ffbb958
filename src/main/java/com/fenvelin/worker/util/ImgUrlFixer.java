/*
 * Builds image URLs from a relative path. A processing suffix is appended after '@', and the fixed
 * host base is put in front. Each Uri method parses the matching string method's result.
 */
package com.fenvelin.worker.util;

import android.net.Uri;

/**
 * 图片URL修补
 */
public class ImgUrlFixer {

	public static final String alioss = "http://images.example/";
	
	public static String fixAliImgUrl(String url){
		return alioss+url;
	}
	
	public static Uri fixAliAvatarImgUri(String url){
		return Uri.parse(fixAliAvatarImgUrl(url));
	}
	public static String fixAliAvatarImgUrl(String url){
		// Avatars default to a size of 120.
		return fixAliAvatarImgUrl(url, 120);
	}
	public static Uri fixAliAvatarImgUri(String url, int size){
		return Uri.parse(fixAliAvatarImgUrl(url, size));
	}
	public static String fixAliAvatarImgUrl(String url, int size){
		// For url "a.jpg" and size 120 this gives "a.jpg@120h_120w_0e|120-1ci.png" after the base.
		url = url+"@"+size+"h_"+size+"w_0e|"+size+"-1ci.png";
		return fixAliImgUrl(url);
	}
	

	public static Uri fixAliImgUri(String url, int width){
		return Uri.parse(fixAliImgUrl(url, width));
	}
	public static String fixAliImgUrl(String url, int width){
		url = url+"@"+width+"w_1l";
		return alioss+url;
	}
	
	public static Uri fixAliImgUri(int height, String url){
		return Uri.parse(fixAliImgUrl(height, url));
	}
	/**
	 * Differs from the width overload only by argument order: putting the int first selects
	 * height.
	 */
	public static String fixAliImgUrl(int height, String url){
		url = url+"@"+height+"h_1l";
		return alioss+url;
	}
	
	
	public static Uri fixAliImgUri(String url, int width, int height){
		return Uri.parse(fixAliImgUrl(url, width, height));
	}
	public static String fixAliImgUrl(String url, int width, int height){
		// For url "b.jpg", width 300 and height 200 this gives "b.jpg@300w_200h_1e_1c_1l" after
		// the base.
		url = url+"@"+width+"w_"+height+"h_1e_1c_1l";
		return alioss+url;
	}
}
