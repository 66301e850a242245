package beldetia.struc.util.moleculeutil;

import beldetia.core.util.BondTable;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.MoleculeGraph;

import java.util.BitSet;
import java.util.LinkedList;
import java.util.List;

public class TopologyUtil {

    /**
     * Check whether the given atom is a bridgehead atom.
     * <p/>
     * The atom needs at least three ligands in rings, and two SSSR rings
     * containing the atom that share more than two atoms and whose union
     * contains exactly three of its ligands.
     * 
     * @param mg : MoleculeGraph
     * @param atomIndex : atom index
     * @return boolean whether or not the atom is a bridgehead atom
     */
    public static boolean isBridgeHeadAtom(MoleculeGraph mg, int atomIndex) {

        // step I: at least 3 neighbor
        if (mg.getAtom(atomIndex).getBondCount() < 3)
            return false;

        // step II: at least 3 neighbor in ring
        int countLineInRing = 0;
        MolAtom[] list = mg.getAtom(atomIndex).getLigands();

        for (MolAtom atom : list) {
            // A sringsize() of Integer.MAX_VALUE means the ligand is in no ring.
            if (atom.sringsize() < Integer.MAX_VALUE)
                countLineInRing++;
        }

        if (countLineInRing < 3)
            return false;

        // step III: a pair of rings sharing more than two atoms covering three neighbors
        List<BitSet> sssr = getRelevantRingSet(mg, atomIndex);

        // Ligand bits, compared below with each ring pair's union.
        BitSet atomsInChain = new BitSet(mg.getAtomCount());
        list = mg.getAtom(atomIndex).getLigands();
        for (MolAtom atom : list) {
            atomsInChain.set(mg.indexOf(atom));
        }

        List<BitSet> attachedRingBitsets = new LinkedList<BitSet>();
        List<BitSet> possibleCutpoints = new LinkedList<BitSet>();
        // Visits every unordered pair of rings through the atom. Both lists are filled in step, so
        // index i names the same pair in each. Fewer than two rings gives no pairs and false.
        for (int i = 0; i < sssr.size() - 1; i++) {
            for (int j = i + 1; j < sssr.size(); j++) {

                attachedRingBitsets.add(intersect(sssr.get(i),
                        sssr.get(j)));
                possibleCutpoints.add(union(sssr.get(i),
                        sssr.get(j)));
            }
        }

        for (int i = 0; i < attachedRingBitsets.size(); i++) {
            // The pair must share more than two atoms.
            if (attachedRingBitsets.get(i).cardinality() > 2) {
                // The pair's union must contain exactly three of the atom's ligands.
                if (intersect(possibleCutpoints.get(i), atomsInChain)
                        .cardinality() == 3) {
                    return true;
                }
            }
        }

        return false;
    }

    /** Returns the union of the two sets. */
    private static BitSet union(BitSet bs1, BitSet bs2) {
        // Starts from an empty set, so neither argument is modified.
        BitSet answer = new BitSet();
        answer.or(bs1);
        answer.or(bs2);
        return answer;
    }

    /** Returns the intersection of the two sets. */
    private static BitSet intersect(BitSet bs1, BitSet bs2) {
        // Copies bs1 before the and, so neither argument is modified.
        BitSet answer = new BitSet();
        answer.or(bs1);
        answer.and(bs2);
        return answer;
    }

    /**
     * Turns each ring's atom index list into a BitSet indexed by atom, in the same order as the
     * rings.
     */
    private static BitSet[] sssrBitSet(int atomCount, int[][] sssrArray) {
        BitSet[] sssrBitSet = new BitSet[sssrArray.length];

        int ringIndex = 0;
        for (int[] ring : sssrArray) {
            sssrBitSet[ringIndex] = new BitSet(atomCount);
            for (int ai : ring) {
                sssrBitSet[ringIndex].set(ai);
            }
            ringIndex++;
        }
        return sssrBitSet;
    }

    /**
     * Keeps only the SSSR rings that contain atomIndex.
     */
    private static List<BitSet> getRelevantRingSet(MoleculeGraph mg, int atomIndex) {
        BitSet[] sssrBitSet = sssrBitSet(mg.getAtomCount(), mg.getSSSR());
        List<BitSet> goodRingSet = new LinkedList<BitSet>();
        for (BitSet brset : sssrBitSet) {
            if (brset.get(atomIndex))
                goodRingSet.add(brset);
        }
        return goodRingSet;
    }

    /**
     * Checks whether the given nitrogen is rigid, computing the ring data
     * from its parent graph.
     * 
     * @param nitrogen
     * @return  boolean
     */
    public static boolean isRigidN(MolAtom nitrogen){
      // An atom without a parent graph is never rigid.
      if (nitrogen.getParent()==null) return false;
      MoleculeGraph mg= nitrogen.getParent();
      int atomCount = mg.getAtomCount();
      int atomIndex = mg.indexOf(nitrogen);
      BondTable btable = mg.getBondTable();
      int[][] ctab = mg.getCtab();
      int[] ringCountForEachAtom = new int[atomCount];
      int[] sringsizeForEachAtom = new int[atomCount];
      // Ring data is computed from scratch on every call. The other overload accepts precomputed
      // arrays instead.
      boolean[] isRingBond = new boolean[mg.getBondCount()]; 
      
      calculatePropertiesFromRing(mg, ringCountForEachAtom, isRingBond, sringsizeForEachAtom);
      return isRigidN(nitrogen,atomIndex,btable,ctab,ringCountForEachAtom, isRingBond, sringsizeForEachAtom);
    }
    
