package com.hy.check.http.api;

import java.io.File;

import com.hy.check.http.model.GlobalMethod;

import com.hjq.http.config.IRequestApi;

/**
 * 上传图片
 */
public class UploadImageApi implements IRequestApi {

    private File file;

    private int type;

    public UploadImageApi setFile(File file) {
        this.file = file;
        return this;
    }

    public UploadImageApi setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return GlobalMethod.UPLOAD_IMAGE;
    }
}
