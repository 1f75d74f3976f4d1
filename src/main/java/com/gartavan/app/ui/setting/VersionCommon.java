/*
 * Helpers that ask UpdateManager whether the given Version needs an update and, for an activity,
 * show a custom prompt dialog that either starts the download or is dismissed. executeUpdate
 * builds one UpdateManager, and every dialog listener captures that same instance. The answer of
 * checkMinVersion therefore decides the dialog's cancelability, the cancel button's label and
 * whether cancelling closes the activity. checkNeedUpdate performs only the check, with no UI.
 */
package com.gartavan.app.ui.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gartavan.app.R;
import com.gartavan.app.ui.setting.bean.Version;
import com.gartavan.app.utils.UpdateManager;

/**
 * 版本升级复用类
 */

public class VersionCommon
{
	/**
	 * 获取系统当前版本号
	 */
	public static int getSystemCurrentVersion()
	{
		// Returns the device's Android API level, not the app's own version code.
		return Build.VERSION.SDK_INT;
	}
	
	/**
	 * 执行检测更新函数
	 *
	 * @param context
	 * @param mVersion
	 */
	
	public static boolean checkNeedUpdate(Context context, final Version mVersion)
	{
		// 检测软件升级
		UpdateManager manager = new UpdateManager(context, mVersion);
		// 检查软件更新
		return manager.checkUpdate( );
		
	}
	
	/**
	 * 执行检测更新函数
	 *
	 * @param activity
	 * @param mVersion
	 */
	
	public static void executeUpdate(final Activity activity, final Version mVersion)
	{
		// 检测软件升级
		final UpdateManager manager = new UpdateManager(activity, mVersion);
		// 检查软件更新
		boolean needUpdate = manager.checkUpdate();
		// With no update needed nothing is inflated and no dialog appears.
		if (!needUpdate)
		{
			return;
		}
		
		// 使用 对话框
		LayoutInflater inflater = activity.getLayoutInflater();
		// Inflated without a parent, since the view is handed to the dialog as its content below.
		View dialogView = inflater.inflate(R.layout.version_update_dialog, null);
		
		TextView topicView = (TextView) dialogView.findViewById(R.id.topic_tv);
		
		final Dialog dialog = new Dialog(activity, R.style.version_updata_MyDialog);
        dialog.setContentView(dialogView);
		
		//判断是否强制更新
		if (manager.checkMinVersion())
		{
			((TextView) dialogView.findViewById(R.id.cancel_btn)).setText("退出");
			topicView.setText(activity.getResources().getString(R.string.update_remind_need));
			dialog.setCanceledOnTouchOutside(false);
			// In this branch back press and outside touches cannot close the dialog, so the two
			// buttons are the only way out.
			dialog.setCancelable(false);
		}else {
			dialog.setCanceledOnTouchOutside(true);
			// An empty or null updateContext falls back to the default update text resource.
			if (TextUtils.isEmpty(mVersion.updateContext)){
				topicView.setText(activity.getResources().getString(R.string.update_content));
			}else {
				topicView.setText(mVersion.updateContext);
			}
		}
		((TextView) dialogView.findViewById(R.id.cancel_btn)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		//设置监听器
		dialogView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				// When checkMinVersion is true, cancelling also finishes the host activity, so the
				// user cannot continue on this screen without updating.
				if (manager.checkMinVersion())
				{
					activity.finish();
				}
			}
		});
		dialogView.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				// The prompt is dismissed before UpdateManager shows its own download dialog.
				manager.showDownloadDialog();
			}
		});
		
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialogInterface)
			{
				manager.checkMinVersion();
			}
		});
		dialog.show();
		
		// The window is fetched after show(), and the last setBackgroundDrawable call is the one
		// that stays in effect.
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
		dialogWindow.setBackgroundDrawable(new BitmapDrawable());
	}
	
}
