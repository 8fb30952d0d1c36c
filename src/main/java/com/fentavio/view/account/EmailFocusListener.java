package com.fentavio.view.account;

import android.os.Bundle;
import android.view.View;

import com.fentavio.util.BroadcastUtil;
import com.fentavio.util.TextUtil;

/**
 * When the email field loses focus, a well-formed address is checked with the server; a refusal
 * comes back as checkmail_return.
 */
class EmailFocusListener implements View.OnFocusChangeListener {

    final RegisterActivity activity;

    EmailFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        String email = activity.emailInput.getText().toString().trim();
        // A malformed address is left to the check on submit.
        if (!hasFocus && TextUtil.isEmail(email)) {
            Bundle bundle = new Bundle();
            bundle.putString("email", email);
            BroadcastUtil.sendActionWithExtras(activity, "com.ibfen.action.checkmail", bundle);
        }
    }
}
