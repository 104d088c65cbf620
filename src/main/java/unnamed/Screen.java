/*
 * Base type for every screen. It holds the screen id and a loaded flag, and declares the key,
 * paint, init, release, loadResources and update hooks that subclasses implement. onKeyHeld is the
 * one hook with a default, which does nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Screen {

    public int screenId;
    public boolean loaded;

    public Screen(int screenId) {
        this.screenId = screenId;
    }

    public abstract void onKeyPressed(int keyCode);

    public abstract void onKeyReleased(int keyCode);

    public void onKeyHeld(int keyCode) {
        // 可选实现
    }

    public abstract void paint(Graphics g);

    public abstract void init();

    public abstract void release();

    public abstract void loadResources();

    public abstract void update();
}
