/*
 * View that wipes from one bitmap to the next across its width. setBitmap stores the new bitmap in
 * whichever slot isFist now points to, and onDraw always puts that newest bitmap in the left
 * rectangle r1, whose width run grows to the screen width while the animator runs; the older
 * bitmap fills the rest of the view.
 */
package com.bridatia.iconchanger.launcher.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.bridatia.iconchanger.launcher.utils.OtherUtils;

public class ViewBg extends View {
    private boolean isFist;
    private Bitmap bm1,bm2;
    private final Rect r1,r2;
    private int run;
    private final ValueAnimator animator;
    private final int w;

    public ViewBg(Context context) {
        super(context);
        w = OtherUtils.getWidthScreen(context);
        r1 = new Rect();
        r2 = new Rect();
        animator = ValueAnimator.ofFloat(1);
        animator.addUpdateListener(animation -> {
            float a = (float) animation.getAnimatedValue();

            // Scales the animated value by the screen width and clamps it, so a value of 0.5 on a
            // 1080 px screen gives run 540.
            run = (int) (a*w);

            if(run < 0) run = 0;
            else if(run > w) run = w;
            invalidate();
        });
        animator.setDuration(500);
        isFist = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        r1.set(0,0,run,getHeight());
        r2.set(run,0,getWidth(),getHeight());
        if(isFist){
            if(bm1 != null) canvas.drawBitmap(bm1,null,r1,null);
            if(bm2 != null) canvas.drawBitmap(bm2,null,r2,null);
        } else {
            if(bm1 != null) canvas.drawBitmap(bm1,null,r2,null);
            if(bm2 != null) canvas.drawBitmap(bm2,null,r1,null);
        }
    }

    public void setBitmap(Bitmap bitmap){
        // Flipping first means the slot written is the one onDraw now draws on the left.
        isFist = !isFist;
        if(isFist) bm1 = bitmap;
        else bm2 = bitmap;
    }

    public void startAnim(){
        if(!animator.isRunning()) animator.start();
    }

    public void stopAnim(){
        if(animator.isRunning()) animator.cancel();
    }
}
