/*
 * Wraps a bitmap as one file part of a multipart upload, fixing the field name, file name and MIME
 * type and encoding the pixels as PNG on demand.
 */
package com.cydarex.didicd.hejorandroid.model;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 表单上传的图片，以PNG格式上传
 */
public class FormImage {
    private Bitmap bitmap;

    public FormImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    //表单字段名
    public String getName() {
        return "file";
    }

    public String getFileName() {
        return "image.png";
    }

    public String getMime() {
        return "image/png";
    }

    //图片的PNG字节
    public byte[] getValue() {
        // Compresses again on every call; PNG is lossless, so the quality argument 100 has no
        // effect.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return bos.toByteArray();
    }
}
