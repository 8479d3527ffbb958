/*
 * Sends a multipart form POST with the Apache HttpClient library and returns the response body as
 * text. The map version turns each text field into a UTF-8 part and each file into a file part,
 * then passes the entity to the second post. That method executes the request on a new
 * DefaultHttpClient, reads the reply through consumResponse, then shuts down the client's
 * connection manager.
 */
package com.fenvelin.old.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpUtil {
	public static String post(String url,Map<String,String> params,Map<String,File> files) throws IOException{
		MultipartEntity entity = new MultipartEntity();
		for(Map.Entry<String,String> entry:params.entrySet()){
			entity.addPart(new FormBodyPart(entry.getKey(),new StringBody(entry.getValue(), Charset.forName("UTF-8"))));
		}
		for(Map.Entry<String,File> f:files.entrySet()){
			entity.addPart(new FormBodyPart(f.getKey(),new FileBody(f.getValue())));
		}
		return post(url,entity);
	}
    public static String post(String url,MultipartEntity entity) throws IOException{
    	String result = null;
    	HttpPost httpPost = new HttpPost(url);
    	httpPost.setEntity(entity);
    	DefaultHttpClient httpclient = new DefaultHttpClient();
    	HttpResponse response = httpclient.execute(httpPost);
    	// -1 asks consumResponse for the whole body with no length cap.
    	result = consumResponse(response,-1);
    	httpclient.getConnectionManager().shutdown();
    	return result;
    }
    private static String consumResponse(HttpResponse response,int maxlen) throws IOException{
    	HttpEntity resEntity = response.getEntity();  
    	String result = "";
    	String charSet = "UTF-8";
    	// The charset starts as UTF-8 and changes to GBK, GB2312 or UTF-8 when a Content-Type
    	// header names one; with several headers, the last match wins. Example: "text/html;
    	// charset=gbk" upper-cases to contain GBK, so GBK is used.
    	Header[] contentTypes = response.getHeaders("Content-Type");
    	if(contentTypes!=null&&contentTypes.length>0){  
    	    for(Header h:contentTypes){
	    	   String value = h.getValue().toUpperCase(Locale.getDefault());
	    	   if(value.indexOf("GBK")>=0){  
	    		   charSet = "GBK";  
	    	    }else if(value.indexOf("GB2312")>=0){  
	    	       charSet = "GB2312";  
	    	    }else if(value.indexOf("UTF-8")>=0){  
	    	       charSet = "UTF-8";  
	    	    }
	    	}  	   
    	}
    	BufferedReader reader = new BufferedReader(new InputStreamReader(resEntity.getContent(),charSet));  
	    StringBuilder sb = new StringBuilder();  
	    String str = "";
	    // A negative maxlen means no limit. Otherwise reading stops only after the line that
	    // brings the running total to maxlen or past it, so maxlen 10 with two 6-character lines
	    // reads both.
	    if(maxlen<0 ) maxlen = Integer.MAX_VALUE;
	    while (maxlen > 0 && (str=reader.readLine())!=null) { 
	    	maxlen -= str.length();
	        // readLine drops line endings, so each line is rejoined with CRLF, including one after
	        // the last line; an empty body gives an empty string.
	        sb.append(str).append("\r\n");  
	    }
	    result = sb.toString();
    	return result;
    }
}
