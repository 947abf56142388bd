/*
 * Shows the first-run guide; pressing start records that it was seen, opens MainActivity and
 * closes the guide.
 */
package com.dalvania.android.screen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalvania.android.MyApplication;
import com.dalvania.android.R;
import com.dalvania.android.screen.core.BaseActivity;

/**
 * First-run guide. Finishing it saves "guide", so later launches and deep links skip it.
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.btn_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        MyApplication.saveLocalData("guide", true);
        startActivity(new Intent(this, MainActivity.class));
        // finish drops the guide from the back stack, so pressing Back in MainActivity does not
        // return to it.
        finish();
    }
}
