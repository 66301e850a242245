package beldetia.struc.sgroup;

import beldetia.core.util.GeomUtil;
import beldetia.struc.DPoint3;
import beldetia.struc.MPoint;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Sgroup;
import beldetia.struc.SgroupType;
import beldetia.struc.graphics.MBracket;

/**
 * Contains codes responsible for generating
 * and ordering bracket coordinates.
 */
public class SgroupBracketGenerator {

	/**
	 * Returns the coordinates of (from, to) line segment
	 * dividing point, where (from-divPoint) / (to-divPoint) = ratio.
	 * aka. inner segment division.
	 * @param from the beginning of the line segment
	 * @param to the end of the line segment
	 * @param ratio the dividing ratio
	 * @return the coordinates of the corresponding dividing point
	 */
	public static DPoint3 calcDividingPoint(DPoint3 from, DPoint3 to, double ratio) {
		DPoint3 result = new DPoint3();
		// Gives the point at ratio/(1+ratio) of the way from from to to. Ratio 1 gives the
		// midpoint, ratio 0 gives from, and ratio 3 gives three quarters of the way. Ratio -1
		// divides by zero.
		result.x = (from.x + ratio * to.x) / (1 + ratio);
		result.y = (from.y + ratio * to.y) / (1 + ratio);
		result.z = (from.z + ratio * to.z) / (1 + ratio);
		return result;
	}

	/**
	 * Calculates a bracket orthogonal to the <tt>from-to</tt> bond line, placed at
	 * the dividing point computed by {@link SgroupBracketGenerator#calcDividingPoint(DPoint3, DPoint3, double)}.
	 * The end points of the bracket are shifted by 0.385 towards the <tt>from</tt> atom.
	 * @param from the beginning of the line segment
	 * @param to the end of the line segment
	 * @param ratio ratio of the dividing point and <tt>from</tt>-<tt>to</tt>
	 * @return 4 <tt>DPoint3</tt>: the two points of the bracket line on the
	 * dividing point, followed by their corresponding end points
	 */
	public static DPoint3[] calcSimplePolymerBracket(DPoint3 from, DPoint3 to, double ratio) {
		DPoint3[] points = new DPoint3[4];
		double dist = from.distance(to);
		double l = 0.9239999999999999;
		// This is the unit vector from to towards from. Coincident points make dist 0 and the
		// result NaN.
		double xd = (from.x - to.x) / dist;
		double yd = (from.y - to.y) / dist;

		DPoint3 dp = calcDividingPoint(from, to, ratio);
		// direction orthogonal to the bond
		double xp = -yd;
		double yp = xd;
		xp *= l;
		yp *= l;

		double x1 = dp.x - xp;
		double y1 = dp.y - yp;
		double x2 = dp.x + xp;
		double y2 = dp.y + yp;
		points[0] = new DPoint3(x1, y1, dp.z);
		points[1] = new DPoint3(x2, y2, dp.z);

		DPoint3[] bep = calcBracketEndPoints(points, from, 0.385);
		points[2] = bep[0];
		points[3] = bep[1];

		return points;
	}

	/**
	 * Calculates the bracket end points: both points of the bracket line
	 * are shifted by <tt>length</tt> in the direction pointing from the
	 * projection of <tt>center</tt> on the bracket line towards <tt>center</tt>.
	 * @param points the bracket coordinate, which is parallel,
	 * left is the start point
	 * @param center the center of a group (actually the first atom in the polymer SRU)
	 * @param length the distance between the bracket line and its end points
	 * @return two <tt>DPoint3</tt> object reference primary as start point
	 */
	public static DPoint3[] calcBracketEndPoints(DPoint3[] points, DPoint3 center, double length) {
		DPoint3[] ret = new DPoint3[2];
		double a = points[0].distance(points[1]);
		double b = points[0].distance(center);
		double c = points[1].distance(center);
		// Uses the law of cosines to find p, the distance from points[0] to the foot of the
		// perpendicular from center. For example, a = 2 with b = c gives p = 1, ratio 1 and the
		// midpoint.
		double p = (b * b - c * c + a * a) / (2.0 * a);
		double ratio = p / (a - p);
		DPoint3 dp = new DPoint3((points[0].x + ratio * points[1].x) / (1 + ratio), (points[0].y + ratio * points[1].y)
				/ (1 + ratio), (points[0].z + ratio * points[1].z) / (1 + ratio));

		// A center lying on the bracket line makes this 0, so the direction becomes NaN.
		double distToDp = center.distance(dp);
		double xd = (center.x - dp.x) / distToDp;
		double yd = (center.y - dp.y) / distToDp;
		double zd = (center.z - dp.z) / distToDp;

		ret[0] = new DPoint3(points[0].x + xd * length, points[0].y + yd * length, points[0].z + zd * length);
		ret[1] = new DPoint3(points[1].x + xd * length, points[1].y + yd * length, points[1].z + zd * length);

		return ret;
	}

	/**
	 * Generates the bracket coordinates for the given sgroup.
	 * Calls <code>generateBracketCoords(sgroup, type, false)</code>.
	 * @param sgroup the current Sgroup
	 * @param type the type of the brackets
	 */
	public static void generateBracketCoords(Sgroup sgroup, int type) {
		generateBracketCoords(sgroup, type, false);
	}

