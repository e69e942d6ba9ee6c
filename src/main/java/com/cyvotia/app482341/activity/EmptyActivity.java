/*
 * Activity that only shows the fortestsonly layout, with the title removed by BaseActivity.
 */
package com.cyvotia.app482341.activity;

import android.os.Bundle;

import com.cyvotia.app482341.R;

public class EmptyActivity extends BaseActivity {


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fortestsonly);
    }


}
