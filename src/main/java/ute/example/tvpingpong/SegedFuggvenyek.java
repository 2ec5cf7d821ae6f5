/*
 * Static helpers for lenient number parsing, the local IPv4 address, and the Base64 form of
 * servlet requests and answers.
 */
package ute.example.tvpingpong;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;

public class SegedFuggvenyek
{
	/* Nem szám szövegre 0: a hálózati ciklusok csak IOException-t kapnak el */
	public static int StrToInt(String s)
	{
		try
		{
			// Null input also lands in the catch and gives 0.
			return Integer.parseInt(s.trim());
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	public static float StrToFloat(String s)
	{
		try
		{
			return Float.parseFloat(s.trim());
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	/* A készülék helyi hálózati (site-local) IPv4 címe, ha nincs: 127.0.0.1 */
	public static String getIpAddress()
	{
		try
		{
			// The first site-local IPv4 address in interface order wins, e.g. one in 192.168.x.x;
			// loopback and IPv6 addresses are passed over.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
				for (InetAddress cim : Collections.list(ni.getInetAddresses()))
					if (cim instanceof Inet4Address && cim.isSiteLocalAddress())
						return cim.getHostAddress();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "127.0.0.1";
	}

	/* A szervlet kérése: a mezők soronként, az SQL az utolsó, Base64 kódolással */
	public static String getInput(String partnerID, String adatbazisNeve, String login, String password,
			String muvelet, String sql)
	{
		String keres = partnerID + "\n" + adatbazisNeve + "\n" + login + "\n" + password + "\n" + muvelet + "\n" + sql;
		// Encoded as UTF-8 bytes, so accented text survives the round trip.
		return Base64.getEncoder().encodeToString(keres.getBytes(StandardCharsets.UTF_8));
	}

	/* A szervlet Base64 kódolt válaszának visszafejtése */
	public static String Dekodolas(String valasz)
	{
		// Trimmed first, because the basic decoder rejects surrounding whitespace such as a
		// trailing newline.
		return new String(Base64.getDecoder().decode(valasz.trim()), StandardCharsets.UTF_8);
	}
}
