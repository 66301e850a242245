package beldetia.core.builders;

/**
 * Builder of the leaving group of an abbreviation attachment point.
 */
public interface LeavingGroupBuilder {
}
