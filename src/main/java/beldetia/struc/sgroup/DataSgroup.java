/*
 * Stores one data field attached to atoms, with its display placement, as plain fields set through
 * setters. cloneSgroup copies the base group state through an identity map and then every field
 * here, so any field added to this class must also be copied there.
 */
package beldetia.struc.sgroup;

import beldetia.struc.Molecule;
import beldetia.struc.Sgroup;
import beldetia.struc.SgroupType;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Data attached to a group of atoms (or, without atoms, to its parent group): a field name and
 * value, with units, a query operator and the place it is shown at.
 */
public class DataSgroup extends Sgroup {

	private static final long serialVersionUID = 1L;

	private String fieldName;
	private String data;
	private String units;
	private String queryOp;
	/**
	 * Holds char zero until setTag is called.
	 */
	private char tag;
	/**
	 * The AttachedDataBuilder.ContextType ordinal: 0 atom, 1 bond, 2 single bond, 3 double
	 * bond, 4 fragment, 5 group.
	 */
	private int context;
	/**
	 * false by default, so x and y count as relative to the atoms until this is set.
	 */
	private boolean absolutePlacement;
	private double x;
	private double y;

	public DataSgroup(Molecule mol) {
		super(mol, SgroupType.DATA);
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	/**
	 * @param queryOp the query operator, for example "&lt;=" or "between"
	 */
	public void setQueryOp(String queryOp) {
		this.queryOp = queryOp;
	}

	public void setTag(char tag) {
		this.tag = tag;
	}

	/**
	 * @param context the AttachedDataBuilder.ContextType ordinal
	 */
	public void setContext(int context) {
		this.context = context;
	}

	/**
	 * @param absolutePlacement true if the coordinates are absolute, false if they are
	 * relative to the atoms
	 */
	public void setAbsolutePlacement(boolean absolutePlacement) {
		this.absolutePlacement = absolutePlacement;
	}

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}

	@Override
	public Sgroup cloneSgroup(Molecule mol, Map<Object, Object> copies) {
		DataSgroup clone = new DataSgroup(mol);
		// The base state goes through copyTo with the caller's map, or with a fresh identity map
		// when none is given. The data fields are then copied as values, or as references to
		// immutable strings.
		copyTo(clone, copies == null ? new IdentityHashMap<Object, Object>() : copies);
		clone.fieldName = fieldName;
		clone.data = data;
		clone.units = units;
		clone.queryOp = queryOp;
		clone.tag = tag;
		clone.context = context;
		clone.absolutePlacement = absolutePlacement;
		clone.x = x;
		clone.y = y;
		return clone;
	}
}