	public static void generateBracketCoords(Sgroup sgroup, int type, boolean oldStyle) {
		if (sgroup instanceof RepeatingUnitSgroup
				&& sgroup.findCrossingBonds().length != 0) {
			generateSRUBracketCoords((RepeatingUnitSgroup) sgroup, type, oldStyle);
		} else {
			generateSimpleBracketCoords(sgroup, type, oldStyle);
		}
	}

	private static void generateSRUBracketCoords(RepeatingUnitSgroup sgroup, int type, boolean oldStyle) {
		MolBond[] crossingBonds = sgroup.findCrossingBonds();
		// With 0 or 1 crossing bonds, or with both head and tail crossing bonds set, the simple
		// enclosing bracket is used instead.
		if (crossingBonds.length == 0 ||
			crossingBonds.length == 1 ||
			(sgroup.getHeadCrossingBonds() != null && sgroup.getTailCrossingBonds() != null)) {
			generateSimpleBracketCoords(sgroup, type, oldStyle);
			return;
		}

		//reinitialize bracket coordinates.
		sgroup.initBrackets();

		// Brackets are added in reverse order of the crossing bonds.
		for (int i = crossingBonds.length - 1; i >= 0; i--) {
			MolBond cb = crossingBonds[i];
			MolAtom attachAtom;
			// The attach atom is the end of the crossing bond that belongs to the Sgroup.
			if (sgroup.indexOf(cb.getAtom1()) >= 0) {
				attachAtom = cb.getAtom1();
			} else {
				attachAtom = cb.getAtom2();
			}
			// Ratio 0.7 puts the bracket about 41% of the way from the attach atom to the crossing
			// atom. 0.1 gives about 9%, and 0.9 gives about 47%.
			double ratio = 0.7d;
			MolAtom crossingAtom = cb.getOtherAtom(attachAtom);
			Sgroup parent = sgroup.getParentSgroup();
			if (sgroup.getType() == SgroupType.SRU.ordinal() &&
					parent != null &&
					parent.getType() == SgroupType.COPOLYMER.ordinal() &&
					parent.findCrossingBonds().length > 0) {
				ratio = 0.1;
			}
			// This check runs last, so a COPOLYMER Sgroup always uses 0.9.
			if(sgroup.getType() == SgroupType.COPOLYMER.ordinal()){
				ratio = 0.9;
			}

			DPoint3[] bracketPoints = SgroupBracketGenerator.calcSimplePolymerBracket(
					attachAtom.getLocation(), crossingAtom.getLocation(), ratio);
			createBracket(sgroup, bracketPoints, type);
		}
	}

	public static void createBracket(Sgroup sgroup, DPoint3[] bracketPoints, int type) {
		MPoint[] mPoints = new MPoint[4];
		// The points are stored as line point, its end point, the other end point, then the other
		// line point.
		mPoints[0] = new MPoint(bracketPoints[0]);
		mPoints[1] = new MPoint(bracketPoints[2]);
		mPoints[2] = new MPoint(bracketPoints[3]);
		mPoints[3] = new MPoint(bracketPoints[1]);
		
		MBracket bracket = new MBracket();
		bracket.setPoints(mPoints);
		bracket.setBracketOrientation(4);
		bracket.setType(type);
		sgroup.addBracket(bracket);
	}

	private static void generateSimpleBracketCoords(Sgroup sgroup, int type, boolean oldStyle) {
		// Returns without calling initBrackets, so any existing brackets are kept.
		if(!sgroup.hasBrackets() || sgroup.getType() == SgroupType.SUPERATOM.ordinal() || sgroup.getType() == SgroupType.DATA.ordinal()) {
			return;
		}

		double offset = 0.77 * GeomUtil.getDeepness(sgroup);

		// With no atoms the extremes stay at plus or minus MAX_VALUE, and the bracket corners
		// become extreme values.
		double minx = Double.MAX_VALUE;
		double maxx = -Double.MAX_VALUE;
		double miny = Double.MAX_VALUE;
		double maxy = -Double.MAX_VALUE;

		for (int j = 0; j < sgroup.getAtomCount(); j++) {
			double x = sgroup.getAtom(j).getX();
			if (x > maxx) {
				maxx = x;
			}
			if (x < minx) {
				minx = x;
			}
			double y = sgroup.getAtom(j).getY();
			if (y > maxy) {
				maxy = y;
			}
			if (y < miny) {
				miny = y;
			}
		}

		double shift = GeomUtil.bracketOffsetCalculate(sgroup, minx, maxx);
		// A result above -1 is used as a horizontal shift and also adds 0.308 to the offset.
		// Otherwise no shift is applied.
		if (shift > -1.0) {
			offset += 0.308;
		} else {
			shift = 0.0;
		}
		//reinitialize bracket coordinates.
		sgroup.initBrackets();

		// The corners are (minx, maxy) and (maxx, miny), each pushed out by offset and shifted
		// horizontally by shift.
		MBracket mb = new MBracket(new MPoint(minx - offset + shift, maxy + offset), new MPoint(maxx + offset + shift, miny - offset));
		mb.setType(type);
		sgroup.addBracket(mb);
		return;
	}

	private SgroupBracketGenerator() {
	}
}
