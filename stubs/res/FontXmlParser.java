/*
 * Only the resource ids of the font files are read. The weight, italic, index and variation
 * attributes that FontResourcesParserCompat also reads are ignored, and so are the provider
 * attributes of downloadable families.
 */
package res;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Stand-in for androidx's FontResourcesParserCompat: reads a font-family resource into the resource
 * ids of its font files; null when the XML has no font-family tag.
 */
public final class FontXmlParser {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private FontXmlParser() {
    }

    public static FontFamilyNode parse(XmlResourceParser parser, Resources resources) throws XmlPullParserException, IOException {
        FontFamilyNode family = null;
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equals("font-family")) {
                family = new FontFamilyNode();
            } else if (parser.getName().equals("font") && family != null) {
                int font = parser.getAttributeResourceValue(ANDROID, "font", 0);
                if (font == 0) {
                    font = parser.getAttributeResourceValue(null, "font", 0);
                }
                if (font != 0) {
                    family.fonts.add(font);
                }
            }
        }
        return family;
    }
}
