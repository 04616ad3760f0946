/*
 * Builds the same SetLoader content as the binary loader's mode 0, but from XML start and end
 * element callbacks. Sizes go into the last three indices slots. Sprite sheets, sprites and sound
 * effects are registered when their element opens. A music track is collected across its SubTrack
 * elements and registered when it closes. contentSet is only read, never assigned here, so it must
 * be set before parsing; getResult returns that same object.
 */
package app.content;

import app.loader.AssetEntry;
import app.loader.FrameSpec;
import app.loader.ImageRequest;
import app.loader.LabelEntry;
import app.loader.PageRequest;
import app.loader.SetLoader;
import app.engine.PropertyMap;
import app.engine.XmlConfigParser;

public final class ContentXmlHandler extends XmlConfigParser {
    public ContentXmlHandler(String name) {
        super(name);
    }

    @Override
    public final void setProperties(PropertyMap properties) {
    }

    @Override
    public final Object getResult() {
        return this.contentSet;
    }

    /**
     * Only MusicTrack has an effect on closing: the track gathered since its start tag is added to
     * pages and pending, so it is registered only once all its SubTrack items are in.
     */
    @Override
    public final void onEndElement(String name) {
        switch (name) {
            case "ContentSet":
                break;
            case "Audio":
                break;
            case "Music":
                break;
            case "MusicTrack":
                contentSet.pages.add(track);
                contentSet.pending.add(track);
                break;
            case "SubTrack":
                break;
            case "Graphics":
                break;
            case "SpriteSheet":
                break;
            case "SoundEffect":
                break;
            case "Sprite":
                break;
        }
    }

    @Override
    public final void onStartElement(String name) {
        switch (name) {
            case "ContentSet":
                // The size attribute plus three leaves the trailing slots that Graphics, Audio and
                // Music fill later, so ContentSet must open before them.
                contentSet.indices = new int[readIntAttribute("size") + 3];
                break;
            case "Audio":
                contentSet.indices[contentSet.indices.length - 2] = readIntAttribute("size");
                break;
            case "Music":
                contentSet.indices[contentSet.indices.length - 1] = readIntAttribute("size");
                break;
            case "MusicTrack":
                // Replaces track, so each SubTrack attaches to the most recently opened
                // MusicTrack.
                track = new PageRequest(contentSet, readIntAttribute("index"));
                break;
            case "SubTrack":
                // loop is parsed with Boolean.parseBoolean, so a missing attribute or any value
                // other than true (ignoring case) gives false.
                track.items.add(new LabelEntry(attributes.getValue("track"), Boolean.parseBoolean(attributes.getValue("loop")), readFloatAttribute("duration"), readIntAttribute("bufferSize"), readIntAttribute("frameLength")));
                break;
            case "Graphics":
                contentSet.indices[contentSet.indices.length - 3] = readIntAttribute("size");
                break;
            case "SpriteSheet":
                // A sheet's index is the number of sheets added before it.
                final AssetEntry sheet = new AssetEntry(contentSet, attributes.getValue("file"), contentSet.entries.size(), readIntAttribute("width"), readIntAttribute("height"), contentSet.flags, contentSet.forceReload);
                contentSet.entries.add(sheet);
                contentSet.pending.add(sheet);
                break;
            case "SoundEffect":
                final ImageRequest effect = new ImageRequest(contentSet, attributes.getValue("file"), readIntAttribute("index"), readFloatAttribute("duration"), readIntAttribute("bufferSize"), readIntAttribute("frameLength"));
                contentSet.requests.add(effect);
                contentSet.pending.add(effect);
                break;
            case "Sprite":
                // The trim offsets are given 0 as fallback values, and the trim width and height
                // are given the sprite's own width and height.
                final FrameSpec registerFrame = new FrameSpec(contentSet, readIntAttribute("index"), readIntAttribute("x"), readIntAttribute("y"), readIntAttribute("width"), readIntAttribute("height"), readIntAttribute("pageWidth"), readIntAttribute("pageHeight"), getFloatAttribute(0.0f, "trimOffsetX"), getFloatAttribute(0.0f, "trimOffsetY"), getFloatAttribute(readIntAttribute("width"), "trimWidth"), getFloatAttribute(readIntAttribute("height"), "trimHeight"));
                contentSet.readyEntries.add(registerFrame);
                contentSet.pending.add(registerFrame);
                ((AssetEntry) contentSet.entries.get(contentSet.entries.size() - 1)).dependencies.add(registerFrame);
                break;
        }
    }

    public PageRequest track;
    public SetLoader contentSet;
}
