/*
 * Lets greenDAO store a List<DBRecipient> in one text column as JSON, written and parsed with a
 * new Gson through NBSGsonInstrumentation.
 */
package com.cmic.supersim.db.msg;

import com.cmic.supersim.greendaobean.DBRecipient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * 用户实现自定义列转换类
 */
@NBSInstrumented
public class RecipientListPropertyConverter implements PropertyConverter<List<DBRecipient>, String> {
    /**
     * 类 似 实 体 类 转 数 据 库
     */
    @Override
    public String convertToDatabaseValue(List<DBRecipient> entityProperty) {
        // A null or empty list is stored as NULL, so an empty list reads back as null, not as an
        // empty list.
        if (entityProperty == null || entityProperty.size() == 0) {
            return null;
        } else {
            Gson gson = new Gson();
            return NBSGsonInstrumentation.toJson(gson, entityProperty);
        }
    }

    /**
     * 类 似 数 据 库 转 实 体 类
     */
    @Override
    public List<DBRecipient> convertToEntityProperty(String databaseValue) {
        // Only null is short-circuited here. Any other text is handed to Gson to parse.
        if (databaseValue == null) {
            return null;
        } else {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type List<DBRecipient>, so Gson
            // builds DBRecipient elements instead of plain maps.
            TypeToken<List<DBRecipient>> token = new TypeToken<List<DBRecipient>>() {

            };
            return NBSGsonInstrumentation.fromJson(gson, databaseValue, token.getType());
        }
    }
}
