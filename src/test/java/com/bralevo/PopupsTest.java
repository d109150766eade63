/*
 * Shows the two permission popups and the shared Loading popup over a started MainActivity and
 * checks what appears on screen. The permission popups expose their views as fields, so the test
 * compares them with what findViewById finds after showing, and checks the scale-in animation on
 * popup_anima. Loading is reached through getDefault(). Its popup is found as the newest view the
 * shadow window manager holds, and either hide or a back key must remove it.
 */
package com.bralevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.bralevo.loading.Loading;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The permission popups and the loading popup over MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class PopupsTest {

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void permissionPopupsShowTheirLayoutWithTheScaleIn() {
        MainActivity activity = TestSupport.startMain().get();
        RequestPermissionPop request = new RequestPermissionPop(activity);
        // The text is set on the field before showPopupWindow, and the later lookup proves the
        // shown layout holds that same view rather than a fresh inflation.
        request.tv_content.setText("需要相机权限");
        request.showPopupWindow();
        assertTrue(request.isShowing());
        assertSame(request.findViewById(R.id.tv_Determine), request.tv_Determine);
        assertEquals("需要相机权限", ((TextView) request.findViewById(R.id.tv_content)).getText().toString());
        ScaleAnimation scale = (ScaleAnimation) request.findViewById(R.id.popup_anima).getAnimation();
        assertEquals(1000, scale.getDuration());
        request.dismiss();
        assertFalse(request.isShowing());

        RejustPermissionPop reject = new RejustPermissionPop(activity);
        reject.showPopupWindow();
        assertTrue(reject.isShowing());
        assertSame(reject.findViewById(R.id.tv_close), reject.tv_close);
        assertSame(reject.findViewById(R.id.tv_content), reject.tv_content);
        assertTrue(reject.findViewById(R.id.popup_anima).getAnimation() instanceof ScaleAnimation);
    }

    @Test
    public void loadingShowsUntilHiddenOrBack() {
        MainActivity activity = TestSupport.startMain().get();
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        Loading.getDefault().show(activity);
        // Idling the main looper runs any work that show posted before the window list is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is the last view added to the window manager, after the activity's own window.
        View popup = windows.getViews().get(windows.getViews().size() - 1);
        View indicator = popup.findViewById(R.id.loading);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        Loading.getDefault().hide();
        assertEquals(View.GONE, indicator.getVisibility());
        assertFalse(windows.getViews().contains(popup));

        Loading.getDefault().show(activity, "提交中");
        shadowOf(Looper.getMainLooper()).idle();
        popup = windows.getViews().get(windows.getViews().size() - 1);
        assertEquals("提交中", ((TextView) popup.findViewById(R.id.tv_msg)).getText().toString());
        // Down and up are both dispatched, as a real back press delivers them, and the popup is
        // checked only after the pair.
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(windows.getViews().contains(popup));
    }
}
