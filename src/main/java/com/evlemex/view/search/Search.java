/*
 * Finds every case-insensitive match of a term in a text, as zero-based line and column pairs, and
 * walks them one at a time. Search.search keeps the last result in a static cache, so repeated
 * calls with the same text and term continue from the same position. next cycles through the
 * matches without end, and hasNext only reports whether there are any.
 */
package com.evlemex.view.search;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntPredicate;
import java.util.stream.IntStream;

import org.apache.commons.lang3.StringUtils;

public class Search {

	/**
	 * Shared by all callers; it starts with an empty text and term.
	 */
	private static Search CACHE = new Search("", "");
	private final String text;
	private final String search;
	private int[] rows;
	private int[][] columns;

	private int rowIndex;
	private int columnIndex;

	public Search(String text, String search) {
		this.text = text;
		this.search = search;
	}

	public static Search search(String text, String search) {
		boolean textSame = CACHE.text.equals(text);
		boolean searchSame = CACHE.search.equals(search);
		boolean equalsCache = textSame && searchSame;
		// Only a changed text or term recomputes the matches and resets the position.
		if (!equalsCache) {
			CACHE = new Search(text, search);
			CACHE.execute();
		}
		return CACHE;
	}

	private void execute() {
		String[] lines = text.split("\n");
		IntPredicate containsIgnoreCase = i -> StringUtils.containsIgnoreCase(lines[i], search);
		// Zero-based indices of the lines that contain the term.
		this.rows = IntStream.range(0, lines.length).filter(containsIgnoreCase).toArray();
		this.columns = new int[rows.length][];

		for (int k = 0; rows.length != 0 && k < rows.length; k++) {
			int value = rows[k];
			String currentLine = lines[value];
			List<Integer> inLineMatches = new ArrayList<>();
			// Restarting at index + 1 allows overlapping matches: line "aaa" with term "aa" gives
			// columns [0, 1].
			int index = -1;
			// same case-insensitive match as the row filter, so every matched row has columns
			while ((index = StringUtils.indexOfIgnoreCase(currentLine, search, index + 1)) >= 0) {
				inLineMatches.add(index);
			}

			int[] inline = new int[inLineMatches.size()];
			for (int i = 0; i < inLineMatches.size(); i++) {
				Integer inLineMatch = inLineMatches.get(i);
				inline[i] = inLineMatch;
			}

			this.columns[k] = inline;
		}

	}

	/**
	 * Needs hasNext to be true, otherwise columns[0] is out of bounds. With rows [2, 5] and
	 * columns [[0, 4], [1]], calls return (2,0), (2,4), (5,1), then wrap to (2,0).
	 */
	public Record next() {
		int[] column = this.columns[this.rowIndex];
		if (this.columnIndex >= column.length) {
			this.columnIndex = 0;
			this.rowIndex++;
		}
		if (this.rowIndex >= this.rows.length) {
			this.rowIndex = 0;
			this.columnIndex = 0;
		}
		int row = this.rows[this.rowIndex];
		column = this.columns[this.rowIndex];
		return new Record(row, column[this.columnIndex++]);
	}

	public boolean hasNext() {
		if (this.rowIndex >= this.rows.length) {
			this.rowIndex = 0;
			this.columnIndex = 0;
		}
		// True whenever any match exists, even after every match has been returned, because next
		// wraps around.
		return this.rows.length != 0;
	}

}
