/*
 * Implements the loading popup on BasePopupWindow: it inflates R.layout.loading, starts an
 * animated indicator and can show a message. It supplies no show animation and no click-to-dismiss
 * view. Back presses and dismissal both stop the indicator.
 */
package com.bralevo.loading;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.bralevo.R;
import com.wang.avi.AVLoadingIndicatorView;

import razerdp.basepopup.BasePopupWindow;

public class LoadingView extends BasePopupWindow {

    private View mPopupView;
    private AVLoadingIndicatorView mIndicator;

    public LoadingView(Activity context) {
        super(context);
        // findViewById needs the popup content, so the superclass constructor must already have
        // created it through onCreatePopupView.
        mIndicator = (AVLoadingIndicatorView) findViewById(R.id.loading);

        mIndicator.smoothToShow();


    }

    public LoadingView(Activity context,String message) {
        super(context);
        mIndicator = (AVLoadingIndicatorView) findViewById(R.id.loading);
        ((TextView)findViewById(R.id.tv_msg)).setText(message);
        mIndicator.smoothToShow();


    }


    @Override
    public View onCreatePopupView() {
        // The inflated view is kept in mPopupView because initAnimaView looks up the animated
        // child inside it.
        mPopupView = createPopupById(R.layout.loading);
        return mPopupView;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The indicator is hidden only after the base dismissal, and onBackPressed reaches this
        // same path.
        mIndicator.smoothToHide();
    }

    @Override
    protected Animation initShowAnimation() {

        // Returns null, so no show animation is supplied.
        return null;
    }

    @Override
    public View getClickToDismissView() {

        // Returns null, so no view is designated as the one to click for dismissal.
        return null;
    }

    @Override
    public View initAnimaView() {

        return mPopupView.findViewById(R.id.popup_anima);
    }

    @Override
    public boolean onBackPressed() {
        dismiss();
        // Returning true after dismissing tells the popup the back press was handled.
        return true;
    }
}
