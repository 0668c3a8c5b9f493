/*
 * Dialog button handler that closes the builder's dialog and then finishes the builder's activity.
 */
package unnamed;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
	final ExitDialogBuilder builder;

	FinishOnClickListener(ExitDialogBuilder builder) {
		this.builder = builder;
	}

	public void onClick(DialogInterface dialog, int which) {
		builder.dialog.dismiss();
		builder.activity.finish();
	}
}
