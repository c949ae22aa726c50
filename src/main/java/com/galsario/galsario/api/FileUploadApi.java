/*
 * Uploads a local file through the shared service's avatar call, adding the common request
 * parameters, and returns the reply as an observable string.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.util.RequestParams;

import rx.Observable;

import java.io.File;
import java.util.HashMap;

public class FileUploadApi extends ApiBase {

    public Observable<String> uploadFile(String filePath) {
        File file = new File(filePath);
        // OkHttp reads the file only when the body is written, so a bad path fails at upload time.
        okhttp3.RequestBody requestFile = okhttp3.RequestBody.create(
              okhttp3.MediaType.parse("multipart/form-data"), file
        );
        HashMap<String, String> params = new HashMap<>();
        return service.uploadAvatar(
              RequestParams.addCommonParams(params),
              requestFile
        );
    }
}
