/*
 * Reads the relation types of the fixture networks whose largest weight reaches a threshold, and
 * checks that they are stored in the NetworkInfo only when the flag is true.
 */
package dalrobex.semiomation.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import dalrobex.semiomation.NetworkFixture;
import dalrobex.semiomation.modeler.NetworkInfo;

public class DataBaseWrapperTest {
  @Test
  public void relationTypesReachingTheThresholdAreStoredOnlyWhenAsked() throws Exception {
    DataBaseWrapper dbw = new DataBaseWrapper(NetworkFixture.create("dbw"));
    NetworkInfo ni = new NetworkInfo();
    // type 1 weighs at most 9 (a relation outside the matrix counts too), type 2 weighs 10
    assertArrayEquals(new int[] {1, 2}, dbw.getRelationsForNetwork(ni, 1, false, 0));
    // The threshold is inclusive: type 1's largest weight of 9 meets 9, but not 9.5.
    assertArrayEquals(new int[] {1, 2}, dbw.getRelationsForNetwork(ni, 1, false, 9));
    assertArrayEquals(new int[] {2}, dbw.getRelationsForNetwork(ni, 1, false, 9.5));
    assertArrayEquals(new int[] {}, dbw.getRelationsForNetwork(ni, 1, false, 11));
    // With the flag false, none of the four calls sets ni.relations.
    assertNull(ni.relations);
    int[] stored = dbw.getRelationsForNetwork(ni, 2, true, 0);
    assertArrayEquals(new int[] {3}, stored);
    // With the flag true, the returned array is itself the one stored.
    assertSame(stored, ni.relations);
  }
}
