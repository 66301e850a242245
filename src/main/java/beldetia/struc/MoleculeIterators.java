/*
 * Walks the atoms and bonds of two molecule forms, Molecule and Smolecule, through two shared
 * cursor interfaces, and can skip hydrogens (type 1) and lone pairs (type 130). Each iterator is
 * created by a factory method on this object, then gets setMolecule. For atoms, reset() puts the
 * cursor before index 0; the caller then loops on hasNext() and next() and reads the accessors
 * after each next(). For bonds, reset() already stands on the first accepted bond, so the
 * accessors are read before next() is called. Smolecule iterators read coordinates from float
 * arrays that the caller supplies, not from the molecule.
 */
package beldetia.struc;

public class MoleculeIterators
{
    /**
     * Cursor over the atoms of a Molecule. currentAtom holds the index that next() returned last,
     * and every no-argument accessor reads mol.getAtom(currentAtom), so these accessors are valid
     * only after next() returned an index inside the atom range.
     */
    public class MoleculeAtomIterator implements AtomIteratorInterface
    {
	protected Molecule mol = null;
        protected int currentAtom = -1;
	/**
	 * Defaults to true, so the one-argument setMolecule walks every atom, hydrogens and lone pairs
	 * included.
	 */
	protected boolean includeH = true;

        /**
         * Counted once per setMolecule call for getCount(), so getCount() does not see atoms added
         * after that call.
         */
        private int lonePairCount = 0;
        
        public MoleculeAtomIterator()
        {
            super();
	    currentAtom = -1;
        }

        /**
         * Keeps the current includeH setting; only the two-argument overload changes it.
         */
        public void setMolecule(Molecule mol)
        {
            this.mol = mol;
	    // Positions before index 0, so iteration can start without calling reset().
	    currentAtom = -1;
	    
	    lonePairCount = MoleculeIterators.countLonePairs(mol);
        }

        public void setMolecule(Molecule mol, boolean includeH)
        {
            this.mol = mol;
	    this.includeH = includeH;
	    reset();

	    lonePairCount = MoleculeIterators.countLonePairs(mol);
	}

        /**
         * Takes effect on the next hasNext() or next() call without moving the cursor, and
         * getCount() switches formula at once.
         */
        public void setIncludeH(boolean includeH)
        {
	    this.includeH = includeH;
        }

        /**
         * Models are not used: the index is ignored and getModelCount reports a single model.
         */
        public void setModel(int model)
        {
        }

        public int getModelCount()
        {
            return 1;
        }

        public void reset()
        {
            // Positions before index 0: next() returns index 0, or the first heavy atom when
            // hydrogens are left out.
            this.currentAtom = -1;
        }
        
        public boolean hasNext()
        {
	    // Without filtering this is a bound check. With filtering it scans forward from the atom
	    // after currentAtom for any atom that is neither hydrogen nor lone pair, so one call can
	    // cost a pass over the remaining atoms.
	    if (this.includeH)
	        return (currentAtom + 1 < mol.getAtomCount());
	    else
	    {
	        // 1 is hydrogen, 130 is a lone pair
	        for (int i = currentAtom + 1; i < mol.getAtomCount(); i++)
		{
		    int atno = mol.getAtom(i).getAtno();
		    if ((atno != 1) && (atno != 130))
		        return true;
		}
		return false;
	    }
        }
        
        public int next()
        {
	    // The unfiltered walk never returns -1; once past the last atom it returns the atom count
	    // itself.
	    if (this.includeH)
	    {
	        // Pre-increment: the returned index and currentAtom agree, so the accessors read the
	        // returned atom.
                return ++this.currentAtom;
	    }
	    else
	    {
	        // Filtered walk: step past the current atom, then skip hydrogens and lone pairs.
	        // Example: with types [6, 1, 1, 8] and the cursor at -1, calls return 0, then 3, then
	        // -1, and currentAtom ends at 4, so callers test hasNext() first.
	        this.currentAtom++;
		while((this.currentAtom < mol.getAtomCount()))
		{
		    int atno = mol.getAtom(this.currentAtom).getAtno();
		    if ((atno != 1) && (atno != 130))
		        return this.currentAtom;
		    this.currentAtom++;
		}
		return -1;
	    }
	}

