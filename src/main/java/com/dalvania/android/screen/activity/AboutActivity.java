/*
 * Shows a fixed about screen: onCreate only inflates its layout, and BaseActivity supplies the
 * font wrapping.
 */
package com.dalvania.android.screen.activity;

import android.os.Bundle;

import com.dalvania.android.R;
import com.dalvania.android.screen.core.BaseActivity;

public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
