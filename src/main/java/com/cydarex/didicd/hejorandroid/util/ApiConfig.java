package com.cydarex.didicd.hejorandroid.util;

/**
 * 服务器api接口
 */
public class ApiConfig {

    //图片上传地址
    public static String  uploadUrl="http://files.example/system/upload";
    //服务器访问地址
    public static String baseUrl="http://service.example/";
    //网点列表地址
    public static String staListUrl="http://charging.example/getlist/staList";
    //添加网点地址
    public static String addOneUrl="http://charging.example/getlist/staList/addOne";
}
