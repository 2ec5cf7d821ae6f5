/*
 * Runs the client side of a TCP connection on its own thread. run connects to the given host and
 * port and sends one handshake line. It then loops: it reads semicolon-separated messages and
 * writes their fields into the shared FullscreenActivity, and it writes out any string another
 * thread left through sendMsg. The first field picks the handling: W sets play-area size, names,
 * score, mode and optional mines, A sets score and status, - moves pieces, and T and H play
 * sounds. The loop ends when disconnect sets goOut or an I/O error is thrown, and the socket and
 * streams are then closed.
 */
package ute.example.tvpingpong;

import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public class ChatClientThread extends Thread {
    String name;
    String dstAddress;
    int dstPort;

    /**
     * A single slot for the next outgoing message, written by sendMsg and read and cleared by run.
     * An empty string means nothing is pending, so a later sendMsg replaces a message the loop has
     * not yet picked up.
     */
    volatile String msgToSend = "";

    /**
     * Set by disconnect from another thread. It is volatile so the loop sees the change, and it is
     * checked once at the top of each pass.
     */
    volatile boolean goOut = false;

    FullscreenActivity fullscreenActivity;

    /**
     * Holds the most recent raw message read from the server.
     */
    String msgLog = "";

    String jatekosNeve;
    int kliensTelefonXfelbontasa, kliensTelefonYfelbontasa;

    /**
     * Only stores its arguments and opens nothing. The connection and all network I/O start inside
     * run once start() is called on the thread.
     */
    ChatClientThread(String name, String jatekosNeve, String address, int port, FullscreenActivity fullscreenActivity, int kliensTelefonXfelbontasa, int kliensTelefonYfelbontasa) {
        this.name = name;
        dstAddress = address;
        dstPort = port;
        this.jatekosNeve = jatekosNeve;
        this.fullscreenActivity = fullscreenActivity;
        this.kliensTelefonXfelbontasa = kliensTelefonXfelbontasa;
        this.kliensTelefonYfelbontasa = kliensTelefonYfelbontasa;

        Log.d("pingpong", "*** ChatClientThread " + jatekosNeve + " *** ");
    }

    @Override
    public void run() {
        Socket socket = null;
        DataOutputStream dataOutputStream = null;
        DataInputStream dataInputStream = null;

        try {
            Log.d("pingpong", "*** KLIENS CONNECTION a SZERVERRE - START *** ");
            // Blocks until connected. A failed host lookup throws UnknownHostException and other
            // connect failures throw IOException; both skip the loop and are handled below.
            socket = new Socket(dstAddress, dstPort);
            dataOutputStream = new DataOutputStream(socket.getOutputStream());
            dataInputStream = new DataInputStream(socket.getInputStream());

            // Handshake of four fields, each followed by a semicolon, for example
            // "p1;1080;1920;X;". writeUTF sends a two-byte length before the modified UTF-8 bytes,
            // which the peer reads back with readUTF.
            dataOutputStream.writeUTF(name + ";" + kliensTelefonXfelbontasa + ";" + kliensTelefonYfelbontasa + ";" + jatekosNeve + ";");
            Log.d("pingpong", "*** A CONNECTION SORÁN KÜLDÖTT ÜZENET: " + name + ";" + kliensTelefonXfelbontasa + ";" + kliensTelefonYfelbontasa + ";" + jatekosNeve + ";");
            dataOutputStream.flush();

            Log.d("pingpong", "*** KLIENS CONNECTION a SZERVERRE - END ***");


            while (true) {
                if (goOut) {
                    break;
                }
                // Reading only when bytes are waiting keeps readUTF from blocking while nothing
                // has arrived. The loop therefore still reaches the send step and the goOut check
                // on each pass.
                if (dataInputStream.available() > 0){
                    msgLog = dataInputStream.readUTF();
                    // String.split drops trailing empty strings, so the final semicolon adds no
                    // field. "A;st;3" gives three elements: A, st and 3.
                    String[] feldarabolt = msgLog.split(";");

                    // More than seven fields makes indexes 1 to 7 safe to read in this block.
                    if (feldarabolt.length > 7 && feldarabolt[0].equals("W")) {
                        Log.e("pingpong", "*** W -s KAPOTT CHAT ÜZENET: " + msgLog);
                        fullscreenActivity.jatekterXfelbontasa = SegedFuggvenyek.StrToInt(feldarabolt[1]);
                        fullscreenActivity.jatekterYfelbontasa = SegedFuggvenyek.StrToInt(feldarabolt[2]);
                        fullscreenActivity.utomeret = SegedFuggvenyek.StrToInt(feldarabolt[6]);


                        fullscreenActivity.jatekterMeretenekBeallitasa();

                        // Resetting to -1 means the next "-" message is accepted whatever its id
                        // is, as long as it is at least -1.
                        fullscreenActivity.uzenetID = -1;


                        // Mines need at least 20 fields: four entries of three integers each,
                        // taken from indexes 8 to 19. All four share one white anti-aliased Paint.
                        if (feldarabolt[7].equals("1") && feldarabolt.length > 19) {
                            fullscreenActivity.aknak = 1;

                            Paint aknaPaint = new Paint();
                            aknaPaint.setAntiAlias(true);

                            aknaPaint.setColor(Color.WHITE);

                            fullscreenActivity.akna[0]        = new Akna(SegedFuggvenyek.StrToInt(feldarabolt[8]), SegedFuggvenyek.StrToInt(feldarabolt[9]), SegedFuggvenyek.StrToInt(feldarabolt[10]), aknaPaint);
                            fullscreenActivity.akna[1]        = new Akna(SegedFuggvenyek.StrToInt(feldarabolt[11]), SegedFuggvenyek.StrToInt(feldarabolt[12]), SegedFuggvenyek.StrToInt(feldarabolt[13]), aknaPaint);
                            fullscreenActivity.akna[2]        = new Akna(SegedFuggvenyek.StrToInt(feldarabolt[14]), SegedFuggvenyek.StrToInt(feldarabolt[15]), SegedFuggvenyek.StrToInt(feldarabolt[16]), aknaPaint);
                            fullscreenActivity.akna[3]        = new Akna(SegedFuggvenyek.StrToInt(feldarabolt[17]), SegedFuggvenyek.StrToInt(feldarabolt[18]), SegedFuggvenyek.StrToInt(feldarabolt[19]), aknaPaint);
                        }
                        else {
                            fullscreenActivity.aknak = 0;
                        }


                        try {
                            // Any literal "????" in the names field is replaced by the stored
                            // second player name.
                            fullscreenActivity.setJatekosnevekTextView(feldarabolt[3].replace("????",fullscreenActivity.masodikJatekosNeve));

                            fullscreenActivity.setPontszamTextView(feldarabolt[4]);
                            fullscreenActivity.jatekMod = SegedFuggvenyek.StrToInt(feldarabolt[5]);
                        }
                        catch (Exception e) {
                            Log.e("pingpong", "*** !!! NAGY BAJ VAN az WELCOME BEÉRKEZET ÜZENET FELDOLGOZÁSÁVAL: " + e.getMessage());
                            e.printStackTrace();
                        }


                    }
                    else if (feldarabolt.length > 0 && feldarabolt[0].equals("A")) {
                        try {


                            // The score is set before the status, so "A;x", which has two fields,
                            // throws at index 2 and is logged. In that case neither text is
                            // changed.
                            fullscreenActivity.setPontszamTextView(feldarabolt[2]);
                            fullscreenActivity.setStatusTextView(feldarabolt[1]);
                            fullscreenActivity.uzenetID = -1;
                        }
                        catch (Exception e) {
                            Log.e("pingpong", "*** !!! NAGY BAJ VAN az ÁLLAPOT BEÉRKEZET ÜZENET FELDOLGOZÁSÁVAL: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                    // Any W message with more than two fields lands here, including one already
                    // handled above, so its size and text are applied again without touching
                    // uzenetID or the mines. With fewer than six fields, the index error is caught
                    // and logged.
                    if (feldarabolt.length > 2 && feldarabolt[0].equals("W")) {
                        Log.e("pingpong", "*** W -s KAPOTT CHAT ÜZENET: " + msgLog);

                        fullscreenActivity.jatekterXfelbontasa = SegedFuggvenyek.StrToInt(feldarabolt[1]);
                        fullscreenActivity.jatekterYfelbontasa = SegedFuggvenyek.StrToInt(feldarabolt[2]);


                        fullscreenActivity.jatekterMeretenekBeallitasa();

                        try {
                            fullscreenActivity.setJatekosnevekTextView(feldarabolt[3].replace("????",fullscreenActivity.masodikJatekosNeve));

                            fullscreenActivity.setPontszamTextView(feldarabolt[4]);
                            fullscreenActivity.jatekMod = SegedFuggvenyek.StrToInt(feldarabolt[5]);
                        }
                        catch (Exception e) {
                            Log.e("pingpong", "*** !!! NAGY BAJ VAN az WELCOME BEÉRKEZET ÜZENET FELDOLGOZÁSÁVAL: " + e.getMessage());
                            e.printStackTrace();
                        }


                    }
                    // Any A message, including one handled above, lands here too; this block does
                    // not reset uzenetID.
                    if (feldarabolt.length > 0 && feldarabolt[0].equals("A")) {
                        try {

                            fullscreenActivity.setPontszamTextView(feldarabolt[2]);
                            fullscreenActivity.setStatusTextView(feldarabolt[1]);
                        }
                        catch (Exception e) {
                            Log.e("pingpong", "*** !!! NAGY BAJ VAN az ÁLLAPOT BEÉRKEZET ÜZENET FELDOLGOZÁSÁVAL: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                    if (feldarabolt.length > 0 && feldarabolt[0].equals("-")) {
                        // On the server side, fields 1 to 6 move one piece. When jatekMod is 4 and
                        // there are at least 13 fields, fields 7 to 12 move a second piece.
                        if (fullscreenActivity.enyemAszerver) {
                            if (feldarabolt.length > 6) {
                            fullscreenActivity.kettesBabuMozgatasa(SegedFuggvenyek.StrToFloat(feldarabolt[1]), SegedFuggvenyek.StrToFloat(feldarabolt[2]), SegedFuggvenyek.StrToFloat(feldarabolt[3]), SegedFuggvenyek.StrToFloat(feldarabolt[4]), SegedFuggvenyek.StrToFloat(feldarabolt[5]), SegedFuggvenyek.StrToFloat(feldarabolt[6]));
                            }
                            if (fullscreenActivity.jatekMod == 4 && feldarabolt.length > 12)
                            {
                                fullscreenActivity.kettesCsatarBabuMozgatasa(SegedFuggvenyek.StrToFloat(feldarabolt[7]), SegedFuggvenyek.StrToFloat(feldarabolt[8]), SegedFuggvenyek.StrToFloat(feldarabolt[9]), SegedFuggvenyek.StrToFloat(feldarabolt[10]), SegedFuggvenyek.StrToFloat(feldarabolt[11]), SegedFuggvenyek.StrToFloat(feldarabolt[12]));
                            }
                        }
                        else if (feldarabolt.length > 16) {
                            int utolsoUzenetID = fullscreenActivity.uzenetID;

                            // With a last id of 5, id 8 logs a gap of 3 and is still applied. Id 4
                            // is dropped because 5 > 4. Id 5 is applied again, since equal ids are
                            // not treated as older.
                            if (SegedFuggvenyek.StrToInt(feldarabolt[16])-utolsoUzenetID > 1) {
                                Log.e("pingpong", "*** HÁLÓZATI anomáila van... Nem érkezett meg néhány üzenet!!! Az utolsó megérkezett uzenetID: " + fullscreenActivity.uzenetID + " <-> " + feldarabolt[16] + " -aktuális üzenet ID *** ");
                            }
                            // Messages older than the last processed one are ignored
                            if (utolsoUzenetID > SegedFuggvenyek.StrToInt(feldarabolt[16])) {
                                Log.e("pingpong", "*** VALAMI GUBANC MIATT KÉSŐBB ÉRKEZETT MEG EGY KORÁBBI ÜZENET " + utolsoUzenetID + "<->" + feldarabolt[16] + "=" + SegedFuggvenyek.StrToInt(feldarabolt[16]) + "!!! *** ");
                            }
                            else {

                                fullscreenActivity.uzenetID = SegedFuggvenyek.StrToInt(feldarabolt[16]);
                                // Fields 1 to 8 are read as floats and field 9 as an integer.
                                // Fields 10 to 15 are used only when jatekMod is 4.
                                fullscreenActivity.labdaBabuMozgatasa(SegedFuggvenyek.StrToFloat(feldarabolt[1]), SegedFuggvenyek.StrToFloat(feldarabolt[2]), SegedFuggvenyek.StrToFloat(feldarabolt[3]), SegedFuggvenyek.StrToFloat(feldarabolt[4]), SegedFuggvenyek.StrToFloat(feldarabolt[5]), SegedFuggvenyek.StrToFloat(feldarabolt[6]), SegedFuggvenyek.StrToFloat(feldarabolt[7]), SegedFuggvenyek.StrToFloat(feldarabolt[8]), SegedFuggvenyek.StrToInt(feldarabolt[9]));

                                if (fullscreenActivity.jatekMod == 4)
                                {
                                    fullscreenActivity.egyesCsatarBabuMozgatasa(SegedFuggvenyek.StrToFloat(feldarabolt[10]), SegedFuggvenyek.StrToFloat(feldarabolt[11]), SegedFuggvenyek.StrToFloat(feldarabolt[12]), SegedFuggvenyek.StrToFloat(feldarabolt[13]), SegedFuggvenyek.StrToFloat(feldarabolt[14]), SegedFuggvenyek.StrToFloat(feldarabolt[15]));
                                }
                            }
                        }
                    }

                    // Sounds are played only when this device is not the server.
                    if (feldarabolt.length > 0 && feldarabolt[0].equals("T"))
                        if (!fullscreenActivity.enyemAszerver)
                        {
                            fullscreenActivity.teniszutoHang();
                        }
                    if (feldarabolt.length > 0 && feldarabolt[0].equals("H"))
                        if (!fullscreenActivity.enyemAszerver)
                        {
                            fullscreenActivity.hokiutoHang();
                        }

                }

                // A local copy makes sure the string written is the same object that is compared
                // when the slot is cleared.
                String kuldendo = msgToSend;
                if(!kuldendo.equals("")){
                    dataOutputStream.writeUTF(kuldendo);
                    dataOutputStream.flush();
                    // Only the message just sent is cleared. A newer one that sendMsg left during the
                    // send stays pending for the next pass.
                    synchronized (this) {
                        // This compares references, not contents. A new sendMsg call with an equal
                        // but separate string object therefore still counts as pending and is not
                        // cleared.
                        if (msgToSend == kuldendo)
                            msgToSend = "";
                    }
                }
            }

        } catch (UnknownHostException e) {
            e.printStackTrace();
            final String eString = e.toString();
            // Toast has to be shown from the UI thread, so the message is posted there instead of
            // being shown from this thread.
            fullscreenActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(fullscreenActivity, eString, Toast.LENGTH_LONG).show();
                }
            });
        } catch (IOException e) {
            // Also covers the connection being lost or closed by the server while reading or
            // writing, for example EOFException from readUTF.
            e.printStackTrace();
            final String eString = e.toString();
            fullscreenActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(fullscreenActivity, eString, Toast.LENGTH_LONG).show();
                }
            });
        } finally {
            // Each close runs in its own try, so one failure does not stop the others from
            // closing.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (dataInputStream != null) {
                try {
                    dataInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // An empty task is posted to the UI thread once the connection ends
            fullscreenActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });

        }

    }

    /**
     * Uses the same lock as the clear step in run, so a new message cannot be set between the
     * reference check and the reset to empty.
     */
    public synchronized void sendMsg(String msg){
        msgToSend = msg;
    }

    /**
     * Takes effect at the top of the next loop pass. run then leaves the loop, and its finally
     * block closes the socket and streams.
     */
    public void disconnect(){
        goOut = true;
    }


}
