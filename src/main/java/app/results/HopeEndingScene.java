/*
 * Plays a scripted ending sequence as a numbered stage machine and then offers a two-button
 * choice. onLoaded builds a HudPanel and a SelectScene holding a two-item MenuDialog from the
 * contentIds table. update draws whatever the current stage shows and ticks both children. update2
 * waits on timers or the shared FadeEffect and calls begin(true) to move on. onFinished sets the
 * exiting flag and starts a fade; once that fade goes idle, update2 jumps to stage 13, which
 * switches screens, retreats or reloads the chosen stack entry. onShow clears exiting so the
 * screen can run again.
 */
package app.results;

import java.util.ArrayList;

import app.animation2.LoopTimer;
import app.animation2.SeededRandom;
import app.core.listen.BaseScreen;
import app.core.listen.ScreenState;
import app.core.listen.ScreenStack;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.engine.PropertyMap;
import app.geometry.PhysicsWorld;
import app.gfx.ColorUtil;
import app.math.FadeEffect;
import app.math.Vec2;
import app.menu3.MenuDialog;
import app.menu3.NavigableMenu;
import app.particles.HudPanel;
import app.screen.MenuScreen;
import app.screen.ScreenListener;
import app.screen.SelectScene;
import app.sprite2.BorderedSprite;
import app.sprite3.Label;
import app.sprite3.Widget;

/**
 * Relies on the inherited stage, contentIds and animations. contentIds must hold at least 22
 * entries, because onLoaded, update, update2 and onFinished between them read indices up to 21.
 */
