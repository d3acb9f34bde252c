package com.lz.localgamehxfcsdq;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lz.localgamehxfcsdq.activity.IndexActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the host's part and no more. Starts the stand-in server, runs the app from
 * its launcher, agrees to the privacy dialog as a user would, waits until start-up is done, prints
 * the texts the home tab shows and writes a PNG of the screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        IndexActivity a = launch(true);
        later(1000);
        View screen = a.getWindow().getDecorView();
        System.out.println("--- home tab ---");
        System.out.print(texts(screen));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/app-start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png);
    }
}
