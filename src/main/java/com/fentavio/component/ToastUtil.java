/*
 * Shows short toasts through one shared Toast object, so a new message replaces the visible one.
 * The named methods each pass a fixed Chinese message for one case: failed data initialization,
 * invalid email, nickname or password input, login and registration failures, a full desktop,
 * network and unknown errors, and feedback or message results.
 */
package com.fentavio.component;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil
{
	private static Toast toast;

	/**
	 * One toast is made on the first call and reused, so a new message replaces the one shown.
	 */
	public static void showToast(Context context, String promptInfo){  
        // Only the first call's context is used; later calls reuse that toast and change only its
        // text.
        if(toast==null){
			toast  = Toast.makeText(context, promptInfo, Toast.LENGTH_SHORT); 
		} else {
			toast.setText(promptInfo);
		}
		toast.show();
    }
    
	public static void showInitFailed(Context context){ 
		// Tells the user to check the network connection and restart the app.
		String promptInfo = "数据初始化失败，请检查网络连接后重新启动软件！";
		showToast(context, promptInfo);
    }
    
	public static void showInvalidEmail(Context context){ 
		String promptInfo = "请输入正确的邮箱地址";
		showToast(context, promptInfo);
    }
    
	public static void showInvalidNickname(Context context){ 
		// The text states the nickname rule: 4 to 14 characters, with a Chinese character counting
		// as two.
		String promptInfo = "输入错误，请输入4-14个字符，一个汉字算2个字符。";
		showToast(context, promptInfo);
    }
    
	public static void showInvalidPassword(Context context){ 
		// The text states the password length rule of 6 to 16 characters.
		String promptInfo = "请输入6-16位密码";
		showToast(context, promptInfo);
	}
	
	public static void showModifySuccess(Context context){ 
		String promptInfo = "修改成功！";
		showToast(context, promptInfo);
    }
    
	public static void showRegisterFailed(Context context){ 
		String promptInfo = "注册失败，请稍后再试！";
		showToast(context, promptInfo);
    }
    
	public static void showLoginFailed(Context context){ 
		String promptInfo = "邮箱或密码错误，请重新输入！";
		showToast(context, promptInfo);
    }
    
	public static void showDesktopFull(Context context){ 
		String promptInfo = "桌面已满，无法容纳更多模块！";
		showToast(context, promptInfo);
    }
    
	public static void showNetworkError(Context context){ 
		String promptInfo = "网络不通！";
		showToast(context, promptInfo);
    }
    
	public static void showFeedbackEmpty(Context context){ 
		String promptInfo = "请输入您的反馈信息！";
		showToast(context, promptInfo);
    }
    
	public static void showFeedbackSent(Context context){ 
		String promptInfo = "您的反馈信息已发送成功！";
		showToast(context, promptInfo);
    }
    
	public static void showUnknownError(Context context){ 
		String promptInfo = "未知错误！";
		showToast(context, promptInfo);
    }
    
	public static void showMessageEmpty(Context context){ 
		String promptInfo = "请输入给达人留言信息！";
		showToast(context, promptInfo);
    }

	public static void showMessageSuccess(Context context){ 
		String promptInfo = "留言成功！";
		showToast(context, promptInfo);
    }
    
	public static void showMessageFailed(Context context){ 
		String promptInfo = "留言失败！";
		showToast(context, promptInfo);
    }
    
}
