/*
 * Draws one of two cloud images, shared across instances (layer 0 near, layer 1 far), shifted by
 * the screen's scroll. Once the climb is taller than 320 pixels, update wraps the vertical
 * position by 320 so the cloud keeps coming back on screen.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CloudLayer extends GameObject {
	private static Image nearCloudImage;
	private static Image farCloudImage;
	private int layer;

	public CloudLayer(int layer) {
		this.layer = layer;
		try {
			switch (this.layer) {
			case 0:
				if (nearCloudImage == null) {
					nearCloudImage = UiHelper.loadImage("/bg/near_cloud.png");
				}
				break;
			case 1:
				if (farCloudImage == null) {
					farCloudImage = UiHelper.loadImage("/bg/far_cloud.png");
				}
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
			Log.error(this, "load resouce error");
		}
	}
	
	public final void setPosition(int x, int y) {
		this.posY = y;
		this.posX = x;
	}
	
	public final void render(Graphics graphics) {
		graphics.drawImage(layer == 1 ? farCloudImage : nearCloudImage,
		posX + 20, gameScreen.scrollY + posY,
		Graphics.TOP | Graphics.HCENTER);
	}



	public final void update() {
		if (gameScreen.currentHeight > 320) {
			int y = posY + gameScreen.scrollY;
			// Example: posY 100 with scrollY 250 gives screen y 350, so posY becomes -220 and the
			// cloud is drawn at y 30.
			if (y > 320) {
				posY -= 320;
			}
			if (y < 0) {
				posY += 320;
			}
		}
	}
}
