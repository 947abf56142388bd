/*
 * Wraps each backend endpoint in a method that builds RequestParams and hands them, with the
 * caller's response handler, to one shared AsyncHttpClient. Endpoint calls go through get or post,
 * which prefix baseUrl and attach a bearer header built fresh from shared preferences, so a token
 * saved after login reaches later calls without rebuilding anything. filter and setShareFilter
 * share filterParams. getPlaceDetail alone bypasses the wrapper and uses its own URL. Results
 * arrive only through the handler's callbacks; no method returns data.
 */
package com.dalvania.android.api;

import android.text.TextUtils;

import com.dalvania.android.MyApplication;
import com.dalvania.android.R;
import com.dalvania.android.model.HouseFeature;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.util.ArrayList;

/**
 * The backend's API. Every call after login carries the saved apiToken; null parameters are left
 * out of the request.
 */
public class DalvaniaApi {
    /**
     * One client serves every request, so all calls share its connection settings and worker
     * threads.
     */
    private final AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Read from resources when the object is built, so the application context must already exist;
     * paths are appended with no separator, so this value has to end with one.
     */
    private final String baseUrl = MyApplication.getContext().getString(R.string.api_base_url);
    private final String placeDetailUrl = MyApplication.getContext().getString(R.string.place_detail_url);

    private Header[] headers() {
        // Looked up on every call rather than cached, so a newly saved or replaced token takes
        // effect on the very next request.
        String token = MyApplication.getSharedPreferences().getString("apiToken", null);
        // With no saved token the header array is null, and the request goes out with no
        // Authorization header at all.
        return token == null ? null : new Header[]{new BasicHeader("Authorization", "Bearer " + token)};
    }

    private void get(String path, RequestParams params, AsyncHttpResponseHandler handler) {
        // The null context means the request is not grouped under an activity for cancelling by
        // context.
        client.get(null, baseUrl + path, headers(), params, handler);
    }

    private void post(String path, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(null, baseUrl + path, headers(), params, null, handler);
    }

    public void version(AsyncHttpResponseHandler handler) {
        get("version", null, handler);
    }

    public void login(AsyncHttpResponseHandler handler) {
        // Sends no params: the caller is identified only by the Authorization header, if a token
        // is already saved.
        post("login", null, handler);
    }

    public void updateDeviceNotificationToken(String userId, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // The id passed in travels under the key push_id.
        params.put("push_id", userId);
        post("notification", params, handler);
    }

    public void setting(AsyncHttpResponseHandler handler) {
        get("setting", null, handler);
    }

    public void houseDetail(String code, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("code", code);
        get("house", params, handler);
    }

    public void filter(double swx, double nex, double swy, double ney, float zoom,
                       String dealPriceFrom, String dealPriceTo, String rentFrom, String rentTo,
                       String areaFrom, String areaTo, String ageFrom, String ageTo,
                       String houseType, String buildingType, String dealType,
                       ArrayList<HouseFeature> features, AsyncHttpResponseHandler handler) {
        get("filter", filterParams(swx, nex, swy, ney, zoom, dealPriceFrom, dealPriceTo, rentFrom, rentTo,
                areaFrom, areaTo, ageFrom, ageTo, houseType, buildingType, dealType, features), handler);
    }

    public void setShareFilter(double swx, double nex, double swy, double ney, float zoom,
                               String dealPriceFrom, String dealPriceTo, String rentFrom, String rentTo,
                               String areaFrom, String areaTo, String ageFrom, String ageTo,
                               String houseType, String buildingType, String dealType, String districtName,
                               ArrayList<HouseFeature> features, AsyncHttpResponseHandler handler) {
        RequestParams params = filterParams(swx, nex, swy, ney, zoom, dealPriceFrom, dealPriceTo, rentFrom, rentTo,
                areaFrom, areaTo, ageFrom, ageTo, houseType, buildingType, dealType, features);
        // Added on top of the shared filter fields, so a shared filter carries the same keys as a
        // search plus the district name.
        params.put("district_name", districtName);
        post("share", params, handler);
    }

    private RequestParams filterParams(double swx, double nex, double swy, double ney, float zoom,
                                       String dealPriceFrom, String dealPriceTo, String rentFrom, String rentTo,
                                       String areaFrom, String areaTo, String ageFrom, String ageTo,
                                       String houseType, String buildingType, String dealType,
                                       ArrayList<HouseFeature> features) {
        RequestParams params = new RequestParams();
        // The four bounds and the zoom are sent as text from String.valueOf, e.g. a zoom of 14.5f
        // becomes "14.5".
        params.put("swx", String.valueOf(swx));
        params.put("nex", String.valueOf(nex));
        params.put("swy", String.valueOf(swy));
        params.put("ney", String.valueOf(ney));
        params.put("zoom", String.valueOf(zoom));
        params.put("price_from", dealPriceFrom);
        params.put("price_to", dealPriceTo);
        params.put("price_rent_from", rentFrom);
        params.put("price_rent_to", rentTo);
        params.put("foundation_from", areaFrom);
        params.put("foundation_to", areaTo);
        params.put("estate_age_from", ageFrom);
        params.put("estate_age_to", ageTo);
        params.put("estate_type", houseType);
        params.put("building_type", buildingType);
        params.put("deal_type", dealType);
        // Checked ids are joined with a comma before every one but the first: with ids 3, 7 and 9
        // where only 3 and 9 are checked, the value is "3,9"; features must not be null or the
        // loop throws.
        StringBuilder checked = new StringBuilder();
        for (HouseFeature feature : features)
            if (feature.isCheck())
                checked.append(checked.length() == 0 ? "" : ",").append(feature.getId());
        // With nothing checked the key is left out entirely rather than sent empty.
        if (checked.length() > 0)
            params.put("features", checked.toString());
        return params;
    }

    public void getSharedFilter(String code, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // Same share path that setShareFilter posts to, but read with a GET keyed by code.
        params.put("code", code);
        get("share", params, handler);
    }

    /**
     * Asks the place-details service for a picked place; the app's token is not sent there.
     */
    public void getPlaceDetail(String placeId, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("placeid", placeId);
        // Bypasses get, so baseUrl is not prefixed and placeDetailUrl has to be a complete URL on
        // its own.
        client.get(placeDetailUrl, params, handler);
    }

    public void districtSearch(String[] districts, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // Names are joined with commas, so {"A", "B"} is sent as "A,B"; an empty array sends an
        // empty string.
        params.put("districts", TextUtils.join(",", districts));
        post("district", params, handler);
    }

    public void deposit(String name, String phone, String desc, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("phone", phone);
        params.put("desc", desc);
        // Everything beyond name and phone travels as the single desc string.
        post("deposit", params, handler);
    }
}
