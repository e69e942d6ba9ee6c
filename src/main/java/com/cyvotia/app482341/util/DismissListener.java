/*
 * Click handler for dialog buttons; on any click it dismisses the dialog it belongs to.
 */
package com.cyvotia.app482341.util;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	
	final DialogCallback callback = null;
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();

		if (callback != null) {
				
		}
	}

}
