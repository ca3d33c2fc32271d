/*
 * An immutable row and column pair, fixed at construction.
 */
package com.evlemex.view.search;

public class Record {

	private final int row;
	private final int column;

	public Record(int row, int column) {
		this.row = row;
		this.column = column;
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}
}
