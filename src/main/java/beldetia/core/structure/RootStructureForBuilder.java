package beldetia.core.structure;

/**
 * Marker for a structure that can serve as the root of a Markush structure.
 */
public interface RootStructureForBuilder {
}
