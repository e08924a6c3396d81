/*
 * Collects, in document order, the text of each element named string from a UTF-8 XML stream,
 * skipping every other parser event.
 */
package com.norlanix.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads an ArrayOfString reply: the text of each string element, in order.
 */
public final class XmlStringParser {

	public static ArrayList parseStringArray(InputStream in) throws Exception {
		ArrayList list = new ArrayList();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())) {
				// nextText leaves the parser on the element's end tag, which the loop's next()
				// then steps past.
				list.add(parser.nextText());
			}
		}
		return list;
	}
}