        /**
         * The atom the walk stands on: the one the next call of next() returns. The accessors read
         * the atom that next() returned last.
         */
        public int current()
        {
            // Peeks by calling next() and then restoring currentAtom, so the cursor does not move;
            // with filtering on and no heavy atom left the result is -1.
            int last = this.currentAtom;
            int atom = next();
            this.currentAtom = last;
            return atom;
        }

        public int getCount()
        {
            // Filtered count example: 10 atoms with 3 explicit hydrogens and 1 lone pair give 10 -
            // 3 - 1 = 6.
            return (includeH ? mol.getAtomCount() : (mol.getAtomCount() - mol.getExplicitHcount() - lonePairCount));
        }

        public int getCurrentAtomId()
        {
	    return this.currentAtom;
        }

        public int getMaxIndex()
        {
            // One past the highest valid index, not the index of the last atom.
            return this.mol.getAtomCount();
        }

        public int getAtomType()
        {
            return this.mol.getAtom(this.currentAtom).getAtno();
        }

	public int getNeighborCount()
        {
            return this.mol.getAtom(this.currentAtom).getBondCount();
        }	
	
	public String getResidueAtomLabel()
	{
	    String aliasstr = this.mol.getAtom(this.currentAtom).getAliasstr();
	    // Uses the atom's alias string when one is set; otherwise it looks up the element symbol
	    // from the atomic number.
	    return (aliasstr != null ? aliasstr : PeriodicSystem.getSymbol(this.mol.getAtom(
                this.currentAtom).getAtno()));
        }

        /**
         * Molecule atoms carry no residue data, so any two indices count as one residue, and no
         * secondary structure is reported.
         */
        public boolean sameResidue(int index1, int index2)
        {
            return true;
        }

        public int getSecondaryStructureType()
        {
            return SECONDARY_NONE;
        }

        /**
         * Writes x, y, z, narrowed to float, into coords[0..2]; coords needs at least three slots.
         */
        public void getCoords(float[] coords)
        {
            MolAtom atom = this.mol.getAtom(this.currentAtom);
            coords[0] = (float)atom.getX();
            coords[1] = (float)atom.getY();
            coords[2] = (float)atom.getZ();
        }

        public float getX()
        {
	    return (float)(this.mol.getAtom(this.currentAtom).getX());
        }

        public float getY()
        {
	    return (float)(this.mol.getAtom(this.currentAtom).getY());
        }

        public float getZ()
        {
	    return (float)(this.mol.getAtom(this.currentAtom).getZ());
        }
    } // MoleculeAtomIterator

    /**
     * Cursor over the bonds of a Molecule. The accessors read bond current and its end indices
     * atom1 and atom2, and next() moves to the next bond that passes the filter.
     */
    public class MoleculeBondIterator implements BondIteratorInterface
    {
	protected Molecule mol = null;
	
	/**
	 * Defaults to false, so the one-argument setMolecule skips bonds that touch a hydrogen or lone
	 * pair unless setIncludeH(true) was called.
	 */
	protected boolean includeH = false;
	
	private int lonePairCount = 0;
	
        /**
         * current is the bond index the accessors read; next is the scan position that findNext()
         * advances from. -1 in either means no scan has run since init().
         */
        protected int current = -1;
        protected int next = -1;
        protected int last = 0;
	
        /**
         * Caches findNeighbour() for the current bond; -1 means not searched yet or none found,
         * and findNext() clears it for each bond.
         */
        private int neighbour = -1;
	
	/**
	 * Atom indices of the current bond's two ends, looked up with indexOf in findNext(); -1 when
	 * no bond is current.
	 */
	private int atom1 = -1;
	private int atom2 = -1;

        public void setMolecule(Molecule mol, boolean includeH)
        {
            this.mol = mol;
	    this.includeH = includeH;
            init();
        }

        public void setMolecule(Molecule mol)
        {
            this.mol = mol;
	    init();
        }

        public void setIncludeH(boolean includeH)
        {
	    this.includeH = includeH;
        }

        public void setModel(int model)
        {
        }

        public int getModelCount()
        {
            return 1;
        }

