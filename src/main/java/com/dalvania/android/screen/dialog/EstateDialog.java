/*
 * Dialog that shows one LocationItem's banner, code, date, type, area and age, and either its sale
 * price or its mortgage and rent. The three-argument constructor stores the item, context and
 * listener. onCreate then sets the layout, binds the views through ButterKnife, fills them from
 * the item and wires three click handlers. The more button and the banner both hand the item to
 * the onGetMoreInfoOfEstate listener and dismiss, while the close icon only dismisses; each click
 * is first reported through MyApplication.setTrackerAction.
 */
package com.dalvania.android.screen.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalvania.android.MyApplication;
import com.dalvania.android.R;
import com.dalvania.android.model.LocationItem;
import com.dalvania.android.utils.CurrencyUtils;
import com.dalvania.android.utils.PersianUtils;
import com.squareup.picasso.Picasso;

public class EstateDialog extends AppCompatDialog {

    Context context;
    onGetMoreInfoOfEstate moreListener;

    /**
     * Callback receiving the item the user asked to see in more detail.
     */
    public interface onGetMoreInfoOfEstate {
        void more(LocationItem locationItem);
    }

    @InjectView(R.id.img_baner)
    ImageView imgBaner;

    @InjectView(R.id.layout_price)
    LinearLayout layoutPrice;

    @InjectView(R.id.layout_rent)
    LinearLayout layoutRent;

    @InjectView(R.id.layout_mortgage)
    LinearLayout layoutMortgage;

    @InjectView(R.id.lbl_date)
    TextView lblDate;

    @InjectView(R.id.lbl_code)
    TextView lblCode;

    @InjectView(R.id.lbl_price)
    TextView lblPrice;

    @InjectView(R.id.lbl_mortgage)
    TextView lblMortgage;

    @InjectView(R.id.lbl_rent)
    TextView lblRent;

    @InjectView(R.id.lbl_house_type)
    TextView lblHouseType;

    @InjectView(R.id.lbl_area)
    TextView lblArea;

    @InjectView(R.id.lbl_age)
    TextView lblAge;

    @InjectView(R.id.btn_more)
    Button btnMore;

    @InjectView(R.id.btn_close)
    ImageView btnClose;

    LocationItem location;

    public EstateDialog(Context context) {
        super(context);
    }

    public EstateDialog(Context context, LocationItem location, onGetMoreInfoOfEstate listener) {
        super(context);
        this.location = location;
        this.context = context;
        this.moreListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature must be requested before setContentView adds content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_estate_info);
        // Runs after setContentView so the injected lookups find the inflated views.
        ButterKnife.inject(this);


        // Banner height is 30% of the default display height; for example, a 1920-pixel display
        // gives (int) 576.0 = 576.
        imgBaner.getLayoutParams().height = (int) (((WindowManager) MyApplication.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() * 0.3f);

        // Picasso loads the main image asynchronously into the banner.
        Picasso.with(context).load(location.getMainImage()).into(imgBaner);

        lblCode.setText(PersianUtils.toFarsi(location.getCode()));
        lblDate.setText(PersianUtils.toFarsi(location.getUpdate_time()));
        lblHouseType.setText(location.getDeal_type() + " " + location.getEstate_type());

        // The deal type is matched against one fixed string. A match shows the price row and hides
        // rent and mortgage. Anything else hides the price row and shows getPrice as the mortgage
        // and getPrice_rent as the rent. A null deal type throws here.
        if (location.getDeal_type().equals("\u0641\u0631\u0648\u0634\u06cc")) {
            lblPrice.setText(PersianUtils.toFarsi(CurrencyUtils.format(location.getPrice())));
            layoutRent.setVisibility(View.GONE);
            layoutMortgage.setVisibility(View.GONE);
        } else {
            layoutPrice.setVisibility(View.GONE);
            lblMortgage.setText(PersianUtils.toFarsi(CurrencyUtils.format(location.getPrice())));
            lblRent.setText(PersianUtils.toFarsi(CurrencyUtils.format(location.getPrice_rent())));
        }

        lblArea.setText(PersianUtils.toFarsi(location.getFoundation()) + " \u0645\u062a\u0631 ");
        // An age of exactly "0" gets a fixed label instead of the number with the year suffix.
        if (location.getEstate_age().equals("0"))
            lblAge.setText("\u0646\u0648\u0633\u0627\u0632");
        else
            lblAge.setText(PersianUtils.toFarsi(location.getEstate_age()) + " \u0633\u0627\u0644 \u0633\u0627\u062e\u062a ");

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.setTrackerAction("Estate Dialog Close");
                dismiss();
            }
        });

        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.setTrackerAction("Estate Dialog Button");
                // moreListener must be non-null by now; the item is handed over before the dialog
                // closes.
                moreListener.more(location);
                dismiss();
            }
        });

        imgBaner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.setTrackerAction("Estate Dialog Baner");
                moreListener.more(location);
                dismiss();
            }
        });
    }

}
