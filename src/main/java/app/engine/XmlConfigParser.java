/*
 * Parses an XML asset with SAX and passes each element to a subclass through onStartElement and
 * onEndElement, collecting the element's text in between. load, also reached through call, builds
 * a new parser, opens the path through Engine.assets, parses with this object as the handler,
 * closes the stream and returns getResult(); any failure is rethrown as a RuntimeException. The
 * text buffer is created in startDocument, so the callbacks depend on parsing having begun.
 */
package app.engine;

import app.emoji.Engine;

import java.io.InputStream;
import java.util.concurrent.Callable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class XmlConfigParser extends DefaultHandler implements Loadable, Callable {
    /**
     * Set at each start tag, so the attribute readers below see only the most recent start tag.
     */
    public Attributes attributes;
    public SAXParser parser;
    public final String path;
    public StringBuilder text;

    public abstract void onEndElement(String elementName);
    public abstract void onStartElement(String elementName);

    public XmlConfigParser(String path) {
        this.path = path;
    }

    @Override
    public final void startDocument() throws SAXException {
        super.startDocument();
        this.text = new StringBuilder();
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.attributes = attributes;
        onStartElement(qName);
        // Clearing after every start and end tag leaves text holding only the characters since the
        // last tag: for <a>x<b/>y</a>, onEndElement("a") sees "y", not "xy".
        this.text.setLength(0);
    }

    @Override
    public final void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.text.append(ch, start, length);
    }

    @Override
    public final void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // The subclass must read text here, before it is cleared on the next line.
        onEndElement(qName);
        this.text.setLength(0);
    }

    /**
     * A missing attribute passes null to Integer.parseInt, which throws NumberFormatException.
     */
    public final int readIntAttribute(String name) {
        return Integer.parseInt(this.attributes.getValue(name));
    }

    /**
     * Returns defaultValue only when the attribute is absent; present but non-numeric text still
     * throws.
     */
    public final float getFloatAttribute(float defaultValue, String name) {
        return this.attributes.getValue(name) != null ? readFloatAttribute(name) : defaultValue;
    }

    public final float readFloatAttribute(String name) {
        return Float.parseFloat(this.attributes.getValue(name));
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        return load();
    }

    public final Object load() {
        try {
            this.parser = SAXParserFactory.newInstance().newSAXParser();
            InputStream stream = Engine.assets.open(this.path);
            this.parser.parse(stream, this);
            stream.close();
            return getResult();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
