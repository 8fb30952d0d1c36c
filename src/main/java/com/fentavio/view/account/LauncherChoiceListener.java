/*
 * Handles the choice in SinaWebiveActivity's dialog. The first option broadcasts a request
 * carrying the user id; any other option flags the launcher for refetch and broadcasts a false
 * result. Both paths then close the dialog and finish the activity.
 */
package com.fentavio.view.account;

import android.os.Bundle;

import com.fentavio.component.OnItemSelectedListener;
import com.fentavio.util.BroadcastUtil;
import com.fentavio.view.laucher.LauncherActivity;

class LauncherChoiceListener implements OnItemSelectedListener {

    final SinaWebiveActivity activity;

    LauncherChoiceListener(SinaWebiveActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        if (position == 0) {
            Bundle data = new Bundle();
            data.putString("user_id", activity.userId);
            BroadcastUtil.sendActionWithExtras(activity, "com.ibfen.action.getluancher", data);
        } else {
            LauncherActivity.needGetLauncher = true;
            BroadcastUtil.sendActionWithResult(activity, "com.ibfen.action.putluancher", false);
        }
        activity.dialog.dismiss();
        activity.finish();
    }

}
