// Stand-in for Fabric's Kit (not available): the type of what Fabric.with is handed.
package io.fabric.sdk.android;

public abstract class Kit {
}
