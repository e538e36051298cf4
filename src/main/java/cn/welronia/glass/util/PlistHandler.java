package cn.welronia.glass.util;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * SAX handler for an Apple-style XML plist: &lt;array&gt; becomes an ArrayList, &lt;dict&gt; a
 * HashMap&lt;String,Object&gt; keyed by its &lt;key&gt;s, and &lt;string&gt; (or any other leaf) a String.
 * An empty &lt;array/&gt; becomes an empty ArrayList.
 */
public class PlistHandler extends DefaultHandler {

    /** An open array or dict, with the key waiting for its value when it is a dict. */
    private static class Frame {
        final Object container;
        String key;

        Frame(Object container) {
            this.container = container;
        }
    }

    private final LinkedList<Frame> stack = new LinkedList<>();
    private final StringBuilder text = new StringBuilder();
    private Object root;

    /**
     * The root array of the document, or an empty list when the root is not an array.
     */
    public List getArrayResult() {
        return root instanceof ArrayList ? (ArrayList) root : new ArrayList();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String name = qName.length() > 0 ? qName : localName;
        text.setLength(0);
        if ("array".equals(name)) {
            stack.push(new Frame(new ArrayList<Object>()));
        } else if ("dict".equals(name)) {
            stack.push(new Frame(new HashMap<String, Object>()));
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String name = qName.length() > 0 ? qName : localName;
        if ("array".equals(name) || "dict".equals(name)) {
            addValue(stack.pop().container);
        } else if ("key".equals(name)) {
            if (!stack.isEmpty())
                stack.peek().key = text.toString();
        } else if (!"plist".equals(name)) {
            addValue(text.toString());
        }
        text.setLength(0);
    }

    private void addValue(Object value) {
        if (stack.isEmpty()) {
            if (root == null)
                root = value;
            return;
        }
        Frame frame = stack.peek();
        if (frame.container instanceof ArrayList) {
            ((ArrayList<Object>) frame.container).add(value);
        } else {
            ((HashMap<String, Object>) frame.container).put(frame.key, value);
            frame.key = null;
        }
    }
}
