// Replacement for the Robust hot-patch runtime (not served): whether a patch ran, and its result.
package com.meituan.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
