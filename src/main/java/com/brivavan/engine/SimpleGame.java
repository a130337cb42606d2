/*
 * Runs the game's top level: it owns the cover, map and movie subsystems, the script interpreter
 * and the save manager, and passes each frame's logic, drawing, pointer and key events to the one
 * subsystem held in currSubSys. Each logic step either feeds input to an open script dialog (text
 * box, choice, list or story screen) or lets the script interpreter run, then lets the current
 * subsystem run unless a blocking notification is waiting. Drawing paints the subsystem with an
 * optional screen-shake offset, then the HUD layers: loading text, script dialogs, UI items,
 * notifications and a flashing splash. Shake, loading and message-box layout live in static
 * fields, so they are shared through the static instance.
 */
package com.brivavan.engine;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.cover.CoverManager;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.notifier.Notify;
import com.brivavan.engine.screen.UIItem;
import com.brivavan.engine.script.ScFuncLib;
import com.brivavan.engine.script.ScGlobalVars;
import com.brivavan.engine.script.ScInterPreter;
import com.brivavan.engine.script.bean.Const;
import com.brivavan.engine.storage.SaveManager;
import com.brivavan.engine.trailer.Movie;
import com.brivavan.engine.util.CatLog;
import com.brivavan.engine.util.Painter;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

import java.util.Vector;

public class SimpleGame extends BaseGame {
    public static final int CHANGE_BLOCK = 0;
    public static final int shockType_I = 0;
    public static final int shockType_V = 1;
    public static final int shockType_Hor = 2;
    public static final int shockType_Ran = 3;
    /**
     * Shake amplitude per shock type, indexed by shockType; the vertical type only uses its entry
     * as the upward bound because its downward swing stops at 0.
     */
    public static int[] shockLimit = {10, 2, 10, 2};
    public static int shockX;
    public static int shockY;
    public static int shock_displace = 2;
    public static int shockRemain;
    public static int shockType;
    public static SimpleGame instance;
    /**
     * 100 means nothing is loading; render and checkLogic skip the subsystem while this is below
     * 100, and logic and pointer input wait while it is below loadingStop.
     */
    public static int loadingProgress = 100;
    public static int loadingStop;
    public static int splashRemain;
    public static int splashColor;
    public static int splashColor2;
    public static boolean showLoading;
    public static final int loadingMax = 100;
    /**
     * Number of characters of the current text-box page shown so far; drawMsg raises it by one
     * each call and stops drawing once that many characters are out.
     */
    public static int drawNum;
    private static int maxLine = 2;
    public static int spacerY = 5;
    public static int spacerX = 25;
    public static int storyWidth = Global.scrWidth - 50;
    public static int msgW = Global.scrWidth;
    /**
     * Box height is maxLine font lines plus a spacer above and below, e.g. a font height of 20
     * gives 2*20 + 2*5 = 50.
     */
    public static int msgH = (int) (Sys.fontHeight * maxLine + spacerY * 2);
    public static int msgX = 0;
    public static int msgY = Global.scrHeight - msgH;
    public static Playerr msgIcon;
    /**
     * The text area sits inside the message box, inset by spacerX on the left and right and by
     * spacerY on the top and bottom.
     */
    public static int txtX = msgX + spacerX;
    public static int txtY = msgY + spacerY;
    public static int txtW = msgW - spacerX * 2;
    public static int txtH = msgH - spacerY * 2;
    public boolean shockUp;
    public boolean shockLeft;
    public SaveManager save;
    public Playerr storyScreen;
    public SubSys cover;
    public MapManager mm;
    public Movie movie;
    public ScInterPreter parser;
    private int storyScrollSpeed;
    private int storyScrollSpeedDelay;
    private int storyScrollSpeedDelayLimit;
    public int storyFontMinY;
    public int x;
    public int x2;
    public int y;
    public int y2;
    public Vector subSys;
    public SubSys currSubSys;
    public SubSys lastSubSys;
    public int currX;
    public int currY;
    public int currX2;
    public int currY2;
    public int changeState;
    private boolean paused;
    private boolean changingScene;
    private int blockCounter;
    private int rollCounter;
    /**
     * Index of the first textMsg line on the current text-box page; it moves forward by maxLine
     * per page.
     */
    private int startLine;
    private boolean black;
    private Platform platform;

