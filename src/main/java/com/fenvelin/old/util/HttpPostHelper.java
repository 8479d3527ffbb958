/*
 * Collects a URL, text fields and files through chained calls. post then sends them as one
 * multipart POST through HttpUtil.post and returns the response body as text.
 */
package com.fenvelin.old.util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public class HttpPostHelper {
	String url;
	/**
	 * HashMaps, so adding the same key twice keeps only the last value.
	 */
	Map<String,String> params;
	Map<String,File> files;
	
	private HttpPostHelper(String url){
		this.url = url;
		params = new HashMap<String, String>();
		files = new HashMap<String, File>();
	}
	
	public static HttpPostHelper newInstance(String url){
		return new HttpPostHelper(url);
	}
	
	public HttpPostHelper addParam(String key,String value){
		params.put(key, value);
		return this;
	}
	
	/**
	 * The path is wrapped in a File with no check here that it exists.
	 */
	public HttpPostHelper addFile(String key,String value){
		files.put(key, new File(value));
		return this;
	}
	
	public HttpPostHelper addFile(String key,File value){
		files.put(key, value);
		return this;
	}
	
	public String post() throws ClientProtocolException, IOException{
		String result = HttpUtil.post(url, params, files);
		return result;
	}
}