        /**
         * Counts raw bonds only, so it can be false while a filtered walk still finds no bond.
         */
        public boolean empty()
        {
            return (this.mol.getBondCount() == 0);
        }

        public void reset()
        {
            // init() sets next to -1, so findNext() starts from bond 0. If no bond passes the
            // filter, next ends at the bond count and current takes that value, which end()
            // reports as finished.
            init();
	    findNext();
	    current = next;
        }

        public boolean end()
        {
            // Two end states: -1 before reset(), and the bond count after the scan ran off the
            // end. Example: with 3 bonds, a failing scan leaves next at 3, which next() copies
            // into current.
            return ((current == -1) || (current == mol.getBondCount()));
        }

        public boolean hasNext()
        {
            return !end();
        }

        public void next()
        {
	    findNext();
	    // findNext() puts -1 into current when it fails, and this line then overwrites it with
	    // next, so an exhausted walk ends with current equal to the bond count.
	    current = next;
        }

        public int getCount()
        {
            // Filtered arithmetic example: 12 bonds, 4 explicit hydrogens and no lone pairs give
            // 12 - 4 - 0 = 8.
            return (includeH ? mol.getBondCount() : (mol.getBondCount() - mol.getExplicitHcount() - lonePairCount));
        }

        public int getAtomType(int atomRef)
        {
	    // Any atomRef other than ATOM1, NEIGHBOR included, selects atom2.
	    return mol.getAtom(atomRef == ATOM1 ? atom1 : atom2).getAtno();
        }

        public float getX(int atomRef)
        {
            if (atomRef == NEIGHBOR)
            {
		
		// NEIGHBOR asks for a third atom that is bonded to either end; NaN means the bond has
		// none, as in an isolated two-atom fragment.
		if (!findNeighbour())
		    return Float.NaN;
		else
		    return (float)mol.getAtom(neighbour).getX();
            }

            return (float)mol.getAtom(atomRef == ATOM1 ? atom1 : atom2).getX();
        }

        public float getY(int atomRef)
        {
            if (atomRef == NEIGHBOR)
            {
		if (!findNeighbour())
		    return Float.NaN;
		else
		    return (float)mol.getAtom(neighbour).getY();
            }

            return (float)mol.getAtom(atomRef == ATOM1 ? atom1 : atom2).getY();
        }

        public float getZ(int atomRef)
        {
            if (atomRef == NEIGHBOR)
            {
		if (!findNeighbour())
		    return Float.NaN;
		else
		    return (float)mol.getAtom(neighbour).getZ();		
            }

            return (float)mol.getAtom(atomRef == ATOM1 ? atom1 : atom2).getZ();
        }

        public int getBondType()
        {
            // Reads the bond at index current, so it is valid only while hasNext() is true.
            return mol.getBond(current).getType();
        }

        /**
         * Molecule bonds carry no residue data: the residue type is 0, the secondary structure is
         * none, and any two ends count as one residue.
         */
        public int getResidueType(int atomRef)
        {
	    return 0;
        }

        public int getSecondaryStructureType(int atomRef)
        {
            return AtomIteratorInterface.SECONDARY_NONE;
        }

        public boolean sameResidue(int atomRef1, int atomRef2)
        {
	    return true;
        }

        public int getAtomIndex(int atomRef)
        {
	    return atomRef == ATOM1 ? atom1 : atom2;
        }
	
	// non interface method
	protected int getNeighborIndex()
	{
	    // Returns -1 when no third atom is bonded to the current bond.
	    findNeighbour();
	    return neighbour;
	}

	private void init()
	{
	    this.next = -1;
	    this.current = -1;
	    
	    neighbour = -1;
	    
	    atom1 = -1;
	    atom2 = -1;
	    
	    // Counted again on every reset() and setMolecule call, so getCount() reflects the molecule
	    // as of the last such call.
	    lonePairCount = MoleculeIterators.countLonePairs(mol);
	}

