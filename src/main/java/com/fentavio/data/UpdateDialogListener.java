/*
 * Links the update dialog's choice to AppUpdater. Position 0 only dismisses. Position 1 dismisses,
 * starts the download thread and then builds the progress notification. Other positions do
 * nothing.
 */
package com.fentavio.data;

import com.fentavio.component.OnItemSelectedListener;
import com.fentavio.component.OptionDialog;
import com.fentavio.log.Logger;

class UpdateDialogListener implements OnItemSelectedListener{
	final AppUpdater updater;
	
	private final OptionDialog dialog;
	
	UpdateDialogListener(AppUpdater updater,OptionDialog dialog){
		this.updater=updater;
		this.dialog=dialog;
	}
	
	@Override
	public void onItemSelected(int position) {
		Logger.log("position==>"+position);
		if (position == 0) {
			dialog.dismiss();
		}
		if (position == 1) {
			dialog.dismiss();
			updater.startDownload();
			updater.initNotification();	
		}
	}
}
