/*
 * Uploads one Bitmap by wrapping it as a FormImage in a one-element list, building a
 * FormImageRequest to ApiConfig.uploadUrl that carries the caller's callback, and queuing it
 * through RequestHelper under the tag UploadImg.
 */
package com.cydarex.didicd.hejorandroid.util;

import android.graphics.Bitmap;

import com.cydarex.didicd.hejorandroid.net.RequestHelper;
import com.cydarex.didicd.hejorandroid.model.FormImage;

import java.util.ArrayList;
import java.util.List;

public class UploadHelper {

    public static void uploadImage(Bitmap image, ResponseCallback callback) {

        List<FormImage> images = new ArrayList<>();
        FormImage formImage = new FormImage(image);
        images.add(formImage);
        FormImageRequest formImageRequest = new FormImageRequest(ApiConfig.uploadUrl, images, callback);
        // 发送请求
        RequestHelper.addRequest(formImageRequest, "UploadImg");
    }
}
