/*
 * Serves one accepted socket on the host. It first reads a semicolon-separated greeting. If the
 * peer is not this same device, it records the second player, picks the play-field size and sends
 * back a "W;" welcome with the field size, names, score, mode, paddle size and mine data. It then
 * polls the socket: incoming "-" messages are parsed on the UI thread into moves of the remote
 * player's pieces, and any string set through sendMsg is written out. disconnect() ends the loop,
 * and the finally block closes the streams, removes the client and announces that the player left.
 */
package ute.example.tvpingpong;

import android.util.Log;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class ConnectThread extends Thread {

    ChatClient connectClient;
    Socket socket;
    /**
     * This is volatile so that a value set by sendMsg on another thread is seen by the polling
     * loop. The empty string means there is nothing to send.
     */
    volatile String msgToSend = "";
    FullscreenActivity fullscreenActivity;
    boolean goOut = false;
    String msgLog = "";


    /**
     * Links the client both ways: the client gets this socket and this thread, so code holding the
     * client can reach sendMsg through chatThread.
     */
    ConnectThread(ChatClient client, Socket socket, FullscreenActivity fullscreenActivity) {
        connectClient = client;
        this.socket = socket;
        connectClient.socket = socket;
        connectClient.chatThread = this;
        this.fullscreenActivity = fullscreenActivity;

    }


    @Override
    public void run() {
        DataInputStream dataInputStream = null;

        DataOutputStream dataOutputStream = null;

        try {
            Log.d("pingpong", "*** Befut a szerverre egy CONNECTION! Ennek első mezője a játékos neve, másik kettő a telefonjának a felbontása *** ");
            dataInputStream = new DataInputStream(socket.getInputStream());

            dataOutputStream = new DataOutputStream(socket.getOutputStream());


            // readUTF blocks until the first message arrives. The code expects pieces[0] to be an
            // account field, [1] and [2] the phone's X and Y resolution, and [3] the player name.
            // For example, "g;1080;1920;Bob" gives the name Bob.
            String message = dataInputStream.readUTF();
            Log.d("pingpong", "SZERVERRE BEÉRKEZETT ÜZENET: " + message);
            String[] pieces = message.split(";");  // ITT BONTJUK SZÉT A MEGÉRKEZETT WELCOME ÜZENETET
            connectClient.name = pieces.length > 3 ? pieces[3] : "";  // üres név esetén a split nem ad 4. mezőt
                                                // ITT ADJA MEG A SZERVERRE BEÉRKEZETT WELCOME ÜZENETEK MEZŐI KÖZÜL A 4. MEZŐT, MELY A TELEFON TULAJDONOSÁNAK A NEVE

            msgLog = "# SZERVER " + connectClient.name + " -nevű játékos kapcsolódott a szerverhez " + connectClient.socket.getInetAddress() + ":" + connectClient.socket.getPort() + " -ról!!!\n"; // EZ IS A SZERVERES DOLGOK KÖZÉ TARTOZIK
            Log.d("pingpong", msgLog);

            Log.d("pingpong", connectClient.socket.getInetAddress().toString());
            Log.d("pingpong", SegedFuggvenyek.getIpAddress());
            // getInetAddress().toString() starts with a slash, so the local IP is prefixed to
            // match. A connection from this same device, the host's own client, skips the whole
            // setup.
            if (!connectClient.socket.getInetAddress().toString().equals("/" + SegedFuggvenyek.getIpAddress())) {  // HA A SZERVER MÁSIK KLIENSE CSATLAKOZOTT A SZERVERRE,tehát ha nem önmaga a kliens
                if (pieces.length >= 3) {   // akkor a messágban levő  tagok (GMail;X;Y...) száma legalább 3
                    Log.e("pingpong", "*** ??? " + pieces[0] + ";" + connectClient.name + " ??? ***");
                    fullscreenActivity.masodikGmail = pieces[0];
                    fullscreenActivity.masodikJatekosNeve = connectClient.name;  //   ITT TÖLTI BE A 2. FELHASZNÁLÓ NEVÉT
                    fullscreenActivity.setJatekosnevekTextView();
                    fullscreenActivity.setPontszamTextView("0    0");

                    int masodikKliensTelefonXfelbontasa = SegedFuggvenyek.StrToInt(pieces[1]);
                    int masodikKliensTelefonYfelbontasa = SegedFuggvenyek.StrToInt(pieces[2]);

                    // Both axes come from the same phone, the client's when its X is not larger
                    // than the host's. A host at 1080x1920 and a client at 720x1280 give a field
                    // of 720x1280. Equal X values also take the client's size.
                    if (fullscreenActivity.szerverTelefonXfelbontasa >= masodikKliensTelefonXfelbontasa) {
                        fullscreenActivity.jatekterXfelbontasa = masodikKliensTelefonXfelbontasa;
                        fullscreenActivity.jatekterYfelbontasa = masodikKliensTelefonYfelbontasa;
                    } else {
                        fullscreenActivity.jatekterXfelbontasa = fullscreenActivity.szerverTelefonXfelbontasa;
                        fullscreenActivity.jatekterYfelbontasa = fullscreenActivity.szerverTelefonYfelbontasa;
                    }
                    Log.d("pingpong", "Szerver telefon felbontása: " + fullscreenActivity.szerverTelefonXfelbontasa + " ; " + fullscreenActivity.szerverTelefonYfelbontasa);
                    Log.d("pingpong", "Kliens telefon  felbontása: " + masodikKliensTelefonXfelbontasa + " ; " + masodikKliensTelefonYfelbontasa);
                    Log.d("pingpong", "Játéktér felbontása       : " + fullscreenActivity.jatekterXfelbontasa + " ; " + fullscreenActivity.jatekterYfelbontasa);

                    // The tail is a flag followed by four x;y;radius triples. Without mines it is
                    // "0;" plus twelve empty fields, so the welcome always has the same number of
                    // fields and the receiver can read them by position.
                    String farokLista = "0;";
                    if (fullscreenActivity.aknak == 1) {
                        farokLista = "1;";
                        for (int i = 0; i < 4; i++) {
                            farokLista += fullscreenActivity.akna[i].x + ";" + fullscreenActivity.akna[i].y + ";" + fullscreenActivity.akna[i].radius + ";";
                        }
                    } else {  // nincs akna
                        for (int i = 0; i < 4; i++) {
                            farokLista += ";;;";
                        }
                    }
                    // Field order: W, field X, field Y, the names text, the score text, jatekMod,
                    // utomeret, then the mine tail.
                    fullscreenActivity.broadcastMsgMasodikUsernek("W;" + fullscreenActivity.jatekterXfelbontasa + ";" + fullscreenActivity.jatekterYfelbontasa + ";" + fullscreenActivity.getJatekosnevekTextView() + ";" + fullscreenActivity.getPontszamTextView() + ";" + fullscreenActivity.jatekMod + ";" + fullscreenActivity.utomeret + ";" + farokLista); // SZERVER-ONLY

                    Log.e("pingpong", "*** Elküdött WELCOME üzenet:W;" + fullscreenActivity.jatekterXfelbontasa + ";" + fullscreenActivity.jatekterYfelbontasa + ";" + fullscreenActivity.getJatekosnevekTextView() + ";" + fullscreenActivity.getPontszamTextView() + ";" + fullscreenActivity.jatekMod + ";" + fullscreenActivity.utomeret + ";" + farokLista);

                    // These calls change views, so they are posted to the UI thread instead of
                    // running on this background thread.
                    fullscreenActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fullscreenActivity.jatekterMeretenekBeallitasa();
                        }
                    });

                    fullscreenActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(fullscreenActivity, " *** " + fullscreenActivity.getResources().getString(R.string.ToastUzenet1) + " " + connectClient.name, Toast.LENGTH_LONG).show();
                        }
                    });

                } else {
                    Log.e("pingpong", "*** !!! *** NAGY BAJ VAN!!! ***");
                }
            } else {  //  MAGÁT A SZERVERT KAPUCSOLÓDOOTT KLIENSKÉNT A SZERVERRE
                Log.d("pingpong", "MAGA A SZERVER KAPCSOLÓDOTT KLIENSKÉNT A SZERVERRE...");
            }

            // available() only reports buffered bytes, so the loop never blocks on reading and can
            // also send on every pass. goOut is checked first on each pass.
            while (true) {
                if (goOut) {
                    // a lezárást és a kilépés jelzését a finally ág végzi
                    break;
                }
                if (dataInputStream.available() > 0) {  // itten akarok olyankor továbbmenni, ha vannak üzenetek
                    msgLog = dataInputStream.readUTF(); // itt történik az üzenetbeérkezés, mely a GM jelzése a JÁTÉKOS mozgatására
                    final String megkapottUzenet = msgLog;  // a következő üzenet nem írhatja felül a még fel nem dolgozottat
                    fullscreenActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            String[] masodikUsernektolMegkapottPieces = megkapottUzenet.split(";");
                            // Only messages whose first field is "-" are handled; others are
                            // dropped. When this device is the host, fields 1–6 move the second
                            // player's piece, and in mode 4 fields 7–12 move its forward piece.
                            // Otherwise fields 1–8 and the integer in field 9 move the first
                            // player's piece, and fields 10–15 move its forward piece.
                            if (masodikUsernektolMegkapottPieces[0].equals("-")) {

                                if (fullscreenActivity.enyemAszerver) {
                                    fullscreenActivity.kettesBabuMozgatasa(SegedFuggvenyek.StrToFloat(masodikUsernektolMegkapottPieces[1]), SegedFuggvenyek.StrToFloat(masodikUsernektolMegkapottPieces[2]), SegedFuggvenyek.StrToFloat(masodikUsernektolMegkapottPieces[3]), SegedFuggvenyek.StrToFloat(masodikUsernektolMegkapottPieces[4]), SegedFuggvenyek.StrToFloat(masodikUsernektolMegkapottPieces[5]), SegedFuggvenyek.StrToFloat(masodikUsernektolMegkapottPieces[6]));
                                    if (fullscreenActivity.jatekMod == 4) {
                                        fullscreenActivity.kettesCsatarBabuMozgatasa(SegedFuggvenyek.StrToFloat(masodikUsernektolMegkapottPieces[7]), SegedFuggvenyek.StrToFloat(masodikUsernektolMegkapottPieces[8]), SegedFuggvenyek.StrToFloat(masodikUsernektolMegkapottPieces[9]),
                                                SegedFuggvenyek.StrToFloat(masodikUsernektolMegkapottPieces[10]), SegedFuggvenyek.StrToFloat(masodikUsernektolMegkapottPieces[11]), SegedFuggvenyek.StrToFloat(masodikUsernektolMegkapottPieces[12]));
                                    }
                                } else {
                                    fullscreenActivity.egyesBabuMozgatasa(SegedFuggvenyek.StrToFloat(masodikUsernektolMegkapottPieces[1]), SegedFuggvenyek.StrToFloat(masodikUsernektolMegkapottPieces[2]), SegedFuggvenyek.StrToFloat(masodikUsernektolMegkapottPieces[3]), SegedFuggvenyek.StrToFloat(masodikUsernektolMegkapottPieces[4]), SegedFuggvenyek.StrToFloat(masodikUsernektolMegkapottPieces[5]), SegedFuggvenyek.StrToFloat(masodikUsernektolMegkapottPieces[6]), SegedFuggvenyek.StrToFloat(masodikUsernektolMegkapottPieces[7]), SegedFuggvenyek.StrToFloat(masodikUsernektolMegkapottPieces[8]), SegedFuggvenyek.StrToInt(masodikUsernektolMegkapottPieces[9]));
                                    if (fullscreenActivity.jatekMod == 4) {
                                        fullscreenActivity.egyesCsatarBabuMozgatasa(SegedFuggvenyek.StrToFloat(masodikUsernektolMegkapottPieces[10]), SegedFuggvenyek.StrToFloat(masodikUsernektolMegkapottPieces[11]), SegedFuggvenyek.StrToFloat(masodikUsernektolMegkapottPieces[12]), SegedFuggvenyek.StrToFloat(masodikUsernektolMegkapottPieces[13]), SegedFuggvenyek.StrToFloat(masodikUsernektolMegkapottPieces[14]), SegedFuggvenyek.StrToFloat(masodikUsernektolMegkapottPieces[15]));
                                    }
                                }
                            }

                        }

                    });

                }
                String kuldendo = msgToSend;
                if (!kuldendo.equals("")) {
                    dataOutputStream.writeUTF(kuldendo);
                    dataOutputStream.flush();
                    synchronized (this) {  // csak az elküldöttet törli, a küldés közben kapott újabb megmarad
                        // This compares references, not contents: a string passed to sendMsg
                        // during the write counts as new even if it is equal, so it is kept and
                        // sent on the next pass. sendMsg is synchronized on this, so a set can't
                        // fall between the check and the clear.
                        if (msgToSend == kuldendo)
                            msgToSend = "";
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (dataInputStream != null) {
                try {
                    dataInputStream.close();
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
            // Reached on every exit, both through goOut and through an IOException such as the one
            // readUTF throws when the peer closes the connection. Closing the socket's streams
            // also closes the socket.
            fullscreenActivity.getUserList().remove(connectClient);
            fullscreenActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    msgLog = "\"# SZERVER : -- " + connectClient.name + " leaved\n";
                    Toast.makeText(fullscreenActivity, " *** " + connectClient.name + " - " + fullscreenActivity.getResources().getString(R.string.ToastUzenet2) + " *** ", Toast.LENGTH_LONG).show();
                    fullscreenActivity.broadcastMsgMasodikUsernek("-- " + connectClient.name + " leaved\n");
                }
            });
        }
    }

    /**
     * Stores only the latest message: a second call before the loop sends overwrites the first.
     */
    public synchronized void sendMsg(String msg) {
        msgToSend = msg;
    }

    /**
     * The loop reads this flag at the top of each pass, so it stops within one pass.
     */
    public void disconnect() {
        goOut = true;
    }

}
