/*
 * Routes broadcast actions to ServerApi calls, passing the received context and, for some actions,
 * values read from the intent's extras. The checks are separate ifs rather than else-ifs, but
 * every action string differs, so at most one branch runs per broadcast. Actions not listed are
 * ignored.
 */
package com.fentavio.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fentavio.data.ServerApi;

public class DataReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context ctx, Intent intent) {  
        String action = intent.getAction();  
        if (action.equals("com.ibfen.action.initurl.start"))
        	ServerApi.loadConfig(ctx);
        if (action.equals("com.ibfen.action.initcatalog.start"))
        	ServerApi.initCatalog(ctx);
        if(action.equals("com.ibfen.action.initcategory.start"))
        	ServerApi.loadCategories(ctx);
        if (action.equals("com.ibfen.action.getsection.start"))
        	ServerApi.loadSections(ctx);
        // Reads the "ret" boolean that BroadcastUtil.sendActionWithResult puts in its bundle; a
        // missing key reads as false.
        if (action.equals("com.ibfen.action.putluancher")){
        	Bundle bundle = intent.getExtras();
        	ServerApi.uploadLauncher(ctx, bundle.getBoolean("ret"));
        }
        // Fetches launcher data for the user_id given in the extras.
        if (action.equals("com.ibfen.action.getluancher")){
        	Bundle bundle = intent.getExtras();
        	ServerApi.fetchUserLauncher(ctx, bundle.getString("user_id"));
        }
        // Branches that read extras expect the sender to attach them, since getExtras() is used
        // without a check; missing string keys arrive as null and the int source as 0.
        if (action.equals("com.ibfen.action.login.start")){
        	ServerApi.login(ctx,
        			intent.getExtras().getString("email"),
        			intent.getExtras().getString("password"),
        			intent.getExtras().getInt("source"));
        }
        if (action.equals("com.ibfen.action.feedback.start")){
        	Bundle bundle = intent.getExtras();
        	ServerApi.sendFeedback(ctx,bundle.getString("type"),
        			bundle.getString("content"),bundle.getString("contact"));
        }
        // Passes the third-party account's id, name, icon and gender, in that order, from extras
        // of the same names.
        if (action.equals("com.ibfen.action.authorization")) {
        	ServerApi.loginThirdParty(ctx,
        			intent.getExtras().getString("id"),
        			intent.getExtras().getString("name"),
        			intent.getExtras().getString("icon"),
        			intent.getExtras().getString("gender"));
		}
        if (action.equals("com.ibfen.action.install")) {
        	ServerApi.reportInstall(ctx);
		}
        if (action.equals("com.ibfen.action.state")) {
        	ServerApi.sendState(ctx, intent.getExtras().getString("state"));
		}
        if (action.equals("com.ibfen.action.checkmail")) {
        	ServerApi.checkEmail(ctx,intent.getExtras().getString("email"));
		}
        if (action.equals("com.ibfen.action.getcloudtags")) {
        	ServerApi.loadCloudTags(ctx);
		}
        if (action.equals("com.ibfen.action.geteditorinfo")) {
        	ServerApi.loadEditorInfo(ctx);
		}
        if (action.equals("com.ibfen.action.leavemessage")) {
        	ServerApi.sendLeaveMessage(ctx, intent.getExtras().getString("msg"));
		}
        // Requests one leaf by the id and type taken from the extras.
        if (action.equals("com.ibfen.action.pagecurl")) {
        	ServerApi.fetchLeaf(
        			ctx,
        			intent.getExtras().getString("id"),
        			intent.getExtras().getString("type")
        	);
		}
    }  
}
