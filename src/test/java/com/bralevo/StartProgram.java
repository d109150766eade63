/*
 * Walks the start-up chain in order, building each activity from the intent its predecessor
 * started, so the chain stops at the first screen that starts nothing. The agreement's accept is
 * pressed, the splash is given time for its request to the stub server, and MainActivity's React
 * host, packages and native module are printed. The print helpers walk the view tree depth first
 * and print every visible, non-empty text; write draws the decor view to a PNG. The finally block
 * stops the server and destroys what was started, even after a failure.
 */
package com.bralevo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import stubserver.StubServer;

/**
 * The program's start, as Android runs it, in Robolectric: MainApplication and the launcher
 * TabActivity, then each activity it starts, as a first-time user. Prints what each screen shows,
 * presses the agreement's accept control and writes a picture of the last screen to
 * target/start/MainActivity.png. The servers are the stand-in of stubs/stubserver on stubs/data.
 * Run: mvn -q test -Dtest=StartProgram
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        // Started before any activity so the splash's request reaches it.
        StubServer server = TestSupport.startServer(new File("stubs/data"));
        try {
            // Fresh preferences hold no accepted agreement, so TabActivity starts the agreement
            // screen.
            Activity tab = Robolectric.buildActivity(TabActivity.class).setup().get();
            Intent next = shadowOf(tab).getNextStartedActivity();
            System.out.println("TabActivity starts " + next.getComponent().getShortClassName());

            // visible() attaches the window, so views are laid out and the decor view has a size
            // for printing and drawing.
            AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, next).setup().visible().get();
            print(agreement);
            System.out.println("-- pressing \"" + ((TextView) agreement.findViewById(R.id.tv_agree)).getText() + "\"");
            agreement.findViewById(R.id.tv_agree).performClick();
            next = shadowOf(agreement).getNextStartedActivity();
            System.out.println("AgreementActivity starts " + next.getComponent().getShortClassName());

            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().visible().get();
            // The splash starts its successor only after its request answers on another thread;
            // waitForStart runs the main looper for up to ten seconds meanwhile.
            next = TestSupport.waitForStart(splash);
            System.out.println("SplashActivity fetched the app data from " + server.getUrl() + " (newest version "
                    + MainApplication.initData.getNewVersion() + ") and starts " + next.getComponent().getShortClassName());

            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
            ReactRootView root = main.findViewById(R.id.fragment_container);
            ReactInstanceManager manager = root.getReactInstanceManager();
            System.out.println("== MainActivity: React root view started with app \"" + root.getJSModuleName() + "\"");
            System.out.println("   bundle: " + manager.getJSBundleFile() + ", main module: " + manager.getJSMainModulePath());
            for (ReactPackage reactPackage : manager.getPackages()) {
                System.out.println("   package " + reactPackage.getClass().getName());
            }
            System.out.println("   native module " + manager.getCurrentReactContext().getNativeModule(MyNativeModule.class).getName());
            // The update dialog appears only when the fetched data asks for it, so a null or
            // hidden dialog is simply skipped.
            Dialog dialog = AllenVersionChecker.getInstance().getLastDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== update dialog shown over MainActivity:");
                print(dialog.getWindow().getDecorView());
            }
            write(main, new File("target/start/MainActivity.png"));
        } finally {
            TestSupport.reset();
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not visible is skipped with all its children, so hidden texts are never
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped so that blank views add no empty lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void write(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor view's size is the window's, known only after visible() laid it out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture of the last screen: " + file.getAbsolutePath());
    }
}