	private boolean findNext()
	{
	    neighbour = -1;
	    // The pre-increment steps past the bond found last time; from the -1 that init() sets, the
	    // first bond tested is 0.
	    while (++this.next < this.mol.getBondCount())
	    {
		MolBond bond = this.mol.getBond(this.next);
		MolAtom a1   = bond.getAtom1();
		MolAtom a2   = bond.getAtom2();
		
		// The end indices are stored before the filter test, so they follow each bond examined,
		// and they go back to -1 only when the scan ends without a match.
		atom1 = this.mol.indexOf(a1);
		atom2 = this.mol.indexOf(a2);		
		if (this.includeH)
		    return true;
		int a1Type = a1.getAtno();
		int a2Type = a2.getAtno();
		// A bond is skipped if either end is a hydrogen or a lone pair, so a C-H bond is passed
		// over and a C-C bond is returned.
		if ((a1Type != 1) && (a2Type != 1) && (a1Type != 130) && (a2Type != 130))
                    return true;
	    }

	    atom1 = -1;
	    atom2 = -1;	    
	    this.current = -1;
            return false;
	}
	
	// finds an atom other than the bond's atoms that is bound to either of them
	private boolean findNeighbour()
	{
	    if (neighbour != -1)
		return true;
	    // Scans from index 0, so the lowest-indexed atom bonded to either end is chosen; each
	    // probe makes two isBoundTo calls, and the search grows with the atom count.
	    neighbour = 0;
	    while(neighbour < mol.getAtomCount())
	    {
		if ((neighbour != atom1) && (neighbour != atom2))
		{
		    if (mol.getAtom(atom1).isBoundTo(mol.getAtom(neighbour)) ||
		        mol.getAtom(atom2).isBoundTo(mol.getAtom(neighbour)))
		    {
			return true;
		    }
		}
		neighbour++;
	    }
	    neighbour = -1;
	    return false;
	}
	
    } // MoleculeBondIterator

    /**
     * Both overloads count type-130 atoms in a full scan; the Molecule version reads getAtno() and
     * the Smolecule version reads getAtomType().
     */
    private static int countLonePairs(Molecule mol)
    {
        int lonepairs = 0;
	for (int i = 0; i < mol.getAtomCount(); i++)
            lonepairs += ((mol.getAtom(i).getAtno() == 130) ? 1 : 0);
        return lonepairs;
    }

    private static int countLonePairs(Smolecule smol)
    {
        int lonepairs = 0;
	for (int i = 0; i < smol.getAtomCount(); i++)
            lonepairs += ((smol.getAtomType(i) == 130) ? 1 : 0);
        return lonepairs;
    }

    /**
     * The Smolecule iterators have no explicit-hydrogen count to read, so hydrogens (type 1) are
     * counted here in a scan.
     */
    private static int countH(Smolecule smol)
    {
        int hcount = 0;
	for (int i = 0; i < smol.getAtomCount(); i++)
            hcount += ((smol.getAtomType(i) == 1) ? 1 : 0);
        return hcount;
    }

    /**
     * Cursor over the atoms of a Smolecule. Atom types come from the Smolecule by index, but
     * coordinates come from three float arrays indexed by atom, so setXCoords, setYCoords and
     * setZCoords must be called before any coordinate accessor.
     */
    public class SmoleculeAtomIterator implements AtomIteratorInterface
    {
	Smolecule smol = null;

        public float[] xCoords = null;
        public float[] yCoords = null;
        public float[] zCoords = null;
	
        protected int currentAtom = -1;
	protected boolean includeH = true;
	/**
	 * Both counts are cached by setMolecule for getCount(), which subtracts them when includeH is
	 * false.
	 */
	private int lonePairCount = 0;
	private int hCount = 0;
	
	/**
	 * currentAtom is not touched here, so reset() must run before a new walk.
	 */
	public void setMolecule(Smolecule smol)
	{
	    this.smol = smol;
            this.lonePairCount = MoleculeIterators.countLonePairs(smol);
            this.hCount = MoleculeIterators.countH(smol);
	}

	public void setMolecule(Smolecule smol, boolean includeH)
	{
	    this.smol = smol;
	    this.includeH = includeH;
            this.lonePairCount = MoleculeIterators.countLonePairs(smol);
            this.hCount = MoleculeIterators.countH(smol);
	}

	public void setXCoords(float[] coords)
        {
            // Stores the array reference as given, so the accessors see later writes to the array.
            this.xCoords = coords;
        }

	public void setYCoords(float[] coords)
        {
            this.yCoords = coords;
        }

