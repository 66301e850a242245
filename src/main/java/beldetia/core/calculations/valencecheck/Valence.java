/*
 * Immutable result of a valence check, made only through its two factory methods. An error carries
 * the value 0, which callers skip by testing isError first.
 */
package beldetia.core.calculations.valencecheck;

/**
 * The result of the valence check of an atom: either an exact value, the free valence left for
 * implicit hydrogens (negative when the atom carries more than its valence allows), or a valence
 * error.
 */
public final class Valence {

	private final int value;
	private final boolean error;

	private Valence(int value, boolean error) {
		this.value = value;
		this.error = error;
	}

	/**
	 * @param value
	 *            the free valence of the atom
	 * @return an exact valence
	 */
	public static Valence createExactValence(int value) {
		return new Valence(value, false);
	}

	/**
	 * @return a valence that marks an error
	 */
	public static Valence createValenceError() {
		return new Valence(0, true);
	}

	/**
	 * Package-private, so only the valence check classes in this package read the result.
	 */
	boolean isError() {
		return error;
	}

	/**
	 * The free valence; meaningful only when this is not an error.
	 */
	int getValue() {
		return value;
	}
}
