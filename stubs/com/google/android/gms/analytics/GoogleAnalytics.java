// Stand-in for Google Analytics (Play services are not on these machines): trackers read their
// tracking id from the given xml resource.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

public class GoogleAnalytics {
    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics(context.getApplicationContext());
    }

    public Tracker newTracker(int configResId) {
        String trackingId = null;
        try {
            XmlResourceParser parser = context.getResources().getXml(configResId);
            while (parser.next() != XmlPullParser.END_DOCUMENT)
                if (parser.getEventType() == XmlPullParser.START_TAG && "ga_trackingId".equals(parser.getAttributeValue(null, "name")))
                    trackingId = parser.nextText();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Tracker(trackingId);
    }
}
