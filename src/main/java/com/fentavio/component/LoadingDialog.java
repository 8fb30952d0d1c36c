/*
 * Builds a centered loading dialog with a message line and an image whose background is a frame
 * animation, which is started whenever the window's focus changes. createLoadingDialog makes a new
 * dialog on each call and keeps the latest one in a static field.
 */
package com.fentavio.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavio.R;

/**
 * 自定义的读条加载框
 */
public class LoadingDialog extends Dialog 
{

	private static LoadingDialog instance = null;//单例

	public LoadingDialog(Context context, int theme)
	{
		super(context, theme);
	}

	/**
	 * 创建对话框
	 */
	public static LoadingDialog createLoadingDialog(Context context) 
	{

		instance = new LoadingDialog(context, R.style.dialog);
		instance.setContentView(R.layout.customprogressdialog);
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;

		return instance;

	}

	/**
	 * @param loadingMsg 读条内容
	 */
	public LoadingDialog setLoadingMessage(String loadingMsg) {
		// If the layout has no message view the text is skipped; this is returned so calls can
		// chain after createLoadingDialog.
		TextView loadingMessage = (TextView) findViewById(R.id.id_tv_loadingmsg);
		if (loadingMessage != null) {
			loadingMessage.setText(loadingMsg);
		}
		return this;
	}

	/**
	 * 启动读条动画
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		// Until createLoadingDialog has run at least once, the animation is never started.
		if (instance == null)
			return;
		ImageView imageView = (ImageView) this
				.findViewById(R.id.loadingImageView);
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView
				.getBackground();
		animationDrawable.start();

	}

}
