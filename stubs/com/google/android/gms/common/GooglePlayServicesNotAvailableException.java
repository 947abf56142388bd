// Stand-in for Play services' GooglePlayServicesNotAvailableException (Play services are not on these machines).
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