	public void setZCoords(float[] coords)
        {
            this.zCoords = coords;
        }

	public void setIncludeH(boolean includeH)
        {
	    this.includeH = includeH;
        }

        public void setModel(int model)
        {
        }

        public int getModelCount()
        {
            // Reports zero models and ignores setModel, while the Molecule atom iterator reports
            // one.
            return 0;
        }

        public void reset()
        {
            // Positions before index 0: next() returns index 0, or the first heavy atom when
            // hydrogens are left out.
            this.currentAtom = -1;
        }

        public boolean hasNext()
        {
	    if (this.includeH)
	        return (currentAtom + 1 < smol.getAtomCount());
	    else
	    {
	        for (int i = currentAtom + 1; i < smol.getAtomCount(); i++)
		{
		    int atno = smol.getAtomType(i);
		    if ((atno != 1) && (atno != 130))
		        return true;
		}
		return false;
	    }
        }

        public int next()
        {
	    if (this.includeH)
                return ++this.currentAtom;
	    else
	    {
		// The pre-increment in the condition steps past the current atom before each type test;
		// when no atom is left, -1 is returned and currentAtom stays at the atom count.
		while((++this.currentAtom < smol.getAtomCount()))
		{
		    int atno = smol.getAtomType(this.currentAtom);
		    if ((atno != 1) && (atno != 130))
		        return this.currentAtom;
		}
		return -1;
	    }
        }

        /**
         * The atom the walk stands on: the one the next call of next() returns. The accessors read
         * the atom that next() returned last.
         */
        public int current()
        {
            int last = this.currentAtom;
            int atom = next();
            this.currentAtom = last;
            return atom;
        }

        public int getCount()
        {
            // Example: 8 atoms with 3 hydrogens and no lone pairs give 5 when includeH is false.
            return (this.includeH ? this.smol.getAtomCount() : (this.smol.getAtomCount() - hCount - lonePairCount));
        }

        public int getCurrentAtomId()
        {
	    return this.currentAtom;
        }

        public int getMaxIndex()
        {
	    return this.smol.getAtomCount();
        }

        public int getAtomType()
        {
	    return this.smol.getAtomType(this.currentAtom);
        }

	public int getNeighborCount()
        {
            // No bond, label or residue data is read here: the neighbour count is 0, the label is
            // null, and sameResidue is false.
            return 0;
        }
	
	public String getResidueAtomLabel()
	{
	    return null;
        }

	public boolean sameResidue(int index1, int index2)
	{
	    return false;
        }

        public int getSecondaryStructureType()
        {
            return SECONDARY_NONE;
        }

	public void getCoords(float[] coords)
	{
	    // Each coordinate array must be longer than the highest atom index that the walk returns.
	    coords[0] = xCoords[this.currentAtom];
            coords[1] = yCoords[this.currentAtom];
            coords[2] = zCoords[this.currentAtom];
	}

        public float getX()
        {
	    return xCoords[this.currentAtom];
        }

        public float getY()
        {
            return yCoords[this.currentAtom];
        }

        public float getZ()
        {
            return zCoords[this.currentAtom];
        }
    }

    /**
     * Cursor over the bonds of a Smolecule, which is queried pair by pair with areNeighbors rather
     * than by bond index. A bond is known only by its ends atom1 and atom2, and findNext() resumes
     * its scan over pairs (i, j), with j greater than i, from the last pair found.
     */
    public class SmoleculeBondIterator implements BondIteratorInterface
    {
	protected Smolecule smol = null;

        public float[] xCoords = null;
        public float[] yCoords = null;
        public float[] zCoords = null;

	protected boolean includeH = false;
	private int lonePairCount = 0;
	private int hCount = 0;

        /**
         * findNext() sets current to -1 and adds one for each bonded pair it meets, so current is
         * at least 0 once a bond is found and -1 after the scan runs out, which is what end()
         * tests.
         */
        protected int current = -1;
        protected int last = 0;

	private int neighbour = -1;

	/**
	 * The start values 0 and -1 make the first scan begin at pair (0, 0), which the i != j test
	 * skips, and then (0, 1).
	 */
	private int atom1 = 0;
	private int atom2 = -1;


