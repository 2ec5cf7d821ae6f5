/*
 * Sends one String to an HTTP endpoint as a serialized Java object in a POST body and returns the
 * String object sent back in the response. Failures never throw; they come back as text starting
 * with "ERROR ".
 */
package ute.example.tvpingpong;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HTTPServletKomunikacio {

    /**
     * Does network I/O on the calling thread and returns only after the response has been read or
     * an error has occurred.
     */
    public static String kommunikacioServlettel(String urlServer, String kuldendoStr) {
        String valasz = "";
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlServer);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-java-serialized-object");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.connect();

            OutputStream outputStream = connection.getOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(outputStream);
            // A failed write is only logged; the code still goes on to read a response.
            try {
                // ITT KÜLDÖD A 'kuldendoStr' VÁLTOZÓBAN TÁROLT PARAMÉTERT
                out.writeObject(kuldendoStr);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("lepesverseny", "writeObject:" + e.getStackTrace());
                Log.d("lepesverseny", "writeObject:" + e.getMessage());
            }

            InputStream inputStream = connection.getInputStream();
            // Deserialization resolves no class other than String. Any other object type in the
            // response raises InvalidClassException, which the outer catch turns into an ERROR
            // string.
            ObjectInputStream in = new ObjectInputStream(inputStream) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!String.class.getName().equals(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "unexpected class in response");
                    }
                    return super.resolveClass(desc);
                }
            };
            // A SZERVLETTŐL KAPOTT String MEZŐ TÁROLÁSA
            valasz = (String) in.readObject();
            in.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("lepesverseny", "URLConnection:" + e.getStackTrace());
            Log.d("lepesverseny", "URLConnection:" + e.getMessage());
            // The message is joined with the stack-trace array's default toString, not the frames
            // themselves.
            valasz = "ERROR " + e.getMessage() + e.getStackTrace();
        } finally {
            // hiba esetén is lezárja a kapcsolatot és a folyamait
            if (connection != null)
                connection.disconnect();
        }
        return valasz;
    }
}
