/*
 * Shows an editor's profile and message board for the id in AppState.expertId. initData loads the
 * stored editor record and broadcasts a request for left messages; initViews fills a list header
 * with the profile and message box, adds a loading footer and binds a MessageAdapter over
 * messageList. Broadcast replies come back through onActionReceived: a message-list reply removes
 * the footer and refreshes the list, and a send reply clears the input on success or shows a
 * failure toast. onSendMsgClick broadcasts the trimmed text when it is non-empty.
 */
package com.fentavio.view.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavio.ImageOptions;
import com.fentavio.R;
import com.fentavio.adapter.MessageAdapter;
import com.fentavio.component.ToastUtil;
import com.fentavio.data.AppState;
import com.fentavio.data.Editor;
import com.fentavio.data.ServerApi;
import com.fentavio.database.EditorDao;
import com.fentavio.util.BroadcastUtil;
import com.fentavio.view.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class EditorActivity extends BaseActivity {
    ListView listView;
    EditText messageEdit;
    ArrayList messageList;
    InputMethodManager inputMethodManager;

    Editor editorInfo = null;
    /**
     * Indexed by gender code minus one, so "1" gives the man icon and "2" the girl icon.
     */
    int[] sexIcons = {
            R.drawable.accountcreate_sex_man,
            R.drawable.accountcreate_sex_girl
    };
    /**
     * Default heads used when the editor has no picture, indexed the same way as sexIcons.
     */
    int[] headIcons = {
            R.drawable.btn_userhead_man,
            R.drawable.btn_userhead_woman
    };
    MessageAdapter adapter = null;
    /**
     * Loading footer that stays until the message-list reply removes it.
     */
    View footerView = null;
    String messageText = "";
    @Override
    public void onActionReceived(Intent intent) {
        super.onActionReceived(intent);
        if (intent.getAction().equals("com.ibfen.action.getleavemessage_return")) {

            // The reply means loading is done, so the footer goes whether or not any messages
            // arrived.
            listView.removeFooterView(footerView);
            adapter.notifyDataSetChanged();
        }
        if(intent.getAction().equals("com.ibfen.action.leavemessage_return")) {
            Bundle data = intent.getExtras();
            boolean isLeaved = data.getBoolean("ret");
            if(isLeaved) {

                // Hides the keyboard using the focused view's window token, then clears focus and
                // text.
                inputMethodManager.hideSoftInputFromWindow(EditorActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                messageEdit.clearFocus();
                messageEdit.setText("");
                ToastUtil.showMessageSuccess(EditorActivity.this);
            }else {
                ToastUtil.showMessageFailed(EditorActivity.this);
            }

        }
    }

    /**
     * Returns false, but onCreate ignores the result and calls initViews anyway.
     */
    protected boolean initData() {
        inputMethodManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        // editorInfo may be null if no editor is stored for this id; initViews does not
        // check for that.
        editorInfo = new EditorDao(this).findEditor(AppState.expertId);
        messageList = new ArrayList();
        // The reply, "getleavemessage_return", is handled in onActionReceived.
        BroadcastUtil.sendAction(this, "com.ibfen.action.getleavemessage");
        return false;
    }


    protected void initViews() {

        String userHead = editorInfo.getPic();
        String sex = editorInfo.getGender();
        String name = editorInfo.getName();
        String address = editorInfo.getAddress();
        String introduce = editorInfo.getIntroduce();
        String style = editorInfo.getStyle();

        findViewById(R.id.head_btn_left).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.txt_title)).setText(editorInfo.getName());

        LayoutInflater inflater = LayoutInflater.from(this);
        View headerView = inflater.inflate(R.layout.item_editorinfo, null);

        ImageView itemImg = (ImageView) headerView.findViewById(R.id.item_img);
        ImageView sexImg = (ImageView) headerView.findViewById(R.id.img_gender);
        TextView itemName = (TextView) headerView.findViewById(R.id.item_name);
        TextView itemAddress = (TextView) headerView.findViewById(R.id.item_address);
        TextView introduceText = (TextView) headerView.findViewById(R.id.item_interduce);
        TextView styleText = (TextView) headerView.findViewById(R.id.item_style);

        // An empty or "default" pic falls back to a gender head; sex must be "1" or "2" or the
        // parse or index fails.
        if("".equals(userHead) || "default".equals(userHead)) {
            itemImg.setImageResource(headIcons[Integer.parseInt(sex) - 1]);
        } else {
            ImageLoader.getInstance().displayImage(userHead, itemImg, ImageOptions.userOptions(), null);
        }
        sexImg.setImageResource(sexIcons[Integer.parseInt(sex) - 1]);
        itemName.setText(name);
        itemAddress.setText(address);
        introduceText.setText(introduce);
        styleText.setText(style);

        footerView = inflater.inflate(R.layout.item_lsitfoot, null);
        listView = (ListView) findViewById(android.R.id.list);
        // Header and footer are added before setAdapter, which ListView requires for addHeaderView
        // on older platform versions.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        adapter = new MessageAdapter(this, messageList);
        listView.setAdapter(adapter);

        // Receives the adapter so loaded messages can be put into it.
        ServerApi.loadLeaveMessages(EditorActivity.this, adapter);

        // The message box sits in the list header, so it scrolls with the profile.
        messageEdit = (EditText) headerView.findViewById(R.id.edit_msg);
    }

    protected void onCreate(Bundle savedInstanceState) {

        super.createWithLayout(savedInstanceState, R.layout.activity_editor);
        initData();
        initViews();
    }

    public void onLeftBtnClick(View v) {

        finish();
    }

    public void onSendMsgClick(View v) {

        messageText = messageEdit.getText().toString().trim();
        // Checked after trimming, so whitespace-only input only shows the empty toast.
        if (messageText.equals("")) {
            ToastUtil.showMessageEmpty(EditorActivity.this);
        } else {
            Bundle data = new Bundle();
            data.putString("msg", messageText);
            BroadcastUtil.sendActionWithExtras(this, "com.ibfen.action.leavemessage", data);
        }
    }
}
