/*
 * Provides two stream helpers. xmlFajlboljTableFeltoltes fetches an XML document from the given
 * name with "_utf8" appended and SAX-parses it with a SajatHandler that is given the caller's
 * table list; it returns "OK" or an error text and never throws. streamToString reads a stream
 * line by line into a single string.
 */
package ute.example.tvpingpong;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

public class HTTPServletResponseFeldogozas {
    public static String xmlFajlboljTableFeltoltes(String filename, ArrayList<String[]> tabla) {
        String ret = "OK";
        try {
            // A name ending in "data.xml" is fetched as "data.xml_utf8".
            URL url = new URL(filename + "_utf8");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // külső entitások tiltása, ha a parser ismeri ezeket a beállításokat
            try {
                spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
            }
            SAXParser sp = spf.newSAXParser();
            // try-with-resources closes the reader, and with it the URL stream, even when parse
            // throws.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(url.openStream(), 8 * 1024)), 8 * 1024)) {
                InputSource is = new InputSource(reader);
                is.setEncoding("UTF-8");
                sp.parse(is, new SajatHandler(tabla));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = "Hiba az XML parolás közben (" + filename + "):" + e.getStackTrace() + e.getMessage();
            Log.d("lepesverseny", "SAXParserFactory (" + filename + "):" + e.getStackTrace());
            Log.d("lepesverseny", "SAXParserFactory (" + filename + "):" + e.getMessage());
        }

        return ret;
    }

    /**
     * Every line gets "\n" appended, so a non-empty result always ends with a newline, and "\r\n"
     * line endings become "\n". An empty stream gives "". Closing the reader also closes the
     * caller's stream.
     */
    public static String streamToString(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line + "\n");
        }
        reader.close();
        return sb.toString();
    }
}
