// Replacement for the Robust hot-patch runtime (not served): runs the installed patch for a
// method when it supports that method; with no patch installed nothing is supported, and the
// guarded method runs its own body.
package com.meituan.robust;

public class PatchProxy {
    public static PatchProxyResult proxy(Object[] args, Object current, ChangeQuickRedirect redirect, boolean isStatic,
                                         String methodSignature, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (redirect != null && redirect.isSupported(methodSignature, args)) {
            result.isSupported = true;
            result.result = redirect.accessDispatch(methodSignature, args);
        }
        return result;
    }
}
