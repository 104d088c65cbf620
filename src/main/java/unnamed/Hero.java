/*
 * Animates one map item of a given kind and applies its effect when the player touches it. start
 * must run first, since it sets the kind that every IMAGES, FRAME_COUNTS and switch lookup depends
 * on. Each update rebuilds the item's hit boxes through SpritePool, steps the animation and calls
 * checkCollision. checkCollision compares those boxes with the player's boxes. On contact, update
 * changes shared static game state through gameScreen and the Crawler statics. render draws the
 * current frame as a horizontal slice of the item's vertical sprite strip, offset by the screen's
 * scrollY.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 道具物件
 */
public final class Hero extends GameObject {

    /**
     * Indexes IMAGES, FRAME_COUNTS and the hit-box ranges. IMAGES has eleven slots, so only kinds
     * 0 to 10 can be drawn.
     */
    public int kind;
    /**
     * Row of the vertical sprite strip that render draws.
     */
    private int frame;
    /**
     * Position within the chosen FRAME_TABLE row; only kind 8 uses it.
     */
    private int frameIndex = 0;
    /**
     * Set once a kind 8 item is touched without turning it into a carrier; while set, the
     * FRAME_TABLE sequence plays and the item then deactivates.
     */
    private boolean shooting;
    /**
     * Set when a kind 5 item is touched; while set, its frames advance once per update until the
     * item deactivates.
     */
    private boolean jumping;
    //地圖道具禎數
    private static final int[] FRAME_COUNTS = {//
        2, 2, 2, 2, 2, 8, 2,//
        2, 5, 5, 2, 2
    };
    //種類 8 的動畫禎序列
    private static final int[][] FRAME_TABLE = //
            new int[][]{{3, 3, 4, 4, 4}, {1, 1, 2, 2, 2}};
    /**
     * Slot i holds /prop/p(i+1).png, shared by every item of kind i. If a load throws, the loop
     * stops and the later slots stay null.
     */
    private static final Image[] IMAGES = new Image[11];

