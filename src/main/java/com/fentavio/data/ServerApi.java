/*
 * Sends the app's server requests as static helpers. URLs come from UrlCache templates filled with
 * an ordered parameter list. Bodies are hand-built JSON strings put under the form key json, and
 * most calls pass the response to a callback class. Several methods read AppState, AppConfig and
 * DeviceInfo fields at call time, so those must be set before calling. When HttpHelper reports a
 * send failure, most methods broadcast their result action themselves. fetchUserLauncher,
 * fetchLeaf, loginThirdParty, uploadLauncher, checkEmail, sendState and reportInstall ignore the
 * return value.
 */
package com.fentavio.data;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fentavio.adapter.MessageAdapter;
import com.fentavio.callback.AuthLoginCallback;
import com.fentavio.callback.CatalogCallback;
import com.fentavio.callback.CatalogInitCallback;
import com.fentavio.callback.CheckMailCallback;
import com.fentavio.callback.CloudTagsCallback;
import com.fentavio.callback.EditorInfoCallback;
import com.fentavio.callback.FeedbackCallback;
import com.fentavio.callback.HttpHelper;
import com.fentavio.callback.InstallFlagCallback;
import com.fentavio.callback.LauncherCallback;
import com.fentavio.callback.LauncherClearCallback;
import com.fentavio.callback.LeafListener;
import com.fentavio.callback.LeaveMessageCallback;
import com.fentavio.callback.LeaveMessageSendCallback;
import com.fentavio.callback.LoginCallback;
import com.fentavio.callback.UrlConfigCallback;
import com.fentavio.log.Logger;
import com.fentavio.util.AppConfig;
import com.fentavio.util.BroadcastUtil;
import com.fentavio.util.DeviceInfo;
import com.fentavio.util.UrlCache;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;

public class ServerApi {

	public static void loadConfig(Context context) {
		ArrayList params = new ArrayList();
		params.add(DeviceInfo.appKey);
		params.add(DeviceInfo.channel);
		params.add(DeviceInfo.appId);
		// Uses a literal template through the static buildUrlWithParams instead of a cached key.
		// appKey, channel and appId replace the %@ placeholders in that order.
		String url = UrlCache.buildUrlWithParams(
				"http://conf.magazine.example/conf?a=%@&d=%@&v=%@", null, params);
		boolean success = HttpHelper.send(context, url, null,
				new UrlConfigCallback(context));
		if (!success) {
			// Receivers still get this action when the request was not sent.
			BroadcastUtil.sendAction(context, "com.ibfen.action.initurl.return");
		}
	}

	public static void loadLeaveMessages(Context context, MessageAdapter adapter) {
		ArrayList params = new ArrayList();
		// Messages are requested for AppState.expertId, which must be set first. The adapter is
		// passed on to LeaveMessageCallback.
		params.add(AppState.expertId);
		String url = UrlCache.getInstance(context).getFormattedUrl(
				"get_message_url", null, params);
		boolean success = HttpHelper.send(context, url, null,
				new LeaveMessageCallback(context, adapter));
		if (!success) {
			BroadcastUtil.sendAction(context, "com.ibfen.action.getleavemessage_return");
		}
	}

