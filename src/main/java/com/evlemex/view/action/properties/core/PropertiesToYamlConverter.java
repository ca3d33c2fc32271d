/*
 * Builds a YAML document from flat properties. Each key is split on dots into a path of nodes, and
 * a segment ending in [n] goes through a list slot. build then turns the node tree into sorted
 * maps, lists and strings, and it records in one shared ConversionStatus each value that YAML
 * cannot hold. The tree passes through YamlFormatter and then YamlNormalizer, and the result pairs
 * that text with the status.
 */
package com.evlemex.view.action.properties.core;

import com.evlemex.view.action.yaml.YamlFormatter;
import com.evlemex.view.action.yaml.YamlNormalizer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Properties to YAML: dotted keys become nested maps, key[n] list items, keys sorted
 */
public class PropertiesToYamlConverter {

	/**
	 * The match is greedy, so x[1][2] gives the name x[1] and the index 2. A segment without
	 * trailing [digits] is a plain map key.
	 */
	private static final Pattern INDEXED = Pattern.compile("(.*)\\[(\\d+)\\]");

	public YamlConversionResult convert(Properties properties) {
		Node root = new Node();
		for (String key : properties.stringPropertyNames()) {
			Node node = root;
			for (String segment : key.split("\\.")) {
				Matcher m = INDEXED.matcher(segment);
				if (m.matches()) {
					node = node.map.computeIfAbsent(m.group(1), k -> new Node());
					node = node.list.computeIfAbsent(Integer.valueOf(m.group(2)), k -> new Node());
				} else {
					node = node.map.computeIfAbsent(segment, k -> new Node());
				}
			}
			node.value = properties.getProperty(key);
		}
		ConversionStatus status = new ConversionStatus();
		Object tree = build("", root, status);
		String yaml = new YamlNormalizer().normalize(new YamlFormatter().format(tree, 0));
		return new YamlConversionResult(yaml, status);
	}

	// the node as a String, a TreeMap or a List, recording in status what YAML cannot hold
	private Object build(String path, Node node, ConversionStatus status) {
		// A node with no children is a leaf and returns its value. With no properties at all, the
		// root is such a leaf and the result is null.
		if (node.map.isEmpty() && node.list.isEmpty()) {
			return node.value;
		}
		if (node.value != null) {
			status.addWarning("'" + path + "' is both a value and a parent: the value '" + node.value + "' is dropped");
		}
		if (!node.map.isEmpty()) {
			if (!node.list.isEmpty()) {
				status.addError("'" + path + "' has both keys and indexes: the indexed values are dropped");
			}
			Map<String, Object> map = new TreeMap<>();
			node.map.forEach((key, child) -> map.put(key, build(path.isEmpty() ? key : path + "." + key, child, status)));
			return map;
		}
		// Indexes come out in numeric order and gaps close up, so c[0]=x and c[5]=y give the
		// two-item list [x, y].
		List<Object> list = new ArrayList<>();
		node.list.forEach((index, child) -> list.add(build(path + "[" + index + "]", child, status)));
		return list;
	}

	/**
	 * The TreeMaps keep keys and indexes sorted, so the output order does not depend on the order
	 * of the properties.
	 */
	private static class Node {
		String value;
		final TreeMap<String, Node> map = new TreeMap<>();
		final TreeMap<Integer, Node> list = new TreeMap<>();
	}

	public static class YamlConversionResult {

		private final String yaml;
		private final ConversionStatus status;

		public YamlConversionResult(String yaml, ConversionStatus status) {
			this.yaml = yaml;
			this.status = status;
		}

		public String getYaml() {
			return yaml;
		}

		public ConversionStatus getStatus() {
			return status;
		}
	}
}
