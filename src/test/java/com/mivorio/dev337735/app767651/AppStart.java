/*
 * Run as a Robolectric test. It looks up the launcher activity through the package manager, builds
 * it with setup and visible, prints its title and options items, and draws the decor view into a
 * PNG. NATIVE graphics mode makes the draw produce real pixels.
 */
package com.mivorio.dev337735.app767651;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the manifest's launcher activity, prints its title and
 * options items, and saves the screen as target/screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

  @Test
  public void start() throws Exception {
    final Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    // resolveActivity returns null when no launcher activity matches, and reading activityInfo
    // then throws.
    final String name = RuntimeEnvironment.getApplication().getPackageManager()
        .resolveActivity(launch, 0).activityInfo.name;
    // Passing the launch intent gives the activity the same intent a real start would.
    final Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch)
        .setup().visible().get();
    System.out.println("Title: " + activity.getTitle());
    // A MenuBuilder takes the place of the menu the action bar would pass in.
    final MenuBuilder menu = new MenuBuilder(activity);
    activity.onCreateOptionsMenu(menu);
    for (int i = 0; i < menu.size(); i++) {
      System.out.println("Options item: " + menu.getItem(i).getTitle());
    }
    final View screen = activity.getWindow().getDecorView();
    // The size comes from the laid-out decor view after visible(); a width or height of zero would
    // make createBitmap throw.
    final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new android.graphics.Canvas(bitmap));
    final File file = new File("target/screen.png");
    final FileOutputStream out = new FileOutputStream(file);
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    // The target folder has to exist already, because FileOutputStream does not create folders.
    out.close();
    System.out.println("Screen: " + file.getAbsolutePath());
  }

}
