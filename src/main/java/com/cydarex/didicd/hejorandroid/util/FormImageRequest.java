/*
 * Sends images as a multipart/form-data POST through Volley and returns the server's reply as
 * text. The callback is registered as both the error listener and the success listener.
 * parseNetworkResponse decodes the reply on the network thread, and deliverResponse hands it to
 * onResponse. getBody and getBodyContentType share the boundary field, so the parts match the
 * header.
 */
package com.cydarex.didicd.hejorandroid.util;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.cydarex.didicd.hejorandroid.model.FormImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 图片上传实现
 */
public class FormImageRequest extends Request{

    /**
     * The boundary marks part edges, so it must not occur inside any image's bytes, or the server
     * will split the body in the wrong place.
     */
    private String boundary="--------------520-13-14";
    private String contentType="multipart/form-data";
    private List<FormImage> images;
    private ResponseCallback listener;

    @Override
    protected void deliverResponse(Object response) {
        notifyListener((String)response);
    }

    public FormImageRequest(String url,List<FormImage> images, ResponseCallback listener)
    {
        super(Request.Method.POST,url,listener);
        this.listener=listener;
        this.setShouldCache(false);
        this.images=images;
        // Uploads wait 5 seconds and retry once with the same timeout; responses are never cached.
        setRetryPolicy(new DefaultRetryPolicy(5000,1,1.0f));
    }

    /**
     * 按响应头中的字符集把响应体解析为string
     */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Response<String> result;
        try {
            // Volley's parseCharset falls back to ISO-8859-1 when the header names no charset; an
            // unsupported charset becomes a ParseError for the error listener.
            String mString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            Log.v("upload","====mString==="+mString);
            result = Response.success(mString,HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {

            result =  Response.error(new ParseError(e));
        }
        return result;
    }

    protected void notifyListener(String response)
    {
        listener.onResponse(response);
    }

    //构造multipart请求体，没有图片时使用默认请求体
    @Override
    public byte[] getBody() throws AuthFailureError {
        // With no images, the request uses Volley's default body built from getParams.
        if (images == null || images.size() == 0) {
            return super.getBody();
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int imgSize = images.size();
        for(int i = 0 ; i < imgSize ; i++)
        {
            FormImage formImage = images.get(i);
            StringBuffer sb = new StringBuffer();
            // Each part is the boundary line, a Content-Disposition line with name and filename, a
            // Content-Type line, a blank line, the raw bytes and a CRLF; two images give two parts
            // and then one closing --boundary-- line.
            sb.append("--" + boundary)
                .append("\r\n")
                .append("Content-Disposition: form-data;")
                .append(" name=\"")
                .append(formImage.getName()).append("\"")
                .append("; filename=\"")
                .append(formImage.getFileName()).append("\"")
                .append("\r\n")
                .append("Content-Type: " + formImage.getMime())
                .append("\r\n")
                .append("\r\n");

            try {
                bos.write(sb.toString().getBytes("utf-8"));
                bos.write(formImage.getValue());
                bos.write("\r\n".getBytes("utf-8"));
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        String closeLine = "--" + boundary + "--\r\n";
        try {
            bos.write(closeLine.getBytes("utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.v("upload","=====formImage====\n"+bos.toString());
        return bos.toByteArray();


    }
    @Override
    public String getBodyContentType() {
        return contentType + "; boundary=" + boundary;
    }

}
