package com.evlemex.view.action;

import java.util.Objects;

public abstract class AbstractAction<T> implements Action<T> {

	// two actions of one class and name are the same choice, so an unchanged detection compares equal
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		return Objects.equals(getName(), ((AbstractAction<?>) o).getName());
	}

	@Override
	public int hashCode() {
		// Hashes class and name together to stay consistent with equals; a null name is allowed.
		return Objects.hash(getClass(), getName());
	}
}
