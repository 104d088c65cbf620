/*
 * MIDlet entry point: the constructor publishes itself in the static instance and takes its
 * Display. startApp shows the single GameCanvas, and pauseApp forwards to the canvas's hideNotify.
 */
package game.main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;

public class AppMidlet extends MIDlet {

    public static AppMidlet instance = null;
    private GameCanvas canvas = new GameCanvas();
    private Display display;

    public AppMidlet() {
        instance = this;
        display = Display.getDisplay(this);
    }
    
    protected void startApp() {
        display.setCurrent( canvas );
    }
    protected void destroyApp( boolean unconditional )  {
    }
    protected void pauseApp() {
        canvas.hideNotify();
    }
}
