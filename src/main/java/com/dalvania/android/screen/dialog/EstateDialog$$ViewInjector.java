/*
 * Binds and unbinds the view fields of EstateDialog. inject looks up each of fourteen views by id
 * in the source through the finder, casts it to the field's type and assigns it straight to the
 * dialog's package-visible field. reset sets the same fourteen fields back to null. inject has to
 * run after the dialog's layout is set, since the lookups search the inflated views.
 */
package com.dalvania.android.screen.dialog;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvania.android.R;

public class EstateDialog$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final EstateDialog target, Object source) {
        // findRequiredView fails with the quoted field description when the id is absent, and a
        // view of another type makes the cast throw.
        target.imgBaner = (ImageView) finder.findRequiredView(source, R.id.img_baner, "field 'imgBaner'");
        target.layoutPrice = (LinearLayout) finder.findRequiredView(source, R.id.layout_price, "field 'layoutPrice'");
        target.layoutRent = (LinearLayout) finder.findRequiredView(source, R.id.layout_rent, "field 'layoutRent'");
        target.layoutMortgage = (LinearLayout) finder.findRequiredView(source, R.id.layout_mortgage, "field 'layoutMortgage'");
        target.lblDate = (TextView) finder.findRequiredView(source, R.id.lbl_date, "field 'lblDate'");
        target.lblCode = (TextView) finder.findRequiredView(source, R.id.lbl_code, "field 'lblCode'");
        target.lblPrice = (TextView) finder.findRequiredView(source, R.id.lbl_price, "field 'lblPrice'");
        target.lblMortgage = (TextView) finder.findRequiredView(source, R.id.lbl_mortgage, "field 'lblMortgage'");
        target.lblRent = (TextView) finder.findRequiredView(source, R.id.lbl_rent, "field 'lblRent'");
        target.lblHouseType = (TextView) finder.findRequiredView(source, R.id.lbl_house_type, "field 'lblHouseType'");
        target.lblArea = (TextView) finder.findRequiredView(source, R.id.lbl_area, "field 'lblArea'");
        target.lblAge = (TextView) finder.findRequiredView(source, R.id.lbl_age, "field 'lblAge'");
        target.btnMore = (Button) finder.findRequiredView(source, R.id.btn_more, "field 'btnMore'");
        target.btnClose = (ImageView) finder.findRequiredView(source, R.id.btn_close, "field 'btnClose'");
    }

    public static void reset(EstateDialog target) {
        // Nulling every field drops the dialog's references to its views.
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
        target.lblArea = null;
        target.lblAge = null;
        target.btnMore = null;
        target.btnClose = null;
    }
}
