/*
 * Handles a section picked from the list by finishing the host activity with a result code that
 * encodes the section index, rather than opening the section.
 */
package com.cyvotia.app482341.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app482341.config.ModuleConfig;
import com.cyvotia.app482341.section.SectionItemClickListener;

public final class PhoneGapResultListener extends SectionItemClickListener {

	public PhoneGapResultListener(Activity host, View adView) {
		super(host, adView);
	}

	@Override
	protected final void openSection(ModuleConfig cfg, int idx) {
		// The result code is RESULT_FIRST_USER + the index, so index 0 is not RESULT_CANCELED.
		activity.setResult(Activity.RESULT_FIRST_USER + idx);
		activity.finish();
		// Zero animation ids suppress the transition when the activity closes.
		activity.overridePendingTransition(0, 0);
	}

}
