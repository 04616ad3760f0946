package app.profile;

import android.widget.EditText;

import app.anim.SoundSequence;
import app.engine.CharTriple;
import app.shortcuts.ClientFactory;

import emojiview.TextWatcherHelper;

import java.util.ArrayList;

import pool.ObjectPool;

/**
 * One host for several small builders that share its name, each made by its own constructor: the
 * list of sound sequences a voice channel plays for its owner, the glyph substitutions applied to
 * a hint text, and, for the library code, an emoji edit-text helper, a service API's name with
 * its client factory and key, and a log tag with its message prefix.
 */
public class VoiceBuilder {
    /** The emitter the sound sequences play for. */
    public Object owner;
    /**
     * Every constructor fills both lists, so sequences and rules are never null, whichever builder
     * this is.
     */
    public final ArrayList<SoundSequence> sequences;
    /** The hint text, changed in place. */
    public StringBuffer buffer;
    public final ArrayList<CharTriple> rules;
    public TextWatcherHelper watcher;
    public String name;
    public ClientFactory clientFactory;
    public ObjectPool clientKey;
    public Object tag;
    public String prefix;

    public VoiceBuilder(int capacity) {
        // The capacity only presizes the list; more sequences can still be added.
        this.sequences = new ArrayList<>(capacity);
        this.rules = new ArrayList<>();
    }

    public VoiceBuilder(StringBuffer buffer) {
        this.sequences = new ArrayList<>();
        this.rules = new ArrayList<>();
        this.buffer = buffer;
    }

    public VoiceBuilder(EditText editText) {
        this.sequences = new ArrayList<>();
        this.rules = new ArrayList<>();
        // The helper is registered on the edit text at construction, so it sees every later change
        // to the text.
        this.watcher = new TextWatcherHelper(editText, true);
        editText.addTextChangedListener(this.watcher);
    }

    public VoiceBuilder(String name, ClientFactory clientFactory, ObjectPool clientKey) {
        this.sequences = new ArrayList<>();
        this.rules = new ArrayList<>();
        this.name = name;
        this.clientFactory = clientFactory;
        this.clientKey = clientKey;
    }

    public VoiceBuilder(String tag, String prefix) {
        this.sequences = new ArrayList<>();
        this.rules = new ArrayList<>();
        this.tag = tag;
        this.prefix = prefix;
    }

    /** Appends a sequence; sequences keep the order they were added in. */
    public VoiceBuilder add(SoundSequence sequence) {
        this.sequences.add(sequence);
        return this;
    }

    /**
     * Same as add: appends and returns this for chaining.
     */
    public VoiceBuilder process(SoundSequence sequence) {
        return add(sequence);
    }

    /** A rule: the character after marker becomes to where it is from. */
    public void substitute(char marker, char from, char to) {
        // Rules are appended, never merged, so one marker can carry several rules, kept in the
        // order they were added.
        CharTriple rule = new CharTriple();
        rule.first = marker;
        rule.second = from;
        rule.third = to;
        this.rules.add(rule);
    }

    /** A log message with this logger's prefix. */
    public String format(String message) {
        // Without a prefix the message is returned unchanged; with the prefix "Net: ", "up"
        // becomes "Net: up".
        return this.prefix == null ? message : this.prefix.concat(message);
    }
}