    public SimpleGame() {
        subSys = new Vector();
        currSubSys = new NullSystem();
        x2 = Global.scrWidth;
        y2 = Global.scrHeight;
        currX2 = Global.scrWidth;
        currY2 = Global.scrHeight;
        shockUp = true;
        shockLeft = true;
        storyScrollSpeed = 1;
        storyScrollSpeedDelayLimit = 2;
        storyFontMinY = 0;

        // instance is assigned before the managers are built, so it already refers to this object
        // while their constructors run.
        instance = this;
        save = new SaveManager(this);
        cover = new CoverManager(this);
        mm = new MapManager(this);
        movie = new Movie(this);
        parser = new ScInterPreter(this);
        onLoadFinish();
    }

    public void addSubSys(SubSys sys) {
        subSys.addElement(sys);
    }

    /**
     * Registers the three subsystems and the objects the save manager stores; a Vector accepts
     * duplicates, so calling this again would register each one twice.
     */
    public void onLoadFinish() {
        subSys.addElement(cover);
        subSys.addElement(mm);
        subSys.addElement(movie);
        save.needStore.addElement(mm);
        save.needStore.addElement(parser);
    }

    @Override
    public void render(Graphics g) {
        // The screen is cleared to opaque black first, so a loading or blacked-out frame still
        // ends up plain black.
        g.setColor2D(0xff000000);
        g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);

