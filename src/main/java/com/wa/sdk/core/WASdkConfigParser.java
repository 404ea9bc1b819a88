/*
 * Turns one XML config file into a WASdkConfig with a pull parser, looking only at start tags. A
 * config element sets the version and starts the result, and each later component element adds its
 * plaf, module and class.
 */
package com.wa.sdk.core;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads one config file of assets/wingsdk:
 * <pre>
 * &lt;config version="1.0.0"&gt;
 *     &lt;component plaf="WINGA" module="CMP" class="com.wa.sdk.wa.cmp.WASdkCmp"/&gt;
 * &lt;/config&gt;
 * </pre>
 */
public final class WASdkConfigParser {

    private WASdkConfigParser() {
    }

    /**
     * Closes the stream. Returns null when the file has no config element.
     */
    public static WASdkConfig parse(InputStream inputStream) throws IOException, XmlPullParserException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            WASdkConfig config = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                // A second config element starts a new result, dropping the components read before
                // it.
                if ("config".equals(parser.getName())) {
                    config = new WASdkConfig(parser.getAttributeValue(null, "version"));
                } else if ("component".equals(parser.getName()) && config != null) {
                    config.addComponent(new WAComponent(parser.getAttributeValue(null, "plaf"),
                            parser.getAttributeValue(null, "module"), parser.getAttributeValue(null, "class")));
                }
            }
            return config;
        } finally {
            inputStream.close();
        }
    }
}
