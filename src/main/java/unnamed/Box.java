/*
 * Plain mutable holder for a rectangle's position and size, with no behavior.
 */
package unnamed;

public final class Box {
    public int posX;
    public int posY;
    public int width;
    public int height;
}
