/*
 * Binds MainActivity's view fields to the views of its inflated layout, and releases them again.
 * inject looks up each field's resource id in source through the supplied ButterKnife.Finder,
 * casts the view to the field's declared type and assigns it straight to the package-private
 * field. reset writes null to the same fields. inject needs the layout to exist already, so it is
 * reached through ButterKnife.inject(this) in MainActivity.onCreate, which runs after
 * setContentView.
 */
package com.dalvania.android.screen.activity;

import butterknife.ButterKnife;

import com.dalvania.android.R;

public class MainActivity$$ViewInjector {
  /**
   * For an activity target, source is the activity itself. Lookups run in declaration order and
   * stop at the first one that throws, so the fields before it stay assigned and the fields after
   * it stay untouched.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalvania.android.screen.activity.MainActivity target, Object source) {
    // findRequiredView throws when the id is not found in source, and the third argument names the
    // field in that error message. The cast throws ClassCastException when the view at that id in
    // the layout has a different type.
    target.btnNavDrawer = (android.widget.ImageView) finder.findRequiredView(source, R.id.btn_navigation_drawer, "field 'btnNavDrawer'");
    target.btnCloseFilter = (android.widget.ImageView) finder.findRequiredView(source, R.id.btn_close_filter, "field 'btnCloseFilter'");
    // ImageButtons and plain ImageViews are kept apart here: btnOpenFilterLayout and
    // btnSearchViaPlace are ImageButtons, while btnNavDrawer and btnCloseFilter are ImageViews.
    // Each cast must match the view class used in the layout.
    target.btnOpenFilterLayout = (android.widget.ImageButton) finder.findRequiredView(source, R.id.btn_open_filter_layout, "field 'btnOpenFilterLayout'");
    target.btnSearchViaPlace = (android.widget.ImageButton) finder.findRequiredView(source, R.id.btn_search, "field 'btnSearchViaPlace'");
    target.lblTitle = (android.widget.TextView) finder.findRequiredView(source, R.id.lbl_title, "field 'lblTitle'");
    target.lblLoading = (android.widget.TextView) finder.findRequiredView(source, R.id.lbl_loading, "field 'lblLoading'");
    target.layoutBtnOpenFilter = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.layout_btn_open_filter_layout, "field 'layoutBtnOpenFilter'");
    target.layoutBtnSearch = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.layout_btn_search, "field 'layoutBtnSearch'");
    target.lblFilter = (android.widget.TextView) finder.findRequiredView(source, R.id.lbl_filter, "field 'lblFilter'");
    // btnSell and btnRent are TextViews that act as buttons. MainActivity reads their backgrounds
    // to tell which deal type is selected.
    target.btnSell = (android.widget.TextView) finder.findRequiredView(source, R.id.btn_sell, "field 'btnSell'");
    target.btnRent = (android.widget.TextView) finder.findRequiredView(source, R.id.btn_rent, "field 'btnRent'");
    target.txtFilterMortgageFrom = (android.widget.EditText) finder.findRequiredView(source, R.id.txt_filter_mortgage_from, "field 'txtFilterMortgageFrom'");
    target.txtFilterMortgageTo = (android.widget.EditText) finder.findRequiredView(source, R.id.txt_filter_mortgage_to, "field 'txtFilterMortgageTo'");
    target.txtFilterRentFrom = (android.widget.EditText) finder.findRequiredView(source, R.id.txt_filter_rent_from, "field 'txtFilterRentFrom'");
    target.txtFilterRentTo = (android.widget.EditText) finder.findRequiredView(source, R.id.txt_filter_rent_to, "field 'txtFilterRentTo'");
    target.txtFilterPriceFrom = (android.widget.EditText) finder.findRequiredView(source, R.id.txt_filter_price_from, "field 'txtFilterPriceFrom'");
    target.txtFilterPriceTo = (android.widget.EditText) finder.findRequiredView(source, R.id.txt_filter_price_to, "field 'txtFilterPriceTo'");
    target.txtFilterAreaFrom = (android.widget.EditText) finder.findRequiredView(source, R.id.txt_filter_area_from, "field 'txtFilterAreaFrom'");
    target.txtFilterAreaTo = (android.widget.EditText) finder.findRequiredView(source, R.id.txt_filter_area_to, "field 'txtFilterAreaTo'");
    target.txtFilterAgeFrom = (android.widget.EditText) finder.findRequiredView(source, R.id.txt_filter_age_from, "field 'txtFilterAgeFrom'");
    target.txtFilterAgeTo = (android.widget.EditText) finder.findRequiredView(source, R.id.txt_filter_age_to, "field 'txtFilterAgeTo'");
    // The name searchPanelLayout must match the field's spelling exactly, since it is assigned by
    // name.
    target.searchPanelLayout = (com.sothree.slidinguppanel.SlidingUpPanelLayout) finder.findRequiredView(source, R.id.sliding_layout, "field 'searchPanelLayout'");
    // The feature list is a WrapHeightListView from the app's control package, so its layout entry
    // must use that class and not a plain ListView.
    target.lvHouseFeature = (com.dalvania.android.screen.control.WrapHeightListView) finder.findRequiredView(source, R.id.lv_features, "field 'lvHouseFeature'");
    target.txtSearchViaCode = (android.widget.EditText) finder.findRequiredView(source, R.id.txt_search_via_code, "field 'txtSearchViaCode'");
    target.btnSearchViaCode = (android.widget.ImageButton) finder.findRequiredView(source, R.id.btn_search_via_code, "field 'btnSearchViaCode'");
    target.btnClearFilter = (android.widget.Button) finder.findRequiredView(source, R.id.btn_clear_filter, "field 'btnClearFilter'");
    target.lblFilterPriceFrom = (android.widget.TextView) finder.findRequiredView(source, R.id.lbl_filter_price_from, "field 'lblFilterPriceFrom'");
    target.lblFilterPriceTo = (android.widget.TextView) finder.findRequiredView(source, R.id.lbl_filter_price_to, "field 'lblFilterPriceTo'");
    target.lblFilterMortgageFrom = (android.widget.TextView) finder.findRequiredView(source, R.id.lbl_filter_mortgage_from, "field 'lblFilterMortgageFrom'");
    target.lblFilterMortgageTo = (android.widget.TextView) finder.findRequiredView(source, R.id.lbl_filter_mortgage_to, "field 'lblFilterMortgageTo'");
    target.lblFilterRentFrom = (android.widget.TextView) finder.findRequiredView(source, R.id.lbl_filter_rent_from, "field 'lblFilterRentFrom'");
    target.lblFilterRentTo = (android.widget.TextView) finder.findRequiredView(source, R.id.lbl_filter_rent_to, "field 'lblFilterRentTo'");
    target.layoutFilterAge = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.layout_filter_age, "field 'layoutFilterAge'");
    target.layoutFilterArea = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.layout_filter_area, "field 'layoutFilterArea'");
    // The filter containers use different types: age and area are LinearLayouts, while mortgage,
    // price and rent are RelativeLayouts. If a container changes in the layout, the cast and the
    // field type must change with it.
    target.layoutFilterMortgage = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.layout_filter_mortgage, "field 'layoutFilterMortgage'");
    target.layoutFilterPrice = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.layout_filter_price, "field 'layoutFilterPrice'");
    target.layoutFilterRent = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.layout_filter_rent, "field 'layoutFilterRent'");
    target.rdbOffice = (android.widget.RadioButton) finder.findRequiredView(source, R.id.rdb_office, "field 'rdbOffice'");
    target.rdbHouse = (android.widget.RadioButton) finder.findRequiredView(source, R.id.rdb_house, "field 'rdbHouse'");
    target.rdbVilla = (android.widget.RadioButton) finder.findRequiredView(source, R.id.rdb_villa, "field 'rdbVilla'");
    target.rdbApartman = (android.widget.RadioButton) finder.findRequiredView(source, R.id.rdb_apartman, "field 'rdbApartman'");
    target.btnSetFilter = (android.widget.Button) finder.findRequiredView(source, R.id.btn_set_filter, "field 'btnSetFilter'");
    target.btnShareFilter = (android.widget.Button) finder.findRequiredView(source, R.id.btn_share_filter, "field 'btnShareFilter'");
    target.lblResultCount = (android.widget.TextView) finder.findRequiredView(source, R.id.lbl_result_count, "field 'lblResultCount'");
    target.rdbGroupBuilding = (android.widget.RadioGroup) finder.findRequiredView(source, R.id.rdbgroup_building, "field 'rdbGroupBuilding'");
    target.rdbGroupEstate = (android.widget.RadioGroup) finder.findRequiredView(source, R.id.rdbgroup_estate, "field 'rdbGroupEstate'");
    // btnOpenAddEstate is cast to the support library AppCompatButton, not to
    // android.widget.Button.
    target.btnOpenAddEstate = (android.support.v7.widget.AppCompatButton) finder.findRequiredView(source, R.id.btn_go_add_estate, "field 'btnOpenAddEstate'");
    target.progressFilter = (android.widget.ProgressBar) finder.findRequiredView(source, R.id.filter_progress, "field 'progressFilter'");
  }

  /**
   * Clears every reference that inject set so the views can be released. After this runs, any use
   * of these fields in MainActivity sees null.
   */
  public static void reset(com.dalvania.android.screen.activity.MainActivity target) {
    target.btnNavDrawer = null;
    target.btnCloseFilter = null;
    target.btnOpenFilterLayout = null;
    target.btnSearchViaPlace = null;
    target.lblTitle = null;
    target.lblLoading = null;
    target.layoutBtnOpenFilter = null;
    target.layoutBtnSearch = null;
    target.lblFilter = null;
    target.btnSell = null;
    target.btnRent = null;
    target.txtFilterMortgageFrom = null;
    target.txtFilterMortgageTo = null;
    target.txtFilterRentFrom = null;
    target.txtFilterRentTo = null;
    target.txtFilterPriceFrom = null;
    target.txtFilterPriceTo = null;
    target.txtFilterAreaFrom = null;
    target.txtFilterAreaTo = null;
    target.txtFilterAgeFrom = null;
    target.txtFilterAgeTo = null;
    target.searchPanelLayout = null;
    target.lvHouseFeature = null;
    target.txtSearchViaCode = null;
    target.btnSearchViaCode = null;
    target.btnClearFilter = null;
    target.lblFilterPriceFrom = null;
    target.lblFilterPriceTo = null;
    target.lblFilterMortgageFrom = null;
    target.lblFilterMortgageTo = null;
    target.lblFilterRentFrom = null;
    target.lblFilterRentTo = null;
    target.layoutFilterAge = null;
    target.layoutFilterArea = null;
    target.layoutFilterMortgage = null;
    target.layoutFilterPrice = null;
    target.layoutFilterRent = null;
    target.rdbOffice = null;
    target.rdbHouse = null;
    target.rdbVilla = null;
    target.rdbApartman = null;
    target.btnSetFilter = null;
    target.btnShareFilter = null;
    target.lblResultCount = null;
    target.rdbGroupBuilding = null;
    target.rdbGroupEstate = null;
    target.btnOpenAddEstate = null;
    target.progressFilter = null;
  }
}
