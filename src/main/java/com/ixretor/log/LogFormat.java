/*
 * Each method turns one kind of log payload into printable text. None of them throws on bad input:
 * parse and transform errors are caught and the input is returned as given. formatBorder is meant
 * to wrap the result of the others. It splits on line breaks and joins with
 * XPrinter.lineSeparator, and its result ends on the bottom line with no trailing separator.
 */
package com.ixretor.log;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Formats what XLog prints: indented json and xml, stack traces, format args, and a border
 * around the whole message. Text that does not parse is printed as it is.
 */
public class LogFormat {
    private static final int INDENT = 4;

    public static String formatJson(String json) {
        try {
            String trimmed = json.trim();
            // A leading [ selects JSONArray and anything else goes to JSONObject. A bare string or
            // number therefore lands in the catch and comes back unchanged.
            if (trimmed.startsWith("[")) return new JSONArray(trimmed).toString(INDENT);
            return new JSONObject(trimmed).toString(INDENT);
        } catch (Exception e) {
            // A null json throws inside trim, is caught here, and comes back as the text null.
            return String.valueOf(json);
        }
    }

    public static String formatXml(String xml) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // OutputKeys.INDENT only switches indentation on; this namespaced key sets the width
            // to INDENT spaces.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", String.valueOf(INDENT));
            StringWriter out = new StringWriter();
            transformer.transform(new StreamSource(new StringReader(xml)), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            return String.valueOf(xml);
        }
    }

    public static String formatThrowable(Throwable throwable) {
        StringWriter out = new StringWriter();
        PrintWriter writer = new PrintWriter(out);
        // A null throwable yields an empty string.
        if (throwable != null) throwable.printStackTrace(writer);
        writer.flush();
        return out.toString();
    }

    public static String formatArgs(String format, Object... args) {
        // With no args the format text is returned as it is, so a plain message containing a lone
        // % does not make String.format throw.
        if (args == null || args.length == 0) return String.valueOf(format);
        return String.format(format, args);
    }

    /**
     * Puts each line of the message behind "║ " between a top and a bottom line.
     */
    public static String formatBorder(String message) {
        String separator = XPrinter.lineSeparator;
        StringBuilder border = new StringBuilder("╔════════════════════════════════════════════").append(separator);
        // Splitting on \n or \r\n leaves no stray \r on any line. split also drops trailing empty
        // lines, so a message ending in a newline gets no empty bordered row.
        for (String line : message.split("\\r?\\n")) {
            border.append("║ ").append(line).append(separator);
        }
        return border.append("╚════════════════════════════════════════════").toString();
    }
}
