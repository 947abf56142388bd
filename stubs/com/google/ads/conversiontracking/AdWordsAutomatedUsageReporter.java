// Stand-in for AdWords conversion tracking (an ad service, not rebuilt here): it reports nothing.
package com.google.ads.conversiontracking;

import android.content.Context;

public class AdWordsAutomatedUsageReporter {

    public static void enableAutomatedUsageReporting(Context context, String conversionId) {
    }
}
