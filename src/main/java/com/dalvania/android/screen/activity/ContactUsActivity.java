/*
 * Reads the support number once in onCreate, shows it with Persian digits, and dials it when the
 * call button is pressed; the field carries the number from onCreate to onClick.
 */
package com.dalvania.android.screen.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalvania.android.MyApplication;
import com.dalvania.android.R;
import com.dalvania.android.screen.core.BaseActivity;
import com.dalvania.android.utils.PersianUtils;

/**
 * Shows the support number saved from the settings and dials it.
 */
public class ContactUsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept with Latin digits: only the label text is converted, and the tel: URI is built from
     * this raw value.
     */
    String support;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        // The fallback is used until a support number has been saved.
        support = MyApplication.getSharedPreferences().getString("support", "02100000000");
        ((TextView) findViewById(R.id.lbl_support)).setText(PersianUtils.toFarsi(support));
        findViewById(R.id.btn_call).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + support)));
    }
}
