/*
 * Keeps one shared Vector of 28 Box objects and repositions a fixed slice of them as the hit boxes
 * of a given kind, offset from a base point. initSprites replaces the pool. layoutSprites changes
 * boxes in place and returns the same Vector each time, so callers see every box, including those
 * of other kinds, which keep their last positions. Kind 0 uses indices 0 to 1, kind 1 uses 2 to 4,
 * kind 2 uses 5 to 8, kind 3 uses 9 to 10, kind 4 uses 11 to 12, kind 5 uses 13, kind 6 uses 14 to
 * 20, kind 7 uses 21 to 23, kind 8 uses 24 to 25 and kind 10 uses 26 to 27.
 */
package unnamed;

import java.util.Vector;

public final class SpritePool {
    /**
     * layoutSprites only appends to or mutates this Vector; only initSprites swaps in a new one.
     */
    private static Vector sprites = new Vector();
    /**
     * Stays 0 until initSprites sets it to 28; layoutSprites tops the pool up to this size.
     */
    private static int spriteCount;

    /**
     * Discards the old pool and fills a new one with fresh boxes; the count is fixed at 28
     * whatever value is passed.
     */
    public static void initSprites(int value) {
        spriteCount = 28;
        sprites = new Vector();

        for(int index = 0; index < spriteCount; ++index) {
            sprites.addElement(new Box());
        }

    }

