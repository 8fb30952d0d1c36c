/*
 * Click handler that opens RegisterActivity's option dialog, which must already be built before
 * any click.
 */
package com.fentavio.view.account;

import android.view.View;

class DialogShowClickListener implements View.OnClickListener {

    final RegisterActivity activity;

    DialogShowClickListener(RegisterActivity activity){
        this.activity = activity;
    }
    public void onClick(View v) {
        activity.optionDialog.show();
    }
}
