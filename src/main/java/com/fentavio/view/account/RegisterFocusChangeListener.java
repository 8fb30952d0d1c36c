/*
 * Validates the nickname field in RegisterActivity as focus moves. Gaining focus shows the rule
 * hint in gray; losing focus stores the trimmed text and then either hides the hint or turns it
 * into a red error message.
 */
package com.fentavio.view.account;

import android.view.View;

import com.fentavio.R;
import com.fentavio.util.TextUtil;

/**
 * Shows the nickname hint on focus and checks the trimmed nickname (4-14) when focus leaves.
 */
class RegisterFocusChangeListener implements View.OnFocusChangeListener {

    final RegisterActivity activity;

    RegisterFocusChangeListener(RegisterActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.nickTip.setTextColor(activity.getResources().getColor(R.color.txt_gray));
            activity.nickTip.setText("4-14个字符，一个汉字算2个字符。");
            activity.nickTipLayout.setVisibility(View.VISIBLE);
        } else {
            // Saved before the range check, so activity.nickname holds the latest text whether or
            // not it passes.
            activity.nickname = activity.nickInput.getText().toString().trim();
            if (TextUtil.isLengthInRange(activity.nickname, 4, 14)) {
                activity.nickTipLayout.setVisibility(View.GONE);
            } else {
                activity.nickTip.setTextColor(activity.getResources().getColor(R.color.txt_error));
                activity.nickTip.setText("输入错误，请输入4-14个字符，一个汉字算2个字符。");
            }
        }
    }
}
