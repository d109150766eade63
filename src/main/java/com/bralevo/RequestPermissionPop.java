/*
 * A permission-prompt popup built on BasePopupWindow that inflates layout_requestpermission. It
 * exposes tv_Determine and tv_content as public fields for the caller to fill once the popup view
 * exists. The popup grows in from its center with a spring interpolator, and its own onClick
 * ignores taps.
 */
package com.bralevo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.bralevo.util.CustomInterpolatorFactory;

import razerdp.basepopup.BasePopupWindow;

public class RequestPermissionPop extends BasePopupWindow implements View.OnClickListener {

    private View popupView;
    public TextView tv_Determine;
    public TextView tv_content;



    public RequestPermissionPop(Activity context) {
        super(context);
    }


    @Override
    protected Animation initShowAnimation() {
        //设置弹窗的动画效果(弹出时的效果)
        Animation anima = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The scale goes from 0 to full size about the view's center (pivots at 0.5 of its own
        // size) over 1000 ms; fillAfter holds the full-size end state.
        anima.setDuration(1000);
        anima.setInterpolator(CustomInterpolatorFactory.getSpringInterPolator());
        anima.setFillEnabled(true);
        anima.setFillAfter(true);
        return anima;
    }

    @Override
    public View onCreatePopupView() {  //必须实现的方法 (返回的View已经和PopupWindow绑定)
        popupView = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_requestpermission, null);
        // Both fields are null until this method runs, so callers must wait for the popup view
        // before setting text.
        tv_Determine = popupView.findViewById(R.id.tv_Determine);
        tv_content = popupView.findViewById(R.id.tv_content);

        // The tap on tv_Determine lands in the empty onClick below, so a caller that wants an
        // action must replace this listener.
        setViewClickListener(this,

                tv_Determine);
        return popupView;
    }


    @Override
    public View initAnimaView() { //非必须重写的方法
        // The show animation runs on the popup_anima child only.
        return popupView.findViewById(R.id.popup_anima);
    }


    @Override
    public View getClickToDismissView() {  //非必须重写的方法
        return null;  //可以return 任意view作为隐藏的点击区域，return null表示不设定
    }


    @Override
    public void onClick(View view) {
    }

}
