package unnamed;

import android.content.DialogInterface;

class DismissHandlerListener implements DialogInterface.OnClickListener {
	final ExitDialogBuilder builder;

	DismissHandlerListener(ExitDialogBuilder p_ExitDialogBuilder) {
		builder = p_ExitDialogBuilder;
	}

	public void onClick(DialogInterface p_DialogInterface, int p_Code) {
		builder.dialog.dismiss();
		if (builder.handler != null) {
			builder.handler.sendEmptyMessage(0);
		}
	}
}
