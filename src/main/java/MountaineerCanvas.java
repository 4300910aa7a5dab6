/*
 * Runs an arrow-matching climbing game on a MIDP GameCanvas, with one integer state field driving
 * both the logo, splash and menu flow and the play itself. A thread started by startGameThread
 * loops in run, stepping through the opening screens and asking for repaints, while paint
 * dispatches on state to draw each screen and, in play, calls updateFrame to animate the climb,
 * snow, falls and level-up. keyPressed moves the menu cursor, toggles pause and sound, and passes
 * direction keys to handleMove, which checks each key against the arrow in the lane just above the
 * climber. resetLevel and createSprites build the arrows, climber and scrolling backgrounds for
 * the current level, and clearSprites drops them, so a reset has to follow a clear before the next
 * frame. Level and lives are written to a record store on exit or when the canvas is hidden, and
 * are read back once, at construction.
 */
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

/**
 * Implements Runnable so this object is also the body of the game thread; every game field is
 * shared between that thread and the event thread that calls paint, keyPressed and hideNotify.
 */
public final class MountaineerCanvas extends GameCanvas implements Runnable {

    private EMidlet midlet;
    private Thread gameThread = null;
    private Player menuPlayer;
    private Player soundPlayer;
    /**
     * Screen selector read by paint, run and keyPressed: 9 logo, 16 splash, 7 menu, 1 continue, 2
     * play, 3 sound choice, 4 help, 5 about, 6 exit, 14 game over, 10 won, 12 level up, 11 lost
     * text, 15 player select. Values 1 to 6 double as menu positions, because choosing a menu
     * entry copies menuSelection straight into state.
     */
    private int state;
    private Image logoImage = null;
    private Image menuImage = null;
    private Image scrollImage = null;
    private Sprite scrollSpriteA;
    private Sprite scrollSpriteB;
    private Image santaImage = null;
    private Sprite personSprite;
    private Image arrowImage = null;
    private Sprite arrowSprite = null;
    private Image backgroundImage = null;
    private Image stageImage = null;
    private Image basementImage = null;
    private Image lifeImage = null;
    private Image lifeSourceImage = null;
    private Image loseImage = null;
    private Image exitImage;
    private Image yesImage;
    private Image noImage;
    private Image pausedImage;
    private Sprite spareSprite = null;
    private Image halfWayImage = null;
    private Sprite halfWaySprite = null;
    private Image almostImage = null;
    private Sprite almostSprite = null;
    private Image snowImage1 = null;
    private Sprite snowSprite1 = null;
    private Image snowImage2 = null;
    private Sprite snowSprite2 = null;
    private Image snowImage3 = null;
    private Sprite snowSprite3 = null;
    private Image snowImage4 = null;
    private Sprite snowSprite4 = null;
    private Image snowImage5 = null;
    private Sprite snowSprite5 = null;
    private Sprite backgroundSprite = null;
    /**
     * Shared generator for arrow frames, arrow x positions and snowflake positions; most draws
     * reseed it from the clock first.
     */
    private Random random = null;
    /**
     * Recreated by each resetLevel; holds the lane arrows, the climber, the two medals and the two
     * scroll backgrounds, in that stacking order from top to bottom.
     */
    private LayerManager layerManager;
    /**
     * Arrow sprites, one per lane, created in lane order; handleMove finds an arrow by its current
     * y, not by its index, because the arrows move from lane to lane.
     */
    private Vector spriteList;
    private int phase;
    private int sessionFlag;
    /**
     * Frame counter, cycled through 0 to 199 by updateFrame.
     */
    private int tick = 0;
    private SaveStore saveStore;
    /**
     * Code of the last direction sent to handleMove: 0 down, 1 up, 2 left, 3 right.
     */
    private int lastDirection;
    private int jumpCount = 0;
    private Timer timer;
    private TickTask tickTask;
    private int countdown;
    /**
     * Public so code outside this class can change it. Each direction key, menu action and reset
     * sets it to 0, and updateFrame ends the round when it equals 2 while the game is not paused.
     */
    public int idleSeconds;
    /**
     * Number of times a scroll background has wrapped during the current attempt; on a fall,
     * updateFrame scrolls back five steps for each one.
     */
    private int screensClimbed;
    /**
     * Set by a wrong key in handleMove or by the idle check; the next updateFrame plays the fall,
     * takes a life and restarts or ends the game.
     */
    private boolean roundOver;
    /**
     * Volatile because the game thread reads it in run while the event thread writes it in
     * keyPressed and hideNotify. While true, paint skips updateFrame and direction keys are
     * ignored; falls and the level-end climb also set it.
     */
    private volatile boolean paused;
    /**
     * Loop condition of run; only the exit paths clear it.
     */
    private boolean running;
    /**
     * Only the length, 6, is read here; the rows are drawn as /menu/img0 to img5, and the
     * highlight for a row uses image number menuSelection + 5.
     */
    private String[] menuItems = {"CONTINUE", "START", "SOUND", "HELP", "ABOUT", "EXIT"};
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    private int screenWidth;
    private int screenHeight;
    private int menuSpacing = 40;
    /**
     * Cursor from 1 to 6, equal to the menuItems index plus one and to the state that is entered
     * when chosen. Position 1 (CONTINUE) can be reached only while a game is paused or a saved
     * game exists.
     */
    private int menuSelection = 1;
    /**
     * Top offset of the menu rows; rows are drawn menuSpacing apart starting 45 pixels below it.
     */
    private int menuTop;
    /**
     * Kept between 0 and 3 by the fall logic; the bottom bar shows 3 lives as the full image
     * width.
     */
    private int lives = 3;
    private int level = 1;
    /**
     * Y of each arrow row, 64 pixels apart. Levels 6 and up use only the first two entries, which
     * are set to 148 and 212, so the bottom lane is at 212 in both layouts.
     */
    public int[] laneY = {20, 84, 148, 212};
    /**
     * Height of one lane step (64 with these rows); arrows, backgrounds and medals move by this
     * amount on each correct key.
     */
    private int laneHeight = laneY[1] - laneY[0];
    /**
     * Correct keys so far this level; compared with targetHits to hide arrows, slide the medals
     * and start the climb.
     */
    private int progress;
    /**
     * Hits needed before the arrows stop being recycled; the climb starts laneCount hits later.
     */
    private int targetHits;
    /**
     * Set by handleMove on the last needed hit; updateFrame then plays the climb and level-up.
     */
    private boolean climbing = false;
    /**
     * Set when the canvas is hidden during play. While it is set, run draws the exit prompt, and
     * the # and * keys mean quit and continue.
     */
    private boolean interrupted;
    /**
     * Pause toggled by the * key during play; run draws the paused image while it is set.
     */
    private boolean pauseOverlay;
    /**
     * Cleared by the # key on the sound screen or by a media failure in updateMusic; set again by
     * the * key on the sound screen.
     */
    private boolean soundEnabled = true;
    /**
     * Values read from the record store at startup, stored as pairs of level then lives, so the
     * last pair is the newest save. A non-empty list makes the menu offer CONTINUE.
     */
    private Vector savedData;
    /**
     * Number of lanes in use: 4 up to level 5, 2 from level 6.
     */
    int laneCount = 4;
    /**
     * Next climber frame for the level-end climb; reset to 3 by resetLevel and capped at 7.
     */
    private int poseFrame = 3;
    private Image levelImage = null;

