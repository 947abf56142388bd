/*
 * Binds the detail screen's views to EstateDetailActivity's package-private fields and later
 * clears them. inject looks up each view by its resource id through the ButterKnife finder and
 * casts it to the field's declared type, and reset sets the same fields back to null. The activity
 * calls ButterKnife.inject(this) right after setContentView, so the layout must already be
 * inflated when inject runs.
 */
package com.dalvania.android.screen.activity;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.dalvania.android.R;
import com.dalvania.android.screen.control.MyScrollView;

public class EstateDetailActivity$$ViewInjector {
  /**
   * Each lookup is required: if the source has no view with that id, the finder fails and names
   * the field from the quoted description. A layout that drops or renames one of these ids
   * therefore breaks at binding time instead of leaving a null field. The cast also fails if the
   * id belongs to a view of another class, e.g. lvHouseFeature must really be a ListView. The
   * fields must not be private, because this class writes them directly from the same package.
   */
  public static void inject(ButterKnife.Finder finder, final EstateDetailActivity target, Object source) {
    target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.scrollView = (MyScrollView) finder.findRequiredView(source, R.id.scroll_card_detail, "field 'scrollView'");
    target.imgBaner = (KenBurnsView) finder.findRequiredView(source, R.id.img_baner, "field 'imgBaner'");
    target.layoutPrice = (LinearLayout) finder.findRequiredView(source, R.id.layout_price, "field 'layoutPrice'");
    target.layoutRent = (LinearLayout) finder.findRequiredView(source, R.id.layout_rent, "field 'layoutRent'");
    target.layoutMortgage = (LinearLayout) finder.findRequiredView(source, R.id.layout_mortgage, "field 'layoutMortgage'");
    target.lblDate = (TextView) finder.findRequiredView(source, R.id.lbl_date, "field 'lblDate'");
    target.lblCode = (TextView) finder.findRequiredView(source, R.id.lbl_code, "field 'lblCode'");
    target.lblPrice = (TextView) finder.findRequiredView(source, R.id.lbl_price, "field 'lblPrice'");
    target.lblMortgage = (TextView) finder.findRequiredView(source, R.id.lbl_mortgage, "field 'lblMortgage'");
    target.lblRent = (TextView) finder.findRequiredView(source, R.id.lbl_rent, "field 'lblRent'");
    target.lblHouseType = (TextView) finder.findRequiredView(source, R.id.lbl_house_type, "field 'lblHouseType'");
    target.lblAddress = (TextView) finder.findRequiredView(source, R.id.lbl_address, "field 'lblAddress'");
    target.lblArea = (TextView) finder.findRequiredView(source, R.id.lbl_area, "field 'lblArea'");
    target.lblRoomCount = (TextView) finder.findRequiredView(source, R.id.lbl_room_count, "field 'lblRoomCount'");
    target.lblTransType = (TextView) finder.findRequiredView(source, R.id.lbl_trans_type, "field 'lblTransType'");
    target.lblAge = (TextView) finder.findRequiredView(source, R.id.lbl_age, "field 'lblAge'");
    target.lblDesc = (TextView) finder.findRequiredView(source, R.id.lbl_desc, "field 'lblDesc'");
    target.layoutDesc = (LinearLayout) finder.findRequiredView(source, R.id.layout_desc, "field 'layoutDesc'");
    target.btnCall = (AppCompatButton) finder.findRequiredView(source, R.id.btn_call, "field 'btnCall'");
    target.lvHouseFeature = (ListView) finder.findRequiredView(source, R.id.lv_house_feature, "field 'lvHouseFeature'");
    target.layoutProgress = (RelativeLayout) finder.findRequiredView(source, R.id.layout_progress, "field 'layoutProgress'");
  }

  /**
   * Nulls the same twenty-two fields that inject fills, in the same order, so the activity no
   * longer holds the views; a field added to inject needs a matching line here.
   */
  public static void reset(EstateDetailActivity target) {
    target.toolbar = null;
    target.scrollView = null;
    target.imgBaner = null;
    target.layoutPrice = null;
    target.layoutRent = null;
    target.layoutMortgage = null;
    target.lblDate = null;
    target.lblCode = null;
    target.lblPrice = null;
    target.lblMortgage = null;
    target.lblRent = null;
    target.lblHouseType = null;
    target.lblAddress = null;
    target.lblArea = null;
    target.lblRoomCount = null;
    target.lblTransType = null;
    target.lblAge = null;
    target.lblDesc = null;
    target.layoutDesc = null;
    target.btnCall = null;
    target.lvHouseFeature = null;
    target.layoutProgress = null;
  }
}
