/*
 * Collects an email, nickname, password, gender and an optional cropped head picture, checks the
 * text fields on submit, and hands them to RegisterRequestThread. The email field is also checked
 * with the server when it loses focus, and a checkmail_return broadcast brings up the
 * invalid-email toast. The picture comes from a camera or album result, passes through
 * ImageUtil.cropImage, and the crop result is saved as headIcon.png and referenced by headFile. A
 * register.return broadcast either stores the email and closes the screen or shows a failure
 * toast.
 */
package com.fentavio.view.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavio.R;
import com.fentavio.component.OptionDialog;
import com.fentavio.component.ToastUtil;
import com.fentavio.util.FileUtil;
import com.fentavio.util.ImageUtil;
import com.fentavio.util.TextUtil;
import com.fentavio.view.BaseActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * New account: email checked with the server, nickname, password, gender and an optional head
 * picture, sent by RegisterRequestThread.
 */
public class RegisterActivity extends BaseActivity {
    EditText emailInput;
    EditText nickInput;
    EditText passwordInput;
    TextView nickTip;
    RelativeLayout nickTipLayout;
    ImageView headIcon;
    TextView genderText;
    ImageView genderIcon;
    OptionDialog optionDialog;
    /**
     * Holds the trimmed nickname from the last submit attempt; it is set before validation, so it
     * may hold a rejected value.
     */
    String nickname = "";
    /**
     * "1" or "2"; minus 1 it indexes the three arrays below.
     */
    String gender = "1";
    String[] genderNames = {"男", "女"};
    int[] genderIcons = {R.drawable.accountcreate_sex_man, R.drawable.accountcreate_sex_girl};
    int[] headIcons = {R.drawable.btn_userhead_man, R.drawable.btn_userhead_woman};
    /**
     * Set once a cropped picture is saved; from then on gender changes keep it.
     */
    boolean headChanged = false;
    /**
     * Null until a crop result has been saved to userHead/headIcon.png.
     */
    File headFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.createWithLayout(savedInstanceState, R.layout.activity_register);
        emailInput = (EditText)findViewById(R.id.input_email);
        // The listener reads emailInput through this activity, so the field is assigned before the
        // listener is attached.
        emailInput.setOnFocusChangeListener(new EmailFocusChangeListener(this));
        nickInput = (EditText)findViewById(R.id.input_nickname);
        nickInput.setOnFocusChangeListener(new RegisterFocusChangeListener(this));
        passwordInput = (EditText)findViewById(R.id.input_password);
        nickTip = (TextView)findViewById(R.id.txt_nicktip);
        nickTipLayout = (RelativeLayout)findViewById(R.id.rl_nicktip);
        headIcon = (ImageView)findViewById(R.id.img_headicon);
        headIcon.setOnClickListener(new AvatarSourceClickListener(this));
        genderText = (TextView)findViewById(R.id.txt_gender);
        genderIcon = (ImageView)findViewById(R.id.img_gender);
        findViewById(R.id.rl_gender).setOnClickListener(new DialogShowClickListener(this));
        optionDialog = new OptionDialog(this);
        // With setCancelable(false), the back key and touches outside the dialog do not dismiss
        // the gender choice.
        optionDialog.setCancelable(false);
        optionDialog.showItems(genderNames);
        optionDialog.setListener(new AvatarSelectListener(this));
    }

    public void onSubmitClick(View v) {
        String email = emailInput.getText().toString().trim();
        nickname = nickInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (!TextUtil.isEmail(email)) {
            ToastUtil.showInvalidEmail(this);
        } else if (!TextUtil.isLengthInRange(nickname, 4, 14)) {
            ToastUtil.showInvalidNickname(this);
        } else if (!TextUtil.isLengthInRange(password, 6, 16)) {
            ToastUtil.showInvalidPassword(this);
        } else {
            // All values are Strings; gender is "1" or "2".
            Map params = new HashMap();
            params.put("email", email);
            params.put("nickname", nickname);
            params.put("password", password);
            params.put("gender", gender);
            // The request runs on its own thread and this method returns at once; the outcome is
            // handled in onActionReceived.
            new RegisterRequestThread(this, params).start();
        }
    }

    @Override
    public void onActionReceived(Intent intent) {
        super.onActionReceived(intent);
        String action = intent.getAction();
        if (action.equals("com.ibfen.action.checkmail_return")) {
            // Sent only when the server refuses the address (or cannot be asked).
            ToastUtil.showInvalidEmail(this);
        } else if (action.equals("com.ibfen.action.register.return")) {
            // LoginGuideActivity, still open below, stores the new user.
            if (intent.getExtras().getBoolean("ret")) {
                // The email is reread from the field when the reply arrives, so an edit made after
                // submitting is what gets stored.
                getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                        .putString("user_email", emailInput.getText().toString().trim()).commit();
                finish();
            } else {
                ToastUtil.showRegisterFailed(this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5: camera into headIconSource.png, 2: album pick, 3: cropped bitmap in "data"
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            File dir = FileUtil.getDataDir(this, "userHead");
            ImageUtil.cropImage(this, Uri.fromFile(new File(dir, "headIconSource.png")));
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            ImageUtil.cropImage(this, data.getData());
        } else if (requestCode == 3 && data != null && data.getExtras() != null) {
            Bitmap bitmap = (Bitmap)data.getExtras().getParcelable("data");
            File dir = FileUtil.getDataDir(this, "userHead");
            // saveBitmap catches its own IOException, so the steps below run even when the write
            // failed.
            ImageUtil.saveBitmap(dir, "headIcon.png", bitmap);
            headFile = new File(dir, "headIcon.png");
            headIcon.setImageBitmap(bitmap);
            headChanged = true;
        }
    }
}
