/*
 * Wraps the system DownloadManager as a process-wide singleton that queues APK downloads into the
 * public Downloads folder, tracks them and reports them to listeners. Building the instance
 * registers a completion receiver and starts a handler loop that re-reads every tracked download's
 * progress every 200 ms. Both the receiver and the loop rebuild the same mDownloadLists and then
 * call update, which passes it to each listener added through setDownloadCallBack. installAPK
 * turns a finished download into a file and opens the system installer for it.
 */
package com.game.sdk.download;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.game.sdk.provider.GameFileProvider;
import com.game.sdk.util.ApkInfoUtil;
import com.game.sdk.util.LogUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadM {
	private String TAG = "--------DownloadM-----------";

	private Context mContext;
	private DownloadManager manager;
	/**
	 * Created together with the instance, so release can unregister exactly the object the
	 * constructor registered.
	 */
	private DownloadCompleteReceiver receiver = new DownloadCompleteReceiver();
	private boolean downing = false;
	/**
	 * Interval in milliseconds between progress polls by mHandler.
	 */
	private long delayMillis = 200;

	@SuppressLint("StaticFieldLeak")
	private static DownloadM sDownloadM;

	/**
	 * Static and private with no removal in this class, so every listener ever added keeps
	 * receiving updates, including from instances built after release.
	 */
	private static List<OnDownloadChange> mOnDownloadChanges = new ArrayList<>();
	private DownloadM(Context context){
		// Keeps the application context rather than the caller's, so the static singleton does not
		// hold on to an Activity.
		mContext = context.getApplicationContext();
		manager = (DownloadManager)mContext.getSystemService(Context.DOWNLOAD_SERVICE);
		mContext.getApplicationContext().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		// Field initializers such as mHandler and mDownloadLists run before this constructor body,
		// so the handler already exists here; this first message starts the polling loop.
		mHandler.sendEmptyMessage(0);
	}

	private List<DownloadBean> mDownloadLists = new ArrayList<>();


	public List<DownloadBean> getDownloadLists(){
		return mDownloadLists;
	}

	/**
	 * Not synchronized. The context is used only when the instance is first built, and later
	 * callers' contexts are ignored until release clears it.
	 */
	public static DownloadM getInstance(Context context){
		if(sDownloadM == null){
			sDownloadM = new DownloadM(context);
		}
		return sDownloadM;
	}

	/**
	 * Synchronized on the class so notifications do not interleave. Listeners receive the live
	 * tracked list itself.
	 */
	private static synchronized void update(List<DownloadBean> list){
		if(mOnDownloadChanges != null && mOnDownloadChanges.size() > 0){

			for(OnDownloadChange change : mOnDownloadChanges){
				if(change != null){
					change.update(list);
				}
			}

		}
	}

	public static void setDownloadCallBack(OnDownloadChange onDownloadChange){
		mOnDownloadChanges.add(onDownloadChange);
	}

	/**
	 * Returns the system download id, which the receiver, the polling loop, installAPK and
	 * removeQueryProgress use as the key. The file is saved as fileName plus .apk, so "game" lands
	 * at Downloads/game.apk.
	 */
	public long goDown(String url, String fileName) {
		long downloadId;
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		// 设置允许使用的网络类型，这里是移动网络和wifi都可以
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
		// 在系统下载管理界面中可见
		request.setVisibleInDownloadsUi(true);
		// sdcard的目录下的download文件夹，必须设置
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName +".apk");
		// Creates the Downloads directory if it is absent before the request is queued.
		File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		if(!path.exists())
			path.mkdirs();

		//android 7.0 需要加这两句
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			request.setRequiresDeviceIdle(false);
			request.setRequiresCharging(false);
		}
		// 不显示下载通知
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
		// With roaming disallowed, a device on a roaming network does not fetch the file.
		request.setAllowedOverRoaming(false);
		request.setMimeType("application/vnd.android.package-archive");
		// 设置为可被媒体扫描器找到
		request.allowScanningByMediaScanner();
		downing = true;
		// 获取此次下载的ID
		downloadId = manager.enqueue(request);
		//构造存储下载信息类准备存储
		DownloadBean bean = new DownloadBean(downloadId, url);
		// The entry stays tracked after completion; only cancelDown and removeQueryProgress remove
		// entries.
		mDownloadLists.add(bean);
		return downloadId;
	}

	// 接收下载完成后的intent
	class DownloadCompleteReceiver extends BroadcastReceiver {

		/**
		 * Rebuilds the tracked list without null entries, marks the entry whose id matches the
		 * finished download as done, then notifies listeners. A missing id extra gives -1, which
		 * matches no entry, so nothing is marked.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				// 获取下载的文件id
				long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				//遍历取出数据的值，匹配
				List<DownloadBean> beans = new ArrayList<>();
				for(DownloadBean bean : mDownloadLists){
					if(bean != null){
						if(bean.getDownloadId() == downId){
							bean.setDone();
						}
						beans.add(bean);
					}
				}
				mDownloadLists.clear();
				mDownloadLists.addAll(beans);
				update(mDownloadLists);
			}
		}
	}

	public void release(){

		// The receiver is registered and the polling started when the instance is built, whether
		// or not a download was started; the next getInstance builds a new one.
		if (receiver != null) {
			downing = false;
			mContext.getApplicationContext().unregisterReceiver(receiver);

		}
		if(mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		sDownloadM = null;

	}

	/**
	 * Proceeds only when DownloadManager reports a URI for the id, then requires the local file
	 * found by queryDownloadedApk to exist.
	 */
	public void installAPK(long id) {

		Uri fileUri = manager.getUriForDownloadedFile(id);
		if (fileUri != null) {
			// 获取下载的文件
			File apkFile = queryDownloadedApk(id, manager);
			if (apkFile.exists()) {
				installApkByName(apkFile);
			}
		}
	}

	public void installApkByName(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// The installer is looked up for the intent as it is started, with its data and type.
		Uri apkUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? GameFileProvider.getUriForFile(mContext, file) : Uri.fromFile(file);
		intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		// Starts the installer only if some activity can handle the intent; otherwise it only
		// logs.
		if (intent.resolveActivity(mContext.getPackageManager()) != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// Read permission lets the installer open the content URI.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				// mContext 是 Application Context，启动 Activity 需要新任务栈
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			} else {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}

		}else {
			LogUtil.getInstance("DownloadM").e("找不到打开安装apk的activity");
		}
	}

	/**
	 * Returns null for id -1, for a download that is not in the successful state, or when the
	 * local URI column is empty. Otherwise it returns the file at the path of the local URI.
	 */
	public File queryDownloadedApk(long downLoadId, DownloadManager downloadManager) {
		File targetApkFile = null;
		if (downLoadId != -1) {
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(downLoadId);
			query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
			Cursor cur = downloadManager.query(query);
			if (cur != null) {
				if (cur.moveToFirst()) {
					String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
					if (!TextUtils.isEmpty(uriString)) {
						targetApkFile = new File(Uri.parse(uriString).getPath());
					}
				}
				// Closed on every path where the cursor was obtained, whether or not a row
				// matched.
				cur.close();
			}
		}
		return targetApkFile;
	}

	/**
	 * Polling loop driven by the constructor's first message and stopped only by release.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Rescheduling before doing the work keeps polls at delayMillis intervals even while
			// no downloads are tracked.
			sendEmptyMessageDelayed(0, delayMillis);
			if (mDownloadLists != null && mDownloadLists.size() > 0) {

				List<DownloadBean> beans = new ArrayList<>();
				for(DownloadBean bean : mDownloadLists){
					if(bean != null){
						//取出数据进行构造
						long id = bean.getDownloadId();
						// Stores the text from query as the progress, which is empty while the
						// total size is unknown.
						bean.setProgress(query(id));
						beans.add(bean);
					}
				}
				mDownloadLists.clear();
				//更新数据
				mDownloadLists.addAll(beans);
				update(mDownloadLists);
			}
		}
	};


	/**
	 * Returns progress as a fraction formatted to two decimals; for example, 512 of 2048 bytes
	 * gives 0.25. It returns an empty string when no row matches or the total size is not yet
	 * known (-1 or 0).
	 */
	private String query(long downloadId) {
		int[] bytesAndStatus = new int[]{-1, -1, 0};
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
		Cursor c = manager.query(query);
		String res = "";
		if (c != null && c.moveToFirst()) {
			bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
			bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
			bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			if (bytesAndStatus[0] >= 0 && bytesAndStatus[1] > 0) {
				float viviveprogress = (float) bytesAndStatus[0] / (float) bytesAndStatus[1];
				DecimalFormat decimalFormat = new DecimalFormat("0.00");
				res = decimalFormat.format(viviveprogress);
			}
		}
		if (c != null) {
			c.close();
		}
		return res;
	}

	/**
	 * Removes every tracked entry with this URL from the system downloads and from the list. For
	 * each one, the stored download status is reset to 0 and the progress to "0". Iterator removal
	 * avoids a ConcurrentModificationException.
	 */
	public void cancelDown(String url){
		Iterator<DownloadBean> iterator = mDownloadLists.iterator();
		while(iterator.hasNext()){
			DownloadBean bean = iterator.next();
			if(bean.getDownloadUrl().equals(url)){
				if(bean != null){
					long id = bean.getDownloadId();
					manager.remove(id);
					iterator.remove();
					ApkInfoUtil.getInstance(mContext).setDownloadStatus(0);
					ApkInfoUtil.getInstance(mContext).setDownloadProgress("0");
					LogUtil.getInstance(TAG).e("app取消下载上报状态 = " + ApkInfoUtil.getInstance(mContext).getDownloadStatus());
				}
			}
		}
	}

	/**
	 * Drops only the entry whose URL equals the one stored in ApkInfoUtil and whose id matches.
	 * The system download is left in place; polling just stops reporting it.
	 */
	public void removeQueryProgress(Context context, long id){

		Iterator<DownloadBean> iterator = mDownloadLists.iterator();
		while(iterator.hasNext()){
			DownloadBean bean = iterator.next();
			if(bean.getDownloadUrl().equals(ApkInfoUtil.getInstance(context).getUrl())){
				if(bean != null) {
					if(id == bean.getDownloadId()) {
						iterator.remove();
					}
				}
			}
		}
	}
}
