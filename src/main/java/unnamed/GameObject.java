/*
 * Base for scene objects with position, velocity, active flag and child list; subclasses supply
 * render and update and share one static gameScreen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class GameObject {
    public int posX;
    public int posY;
    public Vector children;
    public boolean active;
    public static GameScreen gameScreen;
    public int velocity;

    public abstract void render(Graphics graphics);

    public abstract void update();
}
