package com.brireza.activities;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;

import server.StubServer;
import start.AppHost;

/** What the job tests share: a fresh server stand-in for each test, the screens the host prints, the e-mail login. */
public abstract class JobTest {
    static final int PORT = Integer.getInteger("stub.port", 8443);
    StubServer server;
    final ByteArrayOutputStream screens = new ByteArrayOutputStream();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A server that takes connections and never answers: the stand-in stopped, its port held by a socket that reads nothing. */
    java.net.ServerSocket silentServer() throws IOException {
        server.stop();
        return new java.net.ServerSocket(PORT, 50, java.net.InetAddress.getLoopbackAddress());
    }

    /** Starts the app as the phone's launcher does; the host prints its screens into screens. */
    AppHost launch() {
        return AppHost.launch(new PrintStream(screens, true));
    }

    static void play(AppHost host, String... lines) {
        for (String line : lines) {
            host.play(line);
        }
    }

    /** What the last line played printed. */
    String last() {
        String all = screens.toString();
        return all.substring(all.lastIndexOf("> "));
    }

    /** What the last screen printed shows. */
    String lastScreen() {
        String all = screens.toString();
        return all.substring(all.lastIndexOf("== "));
    }

    /** Pages through the message rules a first conversation shows before its first message. */
    void readMessageRules(AppHost host) {
        for (int page = 0; page < 6 && lastScreen().contains("next_btn"); page++) {
            host.play("tap next_btn");
        }
    }

    /** Starts the app and plays the e-mail login from its start screen. */
    AppHost logIn(String email, String password) {
        AppHost host = launch();
        logIn(host, email, password);
        return host;
    }

    /** Plays the e-mail login from the start screen the app shows. */
    static void logIn(AppHost host, String email, String password) {
        host.play("tap login_btn");
        host.play("type email_edit_text " + email);
        host.play("type password_edit_text " + password);
        host.play("tap login_btn");
    }

    /** A JPEG of a skin-coloured oval (a face to the face check) or of a plain background, written to file: its path. */
    static String picture(File file, boolean face) throws IOException {
        BufferedImage img = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(40, 70, 150));
        g.fillRect(0, 0, 400, 400);
        if (face) {
            g.setColor(new Color(224, 172, 140));
            g.fillOval(110, 70, 180, 240);
        }
        ImageIO.write(img, "jpg", file);
        return file.getPath();
    }
}
