/*
 * Accepts incoming TCP connections for the game host. The constructor opens a ServerSocket on the
 * given port and also stores it in the activity. run() then loops on accept: for each connection
 * it adds a new ChatClient to the activity's user list and hands the socket to that client's own
 * ConnectThread. disconnect() only sets the flag that the loop checks between accepts.
 */
package ute.example.tvpingpong;

import android.util.Log;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class ChatServerThread extends Thread {

    FullscreenActivity fullscreenActivity;
    ServerSocket serverSocket;
    int SocketServerPORT;

    boolean goOut = false;

    /**
     * If opening the socket throws, serverSocket keeps the value passed in, and run() tries again
     * only when that value is null.
     */
    ChatServerThread(FullscreenActivity fullscreenActivity, ServerSocket serverSocket, int SocketServerPORT) {
        this.fullscreenActivity = fullscreenActivity;
        this.serverSocket = serverSocket;
        this.SocketServerPORT = SocketServerPORT;
        try {
            // Listening before the host's own client starts, so that it can't connect too early
            this.serverSocket = fullscreenActivity.serverSocket = new ServerSocket(SocketServerPORT);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void run() {
        Socket socket = null;

        try {
            if (serverSocket == null)
                serverSocket = fullscreenActivity.serverSocket = new ServerSocket(SocketServerPORT);
            fullscreenActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("pingpong", "Itt figyelek: " + serverSocket.getLocalPort());
                }
            });

            // accept() blocks, so a disconnect() call takes effect only after the next connection
            // has been accepted.
            while (!goOut) {
                socket = serverSocket.accept();
                ChatClient client = new ChatClient();

                // The client is listed before its ConnectThread starts, and that thread removes it
                // again in its finally block.
                fullscreenActivity.getUserList().add(client); //  BEKERÜLT A FELHSZNÁLÓ A LISTÁRA
                Log.d("pingpong", "*** userList -LITSÁBAN A JATÉKOSOK SZÁMA:  " + fullscreenActivity.getUserList().size() + " ***");

                new ConnectThread(client, socket, fullscreenActivity).start();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void disconnect() {
        goOut = true;
    }

}
