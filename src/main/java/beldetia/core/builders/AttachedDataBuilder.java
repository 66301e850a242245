/*
 * Declares the attached data builder together with the enums for the context and the query
 * operator of the data.
 */
package beldetia.core.builders;

/**
 * Builder adding attached data (a data S-group) to a molecule.
 *
 * @param <A> the type of the atom references
 */
public interface AttachedDataBuilder<A> {

    /**
     * Context of the attached data. The ordinal is stored in the data S-group.
     */
    enum ContextType {
        /**
         * The ordinal is stored, so reordering or inserting constants changes the meaning of
         * values already stored.
         */
        ATOM,
        BOND,
        SINGLEBOND,
        DOUBLEBOND,
        FRAGMENT,
        GROUP
    }

    /**
     * Query operator of the attached data.
     */
    enum OperatorType {
        LESS,
        GREATER,
        LESSOREQUAL,
        GREATEROREQUAL,
        LESSGREATER,
        BETWEEN,
        LIKE,
        CONTAINS,
        EQUALS
    }
}
