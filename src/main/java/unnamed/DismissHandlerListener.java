/*
 * Dialog button handler that closes the builder's dialog and then, if the builder has a handler,
 * sends it an empty message 0.
 */
package unnamed;

import android.content.DialogInterface;

class DismissHandlerListener implements DialogInterface.OnClickListener {
	final ExitDialogBuilder builder;

	DismissHandlerListener(ExitDialogBuilder builder) {
		this.builder = builder;
	}

	public void onClick(DialogInterface dialog, int which) {
		builder.dialog.dismiss();
		if (builder.handler != null) {
			builder.handler.sendEmptyMessage(0);
		}
	}
}
