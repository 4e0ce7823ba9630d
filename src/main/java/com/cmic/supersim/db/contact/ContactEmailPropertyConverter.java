/*
 * Lets greenDAO keep a List<ContactEmailBean> in a single text column. Lists are written as JSON
 * and read back through a Gson TypeToken, and null stands for no list.
 */
package com.cmic.supersim.db.contact;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

@NBSInstrumented
public class ContactEmailPropertyConverter implements PropertyConverter<List<ContactEmailBean>, String> {
	@Override
	public List<ContactEmailBean> convertToEntityProperty(String s) {
		if (s == null) {
			return null;
		}
		// The anonymous TypeToken keeps the generic element type, so the parse builds
		// ContactEmailBean objects rather than plain maps.
		Type type = new TypeToken<List<ContactEmailBean>>(){}.getType();
		return (List<ContactEmailBean>) NBSGsonInstrumentation.fromJson(new Gson(), s, type);
	}

	@Override
	public String convertToDatabaseValue(List<ContactEmailBean> contactEmailBeans) {
		// Null and empty lists both become a null column value, so an empty list is read back as
		// null, not as an empty list.
		if (contactEmailBeans == null || contactEmailBeans.size() == 0) {
			return null;
		}
		return NBSGsonInstrumentation.toJson(new Gson(), contactEmailBeans);
	}
}
