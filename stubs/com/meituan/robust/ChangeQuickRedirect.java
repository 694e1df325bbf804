// Replacement for the Robust hot-patch runtime (not served): a patch installed in a class's
// changeQuickRedirect field.
package com.meituan.robust;

public interface ChangeQuickRedirect {
    boolean isSupported(String methodSignature, Object[] args);

    Object accessDispatch(String methodSignature, Object[] args);
}