public final class HopeEndingScene
    extends BaseScreen
    implements ScreenListener
{
    /**
     * Built in onLoaded; its update and update2 run only while stage is above -1.
     */
    public HudPanel starfield;
    /**
     * Its selection decides the exit path: selection 1 picks the sound at index 20 in onFinished
     * and switchTo(2) in stage 13.
     */
    public SelectScene menu;
    /**
     * Set by onFinished and cleared by onShow. While it is set and the fade is idle, update2
     * forces stage 13. It also keeps onFinished from acting twice.
     */
    public boolean exiting;
    /**
     * Supplies the per-frame jitter for the index-10 sprites in stages 4 and 5. It is not assigned
     * in this class, so it must be set before those stages draw.
     */
    public SeededRandom rng;
    /**
     * Static, so one value is shared by every instance. Stage 13 reads it when the menu selection
     * is not 1: 0 retreats, 1 reloads the current stack's selected screen, and any other value
     * does neither.
     */
    public static int selectedOption;

    /**
     * Does nothing with the passed stack or state; all setup happens in onLoaded.
     */
    @Override
    public void onEnter(
            ScreenStack menu, 
            PropertyMap previousMenuState)
    {
        
    }

    /**
     * Reads contentIds by fixed index: 0-6 and 11-17 fill the starfield, while 7 and 8 go to the
     * menu and to both buttons. Super runs first, before any of this setup.
     */
    @Override
    public void onLoaded(
            String levelIdStr, 
            int[] contentIds)
    {
        super.onLoaded(
                levelIdStr, 
                contentIds
            );
        // Anchor for the panel; its x of 710 is also where the two white bars drawn in stages 5 to
        // 11 meet.
        Vec2 pos = new Vec2(710f, -108f);
        HudPanel starfield = new HudPanel();
        // Both arrays get five slots, one for each of the five ids copied in from indices 2-6 and
        // 13-17.
        starfield.icons = new int[5];
        starfield.colors = new int[5];
        starfield.elapsed2 = 0.0f;
        starfield.sway = 0.0f;
        starfield.selector = new LoopTimer(
                100.0f,
                4,
                true
            );
        starfield.background = contentIds[0];
        starfield.frame = contentIds[1];
        starfield.icons[0] = contentIds[2];
        starfield.icons[1] = contentIds[3];
        starfield.icons[2] = contentIds[4];
        starfield.icons[3] = contentIds[5];
        starfield.icons[4] = contentIds[6];
        starfield.labelId = contentIds[11];
        starfield.extraId = contentIds[12];
        starfield.colors[0] = contentIds[13];
        starfield.colors[1] = contentIds[14];
        starfield.colors[2] = contentIds[15];
        starfield.colors[3] = contentIds[16];
        starfield.colors[4] = contentIds[17];
        starfield.position = pos;
        // The timer starts and the panel enters stage 0 only after all its ids and its position
        // have been assigned.
        starfield.selector.start();
        starfield.setStage(0, true);
        // Stored in the field only once fully set up, since update and update2 call into it
        // whenever stage is above -1.
        this.starfield = starfield;
        // The ids at 7 and 8 are the same pair later passed to each button Widget. This screen is
        // passed as the last argument.
        SelectScene menu = new SelectScene(
                contentIds,
                true, 
                true, 
                1, 
                contentIds[7], 
                contentIds[8], 
                this
            );
        // Selection starts at 1; onFinished and stage 13 both test selection against 1 to choose
        // their branch.
        menu.selection = 1;
        menu.buttonBar.position
            .translate(120.0f, -20.0f);
        // This is the same list object as menu.items, so the dialog appended to it further down
        // becomes one of the menu's items.
        ArrayList menuItemList = menu.items;
        // The dialog receives the two buttons below and is then itself appended to the menu's
        // items.
        NavigableMenu dialog = new MenuDialog(
                menu,
                contentIds, 
                326, 
                50, 
                0, 
                2, 
                2
            );
        ArrayList dialogItemList = dialog.items;
        int x = contentIds[7];
        int y = contentIds[8];
        Label continueLabel = new Label(
                "CONTINUE", 
                28.0f, 
                0.65f
            );
        // Left button: x offset -138, size 193 by 76, item id 0. The right button mirrors it at
        // +138 with id 1, so the two sit 276 apart.
        dialogItemList.add(new Widget(
                    x, 
                    y, 
                    -138.0f, 
                    0.0f, 
                    193.0f, 
                    76.0f, 
                    0, 
                    continueLabel
                )
            );
        ArrayList dialogItemList2 = dialog.items;
        int xPos = contentIds[7];
        int yPos = contentIds[8];
        Label giveUpLabel = new Label(
                "GIVE UP", 
                28.0f, 
                0.65f
            );
        dialogItemList2.add(new Widget(
                    xPos, 
                    yPos, 
                    138.0f, 
                    0.0f, 
                    193.0f, 
                    76.0f, 
                    1, 
                    giveUpLabel
                )
            );
        // The dialog starts on index 1, the GIVE UP button, while the focus sprite below is
        // attached to item 0.
        dialog.selectedIndex = 1;
        Vec2 spriteSize = new Vec2(
                1.0f, 
                2.0f
            );
        Vec2 offset = new Vec2(0.0f, 3.5f);
        // Fetched after both adds, so index 0 is the CONTINUE widget.
        Widget focusItem =
            (Widget)dialog.items.get(0);
        dialog.focus = new BorderedSprite(
           dialog,
           spriteSize,
           4,
           offset,
           focusItem
        );
        // Appended only after both buttons and the focus sprite exist.
        menuItemList.add(dialog);
        // Four empty labels and four three-space ticker entries fill the menu's text slots with
        // blanks.
        menu.labels = new String[]{
            "", 
            "", 
            "", 
            ""
        };
        menu.ticker = new String[]{
            "   ", 
            "   ", 
            "   ", 
            "   "
        };
        // Drops from this menu the buttons of the input group tied to ScreenManager.priorStackId.
        menu.removeButtons(
                Engine.input.getGroup(ScreenManager.priorStackId)
            );
        this.menu = menu;
    }

    /**
     * Draws and ticks the children only while stage is above -1, then always calls super.update.
     * Text stages fade each new word in over a span shorter than their wait in update2: stage 8
     * fades over 500 but waits 750. If getProgress holds at its end value, that leaves 250 with
     * the word fully shown.
     */
    @Override
    public void update(float dt)
    {
        if(this.stage > -1)
        {
            // Only stages 4 and 5 use it. Each of them makes two centred draws that take two
            // values apiece, so four values are drawn per frame.
            SeededRandom rngInstance = this.rng;
            // draws the current stage of the ending sequence
            switch(this.stage)
            {
                // Solid backdrop in the argb(255, 97, 48, 57) tint, then two copies of sprite 10
                // fading in with alpha 255 × getProgress(1000, 0). For example, a progress of 0.5
                // gives an alpha of 127.
                case 1:
                    Engine.renderer.drawQuadTinted(
                            ColorUtil.argb(255, 97, 48, 57),
                            0,
                            0,
                            Engine.renderer.virtualWidth,
                            Engine.renderer.virtualHeight,
                            true,
                            ColorUtil.argb(255, 97, 48, 57)
                        );
                    Engine.renderer.drawSpriteCentered(
                            contentIds[10],
                            427.0f,
                            -10.0f,
                            ColorUtil.argb(
                                    (int)(255f * this
                                        .getProgress(
                                                1000.0f, 
                                                0.0f
                                            )
                                    ),
                                    35,
                                    35,
                                    43
                                )
                        );
                    // This copy's y is -10 × getRemaining, so as remaining falls to 0 it slides
                    // from -10 to 0, the y where stages 2 and 3 draw it.
                    Engine.renderer.drawSpriteCentered(
                            contentIds[10],
                            427.0f,
                            -10.0f * this
                            .getRemaining(
                                    1000.0f,
                                    0.0f
                            ),
                            ColorUtil.argb(
                                    (int)(255f * this
                                        .getProgress(
                                          1000.0f, 
                                          0.0f
                                        )
                                    ),
                                    9, 
                                    64, 
                                    80
                                )
                        );
                    // Sprite 9 scales with progress while its y follows the sine table at index
                    // (int)(90 × progress): y = 180 + 25 − 25 × table value. A table value of 0
                    // gives 205; a value of 1 gives 180, the y that stages 2 and 3 use.
                    Engine.renderer.drawSpriteScaledFlip(
                            contentIds[9], 
                            247.0f,
                            180.0f 
                                + (25.0f - PhysicsWorld
                                    .sinTable[
                                        (int)(90.0f 
                                                * this.getProgress(
                                                    1000.0f, 
                                                    0.0f
                                            )
                                        )
                                    ] 
                                * 25.0f
                                ), 
                            false, 
                            getProgress(1000.0f, 0.0f)
                        );
                    break;
                // Stages 2 and 3 share one frame: stage 1's final layout at full alpha, with
                // sprite 9 drawn unscaled at 247, 180.
                case 2:
                case 3:
                    Engine.renderer.drawQuadTinted(
                            ColorUtil.argb(255, 97, 48, 57),
                            0,
                            0,
                            Engine.renderer.virtualWidth, 
                            Engine.renderer.virtualHeight, 
                            true, 
                            ColorUtil.argb(255, 97, 48, 57)
                        );
                    Engine.renderer.drawSpriteCentered(
                            contentIds[10],
                            427.0f, 
                            -10.0f,
                            ColorUtil.argb(
                                255, 
                                35,
                                35,
                                43 
                            )
                        );
                    Engine.renderer.drawSpriteCentered(
                            contentIds[10],
                            427.0f,
                            0.0f,
                            ColorUtil.argb(
                                255,
                                9,
                                64,
                                80
                            )
                        );
                    Engine.renderer.drawRegionAt(
                            contentIds[9], 
                            247.0f, 
                            180.0f
                        );
                    break;
                // Backdrop alpha is 255 × getRemaining(5336, 0), fading over the same 5336 that
                // update2 waits in this stage.
                case 4:
                    Engine.renderer.drawQuadTinted(
                            ColorUtil.argb(
                                (int)(255f * this
                                    .getRemaining(
                                        5336.0f, 
                                        0.0f
                                    )
                                ),
                                97, 48, 57
                            ),
                            0,
                            0,
                            Engine.renderer.virtualWidth,
                            Engine.renderer.virtualHeight,
                            true,
                            ColorUtil.argb(
                                (int)(255f * this
                                        .getRemaining(
                                            5336.0f,
                                            0.0f
                                        )
                                ),
                                97,
                                48,
                                57
                            )
                        );
                    // Each copy jitters by (nextFloat − 0.5) × 10 × progress on both axes; at
                    // progress 0.5 and a draw of 0.9, the offset is 0.4 × 5 = 2. Its colour moves
                    // from (35, 35, 43) toward (43, 43, 43) as 8 × progress is added, and (43, 43,
                    // 43) is the colour stage 5 starts from.
                    Engine.renderer.drawSpriteCentered(
                            contentIds[10],
                            427.0f
                            + (rngInstance.nextFloat() - 0.5f)
                            * (10.0f * this.getProgress(
                                5336.0f, 
                                0.0f
                            )),
                            -10.0f 
                            + ((rngInstance.nextFloat() - 0.5f)
                                    * (10.0f
                                    * this.getProgress(
                                        5336.0f, 
                                        0.0f
                                    ))
                            ),
                            ColorUtil.argb(
                                255, 
                                (int)(8f * this.getProgress(
                                    5336.0f,
                                    0.0f
                                )) + 35,
                                (int)(8f * this.getProgress(
                                    5336.0f,
                                    0.0f
                                )) + 35,
                                43
                            )
                        );
                    // Same jitter on the y-0 copy. Its red gains up to 71 and its green up to 16,
                    // taking (9, 64, 80) toward (80, 80, 80), stage 5's starting colour.
                    Engine.renderer.drawSpriteCentered(
                            contentIds[10],
                            427.0f
                            + (rngInstance.nextFloat() - 0.5f)
                            * (10.0f
                            * this.getProgress(
                                5336.0f,
                                0.0f
                            )),
                            0.0f
                            + (rngInstance.nextFloat() - 0.5f)
                            * (10.0f
                            * this.getProgress(
                                5336.0f, 
                                0.0f
                            )),
                            ColorUtil.argb(
                                255, 
                                (int)(71f * this
                                    .getProgress(
                                        5336.0f, 
                                        0.0f
                                    )
                                ) + 9,
                                (int)(16f * this
                                    .getProgress(
                                        5336.0f,
                                        0.0f
                                    )
                                ) + 64,
                                80
                            )
                        );
                    // Sprite 18 is drawn under sprite 9. Sprite 9 scales with getRemaining over
                    // 3557.3333, two thirds of 5336, so once that shorter span runs out sprite 18
                    // is left uncovered.
                    Engine.renderer.drawRegionAt(contentIds[18],
                            247.0f,
                            180.0f
                        );
                    Engine.renderer.drawSpriteScaledFlip(
                        contentIds[9],
                        247.0f,
                        180.0f,
                        false,
                        getRemaining(3557.3333f, 0.0f)
                    );
                    break;
                // Stages 7 to 11 each add one word. The fourth argument matches each string's
                // length (4, 3, 6, 6). Each later word starts at the renderer's cursorX and penY
                // left by the previous call, so the words must be drawn in this order. Here HOPE
                // fades in through toColor(getProgress(1000, 0)).
                case 7:
                    Engine.renderer
                        .drawTextLayout(
                            "HOPE",
                            141.0f,
                            226.0f,
                            0.6f,
                            ColorUtil.toColor(getProgress(1000.0f, 0.0f)),
                            4,
                            false,
                            0);
                    // Two 120-wide bars meet at x 710, one shading from clear to white and the
                    // other from white to clear. The pair is drawn four times on top of itself
                    // each frame.
                    for(int i = 0; i < 4; i++)
                    {
                        Engine.renderer.drawQuadTinted(
                                ColorUtil.argb(0, 0, 0, 0),
                                590.0f,
                                0.0f,
                                120.0f,
                                Engine.renderer.virtualHeight,
                                true,
                                ColorUtil.argb(
                                        255,
                                        255,
                                        255,
                                        255
                                    )
                            );
                        Engine.renderer.drawQuadTinted(
                                ColorUtil.argb(
                                        255,
                                        255,
                                        255,
                                        255
                                    ),
                                710.0f,
                                0.0f,
                                120.0f,
                                Engine.renderer.virtualHeight,
                                true,
                                ColorUtil.argb(
                                    0,
                                    0,
                                    0,
                                    0
                                )
                            );
                    }
                    break;
                // HOPE now gets -1 in the colour slot instead of a fading colour, while IS fades
                // in over 500.
                case 8:
                    Engine.renderer
                        .drawTextLayout(
                            "HOPE",
                            141.0f,
                            226.0f,
                            0.6f,
                            -1,
                            4,
                            false,
                            0);
                    Engine.renderer.drawTextLayout(
                            " IS",
                            Engine.renderer.cursorX,
                            Engine.renderer
                                .penY,
                            0.6f,
                            ColorUtil.toColor(getProgress(500.0f, 0.0f)),
                            3,
                            false,
                            0
                        );
                    for(int i = 0; i < 4; i++)
                    {
                        Engine.renderer.drawQuadTinted(
                                ColorUtil.argb(0, 0, 0, 0),
                                590.0f,
                                0.0f,
                                120.0f,
                                Engine.renderer.virtualHeight,
                                true,
                                ColorUtil.argb(
                                        255,
                                        255,
                                        255,
                                        255
                                    )
                            );
                        Engine.renderer.drawQuadTinted(
                                ColorUtil.argb(
                                        255,
                                        255,
                                        255,
                                        255
                                    ),
                                710.0f,
                                0.0f,
                                120.0f,
                                Engine.renderer.virtualHeight,
                                true,
                                ColorUtil.argb(
                                    0,
                                    0,
                                    0,
                                    0
                                )
                            );
                    }
                    break;
                // Both index-10 copies shake at the fixed amplitude (nextFloat − 0.5) × 10, the
                // value stage 4's jitter reaches at progress 1. They fade out with 255 ×
                // getRemaining(1000, 0), and sprite 18 shrinks over the same span.
                case 5:
                    Engine.renderer.drawSpriteCentered(
                        contentIds[10],
                        427.0f
                        + (rngInstance.nextFloat() - 0.5f)
                        * 10.0f,
                        -10.0f
                        + (rngInstance.nextFloat() - 0.5f)
                        * 10.0f,
                        ColorUtil.argb(
                            (int)(255f * this.getRemaining(
                                        1000.0f, 0.0f
                                    )
                            ),
                            43,
                            43,
                            43
                        )
                    );
                    Engine.renderer.drawSpriteCentered(
                        contentIds[10],
                        427.0f
                        + (rngInstance.nextFloat() - 0.5f)
                        * 10.0f,
                        0.0f
                        + (rngInstance.nextFloat() - 0.5f)
                        * 10.0f,
                        ColorUtil.argb(
                            (int)(255f * this.getRemaining(
                                    1000.0f,
                                    0.0f
                                )
                            ),
                            80,
                            80,
                            80
                        )
                    );
                    Engine.renderer.drawSpriteScaledFlip(
                        contentIds[18],
                        247.0f,
                        180.0f,
                        false,
                        getRemaining(1000.0f, 0.0f)
                    );
                    // The bars fade in with alpha 255 × getProgress(1000, 0), leading into stage
                    // 6, which draws them fully opaque.
                    for(int i = 0; i < 4; i++)
                    {
                        Engine.renderer.drawQuadTinted(
                                ColorUtil.argb(0, 0, 0, 0),
                                590.0f,
                                0.0f,
                                120.0f,
                                Engine.renderer.virtualHeight,
                                true,
                                ColorUtil.argb(
                                        (int)(255f * this
                                            .getProgress(
                                                1000.0f, 
                                                0.0f
                                            )
                                        ),
                                        255,
                                        255,
                                        255
                                    )
                            );
                        Engine.renderer.drawQuadTinted(
                                ColorUtil.argb(
                                        (int)(255f * this
                                            .getProgress(
                                                1000.0f, 
                                                0.0f
                                            )
                                        ),
                                        255,
                                        255,
                                        255
                                    ),
                                710.0f,
                                0.0f,
                                120.0f,
                                Engine.renderer.virtualHeight,
                                true,
                                ColorUtil.argb(
                                    0,
                                    0,
                                    0,
                                    0
                                )
                            );
                    }
                    break;
                // Stage 6 draws only the two bars, at full opacity.
                case 6:
                    for(int i = 0; i < 4; i++)
                    {
                        Engine.renderer.drawQuadTinted(
                                ColorUtil.argb(0, 0, 0, 0),
                                590.0f,
                                0.0f,
                                120.0f,
                                Engine.renderer.virtualHeight,
                                true,
                                ColorUtil.argb(
                                        255,
                                        255,
                                        255,
                                        255
                                    )
                            );
                        Engine.renderer.drawQuadTinted(
                                ColorUtil.argb(
                                        255,
                                        255,
                                        255,
                                        255
                                    ),
                                710.0f,
                                0.0f,
                                120.0f,
                                Engine.renderer.virtualHeight,
                                true,
                                ColorUtil.argb(
                                    0,
                                    0,
                                    0,
                                    0
                                )
                            );
                    }
                    break;
                // HOPE and IS are drawn with -1; NEVER fades in over 1000.
                case 9:
                    Engine.renderer
                        .drawTextLayout(
                            "HOPE",
                            141.0f,
                            226.0f,
                            0.6f,
                            -1,
                            4,
                            false,
                            0);
                    Engine.renderer.drawTextLayout(
                            " IS",
                            Engine.renderer.cursorX,
                            Engine.renderer
                                .penY,
                            0.6f,
                            -1,
                            3,
                            false,
                            0
                        );
                    Engine.renderer.drawTextLayout(
                            " NEVER",
                            Engine.renderer.cursorX,
                            Engine.renderer
                                .penY,
                            0.6f,
                            ColorUtil.toColor(getProgress(1000.0f, 0.0f)),
                            6,
                            false,
                            0
                        );
                    for(int i = 0; i < 4; i++)
                    {
                        Engine.renderer.drawQuadTinted(
                                ColorUtil.argb(0, 0, 0, 0),
                                590.0f,
                                0.0f,
                                120.0f,
                                Engine.renderer.virtualHeight,
                                true,
                                ColorUtil.argb(
                                        255,
                                        255,
                                        255,
                                        255
                                    )
                            );
                        Engine.renderer.drawQuadTinted(
                                ColorUtil.argb(
                                        255,
                                        255,
                                        255,
                                        255
                                    ),
                                710.0f,
                                0.0f,
                                120.0f,
                                Engine.renderer.virtualHeight,
                                true,
                                ColorUtil.argb(
                                    0,
                                    0,
                                    0,
                                    0
                                )
                            );
                    }
                    break;
                // LOST. fades in over 1000; meanwhile update2 starts a 6000 fade once this stage
                // has run 2277.
                case 10:
                    Engine.renderer
                        .drawTextLayout(
                            "HOPE",
                            141.0f,
                            226.0f,
                            0.6f,
                            -1,
                            4,
                            false,
                            0);
                    Engine.renderer.drawTextLayout(
                            " IS",
                            Engine.renderer.cursorX,
                            Engine.renderer
                                .penY,
                            0.6f,
                            -1,
                            3,
                            false,
                            0
                        );
                    Engine.renderer.drawTextLayout(
                            " NEVER",
                            Engine.renderer.cursorX,
                            Engine.renderer
                                .penY,
                            0.6f,
                            -1,
                            6,
                            false,
                            0
                        );
                    Engine.renderer.drawTextLayout(
                            " LOST.",
                            Engine.renderer.cursorX,
                            Engine.renderer
                                .penY,
                            0.6f,
                            ColorUtil.toColor(getProgress(1000.0f, 0.0f)),
                            6,
                            false,
                            0
                        );
                    for(int i = 0; i < 4; i++)
                    {
                        Engine.renderer.drawQuadTinted(
                                ColorUtil.argb(0, 0, 0, 0),
                                590.0f,
                                0.0f,
                                120.0f,
                                Engine.renderer.virtualHeight,
                                true,
                                ColorUtil.argb(
                                        255,
                                        255,
                                        255,
                                        255
                                    )
                            );
                        Engine.renderer.drawQuadTinted(
                                ColorUtil.argb(
                                        255,
                                        255,
                                        255,
                                        255
                                    ),
                                710.0f,
                                0.0f,
                                120.0f,
                                Engine.renderer.virtualHeight,
                                true,
                                ColorUtil.argb(
                                    0,
                                    0,
                                    0,
                                    0
                                )
                            );
                    }
                    break;
                // The full line is drawn with -1 throughout while update2 waits for the fade to go
                // idle.
                case 11:
                    Engine.renderer
                        .drawTextLayout(
                            "HOPE",
                            141.0f,
                            226.0f,
                            0.6f,
                            -1,
                            4,
                            false,
                            0);
                    Engine.renderer.drawTextLayout(
                            " IS",
                            Engine.renderer.cursorX,
                            Engine.renderer
                                .penY,
                            0.6f,
                            -1,
                            3,
                            false,
                            0
                        );
                    Engine.renderer.drawTextLayout(
                            " NEVER",
                            Engine.renderer.cursorX,
                            Engine.renderer
                                .penY,
                            0.6f,
                            -1,
                            6,
                            false,
                            0
                        );
                    Engine.renderer.drawTextLayout(
                            " LOST.",
                            Engine.renderer.cursorX,
                            Engine.renderer
                                .penY,
                            0.6f,
                            -1,
                            6,
                            false,
                            0
                        );
                    for(int i = 0; i < 4; i++)
                    {
                        Engine.renderer
                            .drawQuadTinted(
                                ColorUtil.argb(0, 0, 0, 0),
                                590.0f,
                                0.0f,
                                120.0f,
                                Engine.renderer.virtualHeight,
                                true,
                                ColorUtil.argb(
                                        255,
                                        255,
                                        255,
                                        255
                                    )
                            );
                        Engine.renderer.drawQuadTinted(
                                ColorUtil.argb(
                                        255,
                                        255,
                                        255,
                                        255
                                    ),
                                710.0f,
                                0.0f,
                                120.0f,
                                Engine.renderer.virtualHeight,
                                true,
                                ColorUtil.argb(
                                        0,
                                        0,
                                        0,
                                        0
                                    )
                            );
                    }
            }
            // Both children are ticked inside the stage guard, after this frame's stage draws.
            this.starfield.update(dt);
            this.menu.update(dt);
        }
        // Runs for every stage, including -1, outside the guard.
        super.update(dt);
    }

    /**
     * super.update2 and the children run first. Then the two guards may replace the stage, and
     * only after that does the switch read this.stage, so a forced 12 or 13 is handled in the same
     * call. A case that returns keeps the current stage; a case that breaks falls through to
     * begin(true) at the end.
     */
    @Override
    public void update2(float dt)
    {
        super.update2(dt);
        if(this.stage > -1)
        {
            this.starfield.update2(dt);
            this.menu.update2(dt);
        }
        int stage = this.stage;
        FadeEffect animations = this
            .animations;
        // Any stage from 2 to 11 is cut short to 12 as soon as the FadeEffect is idle.
        if(stage > 1 
                && stage < 12
                && animations.isIdle()
          )
        {
            this.setStage(
            12, true);
        }
        // Checked after the previous guard, so when exiting is set it wins and the stage ends up
        // as 13.
        if(this.exiting && animations
                .isIdle())
        {
            this.setStage(
            13, true);
        }
        // advances to the next stage once the current one has finished
        switch(this.stage)
        {
            // Turns off autoFade, starts a 1000 fade and switches music to the track at index 21,
            // then breaks to begin(true).
            case 0:
                animations.autoFade = false;
                animations.startFade(1000f);
                Engine.sound.switchTrack(
                    this.contentIds[21]
                );
                break;
            // Holds until the fade reports holding.
            case 1:
                if(!animations.isHolding())
                    { return; }
                break;
            case 2:
                if(!this.hasElapsed(
                    1000.0f))
                    { return; }
                break;
            // Holds 14032, the longest wait in the sequence.
            case 3:
                if(!this.hasElapsed(
                    14032f))
                    { return; }
                break;
            // Once 5336 has elapsed it calls begin(true) itself and starts the menu and the
            // starfield. It then returns, so the shared begin(true) at the end is skipped; without
            // the return a second begin would run in the same call.
            case 4:
                if(this.hasElapsed(5336f))
                {
                    this.begin(true);
                    this.menu.start();
                    this.starfield.begin(
                            true
                        );
                }
                return;
            case 5:
                if(!this.hasElapsed(
                    1000.0f))
                    { return; }
                break;
            case 6:
                if(!this.hasElapsed(
                    1000.0f))
                    { return; }
                break;
            case 7:
                if(!this.hasElapsed(
                    1500f))
                    { return; }
                break;
            case 8:
                if(!this.hasElapsed(
                    750f))
                    { return; }
                break;
            case 9:
                if(!this.hasElapsed(
                    1250.0f))
                    { return; }
                break;
            case 10:
                // After 2277 it turns off autoFade and starts a 6000 fade with updateFade; stage
                // 11 then waits for that fade to go idle.
                if(this.hasElapsed(2277f))
                {
                    animations.autoFade = 
                        false;
                    animations.updateFade(
                            6000f
                        );
                }
                else
                    { return; }
                break;
            case 11:
                if(!animations.isIdle())
                    { return; }
                break;
            // update has no case for 12, so only the children and the base screen draw during this
            // 4000 hold.
            case 12:
                if(!this.hasElapsed(
                    4000f))
                    { return; }
                break;
            // Exit path: selection 1 switches to screen 2 and breaks. Otherwise the static
            // selectedOption picks retreat (0) or reload (1), and any other value does neither.
            // Every path then reaches begin(true).
            case 13:
                if(this.menu.selection == 1)
                {
                    Engine.screenManager.switchTo(
                        2
                    );
                    break;
                }
                int index = selectedOption;
                switch(index)
                {
                    case 0:
                        Engine.screenManager
                                .retreat();
                        break;
                    case 1:
                        // Looks up the current stack by stackIndex and its ScreenState at
                        // selectedIndex. That entry's level indexes Engine.screenManager.screens
                        // and is also the switchTo target, and its state is passed to onEnter.
                        ScreenManager sceneScreen = 
                            Engine.screenManager;
                        ScreenStack currentMenu = (ScreenStack)
                            sceneScreen.stacks.get(
                                    sceneScreen.stackIndex
                                );
                        ArrayList screens = Engine.screenManager
                            .screens;
                        ArrayList menuItems = 
                            currentMenu.items;
                        BaseScreen selectedScreen = 
                            (BaseScreen)screens.get(
                                ((ScreenState)menuItems.get(
                                        currentMenu.selectedIndex
                                    )
                                ).level
                            );
                        PropertyMap selectedStateValue 
                            = ((ScreenState)menuItems.get(
                                        currentMenu.selectedIndex
                                    )
                                ).state;
                        // needsReload is set before onEnter and the switch, so the target screen
                        // already carries the flag when it is entered.
                        selectedScreen.needsReload = true;
                        selectedScreen.onEnter(currentMenu, 
                                selectedStateValue);
                        Engine.screenManager.switchTo(
                                ((ScreenState)menuItems.get(
                                        currentMenu.selectedIndex
                                    )
                                ).level
                            );
                }
                break;
            // Stage -1 and any stage above 13 return without calling begin.
            default:
                return;
        }
        this.begin(true);
    }

    /**
     * Acts only on the first call and only while stage is below 5. It stops the music and plays
     * the sound at index 20 when selection is 1, otherwise index 19, with arguments 0.75 and 0.5.
     * It then starts a 4000 fade; once that fade is idle, update2 jumps to stage 13.
     */
    @Override
    public void onFinished(
            MenuScreen currentScreen)
    {
        if(!this.exiting && this.stage < 5)
        {
            this.exiting = true;
            Engine.sound.stopMusic();
            Engine.sound.playSound(
                    1,
                    null, 
                    this.contentIds[
                        this.menu.selection != 1 
                        ? 19 
                        : 20
                    ], 
                    0.75f,
                    0.5f, 
                    false, 
                    1.0f
                );
            this.animations.updateFade(
                    4000f
                );
        }
    }

    /**
     * Super runs first, then exiting is cleared so a re-shown screen accepts onFinished again and
     * is not forced straight to stage 13.
     */
    @Override
    public void onShow()
    {
        super.onShow();
        this.exiting = false;
    }
}
