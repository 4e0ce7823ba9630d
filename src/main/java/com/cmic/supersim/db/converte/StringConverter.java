/*
 * Maps a List<String> entity property to a JSON text column and back through GsonUtil, so greenDAO
 * can keep a string list in one column.
 */
package com.cmic.supersim.db.converte;

import android.text.TextUtils;

import com.cmic.supersim.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class StringConverter implements PropertyConverter<List<String>, String> {

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        // A null or empty column reads back as null rather than an empty list, while an empty list
        // is written as JSON and reads back empty.
        if (TextUtils.isEmpty(databaseValue)) {
            return null;
        }
        return GsonUtil.fromJson(databaseValue, new TypeToken<List<String>>(){});
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        if (entityProperty == null) {
            return null;
        }
        return GsonUtil.toJson(entityProperty);
    }
}
