/*
 * About screen with a hidden record-id viewer. A Timer runs IdleResetTask every second, which
 * increments idleTicks. OnEventClick zeroes idleTicks and counts taps, so the count survives only
 * while taps come within roughly one to two seconds of each other. The tenth tap shows infoButton,
 * whose handler shows AppState.recordId in a dialog that HiddenDialogListener closes.
 */
package com.fentavio.view.option;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fentavio.R;
import com.fentavio.data.AppState;
import com.fentavio.view.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class AboutAsActivity extends BaseActivity{
	int clickCount;
	Button infoButton;
	Timer timer;
	TimerTask timerTask;
	int idleTicks = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.createWithLayout(savedInstanceState, R.layout.activity_aboutus);
		initData();
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer thread, which would otherwise keep running IdleResetTask after the
		// screen is gone.
		timer.cancel();
	}
	
	protected boolean initData(){
		timer = new Timer();
		timerTask = new IdleResetTask(this);
		timer.schedule(timerTask, 1000, 1000);
		return true;
	}
	
	protected void initViews(){
		TextView titleTextView = (TextView)findViewById(R.id.txt_title);
		titleTextView.setText("关于我们");
		ImageButton leftButton = (ImageButton)findViewById(R.id.head_btn_left);
		leftButton.setVisibility(View.VISIBLE);
		infoButton = (Button)findViewById(R.id.btn_info);
	}
	
	public void onLeftBtnClick(View v){
		finish();
	}
	
	public void OnHidenClick(View v){
		String content = "RID:" + AppState.recordId;
		AlertDialog.Builder alertDB = new AlertDialog.Builder(this);
		alertDB.setMessage(content);
		alertDB.setPositiveButton("确定", new HiddenDialogListener(this));	
		alertDB.setCancelable(false);
		alertDB.show();
	}
	
	// Ten quick taps reveal the hidden info button.
	public void OnEventClick(View v){
		clickCount++;
		idleTicks = 0;
		// Only the tenth tap triggers; further taps push clickCount past 10 until the idle reset
		// or the dialog sets it back to 0.
		if(clickCount == 10){
			infoButton.setVisibility(View.VISIBLE);
		}
	}
	
	public void OnBackClick(View v){
		clickCount = 0;
	}		
}