    /* variant taking precomputed ring data */
    public static boolean isRigidN(MolAtom nitrogen, int atomIndex,BondTable btable,int[][] ctab,int[] ringCountForEachAtom,boolean[] isRingBond,int[] sringsizeForEachAtom){
      // coms[j] is paired with nitrogen.getBond(j) below, so the ctab order must match the atom's
      // bond order.
      int[] coms = ctab[atomIndex]; int deg=coms.length;
      // Only a nitrogen with at least three neighbours can be rigid.
      if (nitrogen.getAtno()!=7 || deg<3) {
         return false;
      }
      if (deg>3) {
         return true; // more than 3 ligands
      }
      // The filled value is the size of the first CSSR ring listed for the atom.
      if(sringsizeForEachAtom[atomIndex]==3) return true; // 3-ring 
      if(ringCountForEachAtom[atomIndex]<2){
         return false; // in fewer than 2 rings
      }
      for (int j=0;j<deg;j++){
        /* every bond must be a single ring bond whose other end has at most 2 ring bonds */
         int bty=nitrogen.getBond(j).getType();
         int comatoms=coms[j];
         // Fails on a non-ring bond, a bond that is not single, or a neighbour with more than two
         // ring bonds.
         if((!isRingBond[btable.getBondIndex(atomIndex, comatoms)]) || bty!=1 || hasThreeRingBond(comatoms,ctab[comatoms], btable, isRingBond)){
             return false;
         }
      }
      return true;
    }

    /**
     * True only when more than two of the atom's bonds are ring bonds.
     */
    private static boolean hasThreeRingBond(int atomIndex,int[] coms, BondTable btable, boolean[] isRingBond){
      int deg=coms.length;
      if (deg<3) return false;
      int counter=0;
      for (int i=0;i<deg;i++){
        if (isRingBond[btable.getBondIndex(atomIndex, coms[i])]) counter++;
      }
      return counter>2;
    }
    
    /**
     * Fills the caller's arrays from the CSSR and returns the CSSR. Counts are added to, not
     * reset, so pass zeroed arrays. isRingBond and sringsizeForEachAtom may be null;
     * ringCountForEachAtom may not.
     */
    public static int[][] calculatePropertiesFromRing(MoleculeGraph mg, int[] ringCountForEachAtom, boolean[] isRingBond, int[] sringsizeForEachAtom) {
        BondTable btable = null;
        if (isRingBond != null) btable = mg.getBondTable();
        int[][] ssets = mg.getCSSR();
        for (int[] ring : ssets) {
            int acount = ring.length;
            for (int ai = 0; ai < acount; ai++) {
                int atomIndex = ring[ai];
                // Treats consecutive ring atoms, wrapping to ring[0], as bonded: ring [3,5,8]
                // marks bonds 3-5, 5-8 and 8-3.
                if (isRingBond != null) isRingBond[btable.getBondIndex(atomIndex, ring[(ai + 1) % acount])] = true;
                // Set only for the atom's first ring.
                if (sringsizeForEachAtom != null && ringCountForEachAtom[atomIndex] == 0) sringsizeForEachAtom[atomIndex] = acount;
                ringCountForEachAtom[atomIndex]++;
            }
        }
        return ssets;
    }
    
    /**
     * Checks whether the bonds of the atom allow a parity: only S, P and N may
     * have double bonds, at most two, each to N, O, S or P; triple or higher
     * bonds are not allowed.
     * 
     * @param ma : MolAtom
     * @return boolean
     */

    public static boolean isParityConform(MolAtom ma){
        int ano = ma.getAtno();
        // Only S, P and N may carry double bonds.
        boolean spatialSulfurOk = (ano==16||ano==15||ano==7);

        boolean ok = true;
        int deg = ma.getBondCount();
        int doubles = 0;
        for (int bi=0;bi<deg;bi++){
          MolBond mb = ma.getBond(bi);
          int type = mb.getType();
          if (type==2){
            doubles++;
            if(!spatialSulfurOk){
              return false;
            }
            // ano now holds the neighbour's atomic number; ligand bi is taken as the other end of
            // bond bi.
            ano=ma.getLigand(bi).getAtno();
            // && binds tighter than ||, so this reads: more than two doubles, or a neighbour other
            // than N, O, S or P.
            if (doubles>2||(ano!=7)&&ano!=8&&ano!=16&&ano!=15){
              return false;
            }
          } else if (type>2) return false;   // triple or higher bond
        }
        return ok;
    }
}
