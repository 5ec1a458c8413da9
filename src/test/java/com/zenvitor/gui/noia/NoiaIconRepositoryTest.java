/*
 * Checks that pathmap has one entry for each Images constant, and that each path is built from the
 * constant's name: the parts become lower case, joined by slashes, with the extension after a dot.
 */
package com.zenvitor.gui.noia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.zenvitor.gui.noia.NoiaIconRepository.Images;

public class NoiaIconRepositoryTest {

  @Test
  public void pathmap_holdsEveryConstantWithItsDerivedPath() {
    assertEquals(Images.values().length, NoiaIconRepository.pathmap.size());
    assertEquals("48x48/actions/editpaste.png", NoiaIconRepository.pathmap.get(Images.IMG_48X48_ACTIONS_EDITPASTE_PNG));
    // Underscores within the last part of the name stay in the file name.
    assertEquals("48x48/actions/player_start.png", NoiaIconRepository.pathmap.get(Images.IMG_48X48_ACTIONS_PLAYER_START_PNG));
    assertEquals("128x128/apps/energy.png", NoiaIconRepository.pathmap.get(Images.IMG_128X128_APPS_ENERGY_PNG));
  }
}
