// Stand-in for Crashlytics (Fabric's crash-report service can't be reached from these machines).
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
