/*
 * JUnit tests for a knock-knock joke server, each started through Palvelin.main on a free port in
 * a daemon thread. Each Asiakas connects, retrying until the server listens, and expects the
 * greeting first. The tests cover a full joke, advice on wrong lines, a second client served while
 * the first waits, and the server closing a connection the client ended.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;

// Jokainen testi käynnistää palvelimen Palvelin.mainin kautta vapaaseen porttiin.
public class PalvelinTest {

    private int portti;

    @Before
    public void kaynnistaPalvelin() throws IOException {
        // Port 0 lets the OS pick a free port; it is closed again so Palvelin can bind it.
        try (ServerSocket vapaa = new ServerSocket(0)) {
            portti = vapaa.getLocalPort();
        }
        Thread saie = new Thread(() -> {
            try {
                Palvelin.main(new String[] {String.valueOf(portti)});
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        // Daemon, so the never-ending server thread does not keep the JVM alive after the tests.
        saie.setDaemon(true);
        saie.start();
    }

    // Testin puoli yhteydestä; yhdistetään uudelleen, kunnes palvelin kuuntelee.
    private class Asiakas {
        Socket pistoke;
        BufferedReader lukija;
        PrintWriter kirjoittaja;

        Asiakas() throws Exception {
            // Up to 50 attempts 100 ms apart, about 5 s, since the server thread may not listen
            // yet; the 50th failure is rethrown.
            for (int yritys = 1; pistoke == null; yritys++) {
                try {
                    pistoke = new Socket("localhost", portti);
                } catch (ConnectException ex) {
                    if (yritys == 50) throw ex;
                    Thread.sleep(100);
                }
            }
            // Makes a missing reply fail after 5 s instead of hanging the test.
            pistoke.setSoTimeout(5000);
            lukija = new BufferedReader(new InputStreamReader(pistoke.getInputStream()));
            // Autoflush, so each println reaches the server at once.
            kirjoittaja = new PrintWriter(pistoke.getOutputStream(), true);
            assertEquals("Knock knock!", lukija.readLine());
        }

        String kysy(String rivi) throws IOException {
            kirjoittaja.println(rivi);
            return lukija.readLine();
        }
    }

    // Pelataan vitsi loppuun oikeilla riveillä; lopuksi palvelin sulkee yhteyden.
    private void pelaaVitsi(Asiakas asiakas) throws IOException {
        String nimi = asiakas.kysy("Who's there?");
        int indeksi = Arrays.asList(Vitsit.nimet).indexOf(nimi);
        assertEquals(Vitsit.vastaukset[indeksi] + " Bye.", asiakas.kysy(nimi + " who?"));
        // A null line means the server closed the connection after "Bye.".
        assertNull(asiakas.lukija.readLine());
    }

    @Test
    public void vitsiKerrotaanLoppuun() throws Exception {
        pelaaVitsi(new Asiakas());
    }

    @Test
    public void vaaraanRiviinVastataanNeuvolla() throws Exception {
        Asiakas asiakas = new Asiakas();
        // The trailing space alone makes the line wrong.
        assertEquals("Sinun tulee kysyä \"Who's there?\"", asiakas.kysy("Who's there? "));
        // The reply is taken as the name, so the uppercase line is expected to count as correct.
        String nimi = asiakas.kysy("WHO'S THERE?");
        assertEquals("Sinun tulee kysyä \"" + nimi + " who?\"", asiakas.kysy("Who's there?"));
    }

    @Test
    public void toinenAsiakasEiJouduOdottamaan() throws Exception {
        Asiakas odottaja = new Asiakas();
        // The first client stays mid-joke while the second must finish, so the server has to serve
        // both at once.
        odottaja.kysy("Who's there?");
        pelaaVitsi(new Asiakas());
    }

    @Test
    public void keskenSuljettuYhteysSuljetaan() throws Exception {
        Asiakas lopettaja = new Asiakas();
        // Sends end-of-stream; the server is expected to close its side and keep accepting new
        // clients.
        lopettaja.pistoke.shutdownOutput();
        assertNull(lopettaja.lukija.readLine());
        pelaaVitsi(new Asiakas());
    }
}
