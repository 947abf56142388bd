// Stand-in for Play services' GooglePlayServicesRepairableException (Play services are not on these machines).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
