package unnamed;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
	final ExitDialogBuilder builder;

	FinishOnClickListener(ExitDialogBuilder p_ExitDialogBuilder) {
		builder = p_ExitDialogBuilder;
	}

	public void onClick(DialogInterface p_DialogInterface, int p_Code) {
		builder.dialog.dismiss();
		builder.activity.finish();
	}
}
