/*
 * Offers an in-app upgrade: startUpgrade compares the installed version code with one supplied by
 * the caller and, if the user agrees, downloads an APK on a worker thread into the app's files
 * folder. The worker reports start, progress, finish and error as Messages to DownloadHandler,
 * which drives a ProgressDialog on the thread that created this object. After the download, the
 * APK's package name and signatures must match the installed app. Only then does the handler
 * launch the system installer; otherwise the file is deleted and an error dialog is shown.
 */
package com.valvilio.android.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DownloadManager {

	private final static String NEW_APP_INFO_URL = "http://updates.example/mobile/servlet/getnewappinfo";
	
	private final static String STORED_APK_NAME = "new.apk";
	
	private static final int SO_TIMEOUT = 5000;
	private static final int REQUEST_TIMEOUT = 3000;
	
	private static final int MSG_TYPE_START_DOWNLOAD = 1;
	private static final int MSG_TYPE_FINISH_DOWNLOAD = 2;
	private static final int MSG_TYPE_DOWNLOADING = 3;
	private static final int MSG_TYPE_DOWNLOAD_ERROR = 4;
	
	private ProgressDialog downloadDialog;
	/**
	 * A Handler built with no arguments binds to the Looper of the constructing thread, so a
	 * DownloadManager must be created on a thread with a Looper, normally the UI thread, for the
	 * dialog updates to run there.
	 */
	private Handler handler = new DownloadHandler();
	private Context context;
	
	/**
	 * Set by startUpgrade before any download starts and read by the worker thread.
	 */
	private String downloadURL = "";

	public DownloadManager(Context context){
		this.context = context;
	}
	
	public void startUpgrade(int verCode,String verString,String verCNName,String url){
		downloadURL = url;
		if(context != null){
			int currentVersion = AndroidUtil.getVersionCode(context);
			// A -1 from getVersionCode means the version is unknown, so neither the dialog nor the
			// toast is shown.
			if(currentVersion != -1){
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
							builder.setTitle("提示");
					if(currentVersion < verCode){
						builder.setMessage("发现新版本【"+verCNName +"("+verString+")】，是否现在更新？");	
						builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

					@Override
						public void onClick(DialogInterface dialog, int which) {
							// 启动进度条
								downloadDialog = new ProgressDialog(context);
								downloadDialog.setTitle("提示");
								downloadDialog.setMessage("正在下载，请稍后...");
								downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
								downloadDialog.show();
								// The dialog is created and shown before the thread starts, so
								// downloadDialog is non-null when the first handler message
								// arrives.
								downloadAPK();
							}
						});
						builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {}
						});
					builder.create().show();
					}else{
						Toast.makeText(context, "已经是最新版本！", Toast.LENGTH_SHORT).show();
					}
			}
		}		
	}
	
	/** 安装新版本的apk文件 */
	private void upgrade() {
		// 核心是发送一个android.intent.action.VIEW意图
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Must name the same file that downloadAPK wrote in the app's files folder.
		intent.setDataAndType(Uri.fromFile(new File(context.getFilesDir(), STORED_APK_NAME)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
	/** 下载APK文件 */
	private void downloadAPK() {
		new Thread() {
			@Override
			public void run() {
				HttpParams params = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(params, REQUEST_TIMEOUT);
				HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
				HttpClient hc = new DefaultHttpClient(params);
				HttpGet get = new HttpGet(downloadURL);
				try {
					HttpResponse response = hc.execute(get);
					HttpEntity entity = response.getEntity();
					// getContentLength returns -1 when the server sends no length, and the handler
					// then sets the dialog maximum to 0.
					long length = entity.getContentLength();
					// 发送开始下载消息到主线程
					Message startDownloadMsg = new Message();
					startDownloadMsg.what = MSG_TYPE_START_DOWNLOAD;
					startDownloadMsg.obj = length;
					handler.sendMessage(startDownloadMsg);
					
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						File file = new File(context.getFilesDir(), STORED_APK_NAME);
						fileOutputStream = new FileOutputStream(file);
						// The app's own folder: other apps may read the file for the installer, but not replace it.
						file.setReadable(true, false);
						// Each read of up to 1024 bytes posts one progress message carrying the
						// running byte total.
						byte[] buf = new byte[1024];
						int ch = -1;
						long count = 0;
						while ((ch = is.read(buf)) != -1) {
							count += ch;
							fileOutputStream.write(buf, 0, ch);
							// 发送正在下载的消息到主线程
							Message downloadingMsg = new Message();
							downloadingMsg.what = MSG_TYPE_DOWNLOADING;
							downloadingMsg.obj = count;
							handler.sendMessage(downloadingMsg);
							Log.i("UpgradeDemoActivity", "正在下载。");
						}
					}

					fileOutputStream.flush();
					fileOutputStream.close();
					File apkFile = new File(context.getFilesDir(), STORED_APK_NAME);
					// The check runs only after the stream is flushed and closed, so the whole
					// archive is read. A mismatch deletes the file and reports an ordinary
					// download error, so the user sees the same retry dialog.
					if (!hasMatchingSignature(apkFile)) {
						apkFile.delete();
						Message mismatchMsg = new Message();
						mismatchMsg.what = MSG_TYPE_DOWNLOAD_ERROR;
						handler.sendMessage(mismatchMsg);
						return;
					}
					// 发送完成下载消息到主线程
					Message finishDownloadMsg = new Message();
					finishDownloadMsg.what = MSG_TYPE_FINISH_DOWNLOAD;
					handler.sendMessage(finishDownloadMsg);
					Log.i("UpgradeDemoActivity", "下载线程结束。");
				} catch (Exception e) {
					// 发送下载出错消息到主线程
					Message failMsg = new Message();
					failMsg.what = MSG_TYPE_DOWNLOAD_ERROR;
					handler.sendMessage(failMsg);
					Log.i("UpgradeDemoActivity", "下载出错！");
					System.out.println(e);
				}
			}
		}.start();
	}
	
	/** 下载的apk须与当前应用包名及签名一致 */
	private boolean hasMatchingSignature(File apk) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// Rejects an archive that cannot be parsed, carries no signatures, or declares a package
		// other than this app's.
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the signature arrays element by element and in order, so both
			// the signers and their order must match.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	/** 下载新版本Handler */
	class DownloadHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MSG_TYPE_START_DOWNLOAD) {
				long max = (Long)msg.obj;
				// The cast applies before the division, so the maximum and the progress are both
				// in whole kilobytes: for example, 2,048,000 bytes gives a maximum of 2000.
				int maxInt = (int)max/1024;
				downloadDialog.setMax(maxInt);
			} else if (msg.what == MSG_TYPE_FINISH_DOWNLOAD) {
				Log.i("UpgradeDemoActivity", "下载完毕");
				downloadDialog.cancel();
				// Installation starts only after a download that passed the signature check, since
				// only that path sends MSG_TYPE_FINISH_DOWNLOAD.
				upgrade();
			} else if (msg.what == MSG_TYPE_DOWNLOADING) {
				long count = (Long)msg.obj;
				int countInt = (int)count/1024;
				downloadDialog.setProgress(countInt);
			} else if (msg.what == MSG_TYPE_DOWNLOAD_ERROR) {
				downloadDialog.cancel();
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("提示");
				builder.setMessage("下载失败,请稍候重试！");
				builder.setPositiveButton("确定", null);
				builder.create().show();
			} 
		}
	}

	
}
