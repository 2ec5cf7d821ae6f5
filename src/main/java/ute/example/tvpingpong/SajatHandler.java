/*
 * SAX handler that turns a two-level XML document into rows. It counts depth to tell rows (depth
 * 2) from columns (depth 3). Each finished row is added to the caller's list.
 */
package ute.example.tvpingpong;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/* A gyökérelem minden eleme egy sor, annak gyermekelemeinek szövege egy-egy oszlop */
public class SajatHandler extends DefaultHandler
{
	private final ArrayList<String[]> tabla;
	private final ArrayList<String> sor = new ArrayList<>();
	private final StringBuilder szoveg = new StringBuilder();
	private int melyseg = 0;

	public SajatHandler(ArrayList<String[]> tabla)
	{
		this.tabla = tabla;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		// A row start clears the pending columns; every element start clears the text buffer.
		melyseg++;
		if (melyseg == 2)
			sor.clear();
		szoveg.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length)
	{
		// SAX may deliver text in pieces, so each piece is appended.
		szoveg.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
	{
		// An empty column element gives an empty string.
		if (melyseg == 3)
			sor.add(szoveg.toString());
		else if (melyseg == 2)
			tabla.add(sor.toArray(new String[0]));
		melyseg--;
	}
}