        if (loadingProgress < 100) {
            return;
        }
        if (black) {
            return;
        }
        if (shockRemain > 0) {
            drawShock(g);
            // For the horizontal type the offsets are passed swapped, so the vertical oscillation
            // in shockY moves the picture sideways.
            if (shockType == shockType_Hor) {
                currSubSys.paint(g, shockY, shockX);
            } else {
                currSubSys.paint(g, shockX, shockY);
            }
        } else {
            currSubSys.paint(g, 0, 0);
        }

    }

    /**
     * Layers are drawn in order: loading text (which ends the frame), the subsystem HUD unless
     * blacked out, script dialogs, UI items only while the map is current, notifications, splash,
     * then the scene change.
     */
    public void renderHUD(Graphics g) {
        if (loadingProgress < 100) {
            drawLoading(g);
            return;
        }
        if (!black) {
            currSubSys.paintHUD(g);
        }
        drawScript(g);
        if (currSubSys instanceof MapManager) {
            for (int i = 0; i < Global.uiItem.size(); i++) {
                ((UIItem) Global.uiItem.elementAt(i)).paint(g, 0, 0);
            }
        }

        // With nothing showing, the next queued notification is started; a notification that has
        // timed out is replaced by the next one, or the notify state is cleared when the queue is
        // empty.
        if (!Global.notifing) {
            if (Global.notify.size() > 0) {
                nextNotify();
            }
        } else {
            if (Global.currNotify.isTimeout()) {
                nextNotify();
            } else {
                Global.currNotify.paint(g);
            }
        }
        if (splashRemain > 0) {
            drawSplash(g);
        }
        if (changingScene) {
            renderScene(g);
        }
    }

    /**
     * The origin goes to 0,0 and both the plain and current extents are set to the full screen
     * size.
     */
    public void resetRect() {
        y2 = currY = y = 0;
        x2 = currX = x = 0;
        x2 = Global.scrWidth;
        y2 = Global.scrHeight;
        currX2 = x2;
        currY2 = y2;
    }

    private void renderScene(Graphics g) {

    }

    /**
     * Takes the head of the queue, starts it with sendNotify and removes it; an empty queue
     * switches notifying off and drops the current notification.
     */
    public static void nextNotify() {
        if (Global.notify.size() == 0) {
            Global.notifing = false;
            Global.currNotify = null;
        } else {
            Global.notifing = true;
            Notify notify = (Notify) Global.notify.elementAt(0);
            notify.sendNotify();
            Global.notify.removeElement(notify);
        }
    }

    public void drawShock(Graphics g) {
        // One shake frame is used up per call, so shockRemain counts frames.
        shockRemain--;
        if (shockType == shockType_Ran) {
            // The random type simply jitters both axes around zero each frame.
            shockX = Tool.getRandomIn(0, 10) - 5;
            shockY = Tool.getRandomIn(0, 10) - 5;
        } else {
            // shockY moves by shock_displace each frame and turns around past the limit, e.g.
            // limit 10 and step 2: 0, -2 … -12, then up again to 12, and so on.
            if (shockUp) {
                shockY -= shock_displace;
                if (shockY < -shockLimit[shockType]) {
                    shockUp = false;
                    // shockLeft flips at each upper turn, which the vertical type uses to send
                    // alternate swings to opposite sides.
                    shockLeft = !shockLeft;
                }
            } else {
                shockY += shock_displace;
                if (shockType == shockType_V) {
                    // The vertical type never goes below zero: with limit 2 and step 2 shockY runs
                    // -2, -4, -2, 0 and starts rising again.
                    if (shockY >= 0) {
                        shockUp = true;
                    }
                } else {
                    if (shockY > shockLimit[shockType]) {
                        shockUp = true;
                    }
                }
            }

            // shockX follows shockY with a sign chosen by shockLeft and shockUp, so one swing
            // traces a diagonal out and back on one side and the next swing mirrors it, making a
            // V; for the other non-random types shockX is left as it is.
            if (shockType == shockType_V) {
                if (shockLeft) {
                    shockX = shockUp ? shockY : -shockY;
                } else {
                    shockX = shockUp ? -shockY : shockY;
                }

            }
        }
    }

    /**
     * Moves the graphics back by the current offsets, swapping axes for type 2 in the same way
     * render does.
     */
    public void endShock(Graphics g) {
        if (shockType == 2) {
            g.translate(-shockY, -shockX);
        } else {
            g.translate(-shockX, -shockY);
        }
    }

    public void drawSplash(Graphics g) {
        // Alternating between the two colours on even and odd counts makes the screen flash every
        // frame until splashRemain reaches zero.
        if (splashRemain % 2 == 0) {
            g.setColor2D(splashColor);
        } else {
            g.setColor2D(splashColor2);
        }
        g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
        splashRemain--;
    }

    /**
     * Progress can only go up here; smaller values are ignored.
     */
    public static void setLoadingProgress(int v) {
        if (loadingProgress < v) {
            loadingProgress = v;
        }
    }

    public void drawLoading(Graphics g) {
        if (showLoading) {
            // Progress advances one step per HUD frame toward loadingStop, so the percentage
            // climbs visibly instead of jumping.
            if (loadingProgress < loadingStop) {
                loadingProgress++;
            }
            g.setColor2D(0xffffffff);
            Painter.drawString(g, "载入中" + loadingProgress + "%", Global.scrWidth >> 1, Global.scrHeight >> 1, Graphics.HCENTER | Graphics.TOP);
            // Reaching 100 ends the loading display and resets the stop mark.
            if (loadingProgress == 100) {
                loadingStop = 0;
                showLoading = false;
            }
        }
    }

    /**
     * Requests one repaint, through the map manager's game reference, for each step between
     * loadingProgress and loadingStop, with a 1 ms sleep between them; the counter is local, so
     * loadingProgress is not changed here.
     */
    public void forceRepaint() {
        int m = loadingProgress;
        while (m < loadingStop) {
            mm.game.repaint();
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                CatLog.printError(e);
            }
            m++;
        }
    }

    /**
     * The old subsystem is cleared before the new one is set up, so passing the same subsystem
     * with both flags clears it and then initialises it again; a changeState of -1 means no scene
     * transition.
     */
    public void setCurrSys(SubSys sys, int changeState, boolean clearLast, boolean initNew, boolean fade) {
        Gdx.app.debug("cat-engine", "====SimpleGame.setGameState from" + currSubSys + " ");
        this.lastSubSys = currSubSys;
        this.currSubSys = sys;
        Gdx.app.debug("cat-engine", "====to " + currSubSys);

        if (clearLast) {
            Gdx.app.debug("cat-engine", "====" + lastSubSys + " clear");
            this.lastSubSys.clear();
        }
        if (initNew) {
            Gdx.app.debug("cat-engine", "====" + currSubSys + " init");
            currSubSys.init();
        }
        if (changeState != -1) {
            setChangeScene(changeState);
        } else {
            changingScene = false;
        }
        // Key state is reset after every switch.
        Global.resetKeyState();
    }

    private void setChangeScene(int changeState) {

    }

    public void blackScreen(boolean aBlack) {
        black = aBlack;
    }

    @Override
    public void clear() {

    }

    @Override
    public void init() {

    }

    private void drawScript(Graphics g) {
        // Only one dialog is drawn per frame, by priority: text box, then choice, then list, then
        // story screen.
        if (Global.isTextBoxActive) {
            drawMsgBox(g);
        } else if (Global.isChoiceActive) {//打开choice
            drawChoiceBox(g);
        } else if (Global.isListBoxActive) {//打开listbox
            drawList(g);
        } else if (Global.isStoryScreenActive) {//故事场景
            drawStoryScreen(g);
        }
    }

    protected void drawStoryScreen(Graphics g) {
        g.setColor2D(0xff000000);
        g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
        g.setColor2D(0xffffffff);
        for (int i = 0; i < Global.textMsg.length; i++) {
            // A line is drawn only while its top lies strictly between storyFontMinY and the
            // bottom of the screen.
            if (Global.storyY + i * g.getFont().getHeight() > storyFontMinY && Global.storyY + i * g.getFont().getHeight() < Global.scrHeight) {
                Painter.drawString(g, Global.textMsg[i], Global.storyX, Global.storyY + i * g.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
            }
        }
        if (storyScreen != null) {
            storyScreen.playAction(0, -1);
            storyScreen.paint(g, Global.scrWidth >> 1, Global.scrHeight >> 1);
        }
        // With a delay limit of 2 the text moves up storyScrollSpeed pixels every second frame.
        storyScrollSpeedDelay = (storyScrollSpeedDelay + 1) % storyScrollSpeedDelayLimit;
        if (storyScrollSpeedDelay == 0) {
            Global.storyY -= storyScrollSpeed;
        }
        // Once the bottom of the last line has scrolled above storyFontMinY, e.g. 10 lines of 20
        // px from storyY below -200 with a minimum of 0, the story screen closes.
        if (Global.storyY + Global.textMsg.length * g.getFont().getHeight() < storyFontMinY) {
            hideStoryScreen();
        }
        g.setColor2D(0xffffffff);

        Painter.drawString(g, "跳过", Global.scrWidth, Global.scrHeight, Graphics.BOTTOM | Graphics.RIGHT);
    }

    /**
     * Frees the story animation and closes the story screen.
     */
    private void hideStoryScreen() {
        Global.isStoryScreenActive = false;
        if (storyScreen != null) {
            storyScreen.clear();
            storyScreen = null;
        }
    }

    protected void drawChoiceBox(Graphics g) {

    }

    protected void drawList(Graphics g) {

    }

    protected void drawMsgBox(Graphics g) {

    }

    /**
     * Moving the message box recomputes the text area with the same insets, e.g. x 0 and width 480
     * give txtX 25 and txtW 430.
     */
    public void setMsgBox(int x, int y, int w, int h) {
        msgX = x;
        msgY = y;
        msgW = w;
        msgH = h;
        txtX = msgX + spacerX;
        txtY = msgY + spacerY;
        txtW = msgW - spacerX * 2;
        txtH = msgH - spacerY * 2;
    }

    /**
     * Sets the text area directly; a later setMsgBox call overwrites it.
     */
    public void setTxtBox(int x, int y, int w, int h) {
        txtX = x;
        txtY = y;
        txtW = w;
        txtH = h;
    }

    protected void drawMsg(Graphics g, int x, int y, int w, int h) {
        // drawNum rises before drawing, so the first call already shows one character and each
        // further call shows one more.
        drawNum++;
        g.setColor2D(0xffffffff);
        int lineheight = (int) g.getFont().getHeight();
        // k is the absolute character offset in the message, used to look up colour changes
        int k = 0;
        for (int m = 0; m < startLine; m++) {
            k += Global.textMsg[m].length();
        }
        // The starting colour is the one for the colour span that contains offset k.
        if (k <= Global.colorLoc[Global.colorLoc.length - 1]) {
            for (int n = 0; n < Global.colorLoc.length; n++) {
                if (k < Global.colorLoc[n]) {
                    g.setColor2D(Global.colorArray[n - 1]);
                    break;
                }
            }
        } else {
            g.setColor2D(Global.colorArray[Global.colorLoc.length - 1]);
        }
        int drawn = 0;
        int startX = x;
        for (int i = startLine; i < Global.textMsg.length && i < startLine + maxLine; i++) {

            for (int j = 0; j < Global.textMsg[i].length(); j++) {
                for (int n = 0; n < Global.colorLoc.length; n++) {
                    // When the running offset reaches a colour start, the colour changes from that
                    // character on.
                    if (k == Global.colorLoc[n]) {
                        g.setColor2D(Global.colorArray[n]);
                        break;
                    }
                }
                g.drawChar(Global.textMsg[i].charAt(j), x, y, Graphics.TOP | Graphics.LEFT);
                x += g.getFont().charWidth(Global.textMsg[i].charAt(j));
                k++;
                drawn++;
                // Stops once drawNum characters are out, e.g. lines "abc" and "de" with drawNum 4
                // draw "abc" and then "d".
                if (drawn == drawNum) {
                    return;
                }
            }
            y += lineheight;

            x = startX;
        }
    }

    @Override
    public void logic() {
        // The frame counter goes up even while paused.
        Global.MAIN_LOOP++;
        if (isPaused()) {
            return;
        }
        if (loadingProgress < loadingStop) {
            return;
        }

        // While a script dialog is open, input goes to that dialog and the interpreter does not
        // run; otherwise it runs unless a blocking notification is showing.
        if (Global.isTextBoxActive || Global.isListBoxActive || Global.isChoiceActive
                || Global.isStoryScreenActive) {
            logicScriptAgent();
        } else {
            if (!Global.notifing || !Global.currNotify.blocking) {
                parser.run();
            }
        }
        checkLogic();
    }

    public void checkLogic() {
        if (loadingProgress < 100) {
            return;
        }
        if (changingScene) {

        } else {
            // A blocking notification keeps the current subsystem's logic from running until
            // Confirm closes it.
            if (Global.notifing && Global.currNotify.blocking) {
                if (Global.Confirm()) {
                    Global.currNotify.notifyClose();
                    Global.resetKeyState();
                }
            } else if (!changingScene) {
                currSubSys.logic();
            }
        }

    }

    public void logicScriptAgent() {
        if (Global.isTextBoxActive) {// textBox agent
            if (Global.Fire() || Global.pointerPressed) {
                // The page length is counted from two lines, the current line and the one after it
                // when there is one.
                int a = Global.textMsg[startLine].length();
                if (Global.textMsg.length > startLine + 1) {
                    a += Global.textMsg[startLine + 1].length();
                }
                // The first press shows the rest of the page at once; the next press turns the
                // page, or on the last page closes the box and sets startLine back to 0.
                if (drawNum < a) {
                    drawNum = a;
                } else {
                    if ((startLine + maxLine) >= Global.textMsg.length) {
                        startLine = 0;
                        if (msgIcon != null) {
                            msgIcon.clear();
                            msgIcon = null;
                        }
                        Global.isTextBoxActive = false;
                    } else {
                        drawNum = 0;
                        startLine += maxLine;
                        Gdx.app.debug("cat-engine", "nextLine maxline=" + maxLine + " start=" + startLine);
                    }
                }
            }

        } else if (Global.isStoryScreenActive) {// storyScreen agent
            if (Global.Cancel()) {
                hideStoryScreen();
            } else {
                // While the story screen is open and Cancel is not pressed, the scroll speed is
                // set to 2.
                storyScrollSpeed = 2;
            }
        } else if (Global.isChoiceActive) {// ChoiceList agent
            // The choice result goes into the script constant named by vars[2]: 0 for Confirm, 1
            // for Cancel.
            Const resId = ScFuncLib.getConst(ScGlobalVars.vars[2]);
            if (Global.Confirm()) {
                resId.setValue(0);
                Global.isChoiceActive = false;
            } else if (Global.Cancel()) {
                resId.setValue(1);
                Global.isChoiceActive = false;
            }
        } else if (Global.isListBoxActive) {// ListBox agent
            Const listBoxId = ScFuncLib.getConst(ScGlobalVars.vars[2]);
            if (Global.Up()) {
                // The selection wraps; adding the list length before subtracting keeps it
                // non-negative, e.g. 3 items at 0 with Up gives (0+3-1)%3 = 2.
                listBoxId.setValue((listBoxId.getValue() + Global.listBoxMsg.length - 1) % Global.listBoxMsg.length);
            } else if (Global.Down()) {
                listBoxId.setValue((listBoxId.getValue() + Global.listBoxMsg.length + 1) % Global.listBoxMsg.length);
            } else if (Global.Fire()) {
                Global.isListBoxActive = false;
            }
        }
        // Key state is reset at the end of each call.
        Global.resetKeyState();
    }

    @Override
    public void stop() {
        // Uses the platform given to setPlatform.
        platform.exit();
    }

    @Override
    public void setPlatform(Platform platform) {
        this.platform = platform;
    }

    @Override
    public void repaint() {
        // Does nothing until a platform is set; otherwise it requests a repaint and then services
        // pending repaints at once.
        if (platform != null) {
            platform.repaint();
            platform.serviceRepaints();
        }
    }

    @Override
    public void pause() {
        // The subsystem is paused before the flag is set; while paused, logic returns right after
        // counting the frame.
        currSubSys.pause();
        paused = true;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void resume() {
        currSubSys.resume();
        paused = false;
    }

    @Override
    public void pointerPressed(float x2, float y2, int pointerId) {
        // The base class sees every pointer event, but the subsystem only gets it once
        // loadingProgress has reached loadingStop.
        super.pointerPressed(x2, y2, pointerId);
        if (loadingProgress < loadingStop) {
            return;
        }
        currSubSys.pointerPressed(x2, y2, pointerId);
    }

    @Override
    public void pointerReleased(float x2, float y2, int pointerId) {
        super.pointerReleased(x2, y2, pointerId);
        if (loadingProgress < loadingStop) {
            return;
        }
        currSubSys.pointerReleased(x2, y2, pointerId);
    }

    @Override
    public void pointerDragged(float x2, float y2, int pointerId) {
        super.pointerDragged(x2, y2, pointerId);
        if (loadingProgress < loadingStop) {
            return;
        }
        currSubSys.pointerDragged(x2, y2, pointerId);
    }

    @Override
    public void HUDPointerPressed(float x, float y, int pointerId) {
        super.HUDPointerPressed(x, y, pointerId);
        currSubSys.HUDPointerPressed(x, y, pointerId);
    }

    @Override
    public void HUDPointerReleased(float x, float y, int pointerId) {
        super.HUDPointerReleased(x, y, pointerId);
        currSubSys.HUDPointerReleased(x, y, pointerId);
    }

    @Override
    public void HUDPointerDragged(float x, float y, int pointerId) {
        super.HUDPointerDragged(x, y, pointerId);
        currSubSys.HUDPointerDragged(x, y, pointerId);
    }

    /**
     * Key events go to the current subsystem with no loading or pause check.
     */
    public void keyTyped(char key) {
        currSubSys.keyTyped(key);
    }

    public void keyDown(int keyCode) {
        currSubSys.keyDown(keyCode);
    }

    public void keyUp(int keyCode) {
        currSubSys.keyUp(keyCode);
    }

}
