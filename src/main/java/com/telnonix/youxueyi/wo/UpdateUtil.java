/*
 * Version update helpers: check compares the server's version code with the installed one, confirm
 * asks the user in a dialog, and update downloads the package and hands it to the system
 * installer. A preference records the highest code ever downloaded. When a newer code arrives, the
 * previously cached download is discarded.
 */
package com.telnonix.youxueyi.wo;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.telnonix.ants.AntsRequest;
import com.telnonix.ants.Progress;
import com.telnonix.ants.Response;
import com.telnonix.ants.request.FileGet;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.dialog.TelnonixConfirm;
import com.telnonix.app.dialog.TelnonixProgress;
import com.telnonix.app.util.CommonUtils;

public class UpdateUtil {

	//check()检查版本是否需要更新
	public static boolean check(int version, TelnonixActivity activity) {
		PackageInfo packageInfo = null;
		try {
			Application application = activity.getApplication();
			packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), PackageManager.GET_CONFIGURATIONS);
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Returns true only when package info was found and its versionCode is strictly lower. If
		// the lookup fails, no update is reported.
		if (packageInfo != null && packageInfo.versionCode < version) {
			return true; 
		}
		return false;
	}
	
	public static void confirm(final TelnonixActivity activity, final String url, String msg, final int code) {
		TelnonixConfirm telnonixConfirm = new TelnonixConfirm();
		telnonixConfirm.setTitle("版本更新");
		telnonixConfirm.setMsg(msg);
		telnonixConfirm.setOnConfirm(new TelnonixConfirm.OnConfirm() {
			
			@Override
			public void confirmed() {
				update(activity, url, code);
			}
		});
		telnonixConfirm.show(activity.getSupportFragmentManager(), "confirm");
	}
	
	public static void update(final FragmentActivity activity, final String updateUrl, final int updateCode) {
		final TelnonixProgress telnonixProgress = new TelnonixProgress();
		FileGet fileGet = FileGet.get(updateUrl);
		
		SharedPreferences sharedPreferences = activity.getSharedPreferences("_burro_update_info", Context.MODE_PRIVATE);
		//获取到oldcode 并且与新的code比较
		int ocode = sharedPreferences.getInt("versionCode", 0);
		Log.d("--", ocode + "->" + updateCode);
		// Ensures a file cached for an older code is not reused for a newer one. For example, a
		// stored 12 and a new 13 clears the cache and stores 13, while a second tap for 13 keeps
		// the cached file.
		if (ocode < updateCode) {
			//删除缓存
			fileGet.clearCache();
			//更新versionCode
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("versionCode", updateCode);
			editor.commit();
		}
		
		fileGet.setProgress(new Progress() {
			
			@Override
			public void tip(String message) {
				
			}
			
			@Override
			public void onRequestStart(AntsRequest antsRequest) {
				telnonixProgress.show(activity.getSupportFragmentManager(), "progress");
			}
			
			@Override
			public void onRequestEnd(AntsRequest antsRequest) {
			}
			
			@Override
			public void onLoading(int index, int current, int total) {
				// The percentage is computed in long so large byte counts do not overflow. For
				// example, 30,000,000 of 60,000,000 bytes gives 3,000,000,000 / 60,000,000 = 50. A
				// total of zero shows 0.
				int p = total > 0 ? (int) (current * 100L / total) : 0;
				telnonixProgress.getTitle().setText("下载" + p + "%");
				telnonixProgress.getProgressBar().setProgress(p);
				telnonixProgress.getInfo().setText(current + "(B)/" + CommonUtils.fomatSize(total));
			}
		}).setResponse(new Response() {
			
			@Override
			public void onRequestSuccess(AntsRequest antsRequest) {
				// Once downloaded, the cached file is opened with the package-archive MIME type so
				// the system installer handles it.
				telnonixProgress.dismiss();
				FileGet fileGet = (FileGet)antsRequest;
				Intent intent = new Intent(   
						Intent.ACTION_VIEW); 
						intent.setDataAndType(Uri.fromFile(fileGet.getCahceFile()),   
								"application/vnd.android.package-archive");   
						activity.startActivity(intent); 
			}
			
			@Override
			public void onRequestFailure(AntsRequest antsRequest, Throwable throwable) {
				// On failure the progress dialog stays open with a failed title.
				telnonixProgress.getTitle().setText("下载失败");
			}
		}).request();
		
	}
}
