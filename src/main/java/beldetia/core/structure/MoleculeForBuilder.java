package beldetia.core.structure;

/**
 * Marker for a molecule-like structure produced by the structure builders.
 */
public interface MoleculeForBuilder {
}
