import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Random;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

// AsiakasHandler on oma säie, joka pyörittää yksittäistä asiakasyhteyttä.
class AsiakasHandler extends Thread {

    private Socket asiakasPistoke;

    public AsiakasHandler(Socket asiakasPistoke) {
        this.asiakasPistoke = asiakasPistoke;
    }

    // Metodi, joka hoitaa oikeastaan palvelunantajan tehtävän.
    @Override
    public void run() {
        try {
            hoidaAsiakas();
        } catch (IOException ex) {
            // An IOException from opening the socket streams is logged here and ends this client's
            // thread; other clients keep running.
            Logger.getLogger(AsiakasHandler.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    // Määritellään AsiakasHandlerin tehtävänä olevan vitsin kertominen
    // ja asiakkaan vastauksiin reagoiminen sopivalla tavalla.
    private void hoidaAsiakas() throws IOException {
        // Yhteys asiakkaalle lähtöporttiin.
        PrintWriter out = new PrintWriter(asiakasPistoke.getOutputStream(), true);
        // Aloitetaan vitsi.
        out.println("Knock knock!");

        // Luodaan scanneri asiakkaan viestien lukemiseen.
        Scanner lukija = new Scanner(asiakasPistoke.getInputStream());

        // Valitaan satunnaisesti hahmo täysin sattumanvaraisesti
        int indeksi = new Random().nextInt(Vitsit.nimet.length);

        // Odotetaan viestiä ensimmäisen reagoinnin sisällöstä
        odotaViesti(lukija, out, "Who's there?", Vitsit.nimet[indeksi], "Sinun tulee kysyä \"Who's there?\"");

        // Odotetaan viestiä toisen reagoinnin sisällöstä
        String haluttu = Vitsit.nimet[indeksi] + " who?";
        // The punchline ends with "Bye." because the server closes the connection right after it.
        odotaViesti(lukija, out, haluttu, Vitsit.vastaukset[indeksi] + " Bye.", "Sinun tulee kysyä \"" + haluttu + "\"");

        // These closes run only if both exchanges end normally; an IOException from either stream
        // call goes to run() instead.
        out.close();
        lukija.close();
        asiakasPistoke.close();
    }

    // Luetaan rivejä, kunnes asiakas lähettää odotetun viestin;
    // muuhun viestiin vastataan neuvolla.
    private void odotaViesti(Scanner lukija, PrintWriter kirjoittaja, String odotettuViesti, String vastaus, String neuvo) {
        // If the client closes its stream, the loop ends without a reply, so the next call also
        // returns at once and the connection is closed.
        while (lukija.hasNextLine()) {
            String luettu = lukija.nextLine();
            // Matching ignores case, so "who's there?" is accepted, but any extra spaces or
            // punctuation still count as a wrong line and get the hint instead.
            if (luettu.equalsIgnoreCase(odotettuViesti)) {
                kirjoittaja.println(vastaus);
                break;
            }
            kirjoittaja.println(neuvo);
        }
    }
}
