/*
 * Started service that uploads photos to an album in the background. onStartCommand copies the
 * file list, names, token and album id from the Intent extras into a Task and hands it to a
 * TaskWorker. The worker posts the files one by one, toasts each file's result on the main thread,
 * and gives a summary toast when all are done. Names and files are paired by index, so allName
 * needs at least as many entries as allPath.
 */
package com.fenvelin.old.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.fenvelin.old.AppUtil;
import com.fenvelin.old.Constants;
import com.fenvelin.old.util.HttpPostHelper;
import com.fenvelin.worker.data.ServerSetting;

import fenvelin.imagekit.FileImage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class UploadService extends Service implements Constants{

	/**
	 * Binding is not supported; the service is used only through startService.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		
		return null;
	}
	
	/**
	 * FINISH means mixed results: at least one upload succeeded and at least one failed.
	 */
	enum TaskResult {
		FINISH,
		SUCCESS,
		FAILD,
	}
	
	/**
	 * One per file, sent from the background loop to onProgressUpdate.
	 */
	class TaskProgress {
		TaskResult result;
		String filePath;
		String name;
	}
	
	class TaskWorker extends AsyncTask<Task, TaskProgress, TaskResult> {

		@Override
		protected TaskResult doInBackground(Task... params) {
			Task task = params[0];
			
			int success = 0, faild = 0;
			
			for(int i = 0; i <task.allPath.size(); i ++){
				// Each file gets its own helper carrying token, album id, name and file, and the
				// files are posted one after another.
				HttpPostHelper helper = HttpPostHelper.newInstance(ServerSetting.url("https://service.example/worker/v1/album/photos/upload.do"))
						.addParam("token", task.token)
						.addParam("albumId", task.albumId)
						.addParam("name", task.allName[i])
						.addFile("file", new File(task.allPath.get(i).getFilePath()));
				try {
					// Only an IOException counts as a failure; it is reported, and the loop goes
					// on to the next file.
					helper.post();
					
					{
						TaskProgress progress = new TaskProgress();
						progress.result = TaskResult.SUCCESS;
						progress.filePath =  task.allPath.get(i).getFilePath();
						progress.name = task.allName[i];
						publishProgress(progress);
					}
					
					success ++;
				} catch (IOException e) {
					e.printStackTrace();
					
					{
						TaskProgress progress = new TaskProgress();
						progress.result = TaskResult.FAILD;
						progress.filePath =  task.allPath.get(i).getFilePath();
						progress.name = task.allName[i];
						publishProgress(progress);
					}
					
					faild ++;
				}
			}
			
			// For example, 3 files with 1 failure give FINISH, 0 failures give SUCCESS, and 3
			// failures give FAILD; an empty list also gives SUCCESS, since the failure count stays
			// 0.
			return faild == 0 ? TaskResult.SUCCESS : (success > 0 ? TaskResult.FINISH : TaskResult.FAILD);
		}
		
		@Override
		protected void onProgressUpdate(TaskProgress... values) {
			TaskProgress progress = values[0];
			// FAILD and any other value fall to the failure message.
			switch (progress.result) {
			case SUCCESS:
				AppUtil.toastLong(getApplicationContext(), String.format("照片[%s]上传成功", progress.name));
				break;

			default:
				AppUtil.toastLong(getApplicationContext(), String.format("照片[%s]上传失败", progress.name));
				break;
			}
		}
		
		@Override
		protected void onPostExecute(TaskResult result) {
			switch (result) {
			case SUCCESS:
				AppUtil.toast(getApplicationContext(), "所有照片上传成功");
				break;
				
			case FINISH:
				AppUtil.toast(getApplicationContext(), "部分照片上传完成");
				break;
				
			default:
				AppUtil.toastLong(getApplicationContext(), "照片上传失败");
				break;
			}
		}
		
	}
	
	class Task {
		final String[] allName;
		final ArrayList<FileImage> allPath;
		final String token;
		final String albumId;
		
		public Task(String[] allName, ArrayList<FileImage> allPath, String token, String albumId) {
			this.allName = allName;
			this.allPath = allPath;
			this.token = token;
			this.albumId = albumId;
		}
		
	}

	/**
	 * A new worker starts for each start command. START_NOT_STICKY means the system does not
	 * restart the service after killing it, so unfinished uploads are dropped.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ArrayList<FileImage> allPath = intent.<FileImage>getParcelableArrayListExtra("all_path");
		String token = intent.getStringExtra("token");
		String albumId = intent.getStringExtra("albumId");
		String[] allName = intent.getStringArrayExtra("all_name");
		Task task = new Task(allName,allPath, token, albumId);
		new TaskWorker().execute(task);
		
		return START_NOT_STICKY;
	}

}
