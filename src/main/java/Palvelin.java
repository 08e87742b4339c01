import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class Palvelin {

    private ServerSocket palvelinPortti;

    // Sidotaan serversocket annettuun porttiin.
    public Palvelin(int portti) throws IOException {
        // This throws IOException if the port is already in use.
        palvelinPortti = new ServerSocket(portti);
    }

    public void suorita() throws Exception {
        // This loop never returns normally. Each accepted connection gets its own thread, so a
        // slow client does not block the next accept().
        while (true) {
            // Odotetaan ja hyväksytään asiakkaan yhteys.
            Socket asiakasPistoke = palvelinPortti.accept();
            // Jokaisen yhteyden jälkeen asetetaan käyttöön kanavakäsittelijä.
            AsiakasHandler ah = new AsiakasHandler(asiakasPistoke);
            // AsiakasHandler on säie, joka pyörittää yksittäistä asiakasta.
            ah.start();
        }
    }

    // Porttinumeron voi antaa ensimmäisenä argumenttina; oletus on 12345.
    public static void main(String[] args) throws Exception {
        int portti = 12345;
        // A non-numeric argument makes parseInt throw before any port is bound, which ends the
        // program.
        if (args.length > 0)
            portti = Integer.parseInt(args[0]);
        Palvelin palvelin = new Palvelin(portti);
        palvelin.suorita();
    }

}
