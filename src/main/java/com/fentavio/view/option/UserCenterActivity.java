/*
 * Profile screen that shows and edits the user's name, gender and head image. initData loads the
 * saved values from the user_info preferences. initViews binds them to views and attaches the
 * package's listener classes, which read and write this activity's package-private fields
 * directly. The editing flag gates those listeners: EditClickListener sets it and starts
 * SaveInfoThread, and the alter return broadcast handled here stores the returned values and
 * clears it. A new head image goes through gallery or camera, then cropping, and ends as a saved
 * file that the next upload sends.
 */
package com.fentavio.view.option;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavio.ImageOptions;
import com.fentavio.R;
import com.fentavio.component.LoadingDialog;
import com.fentavio.component.OptionDialog;
import com.fentavio.component.ToastUtil;
import com.fentavio.util.FileUtil;
import com.fentavio.util.ImageUtil;
import com.fentavio.util.UrlCache;
import com.fentavio.view.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class UserCenterActivity extends BaseActivity{
	OptionDialog genderDialog;
	OptionDialog logoutDialog;
	LoadingDialog loadingDialog;
	Button editButton;
	ImageView calIcon;
	ImageView headIcon;
	EditText nameEdit;
	ImageButton clearButton;
	TextView genderText;
	ImageView genderIcon;
	RelativeLayout genderLayout;
	InputMethodManager inputManager;
	boolean editing = false;
	String userName;
	String userIcon;	
	/**
	 * Null until onActivityResult saves a cropped image; SaveInfoThread uploads whatever it holds.
	 */
	File headIconFile = null;
	Bitmap headBitmap = null;
	/**
	 * genderNames, genderIcons and defaultHeadIcons are parallel arrays indexed by gender minus
	 * one.
	 */
	String[] genderNames = {"男", "女"};
	int[] genderIcons = {R.drawable.accountcreate_sex_man, R.drawable.accountcreate_sex_girl};
	int[] defaultHeadIcons = {R.drawable.btn_userhead_man, R.drawable.btn_userhead_woman};
	/**
	 * 1-based gender string; the views index the arrays with Integer.parseInt(gender) - 1, so "2"
	 * selects index 1, and values other than "1" or "2" fail there.
	 */
	String gender = "1";
	/**
	 * False only when the saved icon is "default"; GenderPickListener swaps in a gender default
	 * head only while this is false, and a crop sets it back to true.
	 */
	boolean customHeadPicked = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
  	  	super.createWithLayout(savedInstanceState, R.layout.activity_usercenter);
  	  	initData();
  	  	initViews();
	}
    
    /**
     * Loads the saved profile; must run before initViews, which reads these fields.
     */
    protected boolean initData(){
    	inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    	SharedPreferences preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
    	userName = preferences.getString("user_name", "");
    	userIcon = preferences.getString("user_icon", "");
    	gender = preferences.getString("user_gender", "1");
    	if(userIcon.equals("default")){
    		customHeadPicked = false;
    	}
    	return false;
    }
    
    protected void initViews(){
    	TextView titleTextView = (TextView)findViewById(R.id.txt_title);
    	titleTextView.setText("个人首页");
    	View leftButton = findViewById(R.id.head_btn_left);
    	leftButton.setVisibility(View.VISIBLE);
    	ImageButton rightButton = (ImageButton)findViewById(R.id.head_btn_right);
    	rightButton.setBackgroundResource(R.drawable.btn_loginout);
    	rightButton.setVisibility(View.VISIBLE);
    	editButton = (Button)findViewById(R.id.btn_edit);
    	editButton.setOnClickListener(new EditClickListener(this));
    	calIcon = (ImageView)findViewById(R.id.img_cal);
    	calIcon.setVisibility(View.INVISIBLE);
    	headIcon = (ImageView)findViewById(R.id.img_headicon);
    	// A default head comes from the gender's drawable; otherwise the stored URL has its
    	// placeholders filled and loads asynchronously through ImageLoader.
    	if(userIcon.equals("default")){
    		headIcon.setImageResource(defaultHeadIcons[Integer.parseInt(gender) - 1]);
    	}else{
			final String url = UrlCache.fillPlaceholders(userIcon, null, null);
			ImageLoader.getInstance().displayImage(url, headIcon, ImageOptions.userOptions(), null);
    	}
    	headIcon.setOnClickListener(new HeadIconClickListener(this));
    	nameEdit = (EditText)findViewById(R.id.edit_name);
    	nameEdit.setText(userName);
    	nameEdit.setOnFocusChangeListener(new NameFocusListener(this));
    	clearButton = (ImageButton)findViewById(R.id.btn_clear);
    	clearButton.setOnClickListener(new ClearNameListener(this));
    	genderLayout = (RelativeLayout)findViewById(R.id.rl_gender);
    	// setOnClickListener below makes the layout clickable again, so outside edit mode it is
    	// GenderClickListener's editing check that keeps the dialog closed.
    	genderLayout.setClickable(false);
    	genderLayout.clearFocus();
    	genderLayout.setOnClickListener(new GenderClickListener(this));
    	genderText = (TextView)findViewById(R.id.txt_gender);
    	genderIcon = (ImageView)findViewById(R.id.img_gender);
    	genderText.setText(genderNames[Integer.parseInt(gender) - 1]);
    	genderIcon.setImageResource(genderIcons[Integer.parseInt(gender) - 1]);
    	genderDialog = new OptionDialog(this);
    	// Both dialogs are made non-cancelable, so their item listeners are what dismiss them.
    	genderDialog.setCancelable(false);
		genderDialog.showItems(genderNames);
		genderDialog.setListener(new GenderPickListener(this));
		logoutDialog = new OptionDialog(this);
		logoutDialog.setCancelable(false);
		logoutDialog.showLogoutAlert();
		logoutDialog.setListener(new LogoutListener(this));
    }
    
    public void onLeftBtnClick(View v){
    	finish();
    }

    public void onRightBtnClick(View v){
    	logoutDialog.show();
    }
    
    @Override
    public void onActionReceived(Intent intent){
    	super.onActionReceived(intent);
    	if(intent.getAction().equals("com.ibfen.action.alter.return")){
			// Dismissed before the result check, so the spinner closes on success and failure
			// alike.
			if(loadingDialog != null){
				loadingDialog.dismiss();
			}
			Bundle bundle = intent.getExtras();
			Boolean result = bundle.getBoolean("ret");
			if(result){
				ToastUtil.showModifySuccess(this);
				String userName = bundle.getString("user_name");
				String userIcon = bundle.getString("user_icon");
				String userGender = bundle.getString("user_gender");
				SharedPreferences userInfoSharedPre = getSharedPreferences("user_info", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = userInfoSharedPre.edit();
				editor.putString("user_name", userName);
				// A returned "default" icon leaves the stored icon as it was, so a saved custom
				// head URL is kept.
				if(!userIcon.equals("default")){
					editor.putString("user_icon", userIcon);
				}
				editor.putString("user_gender", userGender);
				editor.commit();
	    		editButton.setText("编辑资料");
	    		editing = false;
	    		nameEdit.setEnabled(false);
	    		nameEdit.clearFocus();
	    		calIcon.setVisibility(View.GONE);
	    		genderLayout.setClickable(false);
	    		editButton.setBackgroundResource(R.drawable.btn_sharp1);
			}else{
				// On failure the screen stays in edit mode, so the user can correct and resubmit.
				ToastUtil.showUnknownError(this);
			}
		}
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 5: photo taken with the camera, 2: picked from the gallery, 3: cropped result
		if(requestCode == 5)
		{
			if(resultCode == Activity.RESULT_OK)
			{
				// The camera was given this file as its output, so the photo is read from the same
				// path PhotoSourceListener built rather than from data.
				File file = FileUtil.getDataDir(this, "userHead");
				Uri uri = Uri.fromFile(new File(file, "headIconSource.png"));
				ImageUtil.cropImage(this, uri);
			}			
		}else if(requestCode == 2)
		{
			if(resultCode == Activity.RESULT_OK){
				if(data != null)
				{
					// The gallery returns the chosen image's URI; a missing intent or URI ends the
					// flow without cropping.
					Uri uri = data.getData();
					if(uri != null){
						ImageUtil.cropImage(this, uri);
					}
				}
			}
		}else if(requestCode == 3)
		{
			// Any crop reply carrying extras is accepted: its "data" bitmap is saved as
			// headIcon.png, shown, and recorded in headIconFile for the next upload.
			if(data != null)
			{
				Bundle bundle = data.getExtras();
				if(bundle != null)
				{
					headBitmap = (Bitmap)bundle.getParcelable("data");
					ImageUtil.saveBitmap(FileUtil.getDataDir(this, "userHead"), "headIcon.png", headBitmap);
					headIconFile = new File(FileUtil.getDataDir(this, "userHead"), "headIcon.png");
					headIcon.setImageBitmap(headBitmap);
					customHeadPicked = true;
				}
			}
		}
	}
    
    @Override
    public boolean onTouchEvent(MotionEvent ev){
    	if(ev.getAction() == MotionEvent.ACTION_DOWN){
    		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
    			inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	            // Dropping focus also hides the clear button through NameFocusListener.
	            nameEdit.clearFocus();
    		}
    	}
    	return super.onTouchEvent(ev);
    }
}
