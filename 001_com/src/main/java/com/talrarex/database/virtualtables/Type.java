/*
 * Represents a virtual-table type record with an id, a name and a description, plus static
 * Hibernate lookups. exists checks a single id inside its own transaction, and getTypes loads
 * every stored Type through Hibernator and returns them sorted by id. Instances can render
 * themselves as a JSON object or as a two-element quoted array literal.
 */
package com.talrarex.database.virtualtables;

import com.talrarex.database.hibernate.HibernateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * A simple one name class for specyfying virtualTable's "types".
 */
public class Type {
	public static Logger log = Logger.getLogger(Type.class);

	private String id;
	private String name;
	private String description;
	
	public Type() {
	}

	public static boolean exists(String typeId) {
		Session s = HibernateUtil.getSession();
		Transaction t = s.beginTransaction();
		Type type = s.get(Type.class, new String(typeId));
		try {
			t.commit();
		} catch (HibernateException he) {
			try {
				t.rollback();
			} catch (HibernateException rbe) {
				// The rollback failure is logged with the commit message as its text, and then the
				// original commit exception is rethrown.
				log.error(he.getMessage(), rbe);
			}
			throw he;
		}
		if (type == null) {
			return false;
		} else
			return true;
	}

	public Type(String id, String name, String desc) {
		this.id = id;
		this.name = name;
		this.description = desc;
	}

	public static Type[] getTypes() {
		Type[] result = null;

		// Each element is cast to Type one by one, so an element of any other class would throw
		// ClassCastException.
		ArrayList<Object> ot = new ArrayList<Object>(Hibernator.getObjects(new Type()));
		result = new Type[ot.size()];
		for (int i = 0; i < ot.size(); i++)
			result[i] = (Type) ot.get(i);
		// Ordering uses String.compareTo, so ids sort lexically ("10" comes before "9"), and a
		// null id would throw NullPointerException.
		Arrays.sort(result, new Comparator<Type>() {
			public int compare(Type t1, Type t2) {
				return t1.getId().compareTo(t2.getId());
			}
		});
		return result;
	}
	
	
	public String typeForArrayStore() {
		// Nothing is escaped, so id "A" and name "Box" give ['A', 'Box'], and a quote inside the
		// name breaks the literal.
		return "['"+id+"', '"+ name+"']";
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String desc) {
		this.description = desc;
	}

	public String getJsonString() {
		// The pairs are joined with ", " under the keys id, typeName and typeDesc.
		String result = "{";
		result += JsonHelper.jsonPair("id", id) + ", ";
		result += JsonHelper.jsonPair("typeName", name) + ", ";
		result += JsonHelper.jsonPair("typeDesc", description);
		result += "}";
		return result;
	}
}
