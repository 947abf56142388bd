// Stand-in for Branch deep links (Branch's link service can't be reached from these machines). A
// session answers the opening link's query parameters, so a link that carries estateId gives that
// estateId, and a launch without a link gives empty params.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {
    private static Branch instance;

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public static Branch getAutoInstance(Context context) {
        if (instance == null)
            instance = new Branch();
        return instance;
    }

    public static Branch getInstance(Context context) {
        return getAutoInstance(context);
    }

    public boolean initSession(BranchReferralInitListener callback, Uri data, Activity activity) {
        JSONObject params = new JSONObject();
        try {
            if (data != null && data.isHierarchical())
                for (String key : data.getQueryParameterNames())
                    params.put(key, data.getQueryParameter(key));
        } catch (JSONException e) {
            callback.onInitFinished(params, new BranchError(e.getMessage()));
            return false;
        }
        callback.onInitFinished(params, null);
        return true;
    }
}