    /**
     * Loads the images, restores any saved level and lives, deletes the store, and prepares both
     * MIDI players; the canvas starts in the logo state.
     */
    public MountaineerCanvas(EMidlet midlet) {
        // Passing false keeps key events going to keyPressed instead of suppressing them for
        // getKeyStates polling.
        super(false);
        System.out.println(" 240x320 ");
        savedData = new Vector();
        this.midlet = midlet;
        setFullScreenMode(true);

        // Read after switching to full screen so the sizes cover the whole display.
        screenWidth = getWidth();
        screenHeight = getHeight();

        saveStore = new SaveStore();
        // For a 320-pixel-high screen this gives 80 - 40 - 20 = 20, which puts menu row i at y =
        // 65 + 40i.
        menuTop = (screenHeight / 4) - menuSpacing - 20;
        spriteList = new Vector();

        // Begins at the logo; run moves it on to the splash and then the menu.
        state = 9;
        random = new Random();

        // All images load in one try block, so a failure leaves that image and every image after
        // it null.
        try {
            logoImage = Image.createImage("/logo2.png");
            menuImage = Image.createImage("/menu_3.png");
            stageImage = Image.createImage("/background_7.png");
            Image.createImage("/blood.png");
            basementImage = Image.createImage("/basement_2.png");
            lifeSourceImage = Image.createImage("/life.png");
            loseImage = Image.createImage("/youlost.png");
            lifeImage = Image.createImage(lifeSourceImage, 0, 0, lifeSourceImage.getWidth(), lifeSourceImage.getHeight(), Sprite.TRANS_NONE);
            exitImage = Image.createImage("/exit.png");
            yesImage = Image.createImage("/yes.png");
            noImage = Image.createImage("/no.png");
            pausedImage = Image.createImage("/gamepaused.png");
            levelImage = Image.createImage("/level_2.png");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // resetLevel replaces savedData with an empty Vector, so it has to run before the load
        // below, or the loaded values would be thrown away.
        resetLevel();
        saveStore.open("Mountaineering");
        savedData = saveStore.load();
        saveStore.close();
        String rTitle = "Mountaineering";
        // the saved game is removed once it has been loaded
        if (RecordStore.listRecordStores() != null) {
            try {
                RecordStore.deleteRecordStore(rTitle);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Both players are realized here so that later start calls do not have to load the MIDI
        // data; a failure leaves a player null, and the start calls check for null.
        try {
            soundPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/1.mid"), "audio/midi");
            soundPlayer.realize();

            menuPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/Gym.mid"), "audio/midi");
            menuPlayer.realize();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds one attempt at the current level. It sets the hit target and lane layout, zeroes
     * the counters and flags, creates one randomly framed arrow per lane, and calls createSprites
     * to place the arrows and build the rest of the scene.
     */
    private void resetLevel() {
        try {
            paused = false;
            savedData = new Vector();
            spriteList = new Vector();

            // Example: level 3 gives targetHits 30 + 15 = 45, with four lanes 64 pixels apart.
            if (level <= 5) {
                targetHits = 30 + (level * 5);
                laneY[0] = 20;
                laneY[1] = 84;
                laneY[2] = 148;
                laneY[3] = 212;
                laneCount = 4;
            }


            // Example: level 8 gives 30 + 40 + 2 = 72 hits over two lanes at 148 and 212. laneY[2]
            // and laneY[3] keep their old values but are not read while laneCount is 2.
            if (level >= 6) {
                targetHits = 30 + (level * 5) + 2;
                laneY[0] = 148;
                laneY[1] = 212;
                laneCount = 2;
            }

            poseFrame = 3;
            // Comes out as 64 in both layouts, because the two rows in use are always 64 apart.
            laneHeight = laneY[1] - laneY[0];
            jumpCount = 0;
            countdown = 30;
            idleSeconds = 0;
            screensClimbed = 0;
            progress = 0;
            random.setSeed(System.currentTimeMillis());
            running = true;
            interrupted = false;
            pauseOverlay = false;
            roundOver = false;
            climbing = false;
            phase = 1;
            sessionFlag = 0;
            // A new LayerManager drops the layers of the previous attempt before createSprites
            // appends the new ones.
            layerManager = new LayerManager();

            for (int row = 0; row < laneCount; row++) {
                // The sheet is cut into 12 equal frames. handleMove accepts frame f for direction
                // d when f is d, d + 4 or d + 8, so each frame answers to direction f % 4.
                arrowImage = Image.createImage("/arrows_3.png");
                arrowSprite = new Sprite(arrowImage, arrowImage.getWidth() / 12, arrowImage.getHeight());

                // Frame ranges per level: level 1 uses 0-3, level 2 uses 4-7, level 3 uses 0-7,
                // level 4 uses 4-11, levels 5, 8 and 11 use 0-11, levels 6 and 9 use 0-3, and
                // levels 7 and 10 use 0-7. Math.abs keeps the remainder non-negative, so nextInt()
                // % 4 always falls in 0-3. Levels outside 1-11 keep the default frame 0.
                switch (level) {
                    case 1:
                        random.setSeed(System.currentTimeMillis());
                        arrowSprite.setFrame(Math.abs(random.nextInt() % 4));
                        break;
                    case 2:
                        random.setSeed(System.currentTimeMillis());
                        arrowSprite.setFrame(Math.abs(random.nextInt() % 4) + 4);
                        break;
                    case 3:
                        random.setSeed(System.currentTimeMillis());
                        arrowSprite.setFrame(Math.abs(random.nextInt() % 8));
                        break;
                    case 4:
                        random.setSeed(System.currentTimeMillis());
                        arrowSprite.setFrame(Math.abs(random.nextInt() % 8) + 4);
                        break;
                    case 5:
                        random.setSeed(System.currentTimeMillis());
                        arrowSprite.setFrame(Math.abs(random.nextInt() % 12));
                        break;
                    case 6:
                        random.setSeed(System.currentTimeMillis());
                        arrowSprite.setFrame(Math.abs(random.nextInt() % 4));
                        break;
                    case 7:
                        random.setSeed(System.currentTimeMillis());
                        arrowSprite.setFrame(Math.abs(random.nextInt() % 8));
                        break;
                    case 8:
                        random.setSeed(System.currentTimeMillis());
                        arrowSprite.setFrame(Math.abs(random.nextInt() % 12));
                        break;
                    case 9:
                        random.setSeed(System.currentTimeMillis());
                        arrowSprite.setFrame(Math.abs(random.nextInt() % 4));
                        break;
                    case 10:
                        random.setSeed(System.currentTimeMillis());
                        arrowSprite.setFrame(Math.abs(random.nextInt() % 8));
                        break;
                    case 11:
                        random.setSeed(System.currentTimeMillis());
                        arrowSprite.setFrame(Math.abs(random.nextInt() % 12));
                        break;
                }
                arrowSprite.setVisible(true);
                spriteList.addElement(arrowSprite);
            }
            // createSprites reads the spriteList and layerManager filled just above, so it has to
            // come after the loop.
            createSprites();
            personSprite.setFrame(0);
            // paused was cleared at the top of this method, so this test always passes and every
            // reset puts the cursor on 2, START.
            if (!paused || savedData.size() <= 0) {
                menuSelection = 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places each lane's arrow at a random x in its row and adds it to the layer manager, then
     * loads the climber, snowflakes, level background, progress medals and the two stacked scroll
     * images.
     */
    private void createSprites() {
        try {
            for (int i = 0; i < laneCount; i++) {
                ((Sprite) spriteList.elementAt(i)).setPosition(Math.abs(random.nextInt() % (getWidth() - 40)), laneY[i]);
                layerManager.append((Sprite) spriteList.elementAt(i));
            }
            scrollImage = Image.createImage("/bg6_test.png");
            santaImage = Image.createImage("/santa_4.png");
            // The sheet is cut into 8 frames: 0 is used on the ground, 1 and 2 alternate while
            // stepping, and 3 to 7 play during the level-end climb.
            personSprite = new Sprite(santaImage, santaImage.getWidth() / 8, santaImage.getHeight());
            personSprite.setFrame(0);
            // y 250 is the start row. handleMove treats a climber at exactly 250 as not yet on the
            // first lane, and updateFrame draws the basement and lives bar while y is 250 or more.
            personSprite.setPosition(getWidth() >> 1, 250);
            // snowSprite
            snowImage1 = Image.createImage("/snow_1.png");
            snowSprite1 = new Sprite(snowImage1);
            // random.nextInt() % width can be negative, so a flake's x can be anywhere from
            // -(width - 1) to width - 1; the negative y starts it above the top edge.
            snowSprite1.setPosition(random.nextInt() % getWidth(), -50);
            snowImage2 = Image.createImage("/snow_2.png");
            snowSprite2 = new Sprite(snowImage2);
            snowSprite2.setPosition(random.nextInt() % getWidth(), -70);

            snowImage3 = Image.createImage("/snow_1.png");
            snowSprite3 = new Sprite(snowImage3);
            snowSprite3.setPosition(random.nextInt() % getWidth(), -100);
            snowImage4 = Image.createImage("/snow_2.png");
            snowSprite4 = new Sprite(snowImage4);
            snowSprite4.setPosition(random.nextInt() % getWidth(), -120);

            snowImage5 = Image.createImage("/snow_2.png");
            snowSprite5 = new Sprite(snowImage5);
            snowSprite5.setPosition(random.nextInt() % getWidth(), -40);
            // snowfall ends
            if (level > 0 && level <= 10) {
                backgroundImage = Image.createImage("/background_7.png");
                backgroundSprite = new Sprite(backgroundImage);
                backgroundSprite.setPosition(0, 0);
            }

            if (level == 11) {
                backgroundImage = Image.createImage("/background_7_final.png");
                backgroundSprite = new Sprite(backgroundImage);
                backgroundSprite.setPosition(0, 0);
            }

            personSprite.setFrame(0);


            // progress medals
            halfWayImage = Image.createImage("/Half-Way.png");
            halfWaySprite = new Sprite(halfWayImage);
            // Both medals start 50 pixels above the screen; handleMove lowers each by one lane per
            // correct key once progress passes its mark.
            halfWaySprite.setPosition(0, -50);

            almostImage = Image.createImage("/Almost-Ther.png");
            almostSprite = new Sprite(almostImage);
            almostSprite.setPosition(0, -50);
            //progress medals end
            // setup layers
            scrollSpriteA = new Sprite(scrollImage);
            scrollSpriteA.setPosition(0, 0);
            scrollSpriteB = new Sprite(scrollImage);
            scrollSpriteB.setPosition(0, -getHeight());
            // This is the last arrow created in resetLevel, already appended by the loop above;
            // appending a layer that LayerManager already holds removes it first, so it moves
            // below the other arrows rather than being added twice.
            layerManager.append(arrowSprite);
            // LayerManager draws the layers appended earliest on top, so this order puts the
            // arrows over the climber, the medals next, and the scroll backgrounds underneath.
            layerManager.append(personSprite);
            layerManager.append(halfWaySprite);
            layerManager.append(almostSprite);
            layerManager.append(scrollSpriteA);
            layerManager.append(scrollSpriteB);
            // end layers
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call starts a separate thread running run over the same fields.
     */
    public final void startGameThread() {
        gameThread = new Thread(this);
        gameThread.start();
    }

    /**
     * Draws the screen for the current state. Some states also change state, save, or end the
     * MIDlet, so a repaint can have effects beyond drawing.
     */
    public final void paint(Graphics graphics) {
        switch (state) {
            // The splash image is loaded from the jar on every paint of this state.
            case 16:
                try {
                    Image splash = Image.createImage("/splash.png");
                    graphics.drawImage(splash, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            // Logo centred on a white background; run switches to the splash after one second.
            case 9:
                graphics.setColor(255, 255, 255);
                graphics.fillRect(0, 0, getWidth(), getHeight());
                graphics.drawImage(logoImage, getWidth() >> 1, getHeight() >> 1, Graphics.VCENTER | Graphics.HCENTER);
                return;
            // Main menu: the background is drawn, the menu music is kept running through
            // updateMusic, and the rows follow.
            case 7: {
                try {
                    graphics.drawImage(Image.createImage("/menu_3.png"), screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    updateMusic();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With no saved game and nothing paused, row 0 (CONTINUE) is skipped. The
                // highlight for cursor s is drawn one row up from row s, because the cursor is the
                // row index plus one. On a 320-high screen, row i is at y 65 + 40i, and the
                // highlight for cursor 2 is at 25 + 80 = 105, the START row.
                if (!paused && savedData.size() <= 0) {
                    for (int i = 1; i < menuItems.length; i++) {
                        try {
                            graphics.drawImage(Image.createImage("/menu/img" + i + ".png"), screenWidth - 125, menuTop + menuSpacing * i + 45, Graphics.TOP | Graphics.LEFT);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            graphics.drawImage(Image.createImage("/menu/img" + (menuSelection + 5) + ".png"), screenWidth - 125, (menuTop - menuSpacing) + menuSpacing * menuSelection + 45, Graphics.TOP | Graphics.LEFT);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    for (int i = 0; i < menuItems.length; i++) {
                        try {
                            graphics.drawImage(Image.createImage("/menu/img" + i + ".png"), screenWidth - 125, menuTop + menuSpacing * i + 45, Graphics.TOP | Graphics.LEFT);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            graphics.drawImage(Image.createImage("/menu/img" + (menuSelection + 5) + ".png"), screenWidth - 125, (menuTop - menuSpacing) + menuSpacing * menuSelection + 45, Graphics.TOP | Graphics.LEFT);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Asking for another repaint here keeps the menu redrawing for as long as state
                // stays 7.
                repaint();
                return;
            }
            // Reached by choosing CONTINUE. It restores the newest saved level and lives, then
            // either resumes the paused game or rebuilds the level, and starts play with a new
            // one-second TickTask timer.
            case 1:
                if (savedData.size() > 0) {
                    // Saves are appended as level then lives, so the last two entries are the
                    // newest pair; for example, [2, 3, 5, 1] resumes level 5 with 1 life.
                    level = Integer.parseInt(savedData.elementAt(savedData.size() - 2).toString()); // the last save
                    lives = Integer.parseInt(savedData.elementAt(savedData.size() - 1).toString());
                }

                if (paused) {
                    paused = false;
                    interrupted = false;
                    idleSeconds = 0;
                    repaint();
                } else {
                    // clearSprites empties and nulls savedData, so the values above are read
                    // before it; resetLevel then recreates the list and the sprites.
                    clearSprites();
                    resetLevel();
                }

                // The menu's # handler cancels the previous timer, so a new one is scheduled here
                // each time play resumes.
                state = 2;
                timer = new Timer();
                tickTask = new TickTask(this);
                timer.schedule(tickTask, 0, 1000L);

                repaint();
                return;
            // While paused, updateFrame is skipped here, and run draws the interrupted or paused
            // screens itself.
            case 2:
                if (!paused) {
                    updateFrame(graphics);
                }
                return;
            // Sound choice screen: keyPressed turns sound on with * and off with #, then returns
            // to the menu.
            case 3:
                try {
                    graphics.drawImage(Image.createImage("/gameovermenu.png"), getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                    graphics.drawImage(Image.createImage("/soundimg.png"), getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                    graphics.drawImage(Image.createImage("/soundon.png"), 0, getHeight() - 40, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(Image.createImage("/soundoff.png"), getWidth() - 80, getHeight() - 40, Graphics.TOP | Graphics.LEFT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            // Help screen; FIRE, 5 or # goes back to the menu, and the menu music keeps playing.
            case 4: {
                try {
                    graphics.drawImage(Image.createImage("/help.png"), getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                    updateMusic();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // About screen, with the same keys and music handling as help.
            case 5: {
                try {
                    graphics.drawImage(Image.createImage("/about.png"), getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                    updateMusic();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // Exit chosen from the menu: saves level and lives when any lives remain, stops the
            // game loop and ends the MIDlet. The lives entry is appended only if the level entry
            // reported success, which keeps the saved entries in level/lives pairs.
            case 6: {
                try {
                    if (lives > 0) {
                        saveStore.open("Mountaineering");
                        if (saveStore.append(String.valueOf(level))) {
                            saveStore.append(String.valueOf(lives));
                        }
                        saveStore.close();
                    }

                    clearSprites();

                    running = false;

                    midlet.destroyApp(false);


                } catch (MIDletStateChangeException ex) {
                    ex.printStackTrace();
                }
                midlet.notifyDestroyed();
                break;
            }


            // Game over screen, entered when updateFrame runs out of lives; FIRE or 5 returns to
            // the menu.
            case 14:
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, getWidth(), getHeight());
                graphics.setColor(255, 200, 50);

                try {
                    graphics.drawImage(Image.createImage("/gameovermenu.png"), getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                    graphics.drawImage(Image.createImage("/gameover_.png"), getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            // Won screen, entered once level passes 11; FIRE or 5 cancels the timer and returns to
            // the menu at level 1.
            case 10:
                graphics.setColor(245, 230, 15);
                try {
                    graphics.drawImage(Image.createImage("/youwon.png"), getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            case 11:
                graphics.setColor(255, 255, 255);
                graphics.drawString("YOU LOST", getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
                return;
            // Level-up screen; FIRE or 5 in keyPressed advances the level and resumes play.
            case 12:
                try {
                    graphics.drawImage(Image.createImage("/levelup.png"), getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            case 15:
                graphics.drawImage(menuImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                graphics.setColor(0, 0, 0);
                graphics.drawString("select ur player", getWidth() / 4, getHeight() / 4, Graphics.TOP | Graphics.LEFT);
                ((Sprite) null).paint(graphics);
                repaint();
                return;
        }
    }

    /**
     * Called by the platform when the canvas leaves the display. During play it pauses, saves
     * level and lives, sets interrupted so run draws the exit prompt, and stops the game sound; on
     * the menu it stops the menu music.
     */
    public final void hideNotify() {
        try {
            if (state == 2) {
                paused = true;
                if (lives > 0) {
                    saveStore.open("Mountaineering");
                    // Same pairing rule as the exit path: lives are appended only after the level
                    // entry is stored.
                    if (saveStore.append(String.valueOf(level))) {
                        saveStore.append(String.valueOf(lives));
                    }
                    saveStore.close();
                }
                interrupted = true;
                // Clearing the idle count keeps the idle check from ending the round as soon as
                // play resumes.
                idleSeconds = 0;
                if (soundEnabled) {
                    if (soundPlayer != null) {
                        soundPlayer.stop();
                    }
                }
            }
            if ((state == 7) && menuPlayer != null && (soundEnabled)) {
                menuPlayer.stop();
            }
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances and draws one frame of play. In order, it runs the idle check, any pending fall
     * (lose a life, animate, then restart or end the game), background wrapping, layer and level
     * drawing, snowfall, the bottom bar, and the level-end climb with its level-up image.
     */
    private void updateFrame(Graphics graphics) {
        tick++;
        if (tick >= 200) {
            tick = 0;
        }

        // Compared with exactly 2; direction keys and resets set idleSeconds back to 0, so a count
        // that reaches 2 with no direction key in between ends the round.
        if (!paused && idleSeconds == 2) {
            idleSeconds = 0;
            roundOver = true;
        }

        if (roundOver) {
            // No background has wrapped yet, so the climber simply drops to the ground where they
            // stand.
            if (screensClimbed == 0) {
                paused = true;
                lives--;
                // The fall draws through getGraphics and flushGraphics directly, because the whole
                // animation, including its sleeps, runs inside this single call instead of across
                // repaints.
                scrollSpriteA.paint(getGraphics());
                scrollSpriteB.paint(getGraphics());

                for (int i = 0; i < spriteList.size(); i++) {
                    ((Sprite) spriteList.elementAt(i)).paint(getGraphics());
                }
                // Keeps the climber on screen: an x left of width/4 shifts right by one sprite
                // width, and a right edge past the screen shifts left by one width. For example,
                // with width 240 and a 30-wide sprite, x 20 becomes 50.
                if (personSprite.getX() < getWidth() / 4) {
                    personSprite.setPosition(personSprite.getX() + personSprite.getWidth(), getHeight() - personSprite.getHeight());
                }

                if (personSprite.getX() + personSprite.getWidth() > getWidth()) {
                    personSprite.setPosition(personSprite.getX() - personSprite.getWidth(), getHeight() - personSprite.getHeight());
                }

                // A climber at or above ground level is put on the ground, at height minus sprite
                // height, with the standing frame.
                if (personSprite.getY() <= getHeight() - personSprite.getHeight()) {
                    personSprite.setFrame(0);
                    personSprite.setPosition(personSprite.getX(), getHeight() - personSprite.getHeight());
                }
                try {
                    drawBasement(getGraphics());
                    personSprite.paint(getGraphics());
                    drawLives(getGraphics());
                    flushGraphics();
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            } else {
                // Some screens were climbed, so the backgrounds scroll back up screensClimbed * 5
                // steps of one lane each, 100 ms apart. For example, screensClimbed 2 gives 10
                // steps, and the basement, lives bar and grounded climber are drawn on the last
                // two (rows 8 and 9).
                paused = true;
                lives--;

                // The arrows are hidden so that only the backdrop and climber show during the
                // slide.
                for (int i = 0; i < spriteList.size(); i++) {
                    ((Sprite) spriteList.elementAt(i)).setVisible(false);
                }

                for (int row = 0; row < screensClimbed * 5; row++) {
                    scrollSpriteB.paint(getGraphics());
                    scrollSpriteA.paint(getGraphics());

                    if (row > screensClimbed * 5 - 3) {
                        drawBasement(getGraphics());
                        if (personSprite.getX() < getWidth() / 4) {
                            personSprite.setPosition(personSprite.getX() + personSprite.getWidth(), getHeight() - personSprite.getHeight());
                        }

                        if (personSprite.getX() + personSprite.getWidth() > getWidth()) {
                            personSprite.setPosition(personSprite.getX() - personSprite.getWidth(), getHeight() - personSprite.getHeight());
                        } else {
                            personSprite.setPosition(personSprite.getX(), getHeight() - personSprite.getHeight());
                        }

                        drawLives(getGraphics());
                        flushGraphics();
                    }
                    // Switches between frames 1 and 2 on each step; a grounded climber shows frame
                    // 0 instead.
                    if (personSprite.getFrame() == 1) {
                        personSprite.setFrame(2);
                    } else {
                        personSprite.setFrame(1);
                    }

                    if (personSprite.getY() >= getHeight() - personSprite.getHeight()) {
                        personSprite.setFrame(0);
                    }

                    personSprite.paint(getGraphics());
                    scrollSpriteB.move(0, -laneHeight);
                    scrollSpriteA.move(0, -laneHeight);
                    try {
                        flushGraphics();
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // A background that rises past -height is moved to height - laneHeight (256 on
                    // a 320-high screen), the reverse of the wrap used while climbing.
                    if (scrollSpriteB.getY() < -getHeight()) {
                        scrollSpriteB.setPosition(0, getHeight() - laneHeight);
                    }

                    if (scrollSpriteA.getY() < -getHeight()) {
                        scrollSpriteA.setPosition(0, getHeight() - laneHeight);
                    }
                }
            }

            try {
                Thread.sleep(100);
                try {
                    if (soundEnabled) {
                        if (soundPlayer != null) {
                            // Plays the game sound again to mark the fall.
                            soundPlayer.stop();
                            soundPlayer.start();
                        }
                    }

                    Graphics g = getGraphics();
                    // Out of lives: the timer stops, level goes back to 1 and the level is
                    // rebuilt, and state becomes 14 below so that paint shows game over.
                    // resetLevel also clears paused.
                    if (lives == 0) {
                        if (lives <= 0) {
                            paused = true;
                            timer.cancel();
                            level = 1;

                            if (paused) {
                                paused = false;
                            }
                            resetLevel();
                        }
                    } else {
                        // Lives remain: the lose image stays up for 1.5 s, then the same level is
                        // rebuilt from scratch.
                        g.drawImage(loseImage, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                        flushGraphics();
                        Thread.sleep(1500);
                        clearSprites();
                        idleSeconds = 0;
                        resetLevel();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (lives <= 0) {
                    state = 14;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // While hits remain, a background that has scrolled fully below the screen is counted
            // in screensClimbed and moved to -height + laneHeight (-256 on a 320-high screen).
            if (progress < targetHits) {
                if (scrollSpriteA.getY() > getHeight()) {
                    screensClimbed++;
                    scrollSpriteA.setPosition(0, -getHeight() + laneHeight);
                }

                if (scrollSpriteB.getY() > getHeight()) {
                    screensClimbed++;
                    scrollSpriteB.setPosition(0, -getHeight() + laneHeight);
                }
            } else {
                // Target reached: the scene is drawn directly, with the level background over the
                // scroll images.
                try {
                    System.out.println(" distance *****" + progress);
                    System.out.println(" target *****" + targetHits);

                    scrollSpriteA.paint(graphics);
                    scrollSpriteB.paint(graphics);
                    backgroundSprite.paint(graphics);
                    personSprite.paint(graphics);

                    System.out.println(" person position*************" + personSprite.getX());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Layers are drawn only while lives remain, so the screen after the last fall shows no
        // arrows or climber from the layer manager.
        if (lives > 0) {
            layerManager.paint(graphics, 0, 0);
        }
        graphics.setFont(font);
        graphics.setColor(0xFF4500);
        if (lives > 0) {
            graphics.drawImage(levelImage, 0, 10, Graphics.TOP | Graphics.LEFT);
            // The level number is written just right of the level label image.
            graphics.drawString(new StringBuffer().append(": ").append(level).toString(), levelImage.getWidth(), 12, Graphics.TOP | Graphics.LEFT);
        }
        snowSprite1.paint(graphics);
        snowSprite2.paint(graphics);
        snowSprite3.paint(graphics);
        snowSprite4.paint(graphics);
        snowSprite5.paint(graphics);

        // Flakes 1, 2 and 5 fall 1, 2 and 2 pixels per frame unless paused; each one returns to a
        // random x above the top once it is past the bottom.
        if (!paused) {
            snowSprite1.move(0, +1);
            snowSprite2.move(0, +2);
            snowSprite5.move(0, +2);
        }
        if (snowSprite1.getY() > getHeight()) {
            random.setSeed(System.currentTimeMillis());
            snowSprite1.setPosition(random.nextInt() % getWidth(), -snowSprite1.getHeight());
        }

        if (snowSprite2.getY() > getHeight() + snowSprite2.getHeight()) {
            random.setSeed(System.currentTimeMillis());
            snowSprite2.setPosition(random.nextInt() % getWidth(), -snowSprite2.getHeight() / 2);
        }

        if (snowSprite5.getY() > getHeight()) {
            random.setSeed(System.currentTimeMillis());
            snowSprite5.setPosition(random.nextInt() % getWidth(), -snowSprite5.getHeight());
        }

        // main snowfall here ends


        if (personSprite.getY() >= 250) {
            if (lives > 0) {
                drawBasement(graphics);
                personSprite.paint(graphics);
            }

            int cropX = 0;
            switch (lives) {
                case 0:
                    cropX = lifeImage.getWidth() - lifeImage.getWidth();
                    graphics.drawImage(lifeImage, getWidth() - cropX, getHeight() - lifeImage.getHeight(), 0);
                    break;
                case 1:
                    cropX = lifeImage.getWidth() - 3 * lifeImage.getWidth() / 4;
                    graphics.drawImage(lifeImage, getWidth() - cropX, getHeight() - lifeImage.getHeight(), 0);
                    break;
                case 2:
                    cropX = lifeImage.getWidth() - lifeImage.getWidth() / 3;
                    graphics.drawImage(lifeImage, getWidth() - cropX, getHeight() - lifeImage.getHeight(), 0);
                    break;
                case 3:
                    cropX = lifeImage.getWidth();
                    graphics.drawImage(lifeImage, getWidth() - cropX, getHeight() - lifeImage.getHeight(), 0);
                    break;
            }

        }

        // Level finished: paused blocks keys and frame updates while five 100 ms steps raise the
        // climber laneHeight/5 each (12 for 64, so 60 pixels in all) through frames 3 to 7. level
        // then goes up, the level-up image shows for 2 s, and the level is rebuilt in play state.
        if (climbing) {
            System.out.println(" manclimb");
            paused = true;
            try {
                for (int step = 0; step < 5; step++) {
                    personSprite.setFrame(poseFrame);
                    poseFrame++;
                    if (poseFrame > 7) {
                        poseFrame = 7;
                        personSprite.setFrame(poseFrame);
                        personSprite.setPosition(personSprite.getX(), personSprite.getY());
                    }

                    scrollSpriteA.paint(getGraphics());
                    scrollSpriteB.paint(getGraphics());
                    backgroundSprite.paint(getGraphics());

                    personSprite.move(0, -(laneHeight / 5));
                    personSprite.paint(getGraphics());
                    Thread.sleep(100);
                    flushGraphics();
                }

                level++;
                // The image name follows the new level, for example /levelup4.png after finishing
                // level 3, and is looked up only while level is 12 or less.
                if (level <= 12) {
                    StringBuffer buf = new StringBuffer();
                    buf.append("/levelup").append(level).append(".png");
                    Image levelupImage = Image.createImage(buf.toString());
                    Graphics g = getGraphics();
                    g.drawImage(levelupImage, getWidth() / 2, getHeight() / 2,
                            Graphics.VCENTER | Graphics.HCENTER);
                }
                flushGraphics();
                Thread.sleep(2000);
                clearSprites();
                idleSeconds = 0;
                resetLevel();
                state = 2;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Reseeds from the clock at the end of every frame.
        random.setSeed(System.currentTimeMillis());

    }

    /**
     * Draws the ground strip flush with the bottom edge.
     */
    private void drawBasement(Graphics graphics) {
        graphics.drawImage(basementImage, 0, getHeight() - basementImage.getHeight(), 0);
    }

    /**
     * Same width-cropped bar as in updateFrame, used by the fall animations; for example, 2 lives
     * with a 90-wide image place it at x = width - 60, showing 60 pixels.
     */
    private void drawLives(Graphics graphics) {
        int cropX = 0;
        switch (lives) {
            case 0:
                cropX = lifeImage.getWidth() - lifeImage.getWidth();
                graphics.drawImage(lifeImage, getWidth() - cropX, getHeight() - lifeImage.getHeight(), 0);
                return;
            case 1:
                cropX = lifeImage.getWidth() - 3 * lifeImage.getWidth() / 4;
                graphics.drawImage(lifeImage, getWidth() - cropX, getHeight() - lifeImage.getHeight(), 0);
                return;
            case 2:
                cropX = lifeImage.getWidth() - lifeImage.getWidth() / 3;
                graphics.drawImage(lifeImage, getWidth() - cropX, getHeight() - lifeImage.getHeight(), 0);
                break;
        }
    }

    /**
     * Starts the menu music when sound is on and stops it when sound is off. A MediaException
     * turns sound off until the sound screen enables it again.
     */
    private void updateMusic() {
        try {
            if (soundEnabled && menuPlayer != null) {
                menuPlayer.start();
            }

            if (!soundEnabled) {
                menuPlayer.stop();
            }
        } catch (MediaException e) {
            soundEnabled = false;
            e.printStackTrace();
        }
    }

    /**
     * Handles every key press: # and * first (quit, leave to menu, pause, resume), then the keys
     * for each state's screen, then direction keys during play, then the level-up and won screens.
     * Several blocks can act on one press, because state can change partway through.
     */
    public final void keyPressed(int keyCode) {
        // getGameAction maps the device key to UP, DOWN, LEFT, RIGHT or FIRE; keypad keys such as
        // # and * are compared with the raw keyCode instead.
        int key = getGameAction(keyCode);
        // # quits at the interrupted prompt after saving level and lives; otherwise, during play,
        // it leaves for the menu with the game paused, so the menu shows CONTINUE.
        if (keyCode == KEY_POUND) {
            if ((state == 2) && interrupted && paused) { // exit the game
                try {
                    if (lives > 0) {
                        saveStore.open("Mountaineering");
                        if (saveStore.append(String.valueOf(level))) {
                            saveStore.append(String.valueOf(lives));
                        }
                        saveStore.close();

                    }
                    midlet.destroyApp(false);
                    running = false;
                    idleSeconds = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                midlet.notifyDestroyed();
            } else if (state == 2) {
                try {
                    timer.cancel();
                    paused = true;
                    idleSeconds = 0;
                    state = 7;
                    repaint();
                    pauseOverlay = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        // * resumes from the interrupted prompt; during play it toggles pauseOverlay and paused
        // together.
        if (keyCode == KEY_STAR) {
            if ((state == 2) && interrupted && paused) { // Continue Game

                try {
                    interrupted = false;
                    if (paused) {
                        paused = false;
                        pauseOverlay = false;
                        repaint();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (state == 2 || (!paused && pauseOverlay)) {
                if (!pauseOverlay) {
                    pauseOverlay = true;
                    paused = true;
                } else { // Resume Game
                    pauseOverlay = false;
                    paused = false;
                }
            }
        }

        switch (state) {
            case 3:
                if (keyCode == KEY_STAR) {
                    soundEnabled = true;
                    state = 7;
                    repaint();
                }

                if (keyCode == KEY_POUND) {
                    soundEnabled = false;
                    state = 7;
                    repaint();
                }
                break;

            case 4:
                if ((keyCode == KEY_NUM5 || key == FIRE || (keyCode == KEY_POUND))) {
                    state = 7;
                    repaint();
                }
                break;

            case 5:
                if ((keyCode == KEY_NUM5 || key == FIRE || (keyCode == KEY_POUND))) {
                    state = 7;
                    repaint();
                }
                break;
                // main menu start game,help,exit
            case 7:
                // Without a game to continue, DOWN runs the cursor over 2 to 6 and wraps 6 back to
                // 2; with one, it runs over 1 to 6 and wraps to 1.
                if (key == DOWN) {
                    if ((!paused) && savedData.size() <= 0) { // without a game to continue, CONTINUE is skipped
                        if (menuSelection > 5) {
                            menuSelection = 2;
                        } else {
                            menuSelection++;
                        }
                    } else {
                        if (menuSelection > 5) {
                            menuSelection = 1;
                        } else {
                            menuSelection++;
                        }
                    }
                }

                // UP counts down and wraps to 6 once it passes the lowest position that is
                // offered.
                if (key == UP) {
                    menuSelection--;
                    if ((!paused) && savedData.size() <= 0) {
                        if (menuSelection < 2) {
                            menuSelection = 6;
                        }
                    } else {
                        if (menuSelection <= 0) {
                            menuSelection = 6;
                        }
                    }
                }

                // Choosing an entry copies the cursor into state; for example, 3 opens the sound
                // screen and 6 exits on the next paint. START (2) schedules the one-second timer
                // and starts at level 1 with 3 lives. The level is rebuilt here only when a paused
                // game was left; otherwise the level prepared by the last reset is used.
                if ((key == FIRE) || (keyCode == KEY_NUM5)) {
                    state = menuSelection;
                    if (state == 2) { // For Game
                        timer = new Timer();
                        tickTask = new TickTask(this);
                        timer.schedule(tickTask, 0, 1000L);
                        lives = 3;
                        level = 1;
                        if (paused) { // New Game
                            paused = false;
                            idleSeconds = 0;
                            resetLevel();
                            repaint();
                        }
                    }
                }
                break;
            case 14:
                if ((key == FIRE) || (keyCode == KEY_NUM5)) {
                    state = 7;
                    repaint();
                }
                break;
        }

        // Direction keys count as activity even after the last needed hit, but handleMove runs
        // only while progress is below targetHits + laneCount, for example below 39 on level 1.
        if (state == 2 && (!paused)) {
            if (key == RIGHT) {
                if (progress < targetHits + laneCount) {
                    idleSeconds = 0;
                    lastDirection = 3;
                    handleMove(lastDirection);
                } else {
                    idleSeconds = 0;
                }

            }

            if (key == LEFT) {
                if (progress < targetHits + laneCount) {
                    idleSeconds = 0;
                    lastDirection = 2;
                    handleMove(lastDirection);
                } else {
                    idleSeconds = 0;
                }
            }

            if (key == UP) {
                if (progress < targetHits + laneCount) {
                    idleSeconds = 0;
                    lastDirection = 1;
                    handleMove(lastDirection);
                } else {
                    idleSeconds = 0;
                }
            }

            if (key == DOWN) {
                if (progress < targetHits + laneCount) {
                    idleSeconds = 0;
                    lastDirection = 0;
                    handleMove(lastDirection);
                } else {
                    idleSeconds = 0;
                }
            }
        }

        // FIRE on the level-up screen advances the level while it is 11 or less and refills lives
        // to 3; past that it shows the won screen.
        if (state == 12) {
            if ((key == FIRE) || (keyCode == KEY_NUM5)) {
                if (level <= 11) {
                    level++;
                    lives = 3;
                    idleSeconds = 0;
                    resetLevel();
                    state = 2;
                } else {
                    state = 10;
                }
            }
        }

        // Leaving the won screen cancels the timer and prepares level 1 behind the menu.
        if (state == 10) {
            if ((key == FIRE) || (keyCode == KEY_NUM5)) {
                timer.cancel();
                state = 7;
                idleSeconds = 0;
                level = 1;
                resetLevel();
            }
        }
    }

    /**
     * Checks a direction key against the arrow just above the climber and advances the climb. The
     * first move from the start row looks at the bottom lane; each later move looks at the lane
     * above the bottom, then shifts every arrow down one lane. A correct key plays the sound, adds
     * to progress, moves the climber to the matched arrow's x, and recycles that arrow at the top
     * with a new frame. A wrong key sets roundOver on later moves but is ignored on the first.
     */
    private void handleMove(int direction) {
        Graphics graphics = getGraphics();

        int arrowFrame;
        int arrowX;

        if (personSprite.getY() == 250) {
            personSprite.setFrame(0);

            for (int i = 0; i < spriteList.size(); i++) {
                // laneY[laneCount - 1] is 212 in both layouts, the row the climber stands on once
                // the first move succeeds.
                if (((Sprite) spriteList.elementAt(i)).getY() == laneY[laneCount - 1]) {
                    arrowFrame = ((Sprite) spriteList.elementAt(i)).getFrame();
                    // each direction matches three arrow frames
                    if (arrowFrame == direction || arrowFrame == direction + 4 || arrowFrame == direction + 8) {
                        try {
                            if (soundEnabled && soundPlayer != null) {
                                soundPlayer.stop();
                                soundPlayer.start();
                            }
                        } catch (Exception e) {
                            try {
                                soundEnabled = false;
                                soundPlayer.realize();
                                soundPlayer.close();
                                soundPlayer = null;
                                soundPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/1.mid"), "audio/midi");
                                soundEnabled = true;
                            } catch (Exception ignore) {
                            }
                            e.printStackTrace();
                        }
                        // The climber faces one way or the other depending on which half of the
                        // screen the matched arrow is in.
                        if (((Sprite) spriteList.elementAt(i)).getX() <= getWidth() / 2) {
                            personSprite.setFrame(2);
                        } else {
                            personSprite.setFrame(1);
                        }
                        progress++;
                        personSprite.setPosition(((Sprite) spriteList.elementAt(i)).getX(), laneY[laneCount - 1]);
                        randomizeArrowFrame(i);
                        // The matched arrow goes to y -(laneHeight - laneY[0]), which is -44 with
                        // four lanes and 84 with two: one lane above the topmost remaining arrow,
                        // so the column stays evenly spaced.
                        arrowX = Math.abs(random.nextInt() % (getWidth() - 40));
                        ((Sprite) spriteList.elementAt(i)).setPosition(arrowX, -(laneHeight - laneY[0]));
                    }
                }
                // Once the climber is on the bottom lane, levels 9 to 11 give the arrow in the
                // next lane up a new random frame and draw it straight to the screen.
                if (personSprite.getY() == laneY[laneCount - 1]) {
                    for (int a = 0; a < spriteList.size(); a++) {
                        if (((Sprite) spriteList.elementAt(a)).getY() == laneY[laneCount - 2]) {
                            random.setSeed(System.currentTimeMillis());
                            int spriteFrame;
                            if (level == 9) {
                                random.setSeed(System.currentTimeMillis());
                                spriteFrame = Math.abs(random.nextInt() % 4);
                                ((Sprite) spriteList.elementAt(a)).setFrame(spriteFrame);
                                ((Sprite) spriteList.elementAt(a)).paint(getGraphics());
                            }
                            if (level == 10) {
                                random.setSeed(System.currentTimeMillis());
                                spriteFrame = Math.abs(random.nextInt() % 8);
                                ((Sprite) spriteList.elementAt(a)).setFrame(spriteFrame);
                                ((Sprite) spriteList.elementAt(a)).paint(getGraphics());
                            }
                            if (level == 11) {
                                random.setSeed(System.currentTimeMillis());
                                spriteFrame = Math.abs(random.nextInt() % 12);
                                ((Sprite) spriteList.elementAt(a)).setFrame(spriteFrame);
                                ((Sprite) spriteList.elementAt(a)).paint(getGraphics());
                            }
                        }
                    }
                }
            }
        } else {
            // Later moves: the arrow in the lane above the bottom one is judged, and after that
            // check every arrow moves down one lane, whether the key matched or not.
            if (personSprite.getY() == laneY[laneCount - 1]) {
                for (int i = 0; i < spriteList.size(); i++) {
                    if (((Sprite) spriteList.elementAt(i)).getY() == laneY[laneCount - 2]) {
                        if (personSprite.getFrame() == 1) {
                            personSprite.setFrame(2);
                        } else if (personSprite.getFrame() == 2) {
                            personSprite.setFrame(1);
                        }
                        // The frame is read before the level 9-11 shuffle below, so the key is
                        // judged against the arrow as it was, while every arrow, this one
                        // included, gets a new random frame.
                        arrowFrame = ((Sprite) spriteList.elementAt(i)).getFrame();
                        if (personSprite.getY() == laneY[laneCount - 1]) {
                            for (int a = 0; a < spriteList.size(); a++) {
                                int spriteFrame;
                                if (level == 9) {
                                    spriteFrame = Math.abs(random.nextInt() % 4);
                                    ((Sprite) spriteList.elementAt(a)).setFrame(spriteFrame);
                                    ((Sprite) spriteList.elementAt(a)).paint(getGraphics());
                                }
                                if (level == 10) {
                                    spriteFrame = Math.abs(random.nextInt() % 8);
                                    ((Sprite) spriteList.elementAt(a)).setFrame(spriteFrame);
                                    ((Sprite) spriteList.elementAt(a)).paint(getGraphics());
                                }
                                if (level == 11) {
                                    spriteFrame = Math.abs(random.nextInt() % 12);
                                    ((Sprite) spriteList.elementAt(a)).setFrame(spriteFrame);
                                    ((Sprite) spriteList.elementAt(a)).paint(getGraphics());
                                }
                            }
                        }

                        // each direction matches three arrow frames; a wrong one ends the round
                        if (arrowFrame != direction && arrowFrame != direction + 4 && arrowFrame != direction + 8) {
                            roundOver = true;
                        } else {
                            // Play sound
                            try {
                                if (soundEnabled && soundPlayer != null) {
                                    soundPlayer.stop();
                                    soundPlayer.start();
                                }
                            } catch (MediaException e) {
                                e.printStackTrace();
                            }

                            progress++;
                            personSprite.setPosition(((Sprite) spriteList.elementAt(i)).getX(), laneY[laneCount - 1]);
                            randomizeArrowFrame(i);

                            // The matched arrow goes to -(2 * laneHeight - laneY[0]) (-108 with
                            // four lanes, 20 with two), and the move at the end of the loop brings
                            // it down one lane. After each hit the arrows therefore sit again at
                            // -44, 20, 84 and 148, or at 84 and 148. Once progress passes
                            // targetHits, the arrow is hidden instead.
                            if (progress < targetHits + 1) {
                                arrowX = Math.abs(random.nextInt() % (getWidth() - 40));
                                ((Sprite) spriteList.elementAt(i)).setPosition(arrowX, -(2 * laneHeight - laneY[0]));
                            } else {
                                ((Sprite) spriteList.elementAt(i)).setVisible(false);
                            }

                            // For example, with targetHits 35, the half-way medal starts sliding
                            // down at progress 18 and the almost-there medal at 31.
                            if (progress > targetHits / 2) {
                                halfWaySprite.move(0, laneHeight);
                            }

                            if (progress > targetHits - 5) {
                                almostSprite.move(0, laneHeight);
                            }

                            // Backgrounds scroll one lane per hit until progress reaches
                            // targetHits + laneCount. That hit draws the stage image, puts the
                            // climber on the arrow, and sets climbing, which updateFrame turns
                            // into the level-end animation.
                            if (progress < targetHits + laneCount) {
                                scrollSpriteA.move(0, laneHeight);
                                scrollSpriteB.move(0, laneHeight);
                            } else {
                                graphics = getGraphics();
                                try {
                                    graphics.drawImage(stageImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                                    personSprite.setPosition(((Sprite) spriteList.elementAt(i)).getX(), ((Sprite) spriteList.elementAt(i)).getY());
                                    climbing = true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    ((Sprite) spriteList.elementAt(i)).move(0, laneHeight);
                }
            }
        }
    }

    /**
     * Gives the arrow at index a new frame from the same per-level range that resetLevel uses;
     * levels outside 1-11 leave its frame unchanged.
     */
    private void randomizeArrowFrame(int index) {
        int spriteFrame;
        switch (level) {
            case 1:
                random.setSeed(System.currentTimeMillis());
                spriteFrame = Math.abs(random.nextInt() % 4);
                ((Sprite) spriteList.elementAt(index)).setFrame(spriteFrame);
                return;
            case 2:
                random.setSeed(System.currentTimeMillis());
                spriteFrame = Math.abs(random.nextInt() % 4) + 4;
                ((Sprite) spriteList.elementAt(index)).setFrame(spriteFrame);
                return;
            case 3:
                random.setSeed(System.currentTimeMillis());
                spriteFrame = Math.abs(random.nextInt() % 8);
                ((Sprite) spriteList.elementAt(index)).setFrame(spriteFrame);
                return;
            case 4:
                random.setSeed(System.currentTimeMillis());
                spriteFrame = Math.abs(random.nextInt() % 8) + 4;
                ((Sprite) spriteList.elementAt(index)).setFrame(spriteFrame);
                return;
            case 5:
                random.setSeed(System.currentTimeMillis());
                spriteFrame = Math.abs(random.nextInt() % 12);
                ((Sprite) spriteList.elementAt(index)).setFrame(spriteFrame);
                return;
            case 6:
                random.setSeed(System.currentTimeMillis());
                spriteFrame = Math.abs(random.nextInt() % 4);
                ((Sprite) spriteList.elementAt(index)).setFrame(spriteFrame);
                return;
            case 7:
                random.setSeed(System.currentTimeMillis());
                spriteFrame = Math.abs(random.nextInt() % 8);
                ((Sprite) spriteList.elementAt(index)).setFrame(spriteFrame);
                return;
            case 8:
                random.setSeed(System.currentTimeMillis());
                spriteFrame = Math.abs(random.nextInt() % 12);
                ((Sprite) spriteList.elementAt(index)).setFrame(spriteFrame);
                return;
            case 9:
                random.setSeed(System.currentTimeMillis());
                spriteFrame = Math.abs(random.nextInt() % 4);
                ((Sprite) spriteList.elementAt(index)).setFrame(spriteFrame);
                return;
            case 10:
                random.setSeed(System.currentTimeMillis());
                spriteFrame = Math.abs(random.nextInt() % 8);
                ((Sprite) spriteList.elementAt(index)).setFrame(spriteFrame);
                return;
            case 11:
                random.setSeed(System.currentTimeMillis());
                spriteFrame = Math.abs(random.nextInt() % 12);
                ((Sprite) spriteList.elementAt(index)).setFrame(spriteFrame);
        }
    }

    /**
     * Sleeps for one second whatever the argument; an interrupt is printed and swallowed, so the
     * caller carries on early.
     */
    private static void sleepOneSecond(int time) {
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Game loop on its own thread. In play it has no sleep, so it asks for repaints continuously
     * and paint does the frame work; outside play it steps from logo to splash to menu a second
     * apart and refreshes the menu once a second.
     */
    public final void run() {
        Graphics graphics = getGraphics();

        while (running == true) {
            try {
                if (!paused) {
                    if (state == 9) // show logo image
                    {
                        // The checks run one after another, so after the logo's second the splash
                        // block runs in the same pass and, a second later, the menu is reached;
                        // each repaint is queued, not drawn at once.
                        sleepOneSecond(1000);
                        state = 16;
                        repaint();
                    }
                    if (state == 16) // show splash image
                    {
                        sleepOneSecond(1000);
                        state = 7;
                        repaint();
                    }
                    if (state == 7) // show main menu
                    {
                        sleepOneSecond(1000);
                        repaint();
                    }
                    if (state == 2) // play game
                    {
                        try {
                            if (menuPlayer != null) {
                                menuPlayer.stop();
                            }
                        } catch (MediaException e) {
                            e.printStackTrace();
                        }
                        // A level past 11 switches play to the won screen.
                        if (level > 11) {
                            state = 10;
                        }
                        repaint();
                    }
                }

                // Paused and interrupted options
                if (interrupted) {
                    // These screens draw with the thread's own Graphics and flush it themselves,
                    // since paint skips updateFrame while paused. The no image sits at the bottom
                    // left and the yes image at the bottom right, matching the * (continue) and #
                    // (quit) keys.
                    updateFrame(graphics);
                    graphics.drawImage(exitImage, getWidth() / 2, getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawImage(noImage, 0, getHeight() - noImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(yesImage, getWidth() - yesImage.getWidth(), getHeight() - yesImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                    flushGraphics();
                } else if (state == 2 && pauseOverlay) {
                    try {
                        updateFrame(graphics);
                        graphics.drawImage(pausedImage, getWidth() / 2, getHeight() / 2,
                                Graphics.VCENTER | Graphics.HCENTER);
                        flushGraphics();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Drops the climber, backgrounds and arrows and empties savedData. resetLevel has to run
     * before the next frame, because it recreates spriteList, savedData and the sprites that
     * updateFrame and handleMove use. Both vectors are emptied and set to null only when they are
     * not already empty.
     */
    private void clearSprites() {
        scrollSpriteA = null;
        scrollSpriteB = null;
        personSprite = null;
        santaImage = null;
        scrollImage = null;
        arrowSprite = null;
        arrowImage = null;
        if (spriteList.size() > 0) {
            spriteList.removeAllElements();
            spriteList = null;
        }

        if (savedData.size() > 0) {
            savedData.removeAllElements();
            savedData = null;
        }
    }

    /**
     * Static, package-level readers of private state, for code outside this class.
     */
    static Sprite getPersonSprite(MountaineerCanvas canvas) {
        return canvas.personSprite;
    }

    static boolean isPaused(MountaineerCanvas canvas) {
        return canvas.paused;
    }

    // returns the current count, then increments it
    static int nextJumpCount(MountaineerCanvas canvas) {
        return canvas.jumpCount++;
    }

}
