// Stand-in for BasePopup 1.x's BasePopupWindow: wraps an android.widget.PopupWindow. The constructor
// asks the subclass for its popup view (onCreatePopupView), its anima view and its show animation;
// showPopupWindow shows the view over the activity's decor view and starts the animation; back press
// goes to onBackPressed, which dismisses by default.
package razerdp.basepopup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    private final Activity context;
    private final View popupView;
    private final View animaView;
    private final Animation showAnimation;
    private final PopupWindow popupWindow;
    private boolean dismissing;

    public BasePopupWindow(Activity context) {
        this.context = context;
        popupView = onCreatePopupView();
        animaView = initAnimaView();
        showAnimation = initShowAnimation();
        // Focusable, so the back key reaches the popup; PopupWindow answers it with dismiss(),
        // which is routed to onBackPressed here.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true) {
            @Override
            public void dismiss() {
                if (dismissing) {
                    super.dismiss();
                } else {
                    onBackPressed();
                }
            }
        };
        View clickToDismiss = getClickToDismissView();
        if (clickToDismiss != null) {
            clickToDismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public abstract View onCreatePopupView();

    protected abstract Animation initShowAnimation();

    public View initAnimaView() {
        return null;
    }

    public View getClickToDismissView() {
        return null;
    }

    public Activity getContext() {
        return context;
    }

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public View findViewById(int id) {
        return popupView.findViewById(id);
    }

    public void setViewClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public void showPopupWindow() {
        if (popupWindow.isShowing()) {
            return;
        }
        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        if (showAnimation != null) {
            (animaView != null ? animaView : popupView).startAnimation(showAnimation);
        }
    }

    public void dismiss() {
        dismissing = true;
        try {
            popupWindow.dismiss();
        } finally {
            dismissing = false;
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public boolean onBackPressed() {
        dismiss();
        return true;
    }
}
