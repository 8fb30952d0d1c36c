/*
 * Provides one custom dialog layout with four sections: a list of up to four rows, a merge alert,
 * a logout alert and an update alert. Each show method makes one section visible, hides the other
 * three and wires that section's clicks. Every click goes to the OnItemSelectedListener given to
 * setListener: rows report their index, cancel buttons report 0 and confirm buttons report 1.
 * showAlert stands apart and shows a plain platform alert.
 */
package com.fentavio.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavio.R;

public class OptionDialog extends Dialog
{
	/**
	 * Row views by position; showItems indexes this array with each item's position, so more than
	 * four items would run past its end.
	 */
	int[] itemIds = new int[]
	{ R.id.dialog_item0, R.id.dialog_item1, R.id.dialog_item2,
			R.id.dialog_item3 };

	/**
	 * Separator under each row; showItems shows border i only when row i is followed by another
	 * item.
	 */
	int[] borderIds = new int[]
	{ R.id.border0, R.id.border1, R.id.border2, R.id.border3 };

	/**
	 * Must be set before the user taps anything, since every click handler calls it directly.
	 */
	OnItemSelectedListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	
	public OptionDialog(Context context)
	{
		super(context, R.style.dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent, then added with match-parent size so it fills the dialog
		// window.
		View dialog_view = inflater.inflate(R.layout.dialog_layout, null);
		this.addContentView(dialog_view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	public static void showAlert(Context context, String msg)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setMessage(msg);
		// The single confirm button only dismisses the alert; nothing is reported back to a
		// listener.
		alert.setPositiveButton("确定", new DismissListener());
		alert.show();
	}

	public void showMergeAlert()
	{
		findViewById(R.id.itemcontent).setVisibility(View.GONE);
		findViewById(R.id.alertcontent).setVisibility(View.VISIBLE);
		findViewById(R.id.alertloginout).setVisibility(View.GONE);
		findViewById(R.id.alertupdate).setVisibility(View.GONE);

		Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
		TextView txt_msg = (TextView) findViewById(R.id.txt_msg);
		btn_cancel.setText("不合并");

		// Two colored spans, the question and a note that a successful merge allows browsing on
		// other devices, rendered through Html.fromHtml.
		String msg = "<font color='#56595E'>是否将已添加源合并到此帐号？</font>"
				+ "<font color='#A1A3A8'>（合并成功后即可在其他设备同步浏览）</font>";
		txt_msg.setText(Html.fromHtml(msg));
		btn_cancel.setOnClickListener(new MergeCancelListener(this));

		Button btn_ensure = (Button) findViewById(R.id.btn_ensure);
		btn_ensure.setText("合并");
		btn_ensure.setOnClickListener(new MergeConfirmListener(this));

	}

	public void setListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	public void showUpdateAlert(String msg)
	{
		findViewById(R.id.itemcontent).setVisibility(View.GONE);
		findViewById(R.id.alertcontent).setVisibility(View.GONE);
		findViewById(R.id.alertloginout).setVisibility(View.GONE);
		findViewById(R.id.alertupdate).setVisibility(View.VISIBLE);

		Button btn_cancel = (Button) findViewById(R.id.btn_cancel2);
		TextView upmsg = (TextView) findViewById(R.id.upmsg);
		upmsg.setText(msg);
		btn_cancel.setOnClickListener(new UpdateCancelListener(this));

		Button btn_ensure = (Button) findViewById(R.id.btn_ensure2);
		btn_ensure.setOnClickListener(new UpdateConfirmListener(this));

	}

	public void showItems(String[] items)
	{
		findViewById(R.id.itemcontent).setVisibility(View.VISIBLE);
		findViewById(R.id.alertcontent).setVisibility(View.GONE);
		findViewById(R.id.alertloginout).setVisibility(View.GONE);
		findViewById(R.id.alertupdate).setVisibility(View.GONE);

		// Rows are only ever made visible: after showing ["A", "B", "C"], a later call with ["A",
		// "B"] relabels rows 0 and 1 but leaves row 2 and border 1 visible.
		for (int i = 0; i < items.length; i++)
		{
			TextView item = (TextView) findViewById(itemIds[i]);
			item.setVisibility(View.VISIBLE);
			item.setText(items[i]);
			if (i < items.length - 1)
			{
				findViewById(borderIds[i]).setVisibility(View.VISIBLE);
			}
			item.setOnClickListener(new ItemClickListener(this, i));
		}
	}

	public void showLogoutAlert()
	{
		findViewById(R.id.itemcontent).setVisibility(View.GONE);
		findViewById(R.id.alertcontent).setVisibility(View.GONE);
		findViewById(R.id.alertloginout).setVisibility(View.VISIBLE);
		findViewById(R.id.alertupdate).setVisibility(View.GONE);

		Button btn_cancel = (Button) findViewById(R.id.btn_cancel1);
		btn_cancel.setOnClickListener(new LogoutCancelListener(this));
		Button btn_ensure = (Button) findViewById(R.id.btn_ensure1);
		btn_ensure.setOnClickListener(new LogoutConfirmListener(this));
	}

}