    static {
        try {
            int i = 0;
            while (i < IMAGES.length) {
                IMAGES[i] = UiHelper.loadImage("/prop/p" + (i + 1) + ".png");
                ++i;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            Log.error(null, "loading image error");
        }
    }

    public Hero() {
        // Starts empty, while checkCollision reads boxes by index, so update must refill this list
        // before any collision test.
        children = new Vector<>();
    }

    /**
     * Velocity is derived from the image height: kind 5 uses height/8, kinds 8 and 9 use height/5,
     * and the rest use height/2. For example, a 40-pixel-high kind 0 image gives 20. Only the kind
     * 8 branch of update reads it.
     */
    public final void start(final int kind, final int cloudId, final int posY) {
        this.kind = kind;
        this.posX = 0;
        this.posY = posY;
        if (kind == 5) {
            this.velocity = IMAGES[kind].getHeight() / 8;
        } else if (kind != 9 && kind != 8) {
            this.velocity = IMAGES[kind].getHeight() / 2;
        } else {
            this.velocity = IMAGES[kind].getHeight() / 5;
        }
        this.frame = 0;
        this.active = true;
        this.shooting = false;
        this.frameIndex = 0;
        this.jumping = false;
    }

    public final void render(final javax.microedition.lcdui.Graphics graphics) {
        if (!this.active) {
            return;
        }
        // Frame height is the strip height divided by the frame count. For example, a 160-pixel
        // kind 5 strip with 8 frames gives 20, so frame 3 is drawn from y = 60.
        final int frameHeight = IMAGES[this.kind].getHeight() / FRAME_COUNTS[this.kind];
        UiHelper.drawImageRegion(graphics, IMAGES[this.kind], 0, this.frame * frameHeight, IMAGES[this.kind].getWidth(), frameHeight, 0, this.posX, Hero.gameScreen.scrollY + this.posY, 33);
        // Resets the clip to the full 240 by 320 area for whatever is drawn next.
        graphics.setClip(0, 0, 240, 320);
    }

    public final void update() {
        if (!this.active) {
            return;
        }
        // Boxes are rebuilt every tick from kind and position, so they follow the item as it
        // moves.
        this.children = SpritePool.layoutSprites(this.kind, this.posX, this.posY);
        switch (this.kind) {
            // Touching a kind 8 item captures the player only when the player has no hat, the
            // screen is moving, and the player's height offset exceeds hitY. Example: posY 200,
            // velocity 10 and screen velocity 100 give hitY = 190 - 25 - 5 = 160, so an offset of
            // 170 sets carrier and state 6.
            case 8: {
                if (Crawler.state != 6 && this.checkCollision()) {
                    final int heightOffset = Hero.gameScreen.player.getHeightOffset();
                    this.shooting = true;
                    if (!Hero.gameScreen.player.hatVisible && Hero.gameScreen.hasVelocity()) {
                        int hitY = this.posY - this.velocity;
                        if (this.kind == 8) {
                            hitY = hitY - 25 - Hero.gameScreen.velocity / 20;
                        }
                        if (heightOffset > hitY && !Crawler.noEnemy) {
                            this.shooting = false;
                            Hero.gameScreen.player.carrier = this;
                            GameScreen.setState(6);
                            return;
                        }
                    }
                }
                if (this.shooting) {
                    // Row 1 plays when the player has the hat and the screen is moving, otherwise
                    // row 0. Both rows hold five entries, so the item vanishes on the fifth
                    // update.
                    final int row = (Hero.gameScreen.player.hatVisible && Hero.gameScreen.hasVelocity()) ? 1 : 0;
                    this.frame = FRAME_TABLE[row][this.frameIndex];
                    ++this.frameIndex;
                    if (this.frameIndex >= FRAME_TABLE[row].length) {
                        this.frame = 0;
                        this.active = false;
                    }
                }
                return;
            }
            // Ignored while state is 9. The state 7 check stops a second trigger. On first contact
            // the item becomes the carrier and the screen stops; frame then counts 1 to 7, and at
            // 8 the item resets and deactivates.
            case 5: {
                if (Crawler.state == 9) {
                    return;
                }
                if (!Crawler.noEnemy & this.checkCollision() && Crawler.state != 7) {
                    this.jumping = true;
                    Crawler.state = 7;
                    Hero.gameScreen.player.carrier = this;
                    Hero.gameScreen.velocity = 0;
                }
                if (this.jumping) {
                    ++this.frame;
                    if (this.frame >= FRAME_COUNTS[this.kind]) {
                        this.frame = 0;
                        this.jumping = false;
                        this.active = false;
                    }
                }
                return;
            }
            // Loops its animation and slides left 5 pixels per tick, returning before any
            // collision test.
            case 9: {
                ++this.frame;
                this.frame %= FRAME_COUNTS[this.kind];
                this.posX -= 5;
                return;
            }
            // Kinds 0 to 4, 6, 7 and 10 loop their frames and go on to the effect switch only on
            // contact.
            default: {
                ++this.frame;
                this.frame %= FRAME_COUNTS[this.kind];
                if (!this.checkCollision()) {
                    return;
                }
                break;
            }
        }
        //碰撞後依種類處理
        switch (this.kind) {
            // Each handled kind except 6 and 9 deactivates itself on contact. Kind 6 stays active,
            // so it sets state 10 on every tick it overlaps the player.
            case 0: {
                ++Hero.gameScreen.smallBoosts;
                this.active = false;
                return;
            }
            case 1: {
                ++Hero.gameScreen.bigBoosts;
                this.active = false;
                return;
            }
            case 2: {
                Hero.gameScreen.player.hatVisible = true;
                this.active = false;
                return;
            }
            case 3: {
                Hero.gameScreen.player.shellVisible = true;
                this.active = false;
                return;
            }
            case 4: {
                // The item is consumed either way, but fatMode is set only while the screen
                // velocity is negative.
                if (Hero.gameScreen.velocity < 0) {
                    Hero.gameScreen.player.fatMode = true;
                }
                this.active = false;
                return;
            }
            case 6: {
                GameScreen.setState(10);
                return;
            }
            case 7: {
                Hero.gameScreen.keysSwapped = true;
                this.active = false;
                return;
            }
            // Setting noEnemy afterwards makes checkCollision use player boxes 0 to 2. It also
            // blocks the kind 5 and kind 8 capture branches.
            case 10: {
                this.active = false;
                GameScreen.setState(9);
                Crawler.noEnemy = true;
                return;
            }
            case 9: {
                Hero.gameScreen.player.shellVisible = false;
                return;
            }
        }
    }

    /**
     * Picks inclusive index ranges into the player's boxes and this item's boxes, then reports
     * whether any pair overlaps. The ends default to -1, so the loops run zero times and return
     * false when no range applies. This happens for kind 9, for player states other than 3 or 5,
     * and for a fat-mode frame outside 0 to 3.
     */
    private boolean checkCollision() {
        //人物碰撞方塊範圍
        int playerboxbegin = 0;
        int playerboxend = -1;
        //道具碰撞方塊範圍
        int heroboxbegin = 0;
        int heroboxend = -1;
        //碰撞狀態
        boolean collision = false;
        final Crawler player = Hero.gameScreen.player;
        // State 3 or noEnemy takes precedence over the state 5 choices below.
        if (Crawler.state == 3 || Crawler.noEnemy) {
            playerboxbegin = 0;
            playerboxend = 2;
        }else if (Crawler.state == 5 && !player.fatMode) {
            playerboxbegin = 3;
            playerboxend = 4;
        }else if (Crawler.state == 5 && player.fatMode) {
            switch (player.getFrame()) {
                case 0: {
                    playerboxbegin = 5;
                    playerboxend = 7;
                    break;
                }
                case 1: {
                    playerboxbegin = 8;
                    playerboxend = 12;
                    break;
                }
                case 2: {
                    playerboxbegin = 13;
                    playerboxend = 15;
                    break;
                }
                case 3: {
                    playerboxbegin = 16;
                    playerboxend = 20;
                    break;
                }
            }
        }
        switch (this.kind) {
            case 0 : {
                heroboxbegin = 0;
                heroboxend = 1;
                break;
            }
            case 1: {
                heroboxbegin = 2;
                heroboxend = 4;
                break;
            }
            case 2: {
                heroboxbegin = 5;
                heroboxend = 8;
                break;
            }
            case 3: {
                heroboxbegin = 9;
                heroboxend = 10;
                break;
            }
            case 4: {
                heroboxbegin = 11;
                heroboxend = 12;
                break;
            }
            case 5: {
                heroboxbegin = 13;
                heroboxend = 13;
                break;
            }
            case 6: {
                heroboxbegin = 14;
                heroboxend = 20;
                break;
            }
            case 7: {
                heroboxbegin = 21;
                heroboxend = 23;
                break;
            }
            case 8: {
                heroboxbegin = 24;
                heroboxend = 25;
                break;
            }
            case 10: {
                heroboxbegin = 26;
                heroboxend = 27;
                break;
            }
        }
        // Each pair is tested by comparing the distance between box centres with half their
        // combined size along each axis.
        for (int i = playerboxbegin; i <= playerboxend; ++i) {
            for (int j = heroboxbegin; j <= heroboxend; ++j) {
                final Box box = (Box) player.children.elementAt(i);
                final Box box2 = (Box) this.children.elementAt(j);
                if (Math.abs(box.posX + box.width / 2 - box2.posY - box2.width / 2) <= Math.abs(box.width + box2.width) / 2 && Math.abs(box.posY + box.height / 2 - box2.posX - box2.height / 2) <= Math.abs(box.height + box2.height) / 2) {
                    collision = true;
                    break;
                }
                if (collision) {
                    break;
                }
            }
        }
        return collision;
    }
}