	public void setMolecule(Smolecule smol, boolean includeH)
	{
	    this.smol = smol;
            this.includeH = includeH;
	    init();
	}

	public void setMolecule(Smolecule smol)
	{
	    this.smol = smol;
	    init();
	}

        public void setXCoords(float[] coords)
        {
            this.xCoords = coords;
        }

	public void setYCoords(float[] coords)
        {
            this.yCoords = coords;
        }

	public void setZCoords(float[] coords)
        {
            this.zCoords = coords;
        }

	public void setIncludeH(boolean includeH)
	{
	    this.includeH = includeH;
	}
	
	private void init()
	{
	    current = -1;
	    neighbour = -1;
	    atom1 = 0;
	    atom2 = -1;
	    this.lonePairCount = MoleculeIterators.countLonePairs(smol);
            this.hCount = MoleculeIterators.countH(smol);
	}

	public boolean end()
        {
            return ( (current == -1) || (current == smol.getBondCount()) );
        }

        public int getModelCount()
        {
            return 0;
        }

        public void setModel(int model)
        {
        }

        public void reset()
        {
	    init();
	    // With no bonds, findNext() is skipped, current stays -1, and end() is true at once.
	    if (smol.getBondCount() > 0)
	        findNext();
        }

        public boolean hasNext()
        {
            return !end();
        }
	
        public void next()
        {
	    findNext();
        }

        public int getCount()
        {
            return (this.includeH ? this.smol.getBondCount() : (this.smol.getBondCount() - hCount - lonePairCount));
        }

        public int getAtomType(int atomRef)
        {
	    return this.smol.getAtomType(atomRef == ATOM1 ? atom1 : atom2);
        }

        public float getX(int atomRef)
        {
            if (atomRef == NEIGHBOR)
            {
		if (!findNeighbour())
		    return Float.NaN;
		else
		    return this.xCoords[neighbour];
            }

            return this.xCoords[atomRef == ATOM1 ? atom1 : atom2];
        }

        public float getY(int atomRef)
        {
            if (atomRef == NEIGHBOR)
            {
		if (!findNeighbour())
		    return Float.NaN;
		else
		    return this.yCoords[neighbour];
            }

            return this.yCoords[atomRef == ATOM1 ? atom1 : atom2];
        }

        public float getZ(int atomRef)
        {
            if (atomRef == NEIGHBOR)
            {
		if (!findNeighbour())
		    return Float.NaN;
		else
		    return this.zCoords[neighbour];
            }

            return this.zCoords[atomRef == ATOM1 ? atom1 : atom2];
        }

        public int getBondType()
        {
	    // Looks the bond up by its pair of ends, because this iterator has no bond index.
	    return this.smol.getBondType(atom1, atom2);
        }

	public int getResidueType(int atomRef)
        {
	    return 0;
        }

	public boolean sameResidue(int atomRef1, int atomRef2)
        {
	    return false;
        }

        public int getSecondaryStructureType(int atomRef)
        {
            return AtomIteratorInterface.SECONDARY_NONE;
        }

        public int getAtomIndex(int atomRef)
        {
	    return atomRef == ATOM1 ? atom1 : atom2;
        }
	
	// continues the scan over atom pairs from the last found bond
	private boolean findNext()
	{
	    neighbour = -1;
	    current = -1;	    

	    int atomCount = smol.getAtomCount();
	    // Example: atoms 0, 1, 2 with bonds 0-1 and 1-2 give (0, 1) after reset(), (1, 2) after
	    // one next(), and the end after a second next().
	    for (int i = atom1; i < atomCount; i++)
	    {
		// second part of bonds
		for (int j = (i == atom1 ? atom2 + 1 : i + 1); j < atomCount; j++)
		{
		    if (i != j)
		    {
			if (smol.areNeighbors(i, j))
			{
			    // This runs for every bonded pair, including pairs that the hydrogen filter then
			    // skips.
			    current++;
			    atom1 = i;
			    atom2 = j;
			    
			    if (this.includeH)
			        return true;
			    int a1Type = smol.getAtomType(atom1);
			    int a2Type = smol.getAtomType(atom2);
			    if ((a1Type != 1) && (a2Type != 1) && (a1Type != 130) && (a2Type != 130))
				return true;
			}				
		    }
		}
	    }
	    
	    // Rewinds the cursor to the scan start, and current goes back to -1 so end() is true.
	    current = -1;
	    atom1 = 0;
	    atom2 = -1;	    
            return false;
	}