    // Positions the collision boxes that belong to the given sprite kind around the base point.
    public static Vector layoutSprites(int kind, int baseY, int baseX) {
        // A short pool is only topped up to spriteCount and returned unpositioned, so the
        // requested kind is laid out on the next call.
        if (sprites.size() < spriteCount) {
            for(int index = sprites.size(); index < spriteCount; ++index) {
                sprites.addElement(new Box());
            }
        } else {
            // Each case writes posY from baseY and posX from baseX; the parameters come Y before
            // X. Each position is a shared anchor for the kind plus a per-box delta.
            Box box;
            switch(kind) {
            case 0:
                // With baseY 100 and baseX 50, box 0 lands at posY 89, posX 28 with size 12x12,
                // and box 1 at posY 94, posX 33 with size 15x15.
                box = (Box)sprites.elementAt(0);
                box.posY = baseY - 11;
                box.posX = baseX - 22;
                box.width = 12;
                box.height = 12;
                box = (Box)sprites.elementAt(1);
                box.posY = baseY - 11 + 5;
                box.posX = baseX - 22 + 5;
                box.width = 15;
                box.height = 15;
                break;
            case 1:
                box = (Box)sprites.elementAt(2);
                box.posY = baseY - 12;
                box.posX = baseX - 25;
                box.width = 15;
                box.height = 15;
                box = (Box)sprites.elementAt(3);
                box.posY = baseY - 12 + 6;
                box.posX = baseX - 25 + 6;
                box.width = 12;
                box.height = 17;
                box = (Box)sprites.elementAt(4);
                box.posY = baseY - 12 + 17;
                box.posX = baseX - 25 + 7;
                box.width = 5;
                box.height = 11;
                break;
            case 2:
                box = (Box)sprites.elementAt(5);
                box.posY = baseY - 12;
                box.posX = baseX - 26 + 12;
                box.width = 21;
                box.height = 13;
                box = (Box)sprites.elementAt(6);
                box.posY = baseY - 12 + 1;
                box.posX = baseX - 26 + 5;
                box.width = 21;
                box.height = 7;
                box = (Box)sprites.elementAt(7);
                box.posY = baseY - 12 + 5;
                box.posX = baseX - 26 + 1;
                box.width = 16;
                box.height = 5;
                box = (Box)sprites.elementAt(8);
                box.posY = baseY - 12 + 20;
                box.posX = baseX - 26 + 4;
                box.width = 4;
                box.height = 17;
                break;
            case 3:
                box = (Box)sprites.elementAt(9);
                box.posY = baseY - 11;
                box.posX = baseX - 22 + 5;
                box.width = 23;
                box.height = 15;
                box = (Box)sprites.elementAt(10);
                box.posY = baseY - 11 + 3;
                box.posX = baseX - 22;
                box.width = 17;
                box.height = 4;
                break;
            case 4:
                box = (Box)sprites.elementAt(11);
                box.posY = baseY - 11 + 1;
                box.posX = baseX - 36 + 1;
                box.width = 21;
                box.height = 22;
                box = (Box)sprites.elementAt(12);
                box.posY = baseY - 11 + 8;
                box.posX = baseX - 36 + 23;
                box.width = 6;
                box.height = 12;
                break;
            case 5:
                box = (Box)sprites.elementAt(13);
                // The single box is 38x37, with its top at baseY - 19 and its left at baseX - 39.
                box.posY = baseY - 70 + 51;
                box.posX = baseX - 42 + 3;
                box.width = 38;
                box.height = 37;
                break;
            case 6:
                // Seven boxes step rightwards from baseX - 75 to baseX - 7. They rise and widen
                // towards box 18 (48x22, top at baseY - 24), then drop and narrow again.
                box = (Box)sprites.elementAt(14);
                box.posY = baseY - 24 + 20;
                box.posX = baseX - 75;
                box.width = 10;
                box.height = 8;
                box = (Box)sprites.elementAt(15);
                box.posY = baseY - 24 + 16;
                box.posX = baseX - 75 + 8;
                box.width = 15;
                box.height = 9;
                box = (Box)sprites.elementAt(16);
                box.posY = baseY - 24 + 12;
                box.posX = baseX - 75 + 17;
                box.width = 23;
                box.height = 8;
                box = (Box)sprites.elementAt(17);
                box.posY = baseY - 24 + 6;
                box.posX = baseX - 75 + 26;
                box.width = 36;
                box.height = 12;
                box = (Box)sprites.elementAt(18);
                box.posY = baseY - 24;
                box.posX = baseX - 75 + 37;
                box.width = 48;
                box.height = 22;
                box = (Box)sprites.elementAt(19);
                box.posY = baseY - 24 + 4;
                box.posX = baseX - 75 + 61;
                box.width = 40;
                box.height = 8;
                box = (Box)sprites.elementAt(20);
                box.posY = baseY - 24 + 11;
                box.posX = baseX - 75 + 68;
                box.width = 26;
                box.height = 5;
                break;
            case 7:
                box = (Box)sprites.elementAt(21);
                box.posY = baseY - 15 + 3;
                box.posX = baseX - 31;
                box.width = 24;
                box.height = 23;
                box = (Box)sprites.elementAt(22);
                box.posY = baseY - 15 + 8;
                box.posX = baseX - 31 + 23;
                box.width = 15;
                box.height = 6;
                box = (Box)sprites.elementAt(23);
                box.posY = baseY - 15;
                box.posX = baseX - 31 + 9;
                box.width = 31;
                box.height = 9;
                break;
            case 8:
                box = (Box)sprites.elementAt(24);
                box.posY = baseY - 32 + 11;
                box.posX = baseX - 32 + 9;
                box.width = 43;
                box.height = 7;
                box = (Box)sprites.elementAt(25);
                box.posY = baseY - 32 + 14;
                box.posX = baseX - 32 + 16;
                box.width = 37;
                box.height = 9;
                break;
            // Kind 9 and any unlisted kind move no box but still return the whole pool.
            case 9:
            default:
                break;
            case 10:
                box = (Box)sprites.elementAt(26);
                box.posY = baseY - 9 + 9;
                box.posX = baseX - 32;
                box.width = 9;
                box.height = 22;
                box = (Box)sprites.elementAt(27);
                box.posY = baseY - 9 + 1;
                box.posX = baseX - 32 + 9;
                box.width = 8;
                box.height = 22;
            }
        }

        // The live shared Vector is returned, not a copy, so later calls move the same boxes the
        // caller holds.
        return sprites;
    }
}
