/*
 * Lets greenDAO keep a List<ContactsListNumberBean> in one text column by writing it as JSON and
 * parsing it back through a Gson TypeToken. ContactGroupBeanDao uses it for each group's number
 * list.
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
public class ContactListPropertyConverter implements PropertyConverter<List<ContactsListNumberBean>, String> {
	@Override
	public List<ContactsListNumberBean> convertToEntityProperty(String s) {
		if (s == null) {
			return null;
		}
		Type type = new TypeToken<List<ContactsListNumberBean>>(){}.getType();
		return (List<ContactsListNumberBean>) NBSGsonInstrumentation.fromJson(new Gson(), s, type);
	}

	@Override
	public String convertToDatabaseValue(List<ContactsListNumberBean> longs) {
		// Null and empty lists both map to null, so an empty list is stored as NULL and read back
		// as null.
		if (longs == null || longs.size() == 0) {
			return null;
		}
		return NBSGsonInstrumentation.toJson(new Gson(), longs);
	}
}
