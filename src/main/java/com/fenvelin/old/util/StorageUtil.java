/*
 * Resolves files in the app's internal files directory, which comes from the BaseApp instance, and
 * in external storage, and writes bitmaps to them as PNG.
 */
package com.fenvelin.old.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.fenvelin.old.BaseApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageUtil {

	/**
	 * 获取App根路径
	 */
	public static String getAppRootDirPath(){
		return getAppRootDir().getPath();
	}

	public static File getAppRootDir(){
		return BaseApp.getInstance().getFilesDir();
	}
	
	/**
	 * 将bitmap保存到App根目录
	 */
	public static File saveBitmap(Bitmap bitmap,String name) throws IOException{
		File file = getFileOrCreate(name);
		FileOutputStream fos = new FileOutputStream(file);
		// Quality 90 has no effect because Android ignores quality for lossless PNG;
		// FileOutputStream overwrites any existing content.
		bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
		fos.flush();
		fos.close();
		return file;
	}
	
	
	public static File saveBitmap2Sdcard(Bitmap bitmap,String name) throws IOException{
		// Writes to the root of external storage, not to the app directory, and replaces any file
		// with the same name.
		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root);
		myDir.mkdirs();
		File file = new File (myDir, "/" + name);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.flush();
		out.close();
		return file;
	}
	
	public static File getFile(String name){
		return new File(getAppRootDirPath(), "/" + name);
	}
	
	public static File getFileOrCreate(String name) throws IOException{
		File file = getFile(name);
		// createNewFile does not create missing parent directories, so a name with a missing
		// subfolder throws IOException.
		if(!file.exists())file.createNewFile();
		return file;
	}
	
	/**
	 * Creates fenvelin/worker under external storage when missing; the result of mkdirs is not
	 * checked, so the directory may still not exist.
	 */
	public static File getAppExternalDirectory(){
		File file = null;
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		file = new File(path, File.separator + "fenvelin" + File.separator + "worker");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}
}
