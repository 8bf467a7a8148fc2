package com.dorrenix.minifc.ministl;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stand-in for the minifc engine, which cannot be had: reads a text resource of lines
 * <code>name attribute="value" ...</code>; blank lines and lines starting with # are skipped.
 */
public class Properties {
	/** The names of the lines, in file order. */
	public Vector names = new Vector();
	/** The attributes of each line, by attribute name, in the same order. */
	public Vector attributes = new Vector();

	public void load(String base, String fileName) {
		InputStream in = getClass().getResourceAsStream(base + fileName);
		if (in == null) {
			throw new RuntimeException("Cannot find " + base + fileName);
		}
		try {
			InputStreamReader reader = new InputStreamReader(in, "UTF-8");
			StringBuffer line = new StringBuffer();
			for (int c = reader.read(); c != -1 || line.length() > 0; c = reader.read()) {
				if (c == -1 || c == '\n') {
					addLine(line.toString().trim());
					line.setLength(0);
				} else {
					line.append((char) c);
				}
			}
			reader.close();
		} catch (IOException e) {
			throw new RuntimeException("Cannot read " + base + fileName + ": " + e);
		}
	}

	private void addLine(String line) {
		if (line.length() == 0 || line.charAt(0) == '#') {
			return;
		}
		Hashtable values = new Hashtable();
		int end = 0;
		for (int equals = line.indexOf("=\""); equals > 0; equals = line.indexOf("=\"", end)) {
			end = line.indexOf('"', equals + 2);
			values.put(line.substring(line.lastIndexOf(' ', equals) + 1, equals), line.substring(equals + 2, end));
		}
		int nameEnd = line.indexOf(' ');
		names.addElement(nameEnd == -1 ? line : line.substring(0, nameEnd));
		attributes.addElement(values);
	}

	public int getPropertyAttributeInt(String property, String attribute, int defaultValue) {
		int index = names.indexOf(property);
		String value = index == -1 ? null : (String) ((Hashtable) attributes.elementAt(index)).get(attribute);
		return value == null ? defaultValue : Integer.parseInt(value);
	}
}