	private boolean findNeighbour()
	{
	    if (neighbour != -1)
		return true;
	    neighbour = 0;
	    while(neighbour < smol.getAtomCount())
	    {
		if ((neighbour != atom1) && (neighbour != atom2))
		{
		    // Same search as in the Molecule version, with adjacency taken from areNeighbors; the
		    // found atom's coordinates then come from the caller's arrays.
		    if (smol.areNeighbors(atom1, neighbour) || smol.areNeighbors(atom2, neighbour))
		        return true;
		}
		neighbour++;
	    }
	    neighbour = -1;
	    return false;
	}
    } // SmoleculeBondIterator

    /**
     * Index-based lookups of atom properties for a molecule passed as a plain Object;
     * getPartialAtomCharge is the only method declared to throw.
     */
    public interface AtomPropertyInterface
    {
        public void setMolecule(Object mol);
        public int getType(int index);
        public String getLabel(int index);
        public float getCharge(int index);
        public float getBFactor(int index);
        public float getPartialAtomCharge(int index) throws Exception;
        public int getResidueTypeId(int residueIndex);
        public int getSecondaryStructureType(int residueIndex);

	public float getX(int AtomIndex);
	public float getY(int AtomIndex);
	public float getZ(int AtomIndex);
    }

    public interface BondIteratorInterface
    {
        /**
         * These are the atomRef values that the per-atom accessors take: the bond's first end, its
         * second end, or a third atom bonded to either.
         */
        public int ATOM1 = 1;
        public int ATOM2 = 2;
        public int NEIGHBOR = 0;

        public int getModelCount();
        public void setModel(int modelIndex);
        public void reset();
	public boolean hasNext();
        public void next();
        public int getCount();
        public int getAtomType(int AtomRef);
        public float getX(int AtomRef);
        public float getY(int AtomRef);
        public float getZ(int AtomRef);
        public int getBondType();
        public int getResidueType(int AtomRef);
        public boolean sameResidue(int iAtomRef1, int iAtomRef2);
        public int getSecondaryStructureType(int AtomRef);
        public int getAtomIndex(int AtomRef);
    }

    public interface AtomIteratorInterface
    {
        /**
         * The value that every iterator here returns for secondary structure.
         */
        public int SECONDARY_NONE = 0;

        public int getModelCount();
        public void setModel(int modelIndex);
        public void reset();
        public boolean hasNext();
        public int next();
        public int current();
        public int getCount();
        public int getCurrentAtomId();
        public int getMaxIndex();
        public int getAtomType();
	public int getNeighborCount();
	public String getResidueAtomLabel();
	public boolean sameResidue(int iAtomRef1, int iAtomRef2);
	public int getSecondaryStructureType();
	public void getCoords(float[] coords);
        public float getX();
        public float getY();
        public float getZ();
    }

    public interface MoleculeInterface
    {
	/**
	 * Each method takes the includeH flag, which the iterators here use to keep or drop hydrogens
	 * and lone pairs.
	 */
	public BondIteratorInterface getBondIterator(boolean includeH);
        public AtomIteratorInterface getAtomIterator(boolean includeH);
        public AtomPropertyInterface getAtomProperty();
	public int getAtomCount(boolean includeH);
        public int getBondCount(boolean includeH);
    }

    /**
     * The iterator classes are inner, not static, so each needs an enclosing MoleculeIterators,
     * and these methods supply it. Each call returns a new iterator that still needs setMolecule.
     */
    public MoleculeAtomIterator getMoleculeAtomIterator()
    {
	return new MoleculeAtomIterator();
    }
    
    public MoleculeBondIterator getMoleculeBondIterator()
    {
	return new MoleculeBondIterator();
    }
    
    public SmoleculeAtomIterator getSmoleculeAtomIterator()
    {
	return new SmoleculeAtomIterator();
    }

    public SmoleculeBondIterator getSmoleculeBondIterator()
    {
	return new SmoleculeBondIterator();
    }
}
