/*
 * Shows a form for listing a property for sale or rent and sends it to the server as one text
 * description. onCreate sets the layout, binds the fields, adds a custom action bar with back and
 * call buttons, and starts in the sale state. A radio group shows or hides the rent field and
 * changes the price field's hint. afterTextChanged writes typed amounts in words to labels. On
 * submit, onClick checks three required fields, packs the form into a description and posts it
 * with the name and phone, closing the screen on a reported success.
 */
package com.dalvania.android.screen.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dalvania.android.MyApplication;
import com.dalvania.android.R;
import com.dalvania.android.screen.core.BaseActivity;
import com.dalvania.android.utils.CurrencyUtils;
import com.dalvania.android.utils.StringUtils;

import cz.msebera.android.httpclient.Header;

/**
 * Acts as the TextWatcher for both amount fields and as the click listener for the submit, back
 * and call buttons, so afterTextChanged and onClick each branch on which text or view triggered
 * them.
 */
public class AddEstateActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    /**
     * The fields below are assigned by ButterKnife.inject in onCreate and stay null until it runs.
     */
    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.input_layout_name)
    TextInputLayout inputNameLayout;
    @InjectView(R.id.txt_name)
    EditText txtName;

    @InjectView(R.id.input_layout_phone)
    TextInputLayout inputPhoneLayout;
    @InjectView(R.id.txt_phone)
    EditText txtPhone;

    @InjectView(R.id.input_layout_area)
    TextInputLayout areaLayout;
    @InjectView(R.id.txt_area)
    EditText txtArea;

    @InjectView(R.id.spiner_city)
    Spinner spinerCity;

    @InjectView(R.id.input_layout_address)
    TextInputLayout addressLayout;
    @InjectView(R.id.txt_address)
    EditText txtAddress;

    @InjectView(R.id.input_layout_age)
    TextInputLayout ageLayout;
    @InjectView(R.id.txt_age)
    EditText txtAge;

    @InjectView(R.id.rdbgroup_estate)
    RadioGroup rdbGroupEstate;

    @InjectView(R.id.input_layout_rent)
    TextInputLayout rentLayout;
    @InjectView(R.id.txt_rent)
    EditText txtRent;

    @InjectView(R.id.input_layout_mortgage)
    TextInputLayout mortgageLayout;
    @InjectView(R.id.txt_mortgage)
    EditText txtMortgage;

    @InjectView(R.id.input_layout_desc)
    TextInputLayout inputDescLayout;
    @InjectView(R.id.txt_desc)
    EditText txtDesc;

    /**
     * afterTextChanged shows these labels while their field has text and hides them when it is
     * emptied.
     */
    @InjectView(R.id.lbl_rent)
    TextView lblRent;
    @InjectView(R.id.lbl_mortgage)
    TextView lblMortgage;


    @InjectView(R.id.btn_submit)
    AppCompatButton btnSubmit;


    @Override
    protected void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate ( savedInstanceState );
        setContentView ( R.layout.activity_add_estate );
        // Binding has to follow setContentView, because the views are looked up in the layout just
        // set; toolbar on the next line is null until this runs.
        ButterKnife.inject ( this );
        setSupportActionBar ( toolbar );
        // Passing DISPLAY_SHOW_CUSTOM alone replaces the other display flags, so only the custom
        // view set below shows.
        getSupportActionBar ( ).setDisplayOptions ( ActionBar.DISPLAY_SHOW_CUSTOM );
        View mCustomView = getLayoutInflater ( ).inflate ( R.layout.actionbar_add_estate , null );
        TextView lblTitle = ((TextView) mCustomView.findViewById ( R.id.lbl_title ));
        lblTitle.setText ( getString ( R.string.add_estate ) );
        // Both bar buttons route to this activity's onClick, which tells them apart by id.
        mCustomView.findViewById ( R.id.btn_back ).setOnClickListener ( this );
        mCustomView.findViewById ( R.id.btn_call ).setOnClickListener ( this );

        getSupportActionBar ( ).setCustomView ( mCustomView );
        // Sets the sale state, matching the sale branch of the listener below: rent hidden and the
        // sale hint on the price field.
        rentLayout.setVisibility ( View.GONE );
        mortgageLayout.setVisibility ( View.VISIBLE );
        mortgageLayout.setHint ( "قیمت به تومان" );

        rdbGroupEstate.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener ( ) {
            @Override
            public void onCheckedChanged ( RadioGroup group , @ IdRes int checkedId )
            {
                // Reads the group's current checked id instead of the checkedId argument; an id
                // matching neither button, such as -1 when nothing is checked, leaves the fields
                // as they are.
                switch (group.getCheckedRadioButtonId()){
                    case R.id.rdb_rent:
                        // Renting shows both fields, and the mortgage field switches to the
                        // rent-case hint.
                        rentLayout.setVisibility ( View.VISIBLE );
                        mortgageLayout.setVisibility ( View.VISIBLE );
                        mortgageLayout.setHint ( "رهن به تومان" );
                        break;

                    case R.id.rdb_sale:
                        rentLayout.setVisibility ( View.GONE );
                        mortgageLayout.setHint ( "قیمت به تومان" );
                        mortgageLayout.setVisibility ( View.VISIBLE );
                        break;
                }
            }
        } );

        btnSubmit.setOnClickListener ( this );

        // Both amount fields share this activity as watcher; afterTextChanged tells them apart by
        // comparing Editables.
        txtMortgage.addTextChangedListener ( this);
        txtRent.addTextChangedListener ( this );

    }

    @Override
    public void onClick ( View v )
    {
        switch ( v.getId ( ) ){
            case R.id.btn_back :
                onBackPressed ( );
                break;

            case R.id.btn_call :
                // Dials the number stored under "support" in the app's shared preferences, using a
                // fixed default when that key is absent. ACTION_DIAL only opens the dialer with
                // the number filled in.
                startActivity ( new Intent ( Intent.ACTION_DIAL , Uri.parse ( "tel:" + MyApplication.getSharedPreferences ( )
                        .getString ( "support" , "02100000000" ) ) ) );
                break;

            case R.id.btn_submit:
                {
                    String name = txtName.getText ( ).toString ( );
                    String phone = txtPhone.getText ( ).toString ( );
                    String desc = txtDesc.getText ( ).toString ( );
                    // Starts as the sale label; any checked id other than rdb_rent, including
                    // none, counts as sale.
                    String estateType = "فروشی";
                    int checkedId = rdbGroupEstate.getCheckedRadioButtonId ( );
                    if(checkedId == R.id.rdb_rent) {
                        estateType = "اجاره ای";
                    }


                    // The checks stop at the first empty field, in the order price, phone,
                    // address, so one tap shows only one error. Name, area, age and description
                    // may be empty.
                    if(StringUtils.isNullOrEmpty ( txtMortgage.getText ( ).toString ( ) )){
                        mortgageLayout.setErrorEnabled ( true );
                        txtMortgage.setError ("قیمت را وارد کنید.");

                    } else if ( StringUtils.isNullOrEmpty ( phone ) ) {
                        inputPhoneLayout.setErrorEnabled ( true );
                        txtPhone.setError ("شماره تماس را وارد کنید.");
                    } else if(StringUtils.isNullOrEmpty ( txtAddress.getText ( ).toString ( ) )){
                        addressLayout.setErrorEnabled ( true );
                        txtAddress.setError ("آدرس رو وارد کنید.");
                    }else{
                        // deposit takes only name, phone and one text, so every other field goes
                        // into a single multi-line string with one labelled line per field. The
                        // rent line is added for sale too, holding whatever the hidden rent field
                        // still contains.
                        desc =    "متراژ:" + txtArea.getText ()
                                + "\n نوع:"+estateType
                                + "\n قیمت:" + txtMortgage.getText ( )
                                + "\nاجاره:" + txtRent.getText ( )
                                + "\nشهر:" + spinerCity.getSelectedItem ( ).toString ( )
                                + "\nآدرس:" + txtAddress.getText ( )
                                + "\nسن بنا:" + txtAge.getText ( )
                                + "\nتوضیحات:" + txtDesc.getText ( );


                        // Recorded before the request is sent, so it counts taps that pass
                        // validation rather than successful deposits.
                        MyApplication.setTrackerAction( "Estate Deposit");
                        MyApplication.apiAccess.deposit (name, phone, desc,
                                new AsyncHttpResponseHandler ( ) {
                                    @Override
                                    public void onSuccess ( int statusCode , Header[] headers , byte[] responseBody )
                                    {

                                        JsonParser parser = new JsonParser ( );
                                        // The body is decoded with the platform default charset
                                        // and read as a JSON object with a boolean "error" and,
                                        // when that is false, a string "data" shown as the
                                        // message.
                                        JsonObject response = parser.parse ( new String ( responseBody ) )
                                                .getAsJsonObject ( );
                                        if( !response.get ( "error" ).getAsBoolean ( )){
                                            Toast.makeText ( AddEstateActivity.this
                                                    , response.get ( "data" ).getAsString ()
                                                    , Toast.LENGTH_LONG ).show ( );
                                            // The screen closes only on a reported success. When
                                            // error is true nothing is shown, when the request
                                            // fails a connection error is shown, and either way
                                            // the form stays filled in.
                                            finish ( );
                                        }
                                    }

                                    @Override
                                    public void onFailure ( int statusCode , Header[] headers , byte[] responseBody , Throwable error )
                                    {
                                        // AsyncHttpResponseHandler sends both network failures and
                                        // error HTTP statuses here, so the user sees the same
                                        // message for either.
                                        Toast.makeText ( AddEstateActivity.this , getString ( R.string.connection_error ) , Toast.LENGTH_SHORT ).show ( );
                                    }
                                }
                        );
                    }
                }
                break;
        }
    }

    /**
     * Required by TextWatcher; only afterTextChanged does any work.
     */
    @ Override
    public void beforeTextChanged ( CharSequence s , int start , int count , int after )
    {

    }

    @ Override
    public void onTextChanged ( CharSequence s , int start , int before , int count )
    {

    }

    @ Override
    public void afterTextChanged ( Editable s )
    {
        // Compares by identity: getEditableText returns the field's own Editable, which is the
        // same object passed in as s for that field.
        if(s == txtMortgage.getEditableText()) {


            if ( txtMortgage.getText ( ).length ( ) > 0 ) {
                // The text is parsed as a long and turned into words; typing 1500 gives
                // Long.valueOf("1500") = 1500, so the label shows CurrencyUtils.toWords(1500).
                lblMortgage.setText ( CurrencyUtils.toWords ( Long.valueOf ( s.toString ( ) ) ) );
                if ( lblMortgage.getVisibility () == View.GONE ){
                    lblMortgage.setVisibility ( View.VISIBLE );
                }

            } else {
                // Emptying the field clears and hides the label, so the words for an old amount do
                // not stay under an empty field.
                lblMortgage.setText ( "" );
                if(lblMortgage.getVisibility ()==View.VISIBLE){
                    lblMortgage.setVisibility ( View.GONE );
                }
            }


        } else if( s == txtRent.getEditableText()){
            if ( txtRent.getText ( ).length ( ) > 0 ) {
                // Same conversion as for the price field, applied to the rent amount and its
                // label.
                lblRent.setText ( CurrencyUtils.toWords ( Long.valueOf ( s.toString ( ) ) ) );
                if(lblRent.getVisibility ()==View.GONE){
                    lblRent.setVisibility ( View.VISIBLE );
                }
            } else {
                lblRent.setText ( "" );
                if ( lblRent.getVisibility ()==View.VISIBLE ) {
                    lblRent.setVisibility ( View.GONE );
                }
            }
        }


    }
}
