/*
 * Holds a path-to-handler map and resolves links in the zhongyi scheme. route cuts the text from
 * the first "zhongyi", decodes it and takes the part before "?" as the lookup key. It parses the
 * query into a map and passes that map to the matching handler.
 */
package com.cmic.supersim.util.router;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册路由；路由解析
 */
public class MRouterHelper {
    private static MRouterHelper instance;
    private Map<String, MRouterInterface> routes = new HashMap<>();

    public static MRouterHelper getInstance() {
        if (instance == null) {
            synchronized (MRouterHelper.class) {
                if (instance == null) {
                    instance = new MRouterHelper();
                }
            }
        }
        return instance;
    }

    public void register(String path, MRouterInterface navigator) {
        // Registering the same path again replaces the earlier handler.
        routes.put(path, navigator);
    }

    public boolean route(Context context, String url) {
        String destUrl = "";
        // Returns true for any url containing zhongyi, even when no handler matches; false means
        // the url is not an internal link.
        if (url.contains("zhongyi")) {//包含zhongyi协议时按内部路由处理
            String protocolUrl = url.substring(url.indexOf("zhongyi") + "zhongyi".length());//截取zhongyi后面的地址
            String linkUrl = "zhongyi" + protocolUrl;
            boolean decodeParts = linkUrl.contains("?");//地址未整体编码时先拆分再逐段解码
            if (!decodeParts) {
                linkUrl = "zhongyi" + Uri.decode(protocolUrl);//解码
            }

            //判断路由地址中是否包含？
            if (linkUrl.contains("?")) {
                destUrl = linkUrl.substring(0, linkUrl.indexOf("?"));
                if (decodeParts) {
                    destUrl = Uri.decode(destUrl);
                }
            } else {
                destUrl = linkUrl;
            }

            //在路由中查找目标地址
            MRouterInterface navigator = routes.get(destUrl);
            if (navigator != null) {
                Map<String, Object> queryParameters = new HashMap<>();
                try {
                    if (linkUrl.contains("?")) {//包含问号时才解析参数
                        String chrs = linkUrl.substring(linkUrl.indexOf("?") + 1);
                        String[] values = chrs.split("&");//按照&拆分
                        //将字符串转为键值对
                        for (String str : values) {
                            try {
                                // Limit 2 keeps later = signs in the value (a=b=c gives key a,
                                // value b=c). A pair without = throws on keyVal[1] and is skipped.
                                // For duplicate keys the last value wins.
                                String[] keyVal = str.split("=", 2);//按等于号拆分
                                String paramter = decodeParts ? Uri.decode(keyVal[0]) : keyVal[0];//key
                                String value = decodeParts ? Uri.decode(keyVal[1]) : keyVal[1];//value
                                queryParameters.put(paramter, value);

                            } catch (Exception e) {

                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {//处理目标跳转
                    // Exceptions thrown by a handler are printed and swallowed, so route still
                    // returns true.
                    navigator.handle(context, queryParameters);//调用回调
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
        return false;
    }
}