	public static void fetchUserLauncher(Context context, String uid) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("{" + "\"user_id\":" + "\"" + uid + "\"" + "}");
		RequestParams params = new RequestParams();
		params.put("json", buffer.toString());
		ArrayList actions = new ArrayList();
		// The action list fills launcher_url with get; uploadLauncher uses the same key with put.
		actions.add("get");
		HttpHelper.sendPost(context,
				UrlCache.getInstance(context).getFormattedUrl("launcher_url",
						null, actions), params, new LauncherCallback(context));
	}

	public static void fetchLeaf(Context context, String id, String journal) {
		ArrayList params = new ArrayList();
		params.add(id);
		params.add(AppConfig.viewHeight + "");
		// No callback is given, so nothing here reads the response. The leaf is requested with
		// AppConfig.viewHeight, and journal goes to getFormattedUrl as its second argument.
		HttpHelper.send(context, UrlCache.getInstance(context)
				.getFormattedUrl("leaf_url", journal, params), null, null);
	}

	public static void login(final Context context,
			final String username, final String password, int type) {
		StringBuffer loginBuffer = new StringBuffer();
		// JSONObject.quote adds the quotes and escapes the values, so quotes or backslashes in the
		// credentials keep the JSON valid.
		loginBuffer.append("{" + "\"email\":" + JSONObject.quote(username));
		loginBuffer.append(",\"password\":" + JSONObject.quote(password) + "}");
		String loginParams = loginBuffer.toString();
		RequestParams params = new RequestParams();
		params.put("json", loginParams);
		boolean success = HttpHelper.sendPost(context, UrlCache
				.getInstance(context).getFormattedUrl("login_url", null, null),
				params, new LoginCallback(context, type));
		if (!success) {
			// The false result tells login listeners that the request never went out.
			BroadcastUtil.sendActionWithResult(context,
					"com.ibfen.action.login.return", false);
		}
	}

	public static void sendFeedback(Context context, String type,
			String content, String email) {

		StringBuffer buffer = new StringBuffer();
		// type is placed between quotes without escaping, so it must not contain a quote or
		// backslash. email and content are escaped by JSONObject.quote.
		buffer.append("{" + "\"type\":" + "\"" + type + "\"" + ",");
		buffer.append("\"email\":" + JSONObject.quote(email) + ",");
		buffer.append("\"content\":" + JSONObject.quote(content) + "}");
		RequestParams params = new RequestParams();
		// Unlike login, the feedback JSON is URL-encoded before it goes into the form.
		params.put("json", URLEncoder.encode(buffer.toString()));
		ArrayList keyValues=new ArrayList();
		keyValues.add(DeviceInfo.appKey);
		keyValues.add(DeviceInfo.channel);
		// appKey, channel and appId fill feedback_url's placeholders in that order, as in
		// loadConfig.
		keyValues.add(DeviceInfo.appId);
		String url=UrlCache.getInstance(context).getFormattedUrl("feedback_url",null,keyValues);
		boolean success = HttpHelper
				.sendPost(
						context,url,
						params, new FeedbackCallback(context));
		if (!success) {
			BroadcastUtil.sendActionWithResult(context,
					"com.ibfen.action.feedback.return", false);
		}
	}

	public static void loginThirdParty(Context context,
			String userId, String userName, String iconUrl, String gender) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("{" + "\"id\":" + JSONObject.quote(userId));
		buffer.append(",\"name\":" + JSONObject.quote(userName));
		buffer.append(",\"gender\":" + JSONObject.quote(gender));
		buffer.append("}");
		// iconUrl is not sent in the body; it goes only to AuthLoginCallback. The JSON is
		// URL-encoded as in sendFeedback.
		String paramsStr = URLEncoder.encode(buffer.toString());
		RequestParams params = new RequestParams();
		params.put("json",paramsStr);
		HttpHelper.sendPost(
				context,
				UrlCache.getInstance(context).getFormattedUrl(
						"thirdparty_login_url", null, null), params,
				new AuthLoginCallback(context, iconUrl));
	}

	public static void uploadLauncher(Context context, boolean override) {
		StringBuffer buffer = new StringBuffer();
		// The body holds AppState.uid, the override flag as a quoted string such as "true", and
		// the id array under the key luanch.
		buffer.append("{" + "\"id\":" + "\"" + AppState.uid + "\"" + ",");
		buffer.append("\"cover\":" + "\"" + override + "\"" + ",");
		buffer.append("\"luanch\":[");
		// Uses AppState's live list, sorted again, so ids are sent in ItemComparator order. An
		// empty list returns before any request is made.
		ArrayList items = AppState.getInstance(context).getSortedItems();
		if (items == null || items.size() == 0) {
			return;
		}
		// The first item is always sent. Later items are sent only when their type is 0 or more,
		// so types [1, -1, 2] send the first and third ids.
		buffer.append("\"" + ((Item) items.get(0)).getId() + "\"");
		for (int i = 1; i < items.size(); i++) {
			if (((Item) items.get(i)).getType() >= 0) {
				buffer.append(",");
				buffer.append("\"" + ((Item) items.get(i)).getId() + "\"");
			}
		}
		buffer.append("]" + "}");
		RequestParams params = new RequestParams();
		params.put("json", buffer.toString());
		ArrayList actions = new ArrayList();
		actions.add("put");
		HttpHelper.sendPost(context,
				UrlCache.getInstance(context).getFormattedUrl("launcher_url",
						null, actions), params, new LauncherClearCallback(context));
	}

	public static void initCatalog(Context context) {
		Logger.log("init===>"
				+ UrlCache.getInstance(context).getFormattedUrl("init_url",
						null, null));
		boolean success = HttpHelper.send(context, UrlCache.getInstance(context)
				.getFormattedUrl("init_url", null, null), null,
				new CatalogInitCallback(context));
		// A failure broadcasts initcatalog.return, the same action loadCategories also sends on
		// failure.
		if (!success) {
			BroadcastUtil.sendAction(context,
					"com.ibfen.action.initcatalog.return");
		}
	}

	public static void checkEmail(Context context, String uid) {
		ArrayList values = new ArrayList();
		values.add(uid);
		HttpHelper.send(context, UrlCache.getInstance(context)
				.getFormattedUrl("email_check", null, values), null,
				new CheckMailCallback(context));
	}

	public static void loadCategories(Context context) {
		Logger.log("gory==>"+UrlCache.getInstance(context).getFormattedUrl("category_url", null, null));
		boolean success = HttpHelper.send(context, UrlCache.getInstance(context)
				.getFormattedUrl("category_url", null, null), null,
				new CatalogCallback(context));
		// On failure both the catalog and the category return actions are broadcast, so listeners
		// of either action are notified.
		if (!success) {
			BroadcastUtil.sendAction(context,
					"com.ibfen.action.initcatalog.return");
			BroadcastUtil.sendAction(context,
					"com.ibfen.action.initcategory.return");
		}
	}

	public static void sendState(Context context, String state) {

		UrlCache cache = UrlCache.getInstance(context);
		// State reports are dropped without a request while UrlCache reports its cache invalid. No
		// callback reads the response.
		if (cache.isCacheValid()) {
			ArrayList params = new ArrayList();
			params.add(state);
			Logger.log("state==>"+state);
			HttpHelper.send(context, UrlCache.getInstance(context).getFormattedUrl("state_url", null, params), null, null);
		}

	}
	
	public static void loadSections(Context context) {
		ArrayList params = new ArrayList();
		// Placeholders are filled in order: view height, view width, AppState.sectionId,
		// AppState.limit, e.g. 800, 480, 5, 2. Section and batch count must therefore be set
		// before calling.
		params.add(AppConfig.viewHeight + "");
		params.add(AppConfig.viewWidth + "");
		params.add(AppState.sectionId + "");
		params.add(AppState.limit + "");
		Logger.log("section===>"+UrlCache.getInstance(context).getFormattedUrl(
				"journal_path", null, params));
		boolean success = HttpHelper.send(
				context,
				UrlCache.getInstance(context).getFormattedUrl(
						"journal_path", null, params), null,
				new LeafListener(context));
		if(!success){
			// Receivers must register for this exact action string.
			BroadcastUtil.sendAction(context, "com.ibfen.action.getsection.ruturn");
		}

	}
	

	public static void sendLeaveMessage(Context context, String message) {

		StringBuffer leaveMsgBuffer = new StringBuffer();
		// uid and expertId go in without escaping, while the message text goes through
		// JSONObject.quote. The whole body is then URL-encoded as in sendFeedback.
		leaveMsgBuffer.append("{" + "\"u_id\":" + "\"" + AppState.uid
				+ "\"");
		leaveMsgBuffer.append(",\"expert_uid\":" + "\"" + AppState.expertId
				+ "\"");
		leaveMsgBuffer.append(",\"comment_str\":" + JSONObject.quote(message) + "}");
		RequestParams params = new RequestParams();
		String leaveMsgParams=URLEncoder.encode(leaveMsgBuffer.toString());
		params.put("json",leaveMsgParams);
		boolean success = HttpHelper.sendPost(context, UrlCache.getInstance(context)
				.getFormattedUrl("leavemessage_url", null, null), params,
				new LeaveMessageSendCallback(context));
		if (!success) {
			BroadcastUtil.sendActionWithResult(context,
					"com.ibfen.action.leavemessage_return", false);
		}
	}

	public static void reportInstall(Context context) {
		StringBuffer instBuffer = new StringBuffer();
		// The install report takes DeviceInfo fields plus AppState.recordId, each written as a
		// quoted string, e.g. screen_width "480". d_id carries channel, a_id appKey and v_id
		// appId.
		instBuffer.append("{" + "\"d_id\":" + "\"" + DeviceInfo.channel + "\",");
		instBuffer.append("\"a_id\":" + "\"" + DeviceInfo.appKey + "\",");
		instBuffer.append("\"v_id\":" + "\"" + DeviceInfo.appId + "\",");
		instBuffer.append("\"r_id\":" + "\"" + AppState.recordId + "\",");
		instBuffer.append("\"device_model\":" + "\"" + DeviceInfo.fingerprint
				+ "\",");
		instBuffer.append("\"system_version\":" + "\"" + DeviceInfo.release
				+ "\",");
		instBuffer.append("\"x_id\":" + "\"" + DeviceInfo.deviceId + "\",");
		instBuffer.append("\"system_name\":" + "\"" + DeviceInfo.osName
				+ "\",");
		instBuffer.append("\"screen_width\":" + "\"" + DeviceInfo.screenWidth
				+ "\",");
		instBuffer.append("\"screen_height\":" + "\"" + DeviceInfo.screenHeight
				+ "\",");
		instBuffer.append("\"device_name\":" + "\"" + DeviceInfo.model + "\",");
		instBuffer.append("\"brand\":" + "\"" + DeviceInfo.brand + "\"" + "}");
		RequestParams params = new RequestParams();
		// Appending "" turns the buffer into its string.
		params.put("json", instBuffer + "");
		HttpHelper.sendPost(context, UrlCache.getInstance(context)
				.getFormattedUrl("install_url", null, null), params,
				new InstallFlagCallback(context));
	}

	public static void loadCloudTags(Context context) {
		// Takes no URL parameters. Results go to CloudTagsCallback, and a send failure is signaled
		// by broadcast instead.
		boolean success = HttpHelper.send(context, UrlCache.getInstance(context).getFormattedUrl("cloudtags_url", null, null), null,
				new CloudTagsCallback(context));
		if(!success){
			BroadcastUtil.sendAction(context, "com.ibfen.action.getcloudtags_return");
		}
	}

	public static void loadEditorInfo(Context context) {
		ArrayList params = new ArrayList();
		// Reads the same AppState.expertId as loadLeaveMessages and sendLeaveMessage.
		params.add(AppState.expertId);
	
			boolean success = HttpHelper.send(
					context,
					UrlCache.getInstance(context).getFormattedUrl(
							"editorinfo_url", null, params), null,
					new EditorInfoCallback(context));
			if(!success){
				BroadcastUtil.sendAction(context, "com.ibfen.action.geteditorinfo_return");
			}
	}
}
