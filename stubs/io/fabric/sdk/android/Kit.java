// Stand-in for Fabric's Kit (Fabric's crash-report service can't be reached from these machines).
package io.fabric.sdk.android;

public abstract class Kit {
}
