/*
 * Binds the intro screen's seven view fields to the views found by id, and clears them again.
 * inject fills each field of the target from the source through the finder, and reset nulls the
 * same fields, so reset belongs after inject once the views are no longer needed.
 */
package com.dalvania.android.screen.activity;

import butterknife.ButterKnife;

import com.dalvania.android.R;

/**
 * <p/>
 * AUTO-GENERATED FILE.  DO NOT MODIFY.
 */
public class IntroActivity$$ViewInjector {
  /**
   * Every lookup is required, so a layout that lacks any of these ids fails here with the quoted
   * field name instead of leaving a field null.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalvania.android.screen.activity.IntroActivity target, Object source) {
    target.lblMessage = (android.widget.TextView) finder.findRequiredView(source, R.id.lbl_message, "field 'lblMessage'");
    target.messageBox = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.layout_retry, "field 'messageBox'");
    target.btnRetry = (android.widget.Button) finder.findRequiredView(source, R.id.btn_retry, "field 'btnRetry'");
    target.btnWebsite = (android.widget.Button) finder.findRequiredView(source, R.id.btn_website, "field 'btnWebsite'");
    target.btnCall = (android.widget.Button) finder.findRequiredView(source, R.id.btn_call, "field 'btnCall'");
    target.loading = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.layout_loading, "field 'loading'");
    target.layoutSupport = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.layout_support, "field 'layoutSupport'");
  }

  public static void reset(com.dalvania.android.screen.activity.IntroActivity target) {
    target.lblMessage = null;
    target.messageBox = null;
    target.btnRetry = null;
    target.btnWebsite = null;
    target.btnCall = null;
    target.loading = null;
    target.layoutSupport = null;
  }
}
