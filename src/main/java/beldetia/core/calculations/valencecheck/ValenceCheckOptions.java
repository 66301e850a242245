/*
 * Carries the valence check's setting for traditional nitrogens as an immutable flag. The
 * constructor is private, so DEFAULT, which allows them, is the only instance.
 */
package beldetia.core.calculations.valencecheck;

/**
 * Options of the valence check.
 */
public final class ValenceCheckOptions {

	/**
	 * The options the valence check uses: traditional (pentavalent, neutral) nitrogens such as
	 * N(=O)=O are allowed.
	 */
	public static final ValenceCheckOptions DEFAULT = new ValenceCheckOptions(true);

	private final boolean traditionalNitrogensAllowed;

	private ValenceCheckOptions(boolean traditionalNitrogensAllowed) {
		this.traditionalNitrogensAllowed = traditionalNitrogensAllowed;
	}

	/**
	 * Whether a neutral nitrogen (or phosphorus or sulfur in an aromatic ring) may carry a double
	 * bonded oxygen beside its other bonds, as in the traditional nitro group N(=O)=O.
	 */
	public boolean isTraditionalNitrogensAllowed() {
		return traditionalNitrogensAllowed;
	}
}
