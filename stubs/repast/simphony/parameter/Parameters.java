/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.parameter;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A scenario's parameters: each parameter of its parameters.xml (name, type, defaultValue), set
 * to its default or to a name=value given at the start.
 */
public class Parameters {

	private final Map<String, String> types = new LinkedHashMap<String, String>();
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public Parameters(File file, String... overrides) throws Exception {
		NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
				.getElementsByTagName("parameter");
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			types.put(e.getAttribute("name"), e.getAttribute("type"));
			setValue(e.getAttribute("name"), e.getAttribute("defaultValue"));
		}
		for (String o : overrides) {
			int eq = o.indexOf('=');
			if (eq < 0 || !types.containsKey(o.substring(0, eq))) {
				throw new IllegalArgumentException("not a name=value of a parameter: " + o);
			}
			setValue(o.substring(0, eq), o.substring(eq + 1));
		}
	}

	private void setValue(String name, String text) {
		String type = types.get(name);
		Object value = text;
		if (type.equals("double")) {
			value = Double.valueOf(text);
		} else if (type.equals("float")) {
			value = Float.valueOf(text);
		} else if (type.equals("int")) {
			value = Integer.valueOf(text);
		} else if (type.equals("long")) {
			value = Long.valueOf(text);
		} else if (type.equals("boolean")) {
			value = Boolean.valueOf(text);
		}
		values.put(name, value);
	}

	public Object getValue(String name) {
		return values.get(name);
	}

	public String getValueAsString(String name) {
		Object value = values.get(name);
		return value == null ? null : value.toString();
	}
}
