package androidx.appcompat.widget;

import app.action.SetValue;
import app.animation2.SeededRandom;
import app.data3.KeyPattern;
import app.data3.SettingsMap;
import app.math.BodyDefinition;
import app.math.BodySnapshot;
import app.math.FormationBuilder;
import app.sequence.SequenceDefinition;
import app.stage.ArrowAnimation;
import app.stage.ScreenFade;

import com.taltabex.aeaeaengine.graphics.GLRenderer;

import java.util.List;
import java.util.Map;

import game.battle.SceneBuilder;

/**
 * Small steps shared by the code that builds menus, key maps, story tracks and shape cells, each
 * doing what its callers would otherwise write out in place.
 */
public final class BuildSteps {

    /** A height from a base: y + a + b - c. */
    public static float heightFrom(float y, float a, float b, float c) {
        // Example: y 100, a 20, b 5 and c 10 give 115.
        return y + a + b - c;
    }

    /** The x that places text of the given scale around x, for a divisor of 2 centred on it. */
    public static float centeredTextX(GLRenderer renderer, String text, float scale, float divisor, float x) {
        // Subtracts the widest line's width over the divisor. A 200-wide text at x 400 starts at
        // 300 with a divisor of 2, and at 200 (ending on x) with a divisor of 1.
        return x - renderer.measureMaxLineWidth(text, scale) / divisor;
    }

    /** A random value from base up to base + range. */
    public static float randomInRange(SeededRandom random, float range, float base) {
        return random.nextFloat() * range + base;
    }

    /** Maps key to value and hands on the next key. */
    public static int putAndNext(int value, KeyPattern map, int key, int next) {
        // The value goes under key. The next key is only handed back, so a chain of calls can
        // thread one key variable through.
        map.put(key, value);
        return next;
    }

    /** The key of entry j under a prefix. */
    public static String entryKey(int j, String prefix) {
        // The number follows the prefix whatever the argument order: entryKey(3, "slot") gives
        // "slot3".
        return prefix + j;
    }

    /** Adds the fade's track and starts the next fade, filled with the colour at x, y. */
    public static ScreenFade addFadeAndNext(SceneBuilder builder, ScreenFade fade, float x, float y, int color) {
        // The old fade's gradient is added before the new fade is made. The returned fade is not
        // on the builder yet.
        builder.addTrack(fade.createGradient());
        ScreenFade next = new ScreenFade();
        // The colour comes first here, then x and y.
        next.fillColorAt(color, x, y);
        return next;
    }

    /** Two pauses, then a fade in and a fade out. */
    public static ScreenFade pausesThenFade(ScreenFade fade, float pause, float pause2, float fadeIn, float fadeOut) {
        // The steps run in call order, so both pauses come before the fade in.
        fade.addPause(pause);
        fade.addPause(pause2);
        fade.fadeIn(fadeIn);
        fade.fadeOut(fadeOut);
        return fade;
    }

    /** Adds the arrow's track and starts the next arrow on a layer. */
    public static ArrowAnimation addArrowAndNext(SceneBuilder builder, ArrowAnimation arrow, int layer) {
        // The same handoff as addFadeAndNext: the returned arrow is not on the builder yet.
        builder.addTrack(arrow.newSprite());
        ArrowAnimation next = new ArrowAnimation(1);
        next.setLayer(layer);
        return next;
    }

    /** A pause, an alpha, a pause and an alpha. */
    public static ArrowAnimation pauseAlphaTwice(ArrowAnimation arrow, float pause, float alpha, float pause2, float alpha2) {
        arrow.addPause(pause);
        arrow.addAlpha(alpha);
        arrow.addPause(pause2);
        arrow.addAlpha(alpha2);
        return arrow;
    }

    /** A sequence with the standard fade times. */
    public static SequenceDefinition standardSequence() {
        SequenceDefinition sequence = new SequenceDefinition();
        sequence.resetTimes();
        return sequence;
    }

    /** Places the body, adds it to the builder and starts the next body. */
    public static BodyDefinition addBodyAndNext(BodyDefinition body, float x, float y, BodyDefinition added, FormationBuilder builder) {
        body.setPosition(x, y);
        builder.addBody(new BodySnapshot(added));
        return new BodyDefinition();
    }

    /** Queues the setting of a variable. */
    public static void queueSetValue(int variable, List actions) {
        actions.add(new SetValue(variable));
    }

    /** Names two indices. */
    public static void nameTwo(int index, SettingsMap table, String name, int index2, String name2) {
        // Seen as a Map, the int indices become Integer keys. If index equals index2, name2
        // replaces name.
        Map names = table;
        names.put(index, name);
        names.put(index2, name2);
    }

    /** Checks that a listener is there. */
    public static void requireListener(Object listener) {
        // Fails at once and names the argument, rather than failing wherever the listener is first
        // used.
        if (listener == null) {
            throw new NullPointerException("listener");
        }
    }
}
