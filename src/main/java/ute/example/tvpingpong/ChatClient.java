/*
 * Groups a connected player's name, socket and serving thread in one record.
 */
package ute.example.tvpingpong;

import java.net.Socket;

/* A szerverre csatlakozott játékos: neve, socketje és az őt kiszolgáló szál */
public class ChatClient
{
	String name;
	Socket socket;
	ConnectThread chatThread;
}
