// Stand-in for the Qiniu upload SDK (com.qiniu.android): asked before sending whether the upload is called off.
package com.qiniu.android.storage;

public interface UpCancellationSignal {

    boolean isCancelled();
}
