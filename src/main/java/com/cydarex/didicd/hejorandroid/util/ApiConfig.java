package com.cydarex.didicd.hejorandroid.util;

/**
 * 服务器api接口
 */
public class ApiConfig {

    //图片上传地址
    public static String  uploadUrl="http://files.example/system/upload";
    //服务器访问地址
    public static String baseUrl="http://service.example/";
}
