/*
 * Stand-in for the servlet ServletDatabase and its Firebird database, which can't be had here.
 * It listens on a loopback port, reads the Java-serialized String that HTTPServletKomunikacio posts,
 * decodes it as SegedFuggvenyek.getInput encodes it (Base64 of partner ID, database, login, password,
 * operation and SQL, one a line), runs the DML on an in-memory H2 database holding table EREDMENY,
 * and answers "OK" or "ERROR <message>", Base64-encoded, as a serialized String.
 *
 * Start it (port 8081):
 *   mvn -q test-compile exec:java -Dexec.mainClass=servlet.ServletDatabase -Dexec.classpathScope=test
 */
package servlet;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Base64;

public class ServletDatabase
{
	public static final String JDBC_URL = "jdbc:h2:mem:pingpong;DB_CLOSE_DELAY=-1";

	private final HttpServer server;

	public ServletDatabase(int port) throws Exception
	{
		try (Connection c = DriverManager.getConnection(JDBC_URL); Statement s = c.createStatement())
		{
			s.execute("CREATE TABLE IF NOT EXISTS EREDMENY (JATEKOS1_MAIL VARCHAR(200), JATEKOS1_NEV VARCHAR(200), "
					+ "JATEKOS2_MAIL VARCHAR(200), JATEKOS2_NEV VARCHAR(200), GYOZELEM INT, VERESEG INT, REGIO VARCHAR(50), "
					+ "BEESESISZOG INT, REAKCIOIDO REAL, NONAME INT, UTOMERET INT, SEBESSEG INT, JATEKFAJTA INT, "
					+ "FALLABDAPONT INT)");
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::kiszolgalas);
		server.start();
	}

	public int getPort()
	{
		return server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
	}

	private void kiszolgalas(HttpExchange exchange) throws IOException
	{
		String valasz;
		try (ObjectInputStream in = new ObjectInputStream(exchange.getRequestBody()))
		{
			String keres = new String(Base64.getDecoder().decode((String) in.readObject()), StandardCharsets.UTF_8);
			String[] mezok = keres.split("\n", 6);
			valasz = futtatas(mezok[4], mezok[5]);
		}
		catch (Exception e)
		{
			valasz = "ERROR " + e.getMessage();
		}
		ByteArrayOutputStream bajtok = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bajtok))
		{
			out.writeObject(Base64.getEncoder().encodeToString(valasz.getBytes(StandardCharsets.UTF_8)));
		}
		exchange.sendResponseHeaders(200, bajtok.size());
		exchange.getResponseBody().write(bajtok.toByteArray());
		exchange.close();
	}

	private static String futtatas(String muvelet, String sql)
	{
		if (!muvelet.equals("DML"))
			return "ERROR unknown operation " + muvelet;
		if (sql.trim().isEmpty())
			return "OK";
		try (Connection c = DriverManager.getConnection(JDBC_URL); Statement s = c.createStatement())
		{
			s.executeUpdate(sql);
			return "OK";
		}
		catch (SQLException e)
		{
			return "ERROR " + e.getMessage();
		}
	}

	public static void main(String[] args) throws Exception
	{
		ServletDatabase servlet = new ServletDatabase(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
		System.out.println("ServletDatabase: http://127.0.0.1:" + servlet.getPort() + "/ServletDatabase");
	}
}
