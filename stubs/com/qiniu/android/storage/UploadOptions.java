// Stand-in for the Qiniu upload SDK (com.qiniu.android): per-upload options; only the cancellation signal is acted on.
package com.qiniu.android.storage;

import java.util.Map;

public class UploadOptions {

    final UpCancellationSignal cancellationSignal;

    /**
     * Progress is never reported here, whereas the SDK calls its progress handler during an
     * upload.
     */
    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
                         Object progressHandler, UpCancellationSignal cancellationSignal) {
        this.cancellationSignal = cancellationSignal;
    }
}
