package com.fentavio.view.account;

import android.os.Bundle;
import android.view.View;

import com.fentavio.util.BroadcastUtil;
import com.fentavio.util.TextUtil;

/**
 * Checks a well-formed address with the server when the email field loses focus; a refusal comes
 * back as checkmail_return. A malformed one is left to the check on submit.
 */
class EmailFocusChangeListener implements View.OnFocusChangeListener {

    final RegisterActivity activity;

    EmailFocusChangeListener(RegisterActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        String email = activity.emailInput.getText().toString().trim();
        // Runs on every focus loss, so an unchanged valid address is sent for checking each time
        // the field is left.
        if (!hasFocus && TextUtil.isEmail(email)) {
            Bundle bundle = new Bundle();
            bundle.putString("email", email);
            BroadcastUtil.sendActionWithExtras(activity, "com.ibfen.action.checkmail", bundle);
        }
    }
}
