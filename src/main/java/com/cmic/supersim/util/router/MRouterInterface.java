/*
 * Callback a route runs with the context and the parsed query parameters.
 */
package com.cmic.supersim.util.router;

import android.content.Context;

import java.util.Map;

/*
路由跳转接口
 */
public interface MRouterInterface {
    void handle(Context context, Map params);
}
