/*
 * Feedback form that hands submission off by broadcast. The contact field is prefilled from the
 * saved user_email preference. The right button sends the trimmed text and contact under the
 * feedback start action. The screen then waits for the feedback return action, whose ret flag
 * decides between a success toast with finish and an error toast. Tapping outside the inputs hides
 * the soft keyboard.
 */
package com.fentavio.view.option;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavio.R;
import com.fentavio.component.ToastUtil;
import com.fentavio.util.BroadcastUtil;
import com.fentavio.view.BaseActivity;

public class FeedBackActivity extends BaseActivity{
	EditText suggestionInput;
	EditText contactInput;
	InputMethodManager inputManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
  	  	super.createWithLayout(savedInstanceState, R.layout.activity_feedback);
  	  	initData();
  	  	initViews();
	}
    
    /**
     * Runs before initViews; the input manager must exist before the first touch.
     */
    protected boolean initData(){
    	inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    	return true;
    }
    
    protected void initViews(){
    	TextView titleTextView = (TextView)findViewById(R.id.txt_title);
    	titleTextView.setText("意见反馈");
    	View leftButton = findViewById(R.id.head_btn_left);
    	leftButton.setVisibility(View.VISIBLE);
    	View rightButton = findViewById(R.id.head_btn_right);
    	rightButton.setVisibility(View.VISIBLE);
    	suggestionInput = (EditText)findViewById(R.id.input_suggestion);
    	contactInput = (EditText)findViewById(R.id.input_contct);
    	SharedPreferences userInfoSharedPre = getSharedPreferences("user_info", Context.MODE_PRIVATE);
    	String userEmail = userInfoSharedPre.getString("user_email", "");
    	// Only a non-empty saved email is written, so an empty preference leaves the field as
    	// inflated.
    	if(!userEmail.equals("")){
    		contactInput.setText(userEmail);
    	}
    }
    
    public void onLeftBtnClick(View v){
    	finish();
    }	
    
    public void onRightBtnClick(View v){
    	String content = suggestionInput.getText().toString().trim();
		// An empty or whitespace-only suggestion stops here with a toast and nothing is sent.
		if(content == null || content.equals("")){
			ToastUtil.showFeedbackEmpty(this);
		}else{
			// Contact is optional and is sent as an empty string when left blank.
			String contact = contactInput.getText().toString().trim();
			if(contact == null){
				contact = "";
			}
			Bundle bundle = new Bundle();
			bundle.putString("type", "0");
			bundle.putString("content", content);
			bundle.putString("contact", contact);
			BroadcastUtil.sendActionWithExtras(this, "com.ibfen.action.feedback.start", bundle);
		}
    }
    
    @Override
    public void onActionReceived(Intent intent){
    	super.onActionReceived(intent);
    	if(intent.getAction().equals("com.ibfen.action.feedback.return")){
			Bundle bundle = intent.getExtras();
			// getBoolean yields false when ret is absent, so a reply without it is treated as a
			// failure.
			Boolean result = bundle.getBoolean("ret");
			if(result){
				ToastUtil.showFeedbackSent(this);
				finish();
			}else{
				ToastUtil.showUnknownError(this);
			}
		}
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev){
    	// Activity.onTouchEvent only sees touches that no view consumed, so this runs on taps
    	// outside the inputs and hides the keyboard of whichever view has focus.
    	if(ev.getAction() == MotionEvent.ACTION_DOWN){
    		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
    			inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    		}
    	}
    	return super.onTouchEvent(ev);
    }
}
