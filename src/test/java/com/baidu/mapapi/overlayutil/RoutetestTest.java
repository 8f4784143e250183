/*
 * Feeds Routetest.main a grid size, a start position with heading, and a command string on
 * standard input, then checks the end of what it prints.
 */
package com.baidu.mapapi.overlayutil;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class RoutetestTest {

    /**
     * Swaps System.in and System.out for one call and restores both in finally, so a failing run
     * does not leave the streams replaced.
     */
    private static String run(String input) {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try {
            System.setIn(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
            System.setOut(new PrintStream(buf, true));
            Routetest.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test
    public void roverFollowsTurnsAndMoves() {
        // Trace: from 1 2 N each L then M goes W to 0 2, S to 0 1, E to 1 1, N to 1 2, and the
        // last M gives 1 3 N.
        assertTrue(run("5 5\n1 2 N\nLMLMLMLMM\n").endsWith("最终坐标为：1 3 N"));
        assertTrue(run("5 5\n3 3 E\nMMRMMRMRRM\n").endsWith("最终坐标为：5 1 E"));
    }

    @Test
    public void moveAtTheEdgeStaysOnTheGrid() {
        // A move that would leave the 0..5 grid is dropped: from 5 5 E the M stays put, L turns to
        // N, and the next M stays at 5 5.
        assertTrue(run("5 5\n5 5 E\nMLM\n").endsWith("最终坐标为：5 5 N"));
        assertTrue(run("5 5\n0 0 S\nMRM\n").endsWith("最终坐标为：0 0 W"));
    }
}
