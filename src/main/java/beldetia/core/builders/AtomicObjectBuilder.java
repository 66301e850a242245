package beldetia.core.builders;

/**
 * Builder of an atom-like object (atom or leaving group).
 */
public interface AtomicObjectBuilder {
}
