/*
 * Ghost enemy whose setAnimation override does nothing, so its frames never change.
 */
package de.dravilia.horrorvaults.items;

import de.dravilia.horrorvaults.C;

public class Ghost extends GhostData implements GhostType, C {

    @Override
    public void setAnimation(int direction) {
    }

} // end class Ghost
