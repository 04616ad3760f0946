/*
 * Turns an XML font description into AnimationData objects through start- and end-element
 * callbacks. Sprite elements record a width and height per index in sprites. Char elements build a
 * FramePart for the current font and read their width from that table, so each Char's index must
 * have had its Sprite seen earlier. Font starts a new FontData, which the matching end tag turns
 * into a product added to fonts. getResult returns the collected fonts as an AnimationData array.
 */
package font.parser;

import java.util.ArrayList;
import java.util.HashMap;

import app.engine.PropertyMap;
import app.engine.XmlConfigParser;

import animation.AnimationData;
import animation.FontData;
import animation.FramePart;

public final class FontParser
    extends XmlConfigParser
{
    public ArrayList fonts;
    public FontData currentFont;
    public HashMap sprites;

    public FontParser(String path)
    {
        super(path);
    }

    @Override
    public void onStartElement(
            String name)
    {
        FontData currentFont;
        boolean nowParse = true;
        // element kind: 0 = Font, 1 = Char, 2 = Sprite
        int charIndex = -1;
        // Switches on the name's hash and then confirms with equals, since different strings can
        // share a hash; a name that matches none of the three leaves charIndex at -1 and nothing
        // happens.
        switch(name.hashCode())
        {
            case 2195567:
                if(
                    name.equals("Font")
                )
                    charIndex = 0;
                break;
            case 2099062:
                if(
                    name.equals(
                        "Char"
                    )
                )
                    charIndex = 1;
                break;
            case -1811812635:
                if(
                    name.equals(
                        "Sprite"
                    )
                )
                    charIndex = 2;
                break;
        }
        switch(charIndex)
        {
            // Presets are set first and then passed to getFloatAttribute along with each attribute
            // name, so a Font's attributes can replace them; charHeight, baseline and
            // specialSpacing have no preset.
            case 0:
                currentFont = new FontData();
                currentFont.scale = 0.58f;
                currentFont.trackingX = 0.05f;
                currentFont.trackingY = 1f;
                currentFont.lineSpacing = 0.794f;
                currentFont.chars = 
                    new ArrayList();
                currentFont.scale = getFloatAttribute(
                        currentFont.scale,
                        "scale"
                    );
                currentFont.trackingX = getFloatAttribute(
                        currentFont.trackingX,
                        "trackingX"
                    );
                currentFont.trackingY = getFloatAttribute(
                        currentFont.trackingY,
                        "trackingY"
                    );
                currentFont.lineSpacing = getFloatAttribute(
                        currentFont.lineSpacing,
                        "lineSpacing"
                    );
                currentFont.charHeight = readFloatAttribute(
                        "charHeight"
                    );
                currentFont.baseline = readFloatAttribute(
                        "baseline"
                    );
                currentFont.specialSpacing = readFloatAttribute(
                        "specialSpacing"
                    );
                this.currentFont = currentFont;
                // Falls through into case 1, where nowParse being false stops a character from
                // being built for the Font element itself.
                nowParse = false;
                /* no break */
            case 1:
                if(nowParse)
                {
                    currentFont = this.currentFont;
                    FramePart part = new FramePart();
                    int index = readIntAttribute(
                            "index"
                        );
                    // Lead and trail are given the font's specialSpacing and the vertical offset
                    // its baseline as the value passed alongside the attribute name, so they
                    // depend on the enclosing Font having been parsed first.
                    float charLead = getFloatAttribute(
                            currentFont.specialSpacing,
                            "charLead"
                        );
                    float charTrail = getFloatAttribute(
                            currentFont.specialSpacing,
                            "charTrail"
                        );
                    float charOffsetY = getFloatAttribute(
                            currentFont.baseline,
                            "charOffsetY"
                        );
                    // Looks up the short[] stored by the Sprite element with the same index; the
                    // int from readIntAttribute is boxed to the same Integer key used in put. If
                    // no entry exists, the cast yields null and indexing it throws
                    // NullPointerException.
                    short width = ((short[])this.sprites
                            .get(
                                    readIntAttribute(
                                            "index"
                                        )
                                )
                        )[0];
                    short height = ((short[])this.sprites
                            .get(
                                    readIntAttribute(
                                            "index"
                                        )
                                )
                        )[1];
                    part.index = index;
                    part.kind = width;
                    part.offsetX = charLead;
                    part.offsetY = charTrail;
                    part.weight = charOffsetY;
                    currentFont.chars.add(part);
                }
                break;
            case 2:
                // Width and height go through Short.parseShort, so a value outside -32768 to 32767
                // or a missing attribute throws NumberFormatException.
                this.sprites.put(
                        readIntAttribute("index"),
                        new short[]{
                            Short.parseShort(
                                attributes.getValue(
                                    "width"
                                )
                            ),
                            Short.parseShort(
                                attributes.getValue(
                                    "height"
                                )
                            )
                        }
                    );
        }
    }

    @Override
    public void onEndElement(
            String name)
    {
        switch(name.hashCode())
        {
            // Only a closing Font tag does anything: the font built since its start tag, with all
            // its Char parts, is added to fonts through getProduct.
            case 2195567:
                if(name.equals("Font"))
                    { this.fonts.add(this.currentFont
                        .getProduct()
                    ); }
        }
    }

    @Override
    public void setProperties(PropertyMap propMap)
    {

    }

    /**
     * Copies fonts into a new AnimationData array, in the order their Font elements closed.
     */
    @Override
    public Object getResult()
    {
        return this.fonts.toArray(
                new AnimationData[0]
            );
    }
}
