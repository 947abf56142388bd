/*
 * Binds each view field of the add-estate screen to its view in the layout, and can clear those
 * fields again. inject looks up twenty-two views by resource id through the ButterKnife finder,
 * casts each one to its field's type and assigns it to the activity. It must therefore run after
 * the layout is set. reset sets the same twenty-two fields back to null, so a field added to one
 * method needs adding to the other.
 */
package com.dalvania.android.screen.activity;

import butterknife.ButterKnife;

import com.dalvania.android.R;

/**
 * Holds no state of its own; both methods act only on the target passed in, and ButterKnife.inject
 * in the activity's onCreate reaches inject.
 */
public class AddEstateActivity$$ViewInjector
{

    /**
     * Source is the object the views are searched in; here it is the activity itself.
     * findRequiredView fails with an error that names the quoted field string when an id has no
     * view, so a layout missing any of these ids stops binding at that field. Each cast assumes
     * the layout declares that id with a matching widget type, and a different type throws
     * ClassCastException.
     */
    public static void inject ( ButterKnife.Finder finder , final com.dalvania.android.screen.activity.AddEstateActivity target , Object source )
    {
        target.toolbar = ( android.support.v7.widget.Toolbar ) finder.findRequiredView ( source , R.id.toolbar , "field 'toolbar'" );
        target.inputNameLayout = ( android.support.design.widget.TextInputLayout ) finder.findRequiredView ( source ,
                R.id.input_layout_name , "field 'inputNameLayout'" );
        target.txtName = ( android.widget.EditText ) finder.findRequiredView ( source , R.id.txt_name , "field 'txtName'" );
        target.inputPhoneLayout = ( android.support.design.widget.TextInputLayout ) finder.findRequiredView ( source
                , R.id.input_layout_phone , "field 'inputPhoneLayout'" );
        target.txtPhone = ( android.widget.EditText ) finder.findRequiredView ( source, R.id.txt_phone, "field 'txtPhone'");
        target.areaLayout = ( android.support.design.widget.TextInputLayout ) finder.findRequiredView ( source, R.id.input_layout_area
                , "field 'areaLayout'" );
        target.txtArea = ( android.widget.EditText ) finder.findRequiredView ( source, R.id.txt_area, "field 'txtArea'" );
        target.spinerCity = ( android.widget.Spinner ) finder.findRequiredView ( source, R.id.spiner_city, "field 'spinerCity'" );
        target.addressLayout = ( android.support.design.widget.TextInputLayout ) finder.findRequiredView ( source
                , R.id.input_layout_address , "field 'addressLayout'" );
        target.txtAddress = ( android.widget.EditText ) finder.findRequiredView ( source, R.id.txt_address, "field 'txtAddress'" );
        target.ageLayout = ( android.support.design.widget.TextInputLayout ) finder.findRequiredView ( source,
                R.id.input_layout_age, "field 'ageLayout'" );
        target.txtAge = ( android.widget.EditText ) finder.findRequiredView ( source, R.id.txt_age, "field 'txtAge'" );
        target.rdbGroupEstate = ( android.widget.RadioGroup ) finder.findRequiredView ( source, R.id.rdbgroup_estate,
                "field 'rdbGroupEstate'" );
        target.rentLayout = ( android.support.design.widget.TextInputLayout ) finder.findRequiredView ( source,
                R.id.input_layout_rent, "field 'rentLayout'" );
        target.txtRent = ( android.widget.EditText ) finder.findRequiredView ( source, R.id.txt_rent, "field 'txtRent'" );
        target.mortgageLayout = ( android.support.design.widget.TextInputLayout ) finder.findRequiredView ( source
                , R.id.input_layout_mortgage , "field 'mortgageLayout'" );
        target.txtMortgage = ( android.widget.EditText ) finder.findRequiredView ( source , R.id.txt_mortgage
                , "field 'txtMortgage'" );
        target.inputDescLayout = ( android.support.design.widget.TextInputLayout ) finder.findRequiredView ( source ,
                R.id.input_layout_desc , "field 'inputDescLayout'" );
        target.txtDesc = ( android.widget.EditText ) finder.findRequiredView ( source, R.id.txt_desc, "field 'txtDesc'" );
        // The two labels must be present in the layout even while hidden, because the activity
        // toggles their visibility and text.
        target.lblRent = ( android.widget.TextView ) finder.findRequiredView ( source, R.id.lbl_rent, "field 'lblRent'" );
        target.lblMortgage = ( android.widget.TextView ) finder.findRequiredView ( source, R.id.lbl_mortgage, "field 'lblMortgage'" );
        target.btnSubmit = ( android.support.v7.widget.AppCompatButton ) finder.findRequiredView ( source ,
                R.id.btn_submit , "field 'btnSubmit'" );
    }

    /**
     * Drops every view reference held by target. After this, any access to these fields in the
     * activity sees null, so it belongs after the views are no longer used.
     */
    public static void reset ( com.dalvania.android.screen.activity.AddEstateActivity target )
    {
        target.toolbar = null;
        target.inputNameLayout = null;
        target.txtName = null;
        target.inputPhoneLayout = null;
        target.txtPhone = null;
        target.areaLayout = null;
        target.txtArea = null;
        target.spinerCity = null;
        target.addressLayout = null;
        target.txtAddress = null;
        target.ageLayout = null;
        target.txtAge = null;
        target.rdbGroupEstate = null;
        target.rentLayout = null;
        target.txtRent = null;
        target.mortgageLayout = null;
        target.txtMortgage = null;
        target.inputDescLayout = null;
        target.txtDesc = null;
        target.lblRent = null;
        target.lblMortgage = null;
        target.btnSubmit = null;
    }
}
